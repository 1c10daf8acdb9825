package ep.dhcsoft.sap.interfacing;

/**
 * Base for the typed lookup collections. Subclass load methods return early once itemsLoaded is true.
 */
public abstract class SpecificCollection extends GenericCollection {
    /**
     * Indicator whether the collection has already been loaded.
     */
    boolean itemsLoaded;

    /**
     * How many child items belong to all items of this collection.
     */
    int itemChildCount = 0;

    SpecificCollection() {
        super();
    }

    SpecificCollection(ObjectFactory factory) {
        super(factory);
    }

    /**
     * Retrieves the total number of children for all items of this collection.
     */
    public int getNumberOfItemChildren() {
        return(itemChildCount);
    }
}
