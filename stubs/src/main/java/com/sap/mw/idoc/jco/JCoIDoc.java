package com.sap.mw.idoc.jco;

import com.sap.mw.idoc.IDoc;
import com.sap.mw.jco.JCO;

/**
 * Replacement of the SAP IDoc library's JCoIDoc factory, written for this project; not SAP's code.
 */
public class JCoIDoc {

    /** Creates an IDoc repository that reads through the named JCo client pool. */
    public static IDoc.Repository createRepository(String name, String poolName) {
        if (JCO.getClientPoolManager().getPool(poolName) == null)
            throw new JCO.Exception(JCO.Exception.JCO_ERROR_RESOURCE, null, "Pool " + poolName + " does not exist");
        return new IDoc.Repository(name, poolName);
    }
}
