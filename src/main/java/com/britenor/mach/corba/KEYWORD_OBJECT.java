/*
 * Data record for one keyword: a nullValue flag, name, description, quantityType, an aliases
 * array, a KEYWORD_TYPE and a unit. The no-argument constructor leaves aliases and keywordType
 * null. keywordType must be set before KEYWORD_OBJECTHelper.write, which calls its value().
 */
package com.britenor.mach.corba;

import org.omg.CORBA.portable.IDLEntity;

public final class KEYWORD_OBJECT
  implements IDLEntity
{
  private static final long serialVersionUID = 1L;
  public boolean nullValue;
  public String name = "";
  public String description = "";
  public String quantityType = "";
  public String[] aliases;
  public KEYWORD_TYPE keywordType;
  public String unit = "";

  public KEYWORD_OBJECT()
  {
  }

  public KEYWORD_OBJECT(boolean _nullValue, String _name, String _description, String _quantityType, String[] _aliases, KEYWORD_TYPE _keywordType, String _unit)
  {
    this.nullValue = _nullValue;
    this.name = _name;
    this.description = _description;
    this.quantityType = _quantityType;
    this.aliases = _aliases;
    this.keywordType = _keywordType;
    this.unit = _unit;
  }
}
