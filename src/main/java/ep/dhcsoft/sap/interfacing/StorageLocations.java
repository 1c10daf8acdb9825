/*
 * Typed collection of storage locations, looked up by position or by national key and cast to
 * StorageLocation; it has no load method of its own.
 */
package ep.dhcsoft.sap.interfacing;

public final class StorageLocations extends SpecificCollection {
    StorageLocations() {
        super();
    }

    StorageLocations(ObjectFactory factory) {
        super(factory);
    }

    public final StorageLocation getStorageLocation(int index) {
        return((StorageLocation)getItem(index));
    }

    public final StorageLocation getStorageLocation(String nationalKey) {
        return((StorageLocation)getInternalItem(nationalKey));
    }
}
