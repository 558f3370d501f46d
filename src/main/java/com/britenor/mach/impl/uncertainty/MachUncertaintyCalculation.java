package com.britenor.mach.impl.uncertainty;

import com.britenor.mach.api.MachChannelKeyword;
import com.britenor.mach.api.MachChannelValue;
import com.britenor.mach.api.MachKeyword;
import com.britenor.mach.api.MachKeywordValue;
import com.britenor.mach.api.MachUnit;
import com.britenor.mach.api.MachValue;
import com.britenor.mach.api.MachValueSources;
import com.britenor.mach.impl.MachCoordinateData;
import com.britenor.mach.impl.MachGenericCoordinateData;
import com.britenor.mach.impl.MachMediator;
import com.britenor.mach.util.MachLib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uncertainties of retrieved values, multiplied by a coverage factor and given in the unit of the
 * value.
 * <p>
 * Model uncertainty: the standard uncertainty of a measured channel is the root sum of squares of
 * the uncertainty of the channel's model (the data store's channel model data) and the channel's
 * type B uncertainty (the class named by com.britenor.mach.impl.type_b_uncertainty). A calculated
 * keyword or an expression gets the uncertainties of the measured channels at the coordinate
 * propagated to it: for each channel with an uncertainty, a copy of the data (in an uncertainty
 * calculation) has the channel moved by its uncertainty and the value found again; the change is
 * the channel's contribution, and the uncertainty the root sum of squares of the contributions.
 * <p>
 * SPC uncertainty: the sample standard deviation of the values over the coordinates of the
 * statistical process control data set.
 */
public class MachUncertaintyCalculation {

   public static final String TYPE_B_PROPERTY = "com.britenor.mach.impl.type_b_uncertainty";

   /**
    * How a retrieval item finds its value at coordinate data.
    */
   public interface Evaluation {
      MachValue evaluate(MachCoordinateData data);
   }

   private final MachMediator           mediator;
   private MachAbstractTypeBUncertainty typeB;
   private boolean                      typeBBuilt;

   public MachUncertaintyCalculation(MachMediator mediator) {
      this.mediator = mediator;
   }

   /**
    * @return the type B uncertainties the properties name, initialized once; null when none is named
    */
   private MachAbstractTypeBUncertainty getTypeB() {
      if (!typeBBuilt) {
         typeBBuilt = true;
         String name = mediator.getProperties().getProperty(TYPE_B_PROPERTY);
         if (name != null && !name.trim().isEmpty()) {
            typeB = (MachAbstractTypeBUncertainty) MachLib.constructObject(name.trim());
            typeB.initialize(mediator);
         }
      }
      return typeB;
   }

   /**
    * @return the standard uncertainty of a measured channel in the unit of its value, or null when
    *         the channel has neither a model nor a type B uncertainty
    */
   public MachValue getMeasuredUncertainty(MachChannelKeyword channel, MachCoordinateData data) {
      MachKeywordValue stored = readChannelValues(data).get(channel);
      if (stored == null || stored.getValue() == null || stored.getValue().getDoubleValue() == null) {
         return null;
      }
      MachUnit unit = stored.getValue().getUnit();
      Double sum = null;
      MachValueSources.MachValueSource source = MachValueSources.TYPE_B_UNCERTAINTY;
      MachChannelModelData model = mediator.getDataStore().getModelData(channel, data.getCoordinate());
      if (model != null && model.getModelUncertainty() != null && model.getModelUncertainty().getDoubleValue() != null) {
         double u = difference(unit, model.getModelUncertainty().getUnit(), model.getModelUncertainty().getDoubleValue());
         sum = u * u;
         source = MachValueSources.UNCERTAINTY;
      }
      MachAbstractTypeBUncertainty typeBUncertainty = getTypeB();
      if (typeBUncertainty != null) {
         typeBUncertainty.refresh();
         MachChannelValue b = typeBUncertainty.getUncertaintyValue(channel);
         if (b != null && b.getValue().getDoubleValue() != null) {
            double u = difference(unit, b.getValue().getUnit(), b.getValue().getDoubleValue());
            sum = (sum == null ? 0.0 : sum) + u * u;
         }
      }
      return sum == null ? null : new MachValue.Builder().setDoubleValue(Math.sqrt(sum)).setUnit(unit)
            .setValueSource(source).build();
   }

   /**
    * The model uncertainty of a retrieved value.
    *
    * @param keyword    the keyword retrieved; null for an expression
    * @param data       the data at the coordinate
    * @param value      the value found there
    * @param evaluation how the value is found, to find it again in the copies of the data
    * @param coverage   the coverage factor
    * @return the uncertainty, or null when none can be given
    */
   public MachValue getModelUncertainty(MachKeyword keyword, MachCoordinateData data, MachValue value,
                                        Evaluation evaluation, double coverage) {
      if (value == null || value.getDoubleValue() == null) {
         return null;
      }
      if (keyword instanceof MachChannelKeyword && isMeasured(readChannelValues(data).get(keyword))) {
         MachValue u = getMeasuredUncertainty((MachChannelKeyword) keyword, data);
         return u == null ? null : build(coverage * difference(value.getUnit(), u.getUnit(), u.getDoubleValue()),
                                         value.getUnit(), u.getValueSource());
      }
      if (!(data instanceof MachGenericCoordinateData)) {
         return null;
      }
      MachGenericCoordinateData generic = (MachGenericCoordinateData) data;
      // the measured channels with an uncertainty
      Map<MachChannelKeyword, MachValue> measured = new LinkedHashMap<MachChannelKeyword, MachValue>();
      for (Map.Entry<MachKeyword, MachKeywordValue> e : generic.getReadChannelValues().entrySet()) {
         if (e.getKey() instanceof MachChannelKeyword && isMeasured(e.getValue())) {
            MachValue u = getMeasuredUncertainty((MachChannelKeyword) e.getKey(), data);
            if (u != null && u.getDoubleValue() > 0.0) {
               measured.put((MachChannelKeyword) e.getKey(), u);
            }
         }
      }
      if (measured.isEmpty()) {
         return null;
      }
      String name = keyword == null ? String.valueOf(evaluation) : keyword.getName();
      for (Iterator<MachGenericCoordinateData.PartialDerivative> it = generic.getPartialDerivatives().iterator(); it.hasNext();) {
         if (it.next().dependent.equals(name)) {
            it.remove();
         }
      }
      List<MachGenericCoordinateData.PartialDerivative> partials = new ArrayList<MachGenericCoordinateData.PartialDerivative>();
      double sum = 0.0;
      for (Map.Entry<MachChannelKeyword, MachValue> input : measured.entrySet()) {
         MachGenericCoordinateData copy = generic.copyForUncertainty();
         for (Map.Entry<MachChannelKeyword, MachValue> m : measured.entrySet()) {
            MachValue v = copy.getAllChannelValues().get(m.getKey()).getValue();
            double moved = v.getDoubleValue() + (m.getKey() == input.getKey() ? m.getValue().getDoubleValue() : 0.0);
            MachChannelValue mcv = new MachChannelValue(m.getKey(), new MachValue.Builder().setDoubleValue(moved)
                  .setUnit(v.getUnit()).setValueSource(MachValueSources.STORED_VALUE).build());
            mcv.setUncertainty(m.getValue());
            copy.getAllChannelValues().put(m.getKey(), mcv);
         }
         MachValue moved = evaluation.evaluate(copy);
         if (moved == null || moved.getDoubleValue() == null) {
            continue;
         }
         double change = moved.getDoubleValue() - value.getDoubleValue();
         double u = input.getValue().getDoubleValue();
         MachGenericCoordinateData.PartialDerivative p = new MachGenericCoordinateData.PartialDerivative(name,
               input.getKey().getName(), change / u);
         p.uncertainty = u;
         p.sqrtContribution = Math.abs(change);
         generic.getPartialDerivatives().add(p);
         partials.add(p);
         sum += change * change;
      }
      if (partials.isEmpty()) {
         return null;
      }
      MachValue result = build(coverage * Math.sqrt(sum), value.getUnit(), MachValueSources.UNCERTAINTY);
      mediator.getMachDiagnose().addUncertaintyCalculation(name, result.getDoubleValue(), value.getUnit(), sum, partials);
      return result;
   }

   /**
    * @return the SPC uncertainty of values of one item at the coordinates of the SPC data set
    *         (nulls and strings left out) in the unit given, or null for fewer than two values
    */
   public static MachValue getSpcUncertainty(List<MachValue> values, MachUnit unit, double coverage) {
      List<Double> numbers = new ArrayList<Double>();
      for (MachValue v : values) {
         if (v != null && v.getDoubleValue() != null) {
            numbers.add(unit == null || v.getUnit() == null || v.getUnit() == unit ? v.getDoubleValue()
                                                                                  : MachLib.convert(unit, v.getUnit(), v.getDoubleValue()));
         }
      }
      if (numbers.size() < 2) {
         return null;
      }
      double mean = 0.0;
      for (double d : numbers) {
         mean += d;
      }
      mean /= numbers.size();
      double squares = 0.0;
      for (double d : numbers) {
         squares += (d - mean) * (d - mean);
      }
      return build(coverage * Math.sqrt(squares / (numbers.size() - 1)), unit, MachValueSources.UNCERTAINTY);
   }

   /**
    * @return the channel values as the data store read them
    */
   private static Map<MachKeyword, MachKeywordValue> readChannelValues(MachCoordinateData data) {
      return data instanceof MachGenericCoordinateData ? ((MachGenericCoordinateData) data).getReadChannelValues()
                                                       : data.getAllChannelValues();
   }

   private static boolean isMeasured(MachKeywordValue value) {
      return value != null && value.getValue() != null && value.getValue().getDoubleValue() != null
             && value.getValue().getValueSource() == MachValueSources.STORED_VALUE;
   }

   private static MachValue build(double uncertainty, MachUnit unit, MachValueSources.MachValueSource source) {
      return new MachValue.Builder().setDoubleValue(uncertainty).setUnit(unit).setValueSource(source).build();
   }

   /**
    * @return a difference of values given in one unit in another (the units' biases cancel)
    */
   private static double difference(MachUnit to, MachUnit from, double d) {
      if (to == null || from == null || to == from) {
         return d;
      }
      return to.fromCoherent(from.toCoherent(d)) - to.fromCoherent(from.toCoherent(0.0));
   }
}
