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
