package com.sap.mw.jco;

/**
 * Replacement of SAP JCo 2's IRepository, written for this project from the library's callers;
 * not SAP's code.
 */
public interface IRepository {

    String getName();

    /** The template of a function module, or null when the system has none of that name. */
    IFunctionTemplate getFunctionTemplate(String name);

    /** The interface of a function module (flag bit 1 import, bit 2 export), or null. */
    IMetaData getFunctionInterface(String name);

    /** The definition of a dictionary structure or table, or null when the system has none. */
    IMetaData getStructureDefinition(String name);
}
