-- Tables of the PAM database read by the code (H2 in Oracle mode stands in for the Oracle server).
-- Data codes: a keyword's base code is a multiple of 100; the last two digits hold the suffix code
-- and the extension code is added as extension * 100000000 (extensions above 13 as the negative
-- -(base + suffix + (extension - 13) * 100000000)).

-- Units (com.britenor.pam.impl.PAMUnitsFactory): a section is a quantity type; unit data code
-- section * 100 + 1 is its coherent unit. Keywords of one data code are its name (preference 1)
-- and aliases. A value in the unit is (value + bias) * factor in the coherent unit.
CREATE TABLE IF NOT EXISTS pam_units_sections (
    section_num   NUMBER(4)     NOT NULL,
    section_name  VARCHAR2(64)  NOT NULL
);
CREATE TABLE IF NOT EXISTS pam_unit_datacodes (
    datacode      NUMBER(6)     NOT NULL,
    description   VARCHAR2(128),
    bias          NUMBER        DEFAULT 0 NOT NULL,
    factor        NUMBER        DEFAULT 1 NOT NULL
);
CREATE TABLE IF NOT EXISTS pam_unit_keywords (
    datacode      NUMBER(6)     NOT NULL,
    keyword       VARCHAR2(32)  NOT NULL,
    preference    NUMBER(2)     NOT NULL
);

-- Parameter and channel keywords (PAMParameterFactory, PAMChannelFactory, the corba_gui
-- Parameter and Channel): rows of one data code are the keyword (preference 1) and its aliases.
-- default_english_unit is a unit data code; suffix_format 'N' writes suffixes as numbers.
CREATE TABLE IF NOT EXISTS pam_param (
    datacode              NUMBER(10)    NOT NULL,
    keyword               VARCHAR2(64)  NOT NULL,
    preference            NUMBER(2)     NOT NULL,
    description           VARCHAR2(256),
    default_english_unit  NUMBER(6)     NOT NULL,
    suffix_format         CHAR(1)
);
CREATE TABLE IF NOT EXISTS pam_channel (
    datacode              NUMBER(10)    NOT NULL,
    keyword               VARCHAR2(64)  NOT NULL,
    preference            NUMBER(2)     NOT NULL,
    description           VARCHAR2(256),
    default_english_unit  NUMBER(6)     NOT NULL,
    suffix_format         CHAR(1)
);

-- Keyword suffixes (PAMSuffixes): index_value is the suffix code of a data code.
CREATE TABLE IF NOT EXISTS pam_keyword_suffixes (
    suffix       VARCHAR2(16)  NOT NULL,
    index_value  NUMBER(2)     NOT NULL,
    description  VARCHAR2(128)
);

-- Tests: a data set is named testid_name!account.
CREATE TABLE IF NOT EXISTS pam_testid (
    testid_num            NUMBER(10)    NOT NULL PRIMARY KEY,
    testid_name           VARCHAR2(32)  NOT NULL,
    account               VARCHAR2(16)  NOT NULL,
    test_site             VARCHAR2(16),
    creation_date         DATE,
    last_access_date      DATE,
    archive_flag          CHAR(1),
    engine_serial_number  VARCHAR2(32),
    engine_rebuild        VARCHAR2(16),
    engine_family         VARCHAR2(32),
    engine_model          VARCHAR2(32),
    current_test_cell     VARCHAR2(16)
);
CREATE TABLE IF NOT EXISTS pam_test_owners (
    testid_num  NUMBER(10)    NOT NULL,
    owner       VARCHAR2(32)  NOT NULL
);
CREATE TABLE IF NOT EXISTS pam_pseudo_members (
    pseudo_name  VARCHAR2(32)  NOT NULL,
    testid_num   NUMBER(10)    NOT NULL
);
CREATE TABLE IF NOT EXISTS pam_groups (
    testid_num      NUMBER(10)     NOT NULL,
    group_name      VARCHAR2(32)   NOT NULL,
    description     VARCHAR2(256),
    datapoint_list  VARCHAR2(1024),
    owner           VARCHAR2(32)
);

-- Data points: one row per data point taken; channel_value holds the channel values of a data
-- point (encoded data code, value in the channel's default unit).
CREATE TABLE IF NOT EXISTS pam_channel_values (
    testid_num      NUMBER(10)  NOT NULL,
    datapoint       NUMBER(8)   NOT NULL,
    datapoint_date  DATE        NOT NULL
);
CREATE TABLE IF NOT EXISTS pam_channel_data (
    testid_num     NUMBER(10)  NOT NULL,
    datapoint      NUMBER(8)   NOT NULL,
    datacode       NUMBER(10)  NOT NULL,
    channel_value  NUMBER
);

-- Parameter changes (the corba_gui Parameter): replayed in order of effective_datapoint, paramcode
-- and change_date up to a data point; operation 'A' adds, 'D' deletes, any other replaces.
-- param_value is the value in the parameter's default unit (text for unit CHARACTER).
CREATE TABLE IF NOT EXISTS pam_parameters (
    testid_num           NUMBER(10)    NOT NULL,
    paramcode            NUMBER(10)    NOT NULL,
    operation            CHAR(1)       NOT NULL,
    effective_datapoint  NUMBER(8)     NOT NULL,
    change_date          DATE,
    param_value          VARCHAR2(256)
);

-- Channel roadmaps (the corba_gui Channel).
CREATE TABLE IF NOT EXISTS pam_roadmap_map (
    testid_num           NUMBER(10)  NOT NULL,
    roadmap_num          NUMBER(6)   NOT NULL,
    effective_datapoint  NUMBER(8)   NOT NULL,
    change_date          DATE
);
CREATE TABLE IF NOT EXISTS pam_channel_roadmap (
    testid_num    NUMBER(10)  NOT NULL,
    roadmap_num   NUMBER(6)   NOT NULL,
    sequence_num  NUMBER(6)   NOT NULL,
    datacode      NUMBER(10)  NOT NULL
);
CREATE TABLE IF NOT EXISTS pam_roadmap_overflow (
    testid_num    NUMBER(10)  NOT NULL,
    roadmap_num   NUMBER(6)   NOT NULL,
    sequence_num  NUMBER(6)   NOT NULL,
    datacode      NUMBER(10)  NOT NULL
);
CREATE TABLE IF NOT EXISTS pam_channel_changes (
    testid_num    NUMBER(10)  NOT NULL,
    datapoint     NUMBER(8)   NOT NULL,
    sequence_num  NUMBER(6)   NOT NULL,
    datacode      NUMBER(10)  NOT NULL,
    operation     CHAR(1)     NOT NULL,
    date_time     DATE
);

-- Coolant meter calibrations (PAMMeterType): fluid_kind is the coolant code less one.
CREATE TABLE IF NOT EXISTS pam_meter_calibrations (
    serial_number  NUMBER(10)  NOT NULL,
    fluid_kind     NUMBER(2)   NOT NULL,
    valid_from     TIMESTAMP   NOT NULL,
    c0             NUMBER      NOT NULL,
    c1             NUMBER      NOT NULL,
    c2             NUMBER      NOT NULL
);

-- Model uncertainty (PAMMUAData, PAMMUANoProcsData, InstanceInput, MUAInstance, Contributors,
-- PAMTypeBUncertainty).
CREATE TABLE IF NOT EXISTS pam_mua_channel_instances (
    testid_num           NUMBER(10)  NOT NULL,
    effective_datapoint  NUMBER(8)   NOT NULL,
    datacode             NUMBER(10)  NOT NULL,
    operation            CHAR(1),
    instance_name_id     NUMBER(10)
);
CREATE TABLE IF NOT EXISTS mua_instance_names (
    instance_name_id  NUMBER(10)    NOT NULL,
    instance_name     VARCHAR2(64)  NOT NULL
);
CREATE TABLE IF NOT EXISTS mua_instances (
    instance_id       NUMBER(10)    NOT NULL,
    instance_name_id  NUMBER(10)    NOT NULL,
    resultant_units   VARCHAR2(32),
    site              VARCHAR2(16),
    location          VARCHAR2(64),
    description       VARCHAR2(256)
);
CREATE TABLE IF NOT EXISTS mua_contributors (
    contributor_id    NUMBER(10)    NOT NULL,
    contributor_name  VARCHAR2(64)  NOT NULL
);
CREATE TABLE IF NOT EXISTS mua_model_contributors (
    model_contributor_id  NUMBER(10)  NOT NULL,
    contributor_id        NUMBER(10)  NOT NULL
);
CREATE TABLE IF NOT EXISTS mua_instance_contributors (
    instance_id                  NUMBER(10)  NOT NULL,
    model_contributor_id         NUMBER(10)  NOT NULL,
    distribution_type            VARCHAR2(32),
    evaluation_method            VARCHAR2(32),
    sensitivity                  VARCHAR2(32),
    sensitivity_resultant_units  VARCHAR2(32),
    plus_minus_flag              VARCHAR2(4),
    lower_limit                  VARCHAR2(32),
    upper_limit                  VARCHAR2(32),
    limits_resultant_units       VARCHAR2(32),
    standard_deviation           VARCHAR2(32),
    degrees_of_freedom           NUMBER(6)
);
CREATE TABLE IF NOT EXISTS mua_instance_inputs (
    instance_id  NUMBER(10)    NOT NULL,
    input_name   VARCHAR2(64)  NOT NULL,
    input_units  VARCHAR2(32)
);
CREATE TABLE IF NOT EXISTS mua_instance_correlations (
    instance_id         NUMBER(10)    NOT NULL,
    contributor_name_1  VARCHAR2(64)  NOT NULL,
    contributor_name_2  VARCHAR2(64)  NOT NULL,
    coefficient         NUMBER        NOT NULL
);
-- unitcode: the unit keyword (PAMTypeBUncertainty looks it up in the units factory by name)
CREATE TABLE IF NOT EXISTS type_b_uncertainty (
    site_name    VARCHAR2(16)  NOT NULL,
    keyword      VARCHAR2(64)  NOT NULL,
    uncertainty  NUMBER        NOT NULL,
    unitcode     VARCHAR2(16)
);

-- The Oracle package function pam.channel_code_to_keyword_f: the keyword of an encoded channel
-- data code (PAMCodeToKeyword).
CREATE SCHEMA IF NOT EXISTS pam;
CREATE ALIAS IF NOT EXISTS pam.channel_code_to_keyword_f FOR 'com.britenor.pam.impl.PAMCodeToKeyword.channelCodeToKeyword';
