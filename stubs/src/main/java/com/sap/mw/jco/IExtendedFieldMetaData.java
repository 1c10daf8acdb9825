package com.sap.mw.jco;

/**
 * Replacement of SAP JCo 2's IExtendedFieldMetaData (a marker for the extra dictionary data an
 * application hangs on a field), written for this project; not SAP's code.
 */
public interface IExtendedFieldMetaData {
}
