package com.sap.mw.idoc;

/**
 * Replacement of the SAP IDoc library's IDoc class, written for this project; not SAP's code.
 * The library only creates and keeps an IDoc repository, so only that is here.
 */
public class IDoc {

    /** An IDoc metadata repository bound to a JCo client pool. */
    public static class Repository {

        private final String name;

        public Repository(String name, String poolName) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
