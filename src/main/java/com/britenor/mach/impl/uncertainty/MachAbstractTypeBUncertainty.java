package com.britenor.mach.impl.uncertainty;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachChannelValue;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachMediator;

import java.util.HashMap;
import java.util.Map;

/**
 * Type B uncertainties of channels (standard uncertainties found by other means than statistics
 * of the data), kept per channel keyword with the unit they are given in. A subclass loads them
 * in refresh; the uncertainty calculation refreshes before each use. Named by the property
 * com.britenor.mach.impl.type_b_uncertainty.
 */
public abstract class MachAbstractTypeBUncertainty {

   protected MachMediator                                mediator;
   protected final Map<MachChannelKeyword, MachChannelValue> typeBUncertaintyValues = new HashMap<MachChannelKeyword, MachChannelValue>();

   public void initialize(MachMediator mediator) {
      this.mediator = mediator;
   }

   /**
    * Loads the uncertainties that apply to the current data set.
    */
   public abstract void refresh();

   /**
    * @return the type B uncertainty of the channel in the unit of getUncertaintyValue, or null
    */
   public abstract Double getUncertainty(MachChannelKeyword keyword);

   /**
    * @return the type B uncertainty of the channel (getUncertainty) with its unit: the unit of the
    *         loaded entry the channel's name starts with (an entry may stand for the channel's
    *         extensions and suffixes); null when there is none
    */
   public MachChannelValue getUncertaintyValue(MachChannelKeyword keyword) {
      Double uncertainty = getUncertainty(keyword);
      if (uncertainty == null) {
         return null;
      }
      MachChannelValue best = null;
      for (Map.Entry<MachChannelKeyword, MachChannelValue> entry : typeBUncertaintyValues.entrySet()) {
         String name = entry.getKey().getName();
         if (keyword.getName().startsWith(name) && (best == null || name.length() > best.getKeyword().getName().length())) {
            best = entry.getValue();
         }
      }
      return best == null ? null : new MachChannelValue(keyword, new MachValue.Builder().setValueSource(MachValueSources.TYPE_B_UNCERTAINTY)
            .setDoubleValue(uncertainty).setUnit(best.getValue().getUnit()).build());
   }
}
