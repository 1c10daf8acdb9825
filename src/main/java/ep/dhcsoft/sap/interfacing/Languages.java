/*
 * Collection of Language items, filled by initialize. It stores the factory, resolves the Language
 * and Languages classes into static fields, and asks the factory to load help values from T002
 * into this collection. It then calls loadInstalledLanguages on the same collection. Lookups by id
 * go through getInternalItem, while position lookups use getItem.
 */
package ep.dhcsoft.sap.interfacing;

public final class Languages extends SpecificCollection {
    private static Class languageClass;
    private static Class languagesClass;

    Languages() {
    }

    public final Language getLanguage(int pos) {
        return (Language) this.getItem(pos);
    }

    /**
     * The id is passed as given, without the upper-casing that other collections in this package
     * apply.
     */
    public final Language getLanguage(String id) {
        return (Language) this.getInternalItem(id);
    }

    /**
     * Returns at once if itemsLoaded is already set; synchronized so only one thread runs the load on
     * this instance at a time.
     */
    final synchronized void initialize(ObjectFactory of) {
        if (this.itemsLoaded) {
            return;
        }

        this.factory = of;

        // Each Class is cached in a static field, so Class.forName runs only while that field is
        // still null. A failed lookup is rethrown as NoClassDefFoundError carrying the original
        // message.
        Class itemClass = Languages.languageClass;
        if (itemClass == null) {
            try {
                itemClass = Class.forName("ep.dhcsoft.sap.interfacing.Language");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            Languages.languageClass = itemClass;
        }
        Class collectionClass = Languages.languagesClass;
        if (collectionClass == null) {
            try {
                collectionClass = Class.forName("ep.dhcsoft.sap.interfacing.Languages");
            } catch (ClassNotFoundException ex1) {
                throw new NoClassDefFoundError(ex1.getMessage());
            }
            Languages.languagesClass = collectionClass;
        }

        // The target is this collection, and the two resolved classes are passed so the factory
        // knows which item and collection types it fills.
        of.loadHelpValue("T002", 0, "BUS4003", "SaveReplica", "Bapicomrem", "LANGU",
                "SPRAS", "SPTXT", this, itemClass, collectionClass);
        // Runs after the help-value load and works on the same collection.
        of.loadInstalledLanguages(this);
    }
}
