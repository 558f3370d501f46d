-- Tables of the Mach database read by the code (H2 in Oracle mode stands in for the Oracle server).

-- External names (channels, parameters) that the configured module components use.
-- name_type: 'C ' channel the component may calculate, 'CN' channel only read, 'P ' parameter.
-- internal_name: the component keyword ("humidity") or port attribute ("FuelOut.MF") it maps to;
-- an external name may hold ${component}, the component name in upper case.
CREATE TABLE IF NOT EXISTS mach_module_component_names (
    module_name     VARCHAR2(64),
    component_name  VARCHAR2(64),
    external_name   VARCHAR2(128) NOT NULL,
    name_type       CHAR(2)       NOT NULL,
    internal_name   VARCHAR2(128)
);

-- Configuration of the component calculations (com.britenor.mach.configs.MachConfigurator).
-- Port types: the MachPortType class and its states ('S') and properties ('P'), each with the
-- internal name of its quantity type.
CREATE TABLE IF NOT EXISTS mach_port_types (
    port_type_space     VARCHAR2(64),
    port_type_name      VARCHAR2(64)  NOT NULL,
    category            VARCHAR2(64),
    description         VARCHAR2(256),
    implementing_class  VARCHAR2(256) NOT NULL
);
CREATE TABLE IF NOT EXISTS mach_port_type_attributes (
    port_type_name  VARCHAR2(64)  NOT NULL,
    seq             NUMBER(5)     NOT NULL,
    attribute_kind  CHAR(1)       NOT NULL,
    attribute_name  VARCHAR2(64)  NOT NULL,
    description     VARCHAR2(256),
    quantity_type   VARCHAR2(64)  NOT NULL
);
-- Modules: kinds of component, their component calculation class (null: the base module's, at
-- the root MachGenericComponentCalculations), keywords and ports. inheritance_policies is a
-- comma list (IdealGas, FlowVF); associated_in_port is the in-port an out-port inherits from.
CREATE TABLE IF NOT EXISTS mach_modules (
    module_space        VARCHAR2(64),
    module_name         VARCHAR2(64)  NOT NULL,
    base_module_space   VARCHAR2(64),
    base_module_name    VARCHAR2(64),
    implementing_class  VARCHAR2(256)
);
CREATE TABLE IF NOT EXISTS mach_module_keywords (
    module_name     VARCHAR2(64)  NOT NULL,
    keyword_name    VARCHAR2(64)  NOT NULL,
    description     VARCHAR2(256),
    quantity_type   VARCHAR2(64)  NOT NULL
);
CREATE TABLE IF NOT EXISTS mach_module_ports (
    module_name           VARCHAR2(64) NOT NULL,
    port_name             VARCHAR2(64) NOT NULL,
    direction             VARCHAR2(3)  NOT NULL,
    port_type_name        VARCHAR2(64) NOT NULL,
    associated_in_port    VARCHAR2(64),
    inheritance_policies  VARCHAR2(128)
);
-- Units under test: components (in order), links from an out-port to an in-port, aggregates
-- ("average(c1, c2)"), facts (info_type 'I' integer, 'D' double, 'S' string) and the values of
-- stored keywords that call for a UUT.
CREATE TABLE IF NOT EXISTS mach_uut_components (
    uut_name        VARCHAR2(64) NOT NULL,
    seq             NUMBER(5)    NOT NULL,
    component_name  VARCHAR2(64) NOT NULL,
    module_name     VARCHAR2(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS mach_uut_links (
    uut_name        VARCHAR2(64) NOT NULL,
    from_component  VARCHAR2(64) NOT NULL,
    from_port       VARCHAR2(64) NOT NULL,
    to_component    VARCHAR2(64) NOT NULL,
    to_port         VARCHAR2(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS mach_uut_aggregates (
    uut_name        VARCHAR2(64)  NOT NULL,
    aggregate_name  VARCHAR2(64)  NOT NULL,
    expression      VARCHAR2(512) NOT NULL
);
CREATE TABLE IF NOT EXISTS mach_uut_information (
    uut_name    VARCHAR2(64)  NOT NULL,
    info_name   VARCHAR2(64)  NOT NULL,
    info_value  VARCHAR2(256) NOT NULL,
    info_type   CHAR(1)       NOT NULL
);
CREATE TABLE IF NOT EXISTS mach_uut_triggers (
    keyword_name   VARCHAR2(128) NOT NULL,
    keyword_value  VARCHAR2(256) NOT NULL,
    uut_name       VARCHAR2(64)  NOT NULL
);
-- Keyword expressions: a component keyword given by an expression among keywords (see
-- MachAnalysisExpression), its result in the unit named (null: coherent units).
CREATE TABLE IF NOT EXISTS mach_keyword_expressions (
    uut_name        VARCHAR2(64)   NOT NULL,
    component_name  VARCHAR2(64)   NOT NULL,
    keyword_name    VARCHAR2(64)   NOT NULL,
    expression      VARCHAR2(1024) NOT NULL,
    unit_name       VARCHAR2(64)
);
-- Keyword scripts (JavaScript) and the component keywords they calculate; expression maps the
-- inputs: "result=function(a=EXPRESSION;b=\"text\")" or "result=(a=EXPRESSION)".
CREATE TABLE IF NOT EXISTS mach_scripts (
    script_name  VARCHAR2(64)  NOT NULL,
    version      VARCHAR2(32)  NOT NULL,
    description  VARCHAR2(256),
    source       CLOB          NOT NULL
);
CREATE TABLE IF NOT EXISTS mach_keyword_scripts (
    uut_name        VARCHAR2(64)  NOT NULL,
    component_name  VARCHAR2(64)  NOT NULL,
    keyword_name    VARCHAR2(64)  NOT NULL,
    script_name     VARCHAR2(64)  NOT NULL,
    expression      VARCHAR2(1024) NOT NULL
);

-- Which user may use which function of which application; user_name '*' stands for every user.
CREATE TABLE IF NOT EXISTS mach_application_access (
    application     VARCHAR2(64) NOT NULL,
    function_name   VARCHAR2(64) NOT NULL,
    user_name       VARCHAR2(64) NOT NULL
);
-- Standardized check sets of a UUT: one row per check expression, in check_order.
CREATE TABLE IF NOT EXISTS mach_standardized_checks (
    uut_name        VARCHAR2(64)  NOT NULL,
    check_set_name  VARCHAR2(64)  NOT NULL,
    check_set_type  VARCHAR2(64)  NOT NULL,
    check_name      VARCHAR2(64)  NOT NULL,
    check_order     NUMBER(4)     NOT NULL,
    expression      VARCHAR2(512) NOT NULL,
    enabled         CHAR(1)       DEFAULT 'Y' NOT NULL
);
