/*
 * Top-level collection of PO release groups, filled by initialize from table T16FG through the
 * factory. Lookups by id use getInternalItem. Its groups read this collection's factory field and
 * lock on this object when loading their codes and strategies, so initialize must run before any
 * group's child getters.
 */
package ep.dhcsoft.sap.interfacing;

public final class POReleaseGroups extends SpecificCollection {
    private static Class releaseGroupClass;
    private static Class releaseGroupsClass;

    POReleaseGroups() {
    }

    public final POReleaseGroup getPOReleaseGroup(int pos) {
        return (POReleaseGroup) this.getItem(pos);
    }

    public final POReleaseGroup getPOReleaseGroup(String id) {
        return (POReleaseGroup) this.getInternalItem(id);
    }

    /**
     * Synchronized, and returns at once if itemsLoaded is set. The factory is stored before the load
     * because each group later reads collection.factory to load its codes and strategies.
     */
    final synchronized void initialize(ObjectFactory of) {
        if (this.itemsLoaded) {
            return;
        }

        this.factory = of;

        // Field names the factory reads for each group's description text.
        final String[] descriptionFields = new String[]{"FRGGT", "_TEXT"};
        // Item and collection classes are resolved by name once and cached in static fields; a
        // missing class becomes a NoClassDefFoundError.
        Class itemClass = POReleaseGroups.releaseGroupClass;
        if (itemClass == null) {
            try {
                itemClass = Class.forName("ep.dhcsoft.sap.interfacing.POReleaseGroup");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            POReleaseGroups.releaseGroupClass = itemClass;
        }
        Class collectionClass = POReleaseGroups.releaseGroupsClass;
        if (collectionClass == null) {
            try {
                collectionClass = Class.forName("ep.dhcsoft.sap.interfacing.POReleaseGroups");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            POReleaseGroups.releaseGroupsClass = collectionClass;
        }
        // Key field FRGGR is the same field the groups later pass when loading their codes and
        // strategies.
        of.loadHelpValues("T16FG", 2, "BUS1230", "GetDetail",
                "RequisitionItems", "REL_GROUP", "FRGGR",
                descriptionFields, this, itemClass, collectionClass);
    }
}
