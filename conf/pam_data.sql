-- Rows of the PAM database for the runs in the README and the tests (run at every connection, so
-- it starts by emptying the tables). Channel values are stored in each channel's default unit;
-- POWER[HP] = TORQUE[LB*FT] * SPEED[RPM] / 5252.113.
DELETE FROM pam_units_sections;
INSERT INTO pam_units_sections (section_num, section_name) VALUES
    (2, 'TEMPERATURE'), (3, 'TEMPERATURE DIFFERENTIAL'), (4, 'PRESSURE'), (5, 'ROTATIONAL SPEED'),
    (6, 'POWER'), (7, 'TIME'), (8, 'TORQUE'), (9, 'MASS FLOW'), (12, 'FREQUENCY'), (51, 'MISCELLANEOUS');

DELETE FROM pam_unit_datacodes;
INSERT INTO pam_unit_datacodes (datacode, description, bias, factor) VALUES
    (201, 'Kelvin', 0, 1), (202, 'Degrees Celsius', 273.15, 1),
    (203, 'Degrees Fahrenheit', 459.67, 0.5555555555555556), (204, 'Degrees Rankine', 0, 0.5555555555555556),
    (301, 'Kelvin difference', 0, 1), (302, 'Celsius difference', 0, 1), (303, 'Fahrenheit difference', 0, 0.5555555555555556),
    (401, 'Kilopascal', 0, 1), (402, 'Pounds per square inch', 0, 6.894757293168361), (403, 'Bar', 0, 100),
    (404, 'Inches of mercury', 0, 3.386388666666),
    (501, 'Revolutions per minute', 0, 1), (502, 'Radians per second', 0, 9.549296585513721),
    (601, 'Kilowatt', 0, 1), (602, 'Horsepower', 0, 0.7456998715822702),
    (701, 'Second', 0, 1), (702, 'Minute', 0, 60), (703, 'Hour', 0, 3600),
    (801, 'Newton metre', 0, 1), (802, 'Pound-force foot', 0, 1.3558179483314),
    (901, 'Kilogram per hour', 0, 1), (902, 'Pound per hour', 0, 0.45359237),
    (1201, 'Hertz', 0, 1),
    (5101, 'No unit', 0, 1), (5102, 'Percent', 0, 0.01), (5000, 'Counts', 0, 1), (5106, 'Retired unit', 0, 1);

DELETE FROM pam_unit_keywords;
INSERT INTO pam_unit_keywords (datacode, keyword, preference) VALUES
    (201, 'K', 1), (202, 'DEG_C', 1), (202, 'C', 2), (203, 'DEG_F', 1), (203, 'F', 2), (204, 'DEG_R', 1),
    (301, 'DT_K', 1), (302, 'DT_C', 1), (303, 'DT_F', 1),
    (401, 'KPA', 1), (401, 'KILOPASCAL', 2), (402, 'PSI', 1), (403, 'BAR', 1), (404, 'IN_HG', 1),
    (501, 'RPM', 1), (502, 'RAD/S', 1),
    (601, 'KW', 1), (602, 'HP', 1),
    (701, 'S', 1), (701, 'SEC', 2), (702, 'MIN', 1), (703, 'HR', 1),
    (801, 'N*M', 1), (802, 'LB*FT', 1),
    (901, 'KG/H', 1), (902, 'LB/H', 1),
    (1201, 'HZ', 1),
    (5101, 'NONE', 1), (5102, 'PERCENT', 1), (5102, '%', 2), (5000, 'COUNTS', 1), (5106, 'RETIRED', 1);

DELETE FROM pam_keyword_suffixes;
INSERT INTO pam_keyword_suffixes (suffix, index_value, description) VALUES
    ('L', 1, 'Left'), ('R', 2, 'Right'), ('RF', 3, 'Right front'), ('RR', 4, 'Right rear'),
    ('LF', 5, 'Left front'), ('LR', 6, 'Left rear'), ('RM', 7, 'Right middle'), ('LM', 8, 'Left middle'),
    ('F', 9, 'Forward'), ('I1', 10, 'Inboard 1'), ('I2', 11, 'Inboard 2'), ('I3', 12, 'Inboard 3'),
    ('I4', 13, 'Inboard 4'), ('I5', 14, 'Inboard 5'), ('I6', 15, 'Inboard 6'), ('I7', 16, 'Inboard 7'),
    ('I8', 17, 'Inboard 8'), ('I9', 18, 'Inboard 9');

DELETE FROM pam_channel;
INSERT INTO pam_channel (datacode, keyword, preference, description, default_english_unit, suffix_format) VALUES
    (1000, 'SPEED', 1, 'Engine speed', 501, NULL),
    (1000, 'ENGINE_SPEED', 2, 'Engine speed', 501, NULL),
    (1100, 'TORQUE', 1, 'Engine torque', 802, NULL),
    (1200, 'T_EXHAUST', 1, 'Exhaust temperature', 203, NULL),
    (1300, 'P_BOOST', 1, 'Boost pressure', 402, NULL),
    (1400, 'POWER', 1, 'Engine power', 602, NULL),
    (1500, 'FUEL_RATE', 1, 'Fuel mass flow', 902, NULL),
    (1600, 'T_COOLANT_OUT', 1, 'Coolant outlet temperature', 203, NULL),
    (1700, 'CYL_PRESSURE_PEAK', 1, 'Peak cylinder pressure, by cylinder', 402, 'N');

DELETE FROM pam_param;
INSERT INTO pam_param (datacode, keyword, preference, description, default_english_unit, suffix_format) VALUES
    (20000, 'BAROMETER', 1, 'Barometric pressure', 404, NULL),
    (20000, 'BARO', 2, 'Barometric pressure', 404, NULL),
    (20100, 'FUEL_CODE', 1, 'Fuel code', 5101, NULL),
    (20200, 'T_AMBIENT_REF', 1, 'Reference ambient temperature', 203, 'N');

DELETE FROM pam_testid;
INSERT INTO pam_testid (testid_num, testid_name, account, test_site, creation_date, archive_flag,
        engine_serial_number, engine_rebuild, engine_family, engine_model, current_test_cell) VALUES
    (1, 'HD13P0101', 'CTC', 'CTC', to_date('06/01/2017', 'mm/dd/yyyy'), 'N', '79000001', '0', 'HD13', 'HD13 TIER4', 'C12'),
    (2, 'HD13P0102', 'CTC', 'CTC', to_date('11/20/2017', 'mm/dd/yyyy'), 'N', '79000002', '1', 'HD13', 'HD13 TIER4', 'C14'),
    (3, 'MD07E0201', 'RMC', 'RMC', to_date('02/01/2018', 'mm/dd/yyyy'), 'N', '73000010', '0', 'MD07', 'MD07 TIER4', 'R03');

DELETE FROM pam_channel_values;
INSERT INTO pam_channel_values (testid_num, datapoint, datapoint_date) VALUES
    (1, 1, to_date('03/10/2018 08:00:00', 'mm/dd/yyyy hh24:mi:ss')),
    (1, 2, to_date('03/10/2018 08:30:00', 'mm/dd/yyyy hh24:mi:ss')),
    (1, 3, to_date('03/10/2018 09:00:00', 'mm/dd/yyyy hh24:mi:ss')),
    (2, 1, to_date('11/05/2018 10:00:00', 'mm/dd/yyyy hh24:mi:ss')),
    (2, 2, to_date('01/15/2019 10:00:00', 'mm/dd/yyyy hh24:mi:ss')),
    (3, 1, to_date('04/01/2018 12:00:00', 'mm/dd/yyyy hh24:mi:ss'));

-- Data codes: 1000 SPEED, 1100 TORQUE, 1400 POWER, 1201/1202 T_EXHAUST@L/@R,
-- 500001201 T_EXHAUST.SD@L (extension SD = 5), 1300 P_BOOST, 1500 FUEL_RATE, 1701 CYL_PRESSURE_PEAK@1
DELETE FROM pam_channel_data;
INSERT INTO pam_channel_data (testid_num, datapoint, datacode, channel_value) VALUES
    (1, 1, 1000, 1800), (1, 1, 1100, 1000), (1, 1, 1400, 342.7192), (1, 1, 1201, 900), (1, 1, 1202, 910),
    (1, 1, 500001201, 2.5), (1, 1, 1300, 30), (1, 1, 1500, 150), (1, 1, 1701, 2200),
    (1, 2, 1000, 1500), (1, 2, 1100, 1200), (1, 2, 1400, 342.7192), (1, 2, 1201, 850), (1, 2, 1202, 860),
    (1, 2, 500001201, 2.0), (1, 2, 1300, 26), (1, 2, 1500, 140), (1, 2, 1701, 2100),
    (1, 3, 1000, 1200), (1, 3, 1100, 1250), (1, 3, 1400, 285.5993), (1, 3, 1201, 780), (1, 3, 1202, 790),
    (1, 3, 500001201, 1.5), (1, 3, 1300, 20), (1, 3, 1500, 110), (1, 3, 1701, 1950),
    (2, 1, 1000, 1800), (2, 1, 1100, 950), (2, 1, 1400, 325.5832), (2, 1, 1201, 880), (2, 1, 1202, 885),
    (2, 2, 1000, 1600), (2, 2, 1100, 1100), (2, 2, 1400, 335.1032), (2, 2, 1201, 870), (2, 2, 1202, 875),
    (3, 1, 1000, 1000), (3, 1, 1100, 500), (3, 1, 1400, 95.1998), (3, 1, 1201, 650), (3, 1, 1202, 655);

-- Parameter changes: BAROMETER changes at data point 3 of HD13P0101!CTC.
DELETE FROM pam_parameters;
INSERT INTO pam_parameters (testid_num, paramcode, operation, effective_datapoint, change_date, param_value) VALUES
    (1, 20000, 'A', 1, to_date('03/10/2018', 'mm/dd/yyyy'), '29.92'),
    (1, 20100, 'A', 1, to_date('03/10/2018', 'mm/dd/yyyy'), '1'),
    (1, 20201, 'A', 1, to_date('03/10/2018', 'mm/dd/yyyy'), '77'),
    (1, 20000, 'C', 3, to_date('03/10/2018', 'mm/dd/yyyy'), '29.50'),
    (2, 20000, 'A', 1, to_date('11/05/2018', 'mm/dd/yyyy'), '29.80'),
    (2, 20100, 'A', 1, to_date('11/05/2018', 'mm/dd/yyyy'), '1'),
    (3, 20000, 'A', 1, to_date('04/01/2018', 'mm/dd/yyyy'), '28.90'),
    (3, 20100, 'A', 1, to_date('04/01/2018', 'mm/dd/yyyy'), '1');

DELETE FROM type_b_uncertainty;
INSERT INTO type_b_uncertainty (site_name, keyword, uncertainty, unitcode) VALUES
    ('CTC', 'T_EXHAUST', 2.0, 'DEG_F'), ('CTC', 'P_BOOST', 0.1, 'PSI'), ('CTC', 'TORQUE', 4.0, 'LB*FT');

-- Model uncertainty (MUA): at HD13P0101!CTC, SPEED takes instance name 1 from data point 1 on;
-- TORQUE takes instance name 2 at data point 1 and drops it at data point 3. Instance 10
-- (speed pickup, RPM): calibration +-2 RPM normal (u 1) and resolution +-0.5 RPM rectangular
-- (u 0.2887), so u = 1.0408 RPM. Instance 20 (torque flange): repeatability, standard deviation
-- 3 LB*FT.
DELETE FROM pam_mua_channel_instances;
INSERT INTO pam_mua_channel_instances (testid_num, effective_datapoint, datacode, operation, instance_name_id) VALUES
    (1, 1, 1000, 'A', 1), (1, 1, 1100, 'A', 2), (1, 3, 1100, 'D', 2);
DELETE FROM mua_instance_names;
INSERT INTO mua_instance_names (instance_name_id, instance_name) VALUES (1, 'SPEED_PICKUP'), (2, 'TORQUE_FLANGE');
DELETE FROM mua_instances;
INSERT INTO mua_instances (instance_id, instance_name_id, resultant_units, site, location, description) VALUES
    (10, 1, 'RPM', 'CTC', 'C12', 'Magnetic speed pickup'), (20, 2, 'LB*FT', 'CTC', 'C12', 'Torque flange');
DELETE FROM mua_contributors;
INSERT INTO mua_contributors (contributor_id, contributor_name) VALUES
    (1, 'CALIBRATION'), (2, 'RESOLUTION'), (3, 'REPEATABILITY');
DELETE FROM mua_model_contributors;
INSERT INTO mua_model_contributors (model_contributor_id, contributor_id) VALUES (1, 1), (2, 2), (3, 3);
DELETE FROM mua_instance_contributors;
INSERT INTO mua_instance_contributors (instance_id, model_contributor_id, distribution_type, evaluation_method,
        sensitivity, sensitivity_resultant_units, plus_minus_flag, lower_limit, upper_limit, limits_resultant_units,
        standard_deviation, degrees_of_freedom) VALUES
    (10, 1, 'NORMAL', 'B', '1', 'RPM', 'Y', '-2', '2', 'RPM', NULL, NULL),
    (10, 2, 'RECTANGULAR', 'B', '1', 'RPM', 'Y', '-0.5', '0.5', 'RPM', NULL, NULL),
    (20, 3, 'NORMAL', 'A', '1', 'LB*FT', 'N', NULL, NULL, 'LB*FT', '3', 29);
DELETE FROM mua_instance_inputs;
INSERT INTO mua_instance_inputs (instance_id, input_name, input_units) VALUES (10, 'SPEED', 'RPM'), (20, 'TORQUE', 'LB*FT');
DELETE FROM mua_instance_correlations;

-- Channel roadmaps (the keyword lists of the PAM GUIs): one roadmap per testid from its first data point.
DELETE FROM pam_roadmap_map;
INSERT INTO pam_roadmap_map (testid_num, roadmap_num, effective_datapoint, change_date) VALUES
    (1, 1, 1, to_date('03/10/2018', 'mm/dd/yyyy')),
    (2, 1, 1, to_date('11/05/2018', 'mm/dd/yyyy')),
    (3, 1, 1, to_date('04/01/2018', 'mm/dd/yyyy'));
DELETE FROM pam_channel_roadmap;
INSERT INTO pam_channel_roadmap (testid_num, roadmap_num, sequence_num, datacode) VALUES
    (1, 1, 1, 1000), (1, 1, 2, 1100), (1, 1, 3, 1400), (1, 1, 4, 1201), (1, 1, 5, 1202),
    (1, 1, 6, 1300), (1, 1, 7, 1500), (1, 1, 8, 1701),
    (2, 1, 1, 1000), (2, 1, 2, 1100), (2, 1, 3, 1400), (2, 1, 4, 1201), (2, 1, 5, 1202),
    (3, 1, 1, 1000), (3, 1, 2, 1100), (3, 1, 3, 1400), (3, 1, 4, 1201), (3, 1, 5, 1202);

-- PAM datapoint groups (the Group choice and the SPC group search of the PAM GUIs).
DELETE FROM pam_groups;
INSERT INTO pam_groups (testid_num, group_name, description, datapoint_list, owner) VALUES
    (1, 'FULL_LOAD', 'Full-load points', '1,2', 'pam');

-- Derived testids of HD13P0101!CTC for the SAT and RAPID extractions of the PAM data GUI (named
-- NAME_SAT!ACCT and NAME_RAPID!ACCT), and the channel GP_COUNT that RAPID data needs.
INSERT INTO pam_channel (datacode, keyword, preference, description, default_english_unit, suffix_format) VALUES
    (1900, 'GP_COUNT', 1, 'Data group count', 5000, NULL);
INSERT INTO pam_testid (testid_num, testid_name, account, test_site, creation_date, archive_flag,
        engine_serial_number, engine_rebuild, engine_family, engine_model, current_test_cell) VALUES
    (4, 'HD13P0101_SAT', 'CTC', 'SAT', to_date('06/01/2017', 'mm/dd/yyyy'), 'N', '79000001', '0', 'HD13', 'HD13 TIER4', 'C12'),
    (5, 'HD13P0101_RAPID', 'CTC', 'RAPID', to_date('06/01/2017', 'mm/dd/yyyy'), 'N', '79000001', '0', 'HD13', 'HD13 TIER4', 'C12');
INSERT INTO pam_channel_values (testid_num, datapoint, datapoint_date) VALUES
    (4, 1, to_date('03/10/2018 08:05:00', 'mm/dd/yyyy hh24:mi:ss')),
    (4, 2, to_date('03/10/2018 08:35:00', 'mm/dd/yyyy hh24:mi:ss')),
    (4, 3, to_date('03/10/2018 09:05:00', 'mm/dd/yyyy hh24:mi:ss')),
    (5, 1, to_date('03/10/2018 08:01:00', 'mm/dd/yyyy hh24:mi:ss')),
    (5, 2, to_date('03/10/2018 08:31:00', 'mm/dd/yyyy hh24:mi:ss')),
    (5, 3, to_date('03/10/2018 09:01:00', 'mm/dd/yyyy hh24:mi:ss'));
INSERT INTO pam_channel_data (testid_num, datapoint, datacode, channel_value) VALUES
    (1, 1, 1900, 1), (1, 2, 1900, 2), (1, 3, 1900, 3),
    (4, 1, 1000, 1801), (4, 1, 1100, 1002), (4, 1, 1400, 343.4), (4, 1, 1202, 912), (4, 1, 1900, 1),
    (4, 2, 1000, 1499), (4, 2, 1100, 1198), (4, 2, 1400, 341.9), (4, 2, 1202, 858), (4, 2, 1900, 2),
    (4, 3, 1000, 1202), (4, 3, 1100, 1251), (4, 3, 1400, 286.3), (4, 3, 1202, 792), (4, 3, 1900, 3),
    (5, 1, 1000, 1799), (5, 1, 1100, 998), (5, 1, 1400, 341.8), (5, 1, 1202, 908), (5, 1, 1900, 11),
    (5, 2, 1000, 1502), (5, 2, 1100, 1203), (5, 2, 1400, 344.0), (5, 2, 1202, 861), (5, 2, 1900, 12),
    (5, 3, 1000, 1198), (5, 3, 1100, 1248), (5, 3, 1400, 284.7), (5, 3, 1202, 789), (5, 3, 1900, 13);
INSERT INTO pam_parameters (testid_num, paramcode, operation, effective_datapoint, change_date, param_value) VALUES
    (4, 20000, 'A', 1, to_date('03/10/2018', 'mm/dd/yyyy'), '29.92'),
    (4, 20100, 'A', 1, to_date('03/10/2018', 'mm/dd/yyyy'), '1'),
    (5, 20000, 'A', 1, to_date('03/10/2018', 'mm/dd/yyyy'), '29.92'),
    (5, 20100, 'A', 1, to_date('03/10/2018', 'mm/dd/yyyy'), '1');
INSERT INTO pam_channel_roadmap (testid_num, roadmap_num, sequence_num, datacode) VALUES
    (1, 1, 9, 1900);

-- Testid HD13P0201!CTC: its FUEL_CODE of 2 selects the unit under test HD13 (mach_uut_triggers of
-- conf/mach_data.sql). Keywords HD13's engine calculates (channels, not stored) and the ones they
-- read: BMEP = 4 * pi * TORQUE / DISPLACEMENT (the section VOLUME, coherent unit L, makes N*M / L
-- the coherent KPA) and BRAKE_THERMAL_EFFICIENCY = POWER[W] / (FUEL_RATE[KG/S] * FUEL_LHV[J/KG]).
INSERT INTO pam_units_sections (section_num, section_name) VALUES (10, 'VOLUME'), (11, 'SPECIFIC ENERGY');
INSERT INTO pam_unit_datacodes (datacode, description, bias, factor) VALUES
    (603, 'Watt', 0, 0.001), (903, 'Kilogram per second', 0, 3600),
    (1001, 'Litre', 0, 1), (1101, 'Kilojoule per kilogram', 0, 1), (1102, 'Joule per kilogram', 0, 0.001);
INSERT INTO pam_unit_keywords (datacode, keyword, preference) VALUES
    (603, 'W', 1), (903, 'KG/S', 1), (1001, 'L', 1), (1101, 'KJ/KG', 1), (1102, 'J/KG', 1);
INSERT INTO pam_channel (datacode, keyword, preference, description, default_english_unit, suffix_format) VALUES
    (1800, 'BMEP', 1, 'Brake mean effective pressure', 402, NULL),
    (2000, 'BRAKE_THERMAL_EFFICIENCY', 1, 'Brake power over fuel energy', 5101, NULL);
INSERT INTO pam_param (datacode, keyword, preference, description, default_english_unit, suffix_format) VALUES
    (20300, 'DISPLACEMENT', 1, 'Engine swept volume', 1001, NULL),
    (20400, 'FUEL_LHV', 1, 'Fuel lower heating value', 1101, NULL);
INSERT INTO pam_testid (testid_num, testid_name, account, test_site, creation_date, archive_flag,
        engine_serial_number, engine_rebuild, engine_family, engine_model, current_test_cell) VALUES
    (6, 'HD13P0201', 'CTC', 'CTC', to_date('01/10/2019', 'mm/dd/yyyy'), 'N', '79000003', '0', 'HD13', 'HD13 TIER5', 'C12');
INSERT INTO pam_channel_values (testid_num, datapoint, datapoint_date) VALUES
    (6, 1, to_date('02/12/2019 08:00:00', 'mm/dd/yyyy hh24:mi:ss')),
    (6, 2, to_date('02/12/2019 08:30:00', 'mm/dd/yyyy hh24:mi:ss')),
    (6, 3, to_date('02/12/2019 09:00:00', 'mm/dd/yyyy hh24:mi:ss'));
INSERT INTO pam_channel_data (testid_num, datapoint, datacode, channel_value) VALUES
    (6, 1, 1000, 1800), (6, 1, 1100, 1200), (6, 1, 1400, 411.263), (6, 1, 1500, 140),
    (6, 2, 1000, 1400), (6, 2, 1100, 1500), (6, 2, 1400, 399.8391), (6, 2, 1500, 132),
    (6, 3, 1000, 1000), (6, 3, 1100, 1300), (6, 3, 1400, 247.5194), (6, 3, 1500, 85);
INSERT INTO pam_parameters (testid_num, paramcode, operation, effective_datapoint, change_date, param_value) VALUES
    (6, 20000, 'A', 1, to_date('02/12/2019', 'mm/dd/yyyy'), '29.92'),
    (6, 20100, 'A', 1, to_date('02/12/2019', 'mm/dd/yyyy'), '2'),
    (6, 20300, 'A', 1, to_date('02/12/2019', 'mm/dd/yyyy'), '12.8'),
    (6, 20400, 'A', 1, to_date('02/12/2019', 'mm/dd/yyyy'), '42800');
INSERT INTO pam_roadmap_map (testid_num, roadmap_num, effective_datapoint, change_date) VALUES
    (6, 1, 1, to_date('02/12/2019', 'mm/dd/yyyy'));
INSERT INTO pam_channel_roadmap (testid_num, roadmap_num, sequence_num, datacode) VALUES
    (6, 1, 1, 1000), (6, 1, 2, 1100), (6, 1, 3, 1400), (6, 1, 4, 1500);
