/*
 * A release group that lazily loads two child lists, codes and strategies, for itself and every
 * sibling in its owning collection, with one factory call each. Each getter locks on the owning
 * collection and returns the cached list if it is set. Otherwise it gives every group in the
 * collection a fresh empty list and asks the collection's factory to load values keyed by FRGGR,
 * passing the whole collection. getChild exposes the two lists as children 0 and 1. The owner must
 * be a POReleaseGroups whose factory is already set, which its initialize does.
 */
package ep.dhcsoft.sap.interfacing;

public final class POReleaseGroup extends SpecificItem {
    /**
     * Null until the first getPOReleaseCodes call on any group of the same collection, because
     * that call assigns a list to every group.
     */
    private POReleaseCodes releaseCodes = null;
    private POReleaseStrategies releaseStrategies = null;

    POReleaseGroup() {
    }

    /**
     * Position 0 gives the codes and 1 the strategies, loading them if needed; any other position
     * gives null.
     */
    public final SpecificCollection getChild(int pos) {
        if (pos == 0) {
            return this.getPOReleaseCodes();
        } else if (pos == 1) {
            return this.getPOReleaseStrategies();
        } else {
            return null;
        }
    }

    public final POReleaseCode getPOReleaseCode(int pos) {
        return (POReleaseCode) this.getPOReleaseCodes().getItem(pos);
    }

    public final POReleaseCode getPOReleaseCode(String name) {
        return (POReleaseCode) this.getPOReleaseCodes().getInternalItem(name);
    }
    /**
     * Cached Class objects for POReleaseCodes and POReleaseCode, resolved on the first load by
     * getPOReleaseCodes.
     */
    private static Class codesClass;
    private static Class codeClass;

    public final POReleaseCodes getPOReleaseCodes() {
        // Locking on the shared collection rather than this group keeps a sibling from starting a
        // second load, since one load serves all groups.
        synchronized (this.collection) {
            if (this.releaseCodes != null) {
                return this.releaseCodes;
            }
            // every group of the collection gets an empty list, filled by the load below
            POReleaseGroup pg;
            // Casts the owner to POReleaseGroups. After this loop, releaseCodes is non-null for
            // every group, so later calls from any group return these lists without loading again,
            // even if the load below throws.
            for (int z = 0; z < this.collection.getSize(); z = z + 1) {
                pg = ((POReleaseGroups) this.collection).getPOReleaseGroup(z);
                pg.releaseCodes = new POReleaseCodes(this.collection.factory);
            }
            // Field names the factory uses for each code's description.
            final String[] descriptionFields = new String[]{"FRGCT", "_TEXT"};

            final SpecificCollection sc = (SpecificCollection) this.collection;
            Class itemClass = POReleaseGroup.codeClass;
            if (itemClass == null) {
                try {
                    itemClass = Class.forName("ep.dhcsoft.sap.interfacing.POReleaseCode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                POReleaseGroup.codeClass = itemClass;
            }
            Class collectionClass = POReleaseGroup.codesClass;
            if (collectionClass == null) {
                try {
                    collectionClass = Class.forName("ep.dhcsoft.sap.interfacing.POReleaseCodes");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                POReleaseGroup.codesClass = collectionClass;
            }

            // One call loads codes from T16FC with key field FRGCO for all groups at once, passing
            // FRGGR as the grouping field and the whole collection as the target.
            this.collection.factory.
                    loadHelpValuesByFields("T16FC", 0, "BUS1230", "GetReleaseInfo",
                    "RelCode", "", "FRGCO", descriptionFields,
                    sc, itemClass, collectionClass,
                    new String[]{"FRGGR"}, new int[]{0});
        }
        // Read after the lock is released; the field was set inside the lock, by this call's loop
        // or an earlier one.
        return this.releaseCodes;
    }

    public final POReleaseStrategies getPOReleaseStrategies() {
        // Same pattern as getPOReleaseCodes with its own null check, so codes and strategies load
        // independently of each other.
        synchronized (this.collection) {
            if (this.releaseStrategies != null) {
                return this.releaseStrategies;
            }
            // every group of the collection gets an empty list, filled by the load below
			POReleaseGroup pg;
            for (int z = 0; z < this.collection.getSize(); z = z + 1) {
                pg = ((POReleaseGroups) this.collection).getPOReleaseGroup(z);
                pg.releaseStrategies = new POReleaseStrategies(this.collection.factory);
            }
            // Field names the factory uses for each strategy's description.
            final String[] descriptionFields = new String[]{"FRGXT", "_TEXT"};

            final SpecificCollection sc = (SpecificCollection) this.collection;
            Class itemClass = POReleaseGroup.strategyClass;
            if (itemClass == null) {
                try {
                    itemClass = Class.forName("ep.dhcsoft.sap.interfacing.POReleaseStrategy");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                POReleaseGroup.strategyClass = itemClass;
            }
            Class collectionClass = POReleaseGroup.strategiesClass;
            if (collectionClass == null) {
                try {
                    collectionClass = Class.forName("ep.dhcsoft.sap.interfacing.POReleaseStrategies");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                POReleaseGroup.strategiesClass = collectionClass;
            }

            // Loads T16FS with key FRGSX for all groups of the collection at once. Unlike the
            // codes load, it names REL_STRAT as the field.
            this.collection.factory.
                    loadHelpValuesByFields("T16FS", 0, "BUS1230", "GetReleaseInfo",
                    "GeneralReleaseInfo", "REL_STRAT", "FRGSX", descriptionFields,
                    sc, itemClass, collectionClass,
                    new String[]{"FRGGR"}, new int[]{1});
        }
        // Read after the lock is released; the loop above set this field for every group.
        return this.releaseStrategies;
    }

    public final POReleaseStrategy getPOReleaseStrategy(int pos) {
        return (POReleaseStrategy) this.getPOReleaseStrategies().getItem(pos);
    }

    public final POReleaseStrategy getPOReleaseStrategy(String name) {
        return (POReleaseStrategy) this.getPOReleaseStrategies().getInternalItem(name);
    }
    /**
     * Cached Class objects for POReleaseStrategies and POReleaseStrategy, set the first time
     * getPOReleaseStrategies resolves them.
     */
    private static Class strategiesClass;
    private static Class strategyClass;
}
