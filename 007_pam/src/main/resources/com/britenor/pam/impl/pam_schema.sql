-- Tables of the PAM database read by the CyFlex data store and the PAM factories (H2 in Oracle mode
-- stands in for the Oracle server).

-- Keyword suffixes (CyFlexDataStore.initialize: PAMSuffixes).
CREATE TABLE IF NOT EXISTS pam_keyword_suffixes (
    suffix       VARCHAR2(8)  NOT NULL,
    index_value  NUMBER(4)    NOT NULL,
    description  VARCHAR2(64)
);

-- Units (PAMUnitsFactory): section N is a quantity type; its units have data codes N*100+k, the
-- one with code N*100+1 being the coherent unit. A data code's keywords by preference: the first
-- is the unit's name, the others its aliases. A value v is (v + bias) * factor in the coherent unit.
CREATE TABLE IF NOT EXISTS pam_units_sections (
    section_name  VARCHAR2(64) NOT NULL,
    section_num   NUMBER(4)    NOT NULL
);

CREATE TABLE IF NOT EXISTS pam_unit_keywords (
    keyword     VARCHAR2(32) NOT NULL,
    datacode    NUMBER(6)    NOT NULL,
    preference  NUMBER(2)    NOT NULL
);

CREATE TABLE IF NOT EXISTS pam_unit_datacodes (
    datacode     NUMBER(6)    NOT NULL,
    description  VARCHAR2(64),
    bias         NUMBER       NOT NULL,
    factor       NUMBER       NOT NULL
);

-- Parameters (PAMParameterFactory) and channels (PAMChannelFactory): a data code's keywords by
-- preference, the first its name, the others aliases; default_english_unit is a unit data code.
CREATE TABLE IF NOT EXISTS pam_param (
    keyword               VARCHAR2(32) NOT NULL,
    description           VARCHAR2(128),
    datacode              NUMBER(8)    NOT NULL,
    default_english_unit  NUMBER(6)    NOT NULL,
    suffix_format         VARCHAR2(2),
    preference            NUMBER(2)    NOT NULL
);

CREATE TABLE IF NOT EXISTS pam_channel (
    keyword               VARCHAR2(32) NOT NULL,
    description           VARCHAR2(128),
    datacode              NUMBER(8)    NOT NULL,
    default_english_unit  NUMBER(6)    NOT NULL,
    suffix_format         VARCHAR2(2),
    preference            NUMBER(2)    NOT NULL
);
