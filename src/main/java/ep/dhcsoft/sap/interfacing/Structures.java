/*
 * Looks up SAP structures by name through the factory's findStructure and renders the structures
 * held in its SmartCollection.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;
import ep.dhcsoft.java.StringUtilities;

import java.util.Iterator;

/**
 * Holds SAP structures, retrieved on demand through the object factory.
 */
public final class Structures {
    SmartCollection structures = new SmartCollection();
    ObjectFactory factory;

    Structures(ObjectFactory factory) {
        this.factory = factory;
    }

    /**
     * Returns true exactly when the factory lookup returns a structure, so it costs the same as
     * getStructure.
     */
    public final boolean exists(String tableName) {
        Structure result = getStructure(tableName);
        if(result != null) {
            return(true);
        }
        return(false);
    }

    /**
     * Returns the SAP structure with the given name.
     *
     * @param tableName the table name in SAP
     */
    public final Structure getStructure(String tableName) {
        return(factory.findStructure(this, tableName));
    }

    public final String toString() {
        StringBuffer s = new StringBuffer();
        String lineSep = StringUtilities.getLineSeparator();
        s.append(getClass().getName() + " {");
        s.append(lineSep);
        s.append(" Collection size: ");
        s.append(structures.getSize());
        s.append(lineSep);
        // Entries print in the collection's sorted order, each through its own toString, which for
        // a Structure may load its description.
        Iterator i = structures.getSortedIterator();
        while(i.hasNext()) {
            s.append(i.next().toString());
            s.append(lineSep);
        }
        s.append("}");
        return(s.toString());
    }
}
