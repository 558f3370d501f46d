-- Rows of the PAM database for the CyFlex runs in the README (conf/cyflex.properties; run at every connection, so it
-- starts by emptying the tables).
DELETE FROM pam_keyword_suffixes;
INSERT INTO pam_keyword_suffixes (suffix, index_value, description) VALUES
    ('L', 1, 'Left'),
    ('R', 2, 'Right'),
    ('RF', 3, 'Right front'),
    ('RR', 4, 'Right rear'),
    ('LF', 5, 'Left front'),
    ('LR', 6, 'Left rear'),
    ('RM', 7, 'Right middle'),
    ('LM', 8, 'Left middle'),
    ('F', 9, 'Forward'),
    ('I1', 10, 'Inboard 1'),
    ('I2', 11, 'Inboard 2'),
    ('I3', 12, 'Inboard 3'),
    ('I4', 13, 'Inboard 4'),
    ('I5', 14, 'Inboard 5'),
    ('I6', 15, 'Inboard 6'),
    ('I7', 16, 'Inboard 7'),
    ('I8', 17, 'Inboard 8'),
    ('I9', 18, 'Inboard 9');

DELETE FROM pam_units_sections;
INSERT INTO pam_units_sections (section_name, section_num) VALUES
    ('MISCELLANEOUS', 1), ('TIME', 2), ('FREQUENCY', 3), ('TEMPERATURE', 4),
    ('TEMPERATURE DIFFERENTIAL', 5), ('PRESSURE', 6), ('MASS FLOW', 7), ('TORQUE', 8),
    ('POWER', 9), ('SPECIFIC ENERGY', 10), ('VOLUME', 11), ('DENSITY', 12), ('VOLUME FLOW', 13),
    ('SPECIFIC HEAT', 14), ('MOLAR MASS', 15);

DELETE FROM pam_unit_datacodes;
INSERT INTO pam_unit_datacodes (datacode, description, bias, factor) VALUES
    (101, 'No unit', 0, 1), (102, 'Integer count', 0, 1), (103, 'Percent', 0, 0.01),
    (201, 'Second', 0, 1), (202, 'Minute', 0, 60), (203, 'Hour', 0, 3600),
    (301, 'Hertz', 0, 1), (302, 'Revolutions per minute', 0, 0.016666666666666666),
    (401, 'Kelvin', 0, 1), (402, 'Degree Celsius', 273.15, 1),
    (403, 'Degree Fahrenheit', 459.67, 0.5555555555555556),
    (501, 'Kelvin difference', 0, 1), (502, 'Degree Fahrenheit difference', 0, 0.5555555555555556),
    (601, 'Pascal', 0, 1), (602, 'Kilopascal', 0, 1000), (603, 'Bar', 0, 100000),
    (604, 'Inch of mercury', 0, 3386.389),
    (701, 'Kilogram per second', 0, 1), (702, 'Kilogram per hour', 0, 2.777777777777778E-4),
    (703, 'Pound per hour', 0, 1.2599788055555556E-4), (704, 'Pound per minute', 0, 0.007559872833333333),
    (801, 'Newton metre', 0, 1), (802, 'Pound-force foot', 0, 1.3558179483314004),
    (901, 'Watt', 0, 1), (902, 'Kilowatt', 0, 1000), (903, 'Mechanical horsepower', 0, 745.6998715822702),
    (1001, 'Joule per kilogram', 0, 1), (1002, 'Megajoule per kilogram', 0, 1000000),
    (1101, 'Cubic metre', 0, 1), (1102, 'Litre', 0, 0.001),
    (1201, 'Kilogram per cubic metre', 0, 1), (1301, 'Cubic metre per second', 0, 1),
    (1401, 'Joule per kilogram kelvin', 0, 1), (1501, 'Kilogram per kilomole', 0, 1);

DELETE FROM pam_unit_keywords;
INSERT INTO pam_unit_keywords (keyword, datacode, preference) VALUES
    ('NONE', 101, 1), ('INTEGER', 102, 1), ('PCT', 103, 1),
    ('S', 201, 1), ('MIN', 202, 1), ('H', 203, 1), ('HR', 203, 2),
    ('HZ', 301, 1), ('RPM', 302, 1),
    ('DEG_K', 401, 1), ('K', 401, 2), ('DEG_C', 402, 1), ('C', 402, 2), ('DEG_F', 403, 1), ('F', 403, 2),
    ('DT_K', 501, 1), ('DT_F', 502, 1),
    ('PA', 601, 1), ('KPA', 602, 1), ('BAR', 603, 1), ('IN_HG', 604, 1),
    ('KG/S', 701, 1), ('KG/H', 702, 1), ('KG/HR', 702, 2), ('LB/HR', 703, 1), ('LB/H', 703, 2), ('LB/MIN', 704, 1),
    ('N*M', 801, 1), ('NM', 801, 2), ('LBF*FT', 802, 1), ('FT_LB', 802, 2),
    ('W', 901, 1), ('KW', 902, 1), ('HP', 903, 1),
    ('J/KG', 1001, 1), ('MJ/KG', 1002, 1),
    ('M3', 1101, 1), ('L', 1102, 1),
    ('KG/M3', 1201, 1), ('M3/S', 1301, 1), ('J/(KG*K)', 1401, 1), ('KG/KMOL', 1501, 1);

DELETE FROM pam_param;
INSERT INTO pam_param (keyword, description, datacode, default_english_unit, suffix_format, preference) VALUES
    ('ENGINE_MODEL', 'Engine model', 1, 101, NULL, 1),
    ('ENGINE_SERIAL_NUMBER', 'Engine serial number', 2, 101, NULL, 1),
    ('DISPLACEMENT', 'Engine swept volume', 3, 1102, NULL, 1),
    ('NUMBER_CYLINDERS', 'Number of cylinders', 4, 102, NULL, 1),
    ('FUEL_CODE', 'Fuel code', 5, 102, NULL, 1),
    ('RATED_SPEED', 'Rated speed', 6, 302, NULL, 1),
    ('RATED_POWER', 'Rated power', 7, 902, NULL, 1),
    ('FUEL_LHV', 'Fuel lower heating value', 8, 1002, NULL, 1),
    ('TEST_CELL', 'Test cell', 9, 101, NULL, 1),
    ('BARO', 'Barometric pressure', 10, 602, NULL, 1);

DELETE FROM pam_channel;
INSERT INTO pam_channel (keyword, description, datacode, default_english_unit, suffix_format, preference) VALUES
    ('SPEED', 'Engine speed', 100, 302, NULL, 1),
    ('ENGINE_SPEED', 'Engine speed', 100, 302, NULL, 2),
    ('TORQUE', 'Engine torque', 101, 801, NULL, 1),
    ('POWER', 'Brake power', 102, 902, NULL, 1),
    ('FUEL_RATE', 'Fuel mass flow', 103, 702, NULL, 1),
    ('AIR_FLOW', 'Intake air mass flow', 104, 702, NULL, 1),
    ('T_OIL', 'Oil gallery temperature', 105, 402, NULL, 1),
    ('T_COOLANT_OUT', 'Coolant outlet temperature', 106, 402, NULL, 1),
    ('T_EXHAUST', 'Exhaust temperature', 107, 402, NULL, 1),
    ('P_INTAKE_MANIFOLD', 'Intake manifold pressure', 108, 602, NULL, 1),
    ('TEST_MODE', 'Test mode', 109, 101, NULL, 1),
    ('OPERATOR', 'Cell operator', 110, 101, NULL, 1),
    ('BMEP', 'Brake mean effective pressure', 111, 602, NULL, 1),
    ('BRAKE_THERMAL_EFFICIENCY', 'Brake thermal efficiency', 112, 101, NULL, 1),
    ('TIME', 'Time of day', 113, 201, NULL, 1),
    ('TIME_ELAPSED', 'Time since the previous point', 114, 201, NULL, 1);
