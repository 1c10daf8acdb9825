package ep.dhcsoft.sap.interfacing;

/**
 * Base for lookup items. Items without children keep the default getChild, which returns null.
 */
public abstract class SpecificItem extends GenericItem {
    SpecificItem() {
        super();
    }

    SpecificItem(String externalCode, String name, GenericCollection parent) {
        super(externalCode, name, parent);
    }

    /**
     * Returns the child collection at the given index, or null if there is none.
     */
    public SpecificCollection getChild(int index) {
        return(null);
    }
}
