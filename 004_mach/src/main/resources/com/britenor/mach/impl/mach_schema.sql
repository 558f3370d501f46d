-- Tables of the Mach database read by the code (H2 in Oracle mode stands in for the Oracle server).

-- External names (channels, parameters) that the configured module components use.
-- name_type: 'C ' channel, 'CN' channel name, 'P ' parameter.
CREATE TABLE IF NOT EXISTS mach_module_component_names (
    module_name     VARCHAR2(64),
    component_name  VARCHAR2(64),
    external_name   VARCHAR2(128) NOT NULL,
    name_type       CHAR(2)       NOT NULL
);

-- Which user may use which function of which application; user_name '*' stands for every user.
CREATE TABLE IF NOT EXISTS mach_application_access (
    application     VARCHAR2(64) NOT NULL,
    function_name   VARCHAR2(64) NOT NULL,
    user_name       VARCHAR2(64) NOT NULL
);
