package com.britenor.mach.props;

import com.britenor.mach.impl.MachMediator;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Liquid fuel properties by fuel type: each type is taken at its nominal API gravity and goes
 * through the petroleum API-gravity correlations of PetroleumAPIProp.
 */
public class PetroleumTypeProp {

    /**
     * Liquid fuel types with their nominal API gravity [degrees API]: No. 1-D diesel (kerosene
     * range, specific gravity about 0.816) and No. 2-D diesel (specific gravity about 0.850).
     */
    public enum LCode {
        DIESEL_1(42.0), DIESEL_2(35.0);

        private final double api;

        LCode(double api) {
            this.api = api;
        }

        public double getApi() {
            return api;
        }
    }

    /*
     * Input:
     * code      fuel type
     * t         fuel temperature [K]
     * Output:
     * rho [kg/m^3], cp [J/(kg K)], h [J/kg, 0 at 273.15 K], k [W/(m K)]; ier as PetroleumAPIProp:
     * 1 when t is outside 233.15 to 477.59 K
     */
    public PetroleumTypeProperties ptrlmProp(LCode code, double t, MachMediator mediator) {
        PetroleumAPIProp.PetroleumAPIProperties apiProperties = new PetroleumAPIProp().PetroleumAPIProperties(code.getApi(), t, mediator);
        PetroleumTypeProperties ptrl = new PetroleumTypeProperties();
        ptrl.setRho(apiProperties.getRho());
        ptrl.setCp(apiProperties.getCp());
        ptrl.setH(apiProperties.getH());
        ptrl.setK(apiProperties.getK());
        ptrl.setIer(apiProperties.getIer());
        return ptrl;
    }

    @NoArgsConstructor(access = AccessLevel.PACKAGE)
    @Data
    public class PetroleumTypeProperties {
        private Double rho = null;
        private Double cp = null;
        private Double h = null;
        private Double k = null;
        private double ier;
    }
}
