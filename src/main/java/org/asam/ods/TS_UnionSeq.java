/*
 * A tagged union keyed by a DataType discriminator, where each branch holds an array of one value
 * kind or an array of such arrays. A setter stores its array and switches the discriminator to
 * that branch's tag. A getter returns the stored array only when the discriminator still names its
 * branch, and throws the CORBA BAD_OPERATION exception otherwise. Callers should therefore read
 * discriminator() first and then call the one matching getter. The two __default methods change
 * only the tag and leave every stored array in place.
 */
package org.asam.ods;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Implements IDLEntity so the type can be handled as a CORBA IDL value type. No constructor is
 * declared, so a new instance starts with a null discriminator and all branches null.
 */
public final class TS_UnionSeq
  implements IDLEntity
{
  /**
   * The active-branch tag, and the single piece of state that every getter checks. Until a setter
   * or __default runs it is null, so every getter throws, because null matches no DataType
   * constant.
   */
  private DataType discriminator;
  /**
   * The DT_ branches that follow each hold a flat array, one element per value of that kind. Only
   * the branch named by the discriminator is readable.
   */
  private String[] stringVal;
  private short[] shortVal;
  private float[] floatVal;
  private byte[] byteVal;
  private boolean[] booleanVal;
  private int[] longVal;
  private double[] doubleVal;
  private T_LONGLONG[] longlongVal;
  private T_COMPLEX[] complexVal;
  private T_DCOMPLEX[] dcomplexVal;
  private String[] dateVal;
  private byte[][] bytestrVal;
  private Blob[] blobVal;
  /**
   * The DS_ branches each hold an array of arrays, so each outer element is itself a whole
   * sequence. For example, a stringSeq of {{"a","b"},{}} carries two sequences of lengths 2 and 0.
   */
  private String[][] stringSeq;
  private short[][] shortSeq;
  private float[][] floatSeq;
  private byte[][] byteSeq;
  private boolean[][] booleanSeq;
  private int[][] longSeq;
  private double[][] doubleSeq;
  private T_LONGLONG[][] longlongSeq;
  private T_COMPLEX[][] complexSeq;
  private T_DCOMPLEX[][] dcomplexSeq;
  private String[][] dateSeq;
  private byte[][][] bytestrSeq;
  private T_ExternalReference[] extRefVal;
  private T_ExternalReference[][] extRefSeq;
  /**
   * Enumeration values are carried as plain ints in both the single and the sequence form, with no
   * link to any particular enum type.
   */
  private int[] enumVal;
  private int[][] enumSeq;

  /**
   * Returns whichever tag was set last, or null if nothing has been set. Unlike the branch
   * getters, it never throws.
   */
  public DataType discriminator()
  {
    return this.discriminator;
  }

  /**
   * Each getter in this class follows the same pattern: compare the tag by identity, throw
   * BAD_OPERATION on a mismatch, and otherwise return the stored reference as is. Changes made to
   * the returned array are therefore seen by this union.
   */
  public String[] stringVal()
  {
    if (this.discriminator != DataType.DT_STRING) {
      throw new BAD_OPERATION();
    }
    return this.stringVal;
  }

  /**
   * Each setter stores the caller's array reference without copying it, and null is accepted.
   * Arrays from earlier branches stay in their fields, but they become unreachable through the
   * getters once the tag moves. For example, shortVal(x) followed by stringVal(y) makes shortVal()
   * throw while x is still held.
   */
  public void stringVal(String[] value)
  {
    this.discriminator = DataType.DT_STRING;
    this.stringVal = value;
  }

  public short[] shortVal()
  {
    if (this.discriminator != DataType.DT_SHORT) {
      throw new BAD_OPERATION();
    }
    return this.shortVal;
  }

  public void shortVal(short[] value)
  {
    this.discriminator = DataType.DT_SHORT;
    this.shortVal = value;
  }

  public float[] floatVal()
  {
    if (this.discriminator != DataType.DT_FLOAT) {
      throw new BAD_OPERATION();
    }
    return this.floatVal;
  }

  public void floatVal(float[] value)
  {
    this.discriminator = DataType.DT_FLOAT;
    this.floatVal = value;
  }

  public byte[] byteVal()
  {
    if (this.discriminator != DataType.DT_BYTE) {
      throw new BAD_OPERATION();
    }
    return this.byteVal;
  }

  public void byteVal(byte[] value)
  {
    this.discriminator = DataType.DT_BYTE;
    this.byteVal = value;
  }

  public boolean[] booleanVal()
  {
    if (this.discriminator != DataType.DT_BOOLEAN) {
      throw new BAD_OPERATION();
    }
    return this.booleanVal;
  }

  public void booleanVal(boolean[] value)
  {
    this.discriminator = DataType.DT_BOOLEAN;
    this.booleanVal = value;
  }

  /**
   * DT_LONG uses a Java int array because CORBA maps the IDL long type to a 32-bit int. The wider
   * kind has its own branch, longlongVal.
   */
  public int[] longVal()
  {
    if (this.discriminator != DataType.DT_LONG) {
      throw new BAD_OPERATION();
    }
    return this.longVal;
  }

  public void longVal(int[] value)
  {
    this.discriminator = DataType.DT_LONG;
    this.longVal = value;
  }

  public double[] doubleVal()
  {
    if (this.discriminator != DataType.DT_DOUBLE) {
      throw new BAD_OPERATION();
    }
    return this.doubleVal;
  }

  public void doubleVal(double[] value)
  {
    this.discriminator = DataType.DT_DOUBLE;
    this.doubleVal = value;
  }

  public T_LONGLONG[] longlongVal()
  {
    if (this.discriminator != DataType.DT_LONGLONG) {
      throw new BAD_OPERATION();
    }
    return this.longlongVal;
  }

  public void longlongVal(T_LONGLONG[] value)
  {
    this.discriminator = DataType.DT_LONGLONG;
    this.longlongVal = value;
  }

  public T_COMPLEX[] complexVal()
  {
    if (this.discriminator != DataType.DT_COMPLEX) {
      throw new BAD_OPERATION();
    }
    return this.complexVal;
  }

  public void complexVal(T_COMPLEX[] value)
  {
    this.discriminator = DataType.DT_COMPLEX;
    this.complexVal = value;
  }

  public T_DCOMPLEX[] dcomplexVal()
  {
    if (this.discriminator != DataType.DT_DCOMPLEX) {
      throw new BAD_OPERATION();
    }
    return this.dcomplexVal;
  }

  public void dcomplexVal(T_DCOMPLEX[] value)
  {
    this.discriminator = DataType.DT_DCOMPLEX;
    this.dcomplexVal = value;
  }

  public String[] dateVal()
  {
    if (this.discriminator != DataType.DT_DATE) {
      throw new BAD_OPERATION();
    }
    return this.dateVal;
  }

  public void dateVal(String[] value)
  {
    this.discriminator = DataType.DT_DATE;
    this.dateVal = value;
  }

  /**
   * A single byte string is one byte array, so a DT_BYTESTR value set is an array of byte arrays.
   * For example, {{1,2},{3}} holds two byte strings.
   */
  public byte[][] bytestrVal()
  {
    if (this.discriminator != DataType.DT_BYTESTR) {
      throw new BAD_OPERATION();
    }
    return this.bytestrVal;
  }

  public void bytestrVal(byte[][] value)
  {
    this.discriminator = DataType.DT_BYTESTR;
    this.bytestrVal = value;
  }

  public Blob[] blobVal()
  {
    if (this.discriminator != DataType.DT_BLOB) {
      throw new BAD_OPERATION();
    }
    return this.blobVal;
  }

  public void blobVal(Blob[] value)
  {
    this.discriminator = DataType.DT_BLOB;
    this.blobVal = value;
  }

  /**
   * The first sequence-kind accessor, tagged DS_STRING instead of DT_STRING. Calling stringVal()
   * on a union set through stringSeq throws, even though both branches hold strings.
   */
  public String[][] stringSeq()
  {
    if (this.discriminator != DataType.DS_STRING) {
      throw new BAD_OPERATION();
    }
    return this.stringSeq;
  }

  public void stringSeq(String[][] value)
  {
    this.discriminator = DataType.DS_STRING;
    this.stringSeq = value;
  }

  public short[][] shortSeq()
  {
    if (this.discriminator != DataType.DS_SHORT) {
      throw new BAD_OPERATION();
    }
    return this.shortSeq;
  }

  public void shortSeq(short[][] value)
  {
    this.discriminator = DataType.DS_SHORT;
    this.shortSeq = value;
  }

  public float[][] floatSeq()
  {
    if (this.discriminator != DataType.DS_FLOAT) {
      throw new BAD_OPERATION();
    }
    return this.floatSeq;
  }

  public void floatSeq(float[][] value)
  {
    this.discriminator = DataType.DS_FLOAT;
    this.floatSeq = value;
  }

  public byte[][] byteSeq()
  {
    if (this.discriminator != DataType.DS_BYTE) {
      throw new BAD_OPERATION();
    }
    return this.byteSeq;
  }

  public void byteSeq(byte[][] value)
  {
    this.discriminator = DataType.DS_BYTE;
    this.byteSeq = value;
  }

  public boolean[][] booleanSeq()
  {
    if (this.discriminator != DataType.DS_BOOLEAN) {
      throw new BAD_OPERATION();
    }
    return this.booleanSeq;
  }

  public void booleanSeq(boolean[][] value)
  {
    this.discriminator = DataType.DS_BOOLEAN;
    this.booleanSeq = value;
  }

  public int[][] longSeq()
  {
    if (this.discriminator != DataType.DS_LONG) {
      throw new BAD_OPERATION();
    }
    return this.longSeq;
  }

  public void longSeq(int[][] value)
  {
    this.discriminator = DataType.DS_LONG;
    this.longSeq = value;
  }

  public double[][] doubleSeq()
  {
    if (this.discriminator != DataType.DS_DOUBLE) {
      throw new BAD_OPERATION();
    }
    return this.doubleSeq;
  }

  public void doubleSeq(double[][] value)
  {
    this.discriminator = DataType.DS_DOUBLE;
    this.doubleSeq = value;
  }

  public T_LONGLONG[][] longlongSeq()
  {
    if (this.discriminator != DataType.DS_LONGLONG) {
      throw new BAD_OPERATION();
    }
    return this.longlongSeq;
  }

  public void longlongSeq(T_LONGLONG[][] value)
  {
    this.discriminator = DataType.DS_LONGLONG;
    this.longlongSeq = value;
  }

  public T_COMPLEX[][] complexSeq()
  {
    if (this.discriminator != DataType.DS_COMPLEX) {
      throw new BAD_OPERATION();
    }
    return this.complexSeq;
  }

  public void complexSeq(T_COMPLEX[][] value)
  {
    this.discriminator = DataType.DS_COMPLEX;
    this.complexSeq = value;
  }

  public T_DCOMPLEX[][] dcomplexSeq()
  {
    if (this.discriminator != DataType.DS_DCOMPLEX) {
      throw new BAD_OPERATION();
    }
    return this.dcomplexSeq;
  }

  public void dcomplexSeq(T_DCOMPLEX[][] value)
  {
    this.discriminator = DataType.DS_DCOMPLEX;
    this.dcomplexSeq = value;
  }

  public String[][] dateSeq()
  {
    if (this.discriminator != DataType.DS_DATE) {
      throw new BAD_OPERATION();
    }
    return this.dateSeq;
  }

  public void dateSeq(String[][] value)
  {
    this.discriminator = DataType.DS_DATE;
    this.dateSeq = value;
  }

  /**
   * This branch is three levels deep: outer sequences, then byte strings within each, then the
   * bytes themselves.
   */
  public byte[][][] bytestrSeq()
  {
    if (this.discriminator != DataType.DS_BYTESTR) {
      throw new BAD_OPERATION();
    }
    return this.bytestrSeq;
  }

  public void bytestrSeq(byte[][][] value)
  {
    this.discriminator = DataType.DS_BYTESTR;
    this.bytestrSeq = value;
  }

  /**
   * This pair and the enum pair that follows use the same check-and-switch pattern as the other
   * branches, with DT_ and DS_ tags for the single and sequence forms.
   */
  public T_ExternalReference[] extRefVal()
  {
    if (this.discriminator != DataType.DT_EXTERNALREFERENCE) {
      throw new BAD_OPERATION();
    }
    return this.extRefVal;
  }

  public void extRefVal(T_ExternalReference[] value)
  {
    this.discriminator = DataType.DT_EXTERNALREFERENCE;
    this.extRefVal = value;
  }

  public T_ExternalReference[][] extRefSeq()
  {
    if (this.discriminator != DataType.DS_EXTERNALREFERENCE) {
      throw new BAD_OPERATION();
    }
    return this.extRefSeq;
  }

  public void extRefSeq(T_ExternalReference[][] value)
  {
    this.discriminator = DataType.DS_EXTERNALREFERENCE;
    this.extRefSeq = value;
  }

  public int[] enumVal()
  {
    if (this.discriminator != DataType.DT_ENUM) {
      throw new BAD_OPERATION();
    }
    return this.enumVal;
  }

  public void enumVal(int[] value)
  {
    this.discriminator = DataType.DT_ENUM;
    this.enumVal = value;
  }

  public int[][] enumSeq()
  {
    if (this.discriminator != DataType.DS_ENUM) {
      throw new BAD_OPERATION();
    }
    return this.enumSeq;
  }

  public void enumSeq(int[][] value)
  {
    this.discriminator = DataType.DS_ENUM;
    this.enumSeq = value;
  }

  /**
   * Sets the tag to DT_UNKNOWN, which no getter accepts, so every branch getter throws afterwards.
   * Stored arrays are kept.
   */
  public void __default()
  {
    this.discriminator = DataType.DT_UNKNOWN;
  }

  /**
   * Sets any tag, null included, without storing a value. If the tag names a branch, that branch's
   * getter then returns whatever that field already held, which is null if it was never set.
   */
  public void __default(DataType discriminator)
  {
    this.discriminator = discriminator;
  }
}
