-- Rows of the Mach database for the runs in the README (run at every connection, so it starts
-- by emptying the tables).
DELETE FROM mach_application_access;
INSERT INTO mach_application_access (application, function_name, user_name) VALUES ('mach_diagnose', 'Diagnose', '*');

DELETE FROM mach_module_component_names;
INSERT INTO mach_module_component_names (module_name, component_name, external_name, name_type) VALUES
    ('ENGINE', 'Engine', 'SPEED', 'C '),
    ('ENGINE', 'Engine', 'TORQUE', 'C '),
    ('ENGINE', 'Engine', 'BARO', 'P '),
    ('ENGINE', 'FuelSystem', 'FUEL_RATE', 'CN'),
    ('ENGINE', 'FuelSystem', 'FUEL_RATE@LB', 'CN'),
    ('ENGINE', 'FuelSystem', 'FUEL_LHV', 'P '),
    ('ENGINE', 'Aftercooler', 'T_AFTERCOOLER_OUT', 'C '),
    ('ENGINE', 'Aftercooler', 'P_BOOST@RB', 'C '),
    ('ENGINE', 'Aftercooler', 'I_Aftercooler.Effectiveness', 'I ');

-- Configuration of the component calculations: unit under test HD13 (chosen by the property
-- com.britenor.mach.configs.uut, or by a FUEL_CODE of 2 in the data).
DELETE FROM mach_port_types;
DELETE FROM mach_port_type_attributes;
INSERT INTO mach_port_types (port_type_space, port_type_name, category, description, implementing_class) VALUES ('MACH', 'LIQUID_FUEL', 'FUEL', 'Liquid fuel', 'com.britenor.mach.calcs.MachLiquidFuelPortType');
INSERT INTO mach_port_type_attributes (port_type_name, seq, attribute_kind, attribute_name, description, quantity_type) VALUES
    ('LIQUID_FUEL', 1, 'S', 'T', NULL, 'temperature'),
    ('LIQUID_FUEL', 2, 'S', 'Pabs', NULL, 'pressure'),
    ('LIQUID_FUEL', 3, 'S', 'Pgage', NULL, 'pressure'),
    ('LIQUID_FUEL', 4, 'S', 'MF', NULL, 'mass_flow'),
    ('LIQUID_FUEL', 5, 'S', 'VF', NULL, 'volume_flow'),
    ('LIQUID_FUEL', 6, 'S', 'liquid_fuel_code', NULL, 'miscellaneous'),
    ('LIQUID_FUEL', 7, 'S', 'api', NULL, 'miscellaneous'),
    ('LIQUID_FUEL', 8, 'S', 'fuel_average_composition_C', NULL, 'miscellaneous'),
    ('LIQUID_FUEL', 9, 'S', 'fuel_average_composition_H', NULL, 'miscellaneous'),
    ('LIQUID_FUEL', 10, 'S', 'fuel_average_composition_N', NULL, 'miscellaneous'),
    ('LIQUID_FUEL', 11, 'S', 'fuel_average_composition_O', NULL, 'miscellaneous'),
    ('LIQUID_FUEL', 12, 'P', 'Rho', NULL, 'density'),
    ('LIQUID_FUEL', 13, 'P', 'Cp', NULL, 'specific_heat'),
    ('LIQUID_FUEL', 14, 'P', 'H', NULL, 'specific_energy'),
    ('LIQUID_FUEL', 15, 'P', 'K', NULL, 'thermal_conductivity'),
    ('LIQUID_FUEL', 16, 'P', 'MW', NULL, 'molar_mass'),
    ('LIQUID_FUEL', 17, 'P', 'lowerHeatingValue', NULL, 'specific_energy'),
    ('LIQUID_FUEL', 18, 'P', 'fuel_hc_ratio', NULL, 'miscellaneous'),
    ('LIQUID_FUEL', 19, 'P', 'stoichmetricRatio', NULL, 'miscellaneous');

DELETE FROM mach_modules;
INSERT INTO mach_modules (module_space, module_name, base_module_space, base_module_name, implementing_class) VALUES
    ('MACH', 'FUEL_LIQUID', NULL, NULL, 'com.britenor.mach.calcs.MachLiquidFuelCompCalc'),
    ('MACH', 'ENGINE', NULL, NULL, NULL),
    ('MACH', 'BANK', NULL, NULL, NULL),
    ('MACH', 'TIMING', NULL, NULL, 'com.britenor.mach.calcs.MachPowerGenCompCalc');

DELETE FROM mach_module_keywords;
INSERT INTO mach_module_keywords (module_name, keyword_name, description, quantity_type) VALUES
    ('FUEL_LIQUID', 'averageFractionCarbon', 'Carbon atoms per fuel molecule', 'miscellaneous'),
    ('FUEL_LIQUID', 'averageFractionHydrogen', 'Hydrogen atoms per fuel molecule', 'miscellaneous'),
    ('FUEL_LIQUID', 'averageFractionNitrogen', 'Nitrogen atoms per fuel molecule', 'miscellaneous'),
    ('FUEL_LIQUID', 'averageFractionOxygen', 'Oxygen atoms per fuel molecule', 'miscellaneous'),
    ('FUEL_LIQUID', 'channelAverageFractionCarbon', 'Measured carbon atoms per fuel molecule', 'miscellaneous'),
    ('FUEL_LIQUID', 'channelAverageFractionHydrogen', 'Measured hydrogen atoms per fuel molecule', 'miscellaneous'),
    ('FUEL_LIQUID', 'channelAverageFractionNitrogen', 'Measured nitrogen atoms per fuel molecule', 'miscellaneous'),
    ('FUEL_LIQUID', 'channelAverageFractionOxygen', 'Measured oxygen atoms per fuel molecule', 'miscellaneous'),
    ('FUEL_LIQUID', 'channelFuelDensity', 'Measured fuel density', 'density'),
    ('FUEL_LIQUID', 'channelLowerHeatingValueDiesel', 'Lower heating value used', 'specific_energy'),
    ('FUEL_LIQUID', 'fuelType', 'Fuel type (5 liquid and gas)', 'miscellaneous'),
    ('FUEL_LIQUID', 'fuelMolecularWeight', 'Fuel molecular weight', 'molar_mass'),
    ('FUEL_LIQUID', 'parameterFuelDensity', 'Fuel density parameter', 'density'),
    ('FUEL_LIQUID', 'parameterLowerHeatingValue', 'Lower heating value parameter', 'specific_energy'),
    ('FUEL_LIQUID', 'standardSpecificGravity', 'Fuel specific gravity at 60 F', 'miscellaneous'),
    ('ENGINE', 'torque', 'Brake torque', 'torque'),
    ('ENGINE', 'displacement', 'Swept volume', 'volume'),
    ('ENGINE', 'bmep', 'Brake mean effective pressure (four-stroke)', 'pressure'),
    ('BANK', 'exhaustTemperature', 'Exhaust temperature of the bank', 'temperature'),
    ('TIMING', 'currentTime', 'Time stamp of the data point', 'miscellaneous'),
    ('TIMING', 'timeElapsed', 'Time since the first data point', 'time'),
    ('TIMING', 'timeInterval', 'Time since the previous data point', 'time'),
    ('TIMING', 'timeDateExcel', 'Excel serial day of the data point', 'miscellaneous'),
    ('TIMING', 'iso8601dateTime', 'Time stamp in ISO 8601', 'miscellaneous');

DELETE FROM mach_module_ports;
INSERT INTO mach_module_ports (module_name, port_name, direction, port_type_name, associated_in_port, inheritance_policies) VALUES
    ('FUEL_LIQUID', 'LiquidFuelOut', 'Out', 'LIQUID_FUEL', NULL, NULL);

INSERT INTO mach_module_component_names (module_name, component_name, external_name, name_type, internal_name) VALUES
    ('FUEL_LIQUID', 'Fuel', 'FUEL_RATE', 'CN', 'LiquidFuelOut.MF'),
    ('FUEL_LIQUID', 'Fuel', 'T_FUEL', 'CN', 'LiquidFuelOut.T'),
    ('FUEL_LIQUID', 'Fuel', 'P_FUEL', 'CN', 'LiquidFuelOut.Pgage'),
    ('FUEL_LIQUID', 'Fuel', 'FUEL_CODE', 'P ', 'LiquidFuelOut.liquid_fuel_code'),
    ('FUEL_LIQUID', 'Fuel', 'FUEL_SG', 'P ', 'standardSpecificGravity'),
    ('FUEL_LIQUID', 'Fuel', 'FUEL_LHV', 'P ', 'parameterLowerHeatingValue'),
    ('FUEL_LIQUID', 'Fuel', 'FUEL_DENSITY', 'C ', 'LiquidFuelOut.Rho'),
    ('FUEL_LIQUID', 'Fuel', 'FUEL_VOLUME_FLOW', 'C ', 'LiquidFuelOut.VF'),
    ('ENGINE', 'Engine', 'TORQUE', 'CN', 'torque'),
    ('ENGINE', 'Engine', 'DISPLACEMENT', 'P ', 'displacement'),
    ('ENGINE', 'Engine', 'BMEP', 'C ', 'bmep'),
    ('BANK', 'LeftBank', 'T_EXHAUST_LB', 'CN', 'exhaustTemperature'),
    ('BANK', 'RightBank', 'T_EXHAUST_RB', 'CN', 'exhaustTemperature'),
    ('BANK', 'Bank', 'T_EXHAUST_MEAN', 'C ', 'exhaustTemperature'),
    ('TIMING', 'Timing', 'TIME', 'CN', 'currentTime'),
    ('TIMING', 'Timing', 'TIME_ELAPSED', 'C ', 'timeElapsed'),
    ('TIMING', 'Timing', 'TIME_INTERVAL', 'C ', 'timeInterval');

DELETE FROM mach_uut_components;
INSERT INTO mach_uut_components (uut_name, seq, component_name, module_name) VALUES
    ('HD13', 1, 'Fuel', 'FUEL_LIQUID'),
    ('HD13', 2, 'Engine', 'ENGINE'),
    ('HD13', 3, 'LeftBank', 'BANK'),
    ('HD13', 4, 'RightBank', 'BANK'),
    ('HD13', 5, 'Timing', 'TIMING');

DELETE FROM mach_uut_links;

DELETE FROM mach_uut_aggregates;
INSERT INTO mach_uut_aggregates (uut_name, aggregate_name, expression) VALUES
    ('HD13', 'Bank', 'average(LeftBank, RightBank)');

DELETE FROM mach_uut_information;
INSERT INTO mach_uut_information (uut_name, info_name, info_value, info_type) VALUES
    ('HD13', 'number_cylinder_modules', '1', 'I'),
    ('HD13', 'number_aftercoolers', '1', 'I');

DELETE FROM mach_uut_triggers;
INSERT INTO mach_uut_triggers (keyword_name, keyword_value, uut_name) VALUES
    ('FUEL_CODE', '2', 'HD13');

DELETE FROM mach_scripts;
INSERT INTO mach_scripts (script_name, version, description, source) VALUES
    ('bmep', '1', 'Brake mean effective pressure of a four-stroke engine from torque and swept volume',
     'function bmep(torque, displacement) { result = 4 * Math.PI * torque / displacement; return result; }');

DELETE FROM mach_keyword_scripts;
INSERT INTO mach_keyword_scripts (uut_name, component_name, keyword_name, script_name, expression) VALUES
    ('HD13', 'Engine', 'bmep', 'bmep', 'result=bmep(t=torque;vd=displacement)');
