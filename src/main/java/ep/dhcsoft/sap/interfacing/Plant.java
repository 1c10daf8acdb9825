package ep.dhcsoft.sap.interfacing;

/**
 * Class provide the plant attributes
 * </p>
 */
public final
class Plant extends SpecificItem
{
/**
 * default constructor
 */
Plant()
{
}
/**
 * getChild() is definied on data objects having children
 * Selects the child collection at the position passed:
 * 0 for the storage locations, 1 for the MRP groups
 * @param index number (position) of the child to be selected (or retrieved)
 * @return SpecificCollection the child's content, or null for any other position
 */
public
final SpecificCollection getChild(int index)
{
  // Only positions 0 and 1 have children. Every other index, negative ones included, gives null
  // rather than an exception.
  if (index == 0) return getStorageLocations();
  if (index == 1) return getMRPGroups();
  return null;
}
/**
 * Selects the MRP Group object stored in this plant
 * at the position and retrieves it
 * @param index number (position) of the MRP group object to be selected
 * @return MRPGroup the child object
 */
public
final MRPGroup getMRPGroup(int index)
{
  // Asking for any group by position first triggers the lazy load of all MRP groups.
  return (MRPGroup)(getMRPGroups().getItem(index));
}
/**
 * Selects the MRP group stored in this plant
 * with the MRP group ID provided and retrieves it
 * @param MRPGroupId ID of the MRP group object to be selected
 * @return MRPGroup the child object
 */
public
final MRPGroup getMRPGroup(String MRPGroupId)
{
  return (MRPGroup)(getMRPGroups().getInternalItem(MRPGroupId));
}
/**
 * Retrieves al MRP Groups stored in this plant
 * @return MRPGroups the collection object to which the MRP groups belong
 */
public
final MRPGroups getMRPGroups()
{
  // Locks the shared plant collection, not this plant, because the first call also fills the MRP
  // group collections of every sibling plant.
  synchronized(collection)
  {
    // Once any plant has run the load, every plant in the collection already has a collection
    // here, so this returns without calling the back end again.
    if (mrpGroups != null) return mrpGroups;

    // every plant of the collection gets its own, still empty, MRP group collection
    for (int i = 0; i < collection.getSize(); i++)
    {
      ((Plants)(collection)).getPlant(i).mrpGroups =
        new MRPGroups(collection.factory);
    }
    // The class objects are static and resolved only once. A missing class is turned into an error
    // instead of a checked exception.
    if (mrpGroupClass == null)
    {
      try { mrpGroupClass = Class.forName("ep.dhcsoft.sap.interfacing.MRPGroup"); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
    if (mrpGroupsClass == null)
    {
      try { mrpGroupsClass = Class.forName("ep.dhcsoft.sap.interfacing.MRPGroups"); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
    // One load serves the whole plant collection, not just this plant. That is why every plant
    // gets its empty collection before this call.
    collection.factory.loadHelpValueByFields(
      "T438M",
      0,
      "BUS1001001",
      "Clone",
      "PlantData",
      "MRP_GROUP",
      "MTART",
      "TEXT40",
      (SpecificCollection)collection,
      mrpGroupClass,
      mrpGroupsClass,
      new String[] {"WERKS"},
      new int[]{1});
    // If the load above throws, the collections stay assigned. Later calls then return them
    // without loading again.
    return mrpGroups;
  }
}
/**
 * Selects the storage location object stored in this plant
 * at the index position and retrieves it
 * @param index number (position) of the child object to be selected
 * @return StorageLocation the child object
 */
public
final StorageLocation getStorageLocation(int index)
{
  return (StorageLocation)(getStorageLocations().getItem(index));
}
/**
 * Selects the storage location object stored in this plant
 * with the ID provided and retrieves it
 * @param storageLocationId ID of the child object to be selected
 * @return StorageLocation the child object
 */
public
final StorageLocation getStorageLocation(String storageLocationId)
{
  return (StorageLocation)(getStorageLocations().getInternalItem(storageLocationId));
}
/**
 * Retrieves al storage locations stored in this plant
 * @return StorageLocations the collection object to which the storage locations belong
 */
public
final StorageLocations getStorageLocations()
{
  // Same pattern as for MRP groups: the lock is the shared collection, and the first call fills
  // the storage locations of every plant.
  synchronized(collection)
  {
    if (storageLocations != null) return storageLocations;
    // every plant of the collection gets its own, still empty, storage location collection
    for (int i=0; i<collection.getSize(); i++)
    {
      ((Plants)(collection)).getPlant(i).storageLocations =
        new StorageLocations(collection.factory);
    }
    if (storageLocationClass == null)
    {
      try { storageLocationClass = Class.forName("ep.dhcsoft.sap.interfacing.StorageLocation"); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
    if (storageLocationsClass == null)
    {
      try { storageLocationsClass = Class.forName("ep.dhcsoft.sap.interfacing.StorageLocations"); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
    // Loads the storage locations of all plants in one call, after each plant has its empty
    // collection.
    collection.factory.loadHelpValueByFields(
      "T001L",
      0,
      "BUS2032",
      "GetList",
      "SalesOrders",
      "STORE_LOC",
      "LGORT",
      "LGOBE",
      (SpecificCollection)collection,
      storageLocationClass,
      storageLocationsClass,
       new String[] {"WERKS"},
       new int[1]);
    return storageLocations;
  }
}

                 /**
                  * Both stay null until first requested; they are assigned only under the
                  * collection lock.
                  */
                 private StorageLocations storageLocations = null;
                 private         MRPGroups mrpGroups = null;
                 private static Class mrpGroupClass;
                 private static Class mrpGroupsClass;
                 private static Class storageLocationClass;
                 private static Class storageLocationsClass;
}
