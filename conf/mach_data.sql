-- Rows of the Mach database for the runs in the README (run at every connection, so it starts
-- by emptying the tables).
DELETE FROM mach_application_access;
INSERT INTO mach_application_access (application, function_name, user_name) VALUES ('mach_diagnose', 'Diagnose', '*');

DELETE FROM mach_module_component_names;
