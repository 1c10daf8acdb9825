package com.sap.mw.jco;

/**
 * Replacement of SAP JCo 2's IMetaData, written for this project from the library's callers and
 * JCo's public API documentation; not SAP's code. The type codes are JCo's documented values.
 */
public interface IMetaData extends java.io.Serializable {

    int TYPE_INVALID   = -1;
    int TYPE_CHAR      = 0;
    int TYPE_DATE      = 1;
    int TYPE_BCD       = 2;
    int TYPE_TIME      = 3;
    int TYPE_BYTE      = 4;
    int TYPE_ITAB      = 5;
    int TYPE_NUM       = 6;
    int TYPE_FLOAT     = 7;
    int TYPE_INT       = 8;
    int TYPE_INT2      = 9;
    int TYPE_INT1      = 10;
    int TYPE_STRUCTURE = 17;
    int TYPE_STRING    = 29;
    int TYPE_XSTRING   = 30;
    int TYPE_TABLE     = 99;

    String getName();
    int getFieldCount();
    String getName(int index);
    int getType(int index);
    String getTypeAsString(int index);
    int getLength(int index);
    int getInternalLength(int index);
    int getOffset(int index);
    int getDecimals(int index);
    String getDescription(int index);
    String getDefault(int index);
    String getTabName(int index);
    String getTabName(String name);
    int getFlags(int index);
    boolean isOptional(int index);
    boolean isImport(int index);
    boolean isExport(int index);
    boolean isStructure(int index);
    boolean isTable(int index);
    IMetaData getMetaData(int index);
    int indexOf(String name);
    boolean hasField(String name);
    IExtendedFieldMetaData getExtendedFieldMetaData(int index);
    IExtendedFieldMetaData getExtendedFieldMetaData(String name);
}
