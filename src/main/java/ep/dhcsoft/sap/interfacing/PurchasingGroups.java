package ep.dhcsoft.sap.interfacing;

/**
 * Class provide access to the purchasing groups
 * </p>
 */
public final
class PurchasingGroups extends SpecificCollection
{
/**
 * default constructor
 */
PurchasingGroups()
{
}
/**
 * Retrieves a purchasing group with the integer index passed
 * @param index the index (position) of the purchasing group in the collection
 *  to be retrieved
 * @return PurchasingGroup purchasing group retrieved
 */
public
final PurchasingGroup getPurchasingGroup(int index)
{

  // Positional lookup; no load is triggered here, so initialize must have run first to get any
  // items.
  return (PurchasingGroup)(getItem(index));
}
/**
 * Retrieves a purchasing group with the unique name (key)
 * @param collectionItemName the name of the purchasing group to be retrieved
 * @return PurchasingGroup purchasing group retrieved
 */
public final
PurchasingGroup getPurchasingGroup(String collectionItemName)
{
  return (PurchasingGroup)(getInternalItem(collectionItemName));
}
/**
 * Loads the purchasing groups through the object factory passed, unless already loaded
 */
final synchronized
void initialize(ObjectFactory objectFactory)
{
  // Skips the load when itemsLoaded is already set; the method is synchronized, so concurrent callers
  // wait.
  if (itemsLoaded) return;

      // Stored before the load because the load and any later child collections use this factory.
      factory = objectFactory;
      if (purchasingGroupClass == null)
      {
        try { purchasingGroupClass = Class.forName("ep.dhcsoft.sap.interfacing.PurchasingGroup"); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      if (purchasingGroupsClass == null)
      {
        try { purchasingGroupsClass = Class.forName("ep.dhcsoft.sap.interfacing.PurchasingGroups"); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      // Fills this collection with the purchasing groups read from the back end.
      factory.loadHelpValue(
      "T024",
      0,
      "BUS1001001",
      "Clone",
      "AddnlClientData",
      "PUR_GROUP",
      "EKGRP",
      "EKNAM",
      this,
      purchasingGroupClass,
      purchasingGroupsClass);
}

                       /**
                        * Static, so every PurchasingGroups instance shares the class objects once
                        * they have been resolved.
                        */
                       private static Class purchasingGroupClass = null;
                       private static Class purchasingGroupsClass = null;
}
