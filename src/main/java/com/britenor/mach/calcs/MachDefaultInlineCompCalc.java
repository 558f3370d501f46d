/*
 * Answers the naturallyAspirated keyword with the inherited helper, passing a fresh notes list
 * that is then discarded, and hands every other keyword to the superclass.
 */
package com.britenor.mach.calcs;

import com.britenor.mach.api.MachInternalKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.impl.MachCoordinateData;

import java.util.ArrayList;

public class MachDefaultInlineCompCalc extends MachGenericComponentCalculations {

    @Override
    public MachKeywordValue calculate(MachInternalKeyword mik, MachCoordinateData mcd) {
        switch (mik.getLastName()) {
            case "naturallyAspirated":
                return naturallyAspirated(mik, new ArrayList<>());
        }

        return super.calculate(mik, mcd);
    }

}
