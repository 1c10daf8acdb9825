package com.sap.mw.jco;

/**
 * Replacement of SAP JCo 2's IFunctionTemplate, written for this project from the library's
 * callers; not SAP's code.
 */
public interface IFunctionTemplate {

    String getName();

    /** A new function object with fresh parameter lists. */
    JCO.Function getFunction();

    IMetaData getImportParameterList();

    IMetaData getExportParameterList();

    IMetaData getTableParameterList();

    JCO.AbapException[] getExceptionList();
}
