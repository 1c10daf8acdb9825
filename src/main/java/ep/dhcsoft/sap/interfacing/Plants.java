package ep.dhcsoft.sap.interfacing;

/**
 * Class provide access to the plants
 * </p>
 */
public final
class Plants extends SpecificCollection
{
/**
 * default constructor
 */
Plants()
{
}
/**
 * Retrieves plant with the integer index passed
 * @param index the index (position) of the plant in the collection
 *  to be retrieved
 * @return Plant plant retrieved
 */
public
final Plant getPlant(int index)
{
  return (Plant)(getItem(index));
}
/**
 * Retrieves plant with the unique name (key)
 * @param collectionItemName the name of the plant to be retrieved
 * @return Plant plant retrieved
 */
public final
Plant getPlant(String collectionItemName)
{
  return (Plant)(getInternalItem(collectionItemName));
}
/**
 * Loads the plants through the object factory passed, unless already loaded
 */
final synchronized
void initialize(ObjectFactory objectFactory)
{
  // Skips the load when itemsLoaded is already set. Concurrent calls are serialized because the method
  // is synchronized.
  if (itemsLoaded) return;

      // Must be stored before the load, because plants later build their child collections through
      // this factory.
      factory = objectFactory;
      if (plantClass == null)
      {
        try { plantClass = Class.forName("ep.dhcsoft.sap.interfacing.Plant"); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      if (plantsClass == null)
      {
        try { plantsClass = Class.forName("ep.dhcsoft.sap.interfacing.Plants"); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      // Fills this collection with the plants returned by the back end.
      factory.loadHelpValue(
      "T001W",
      2,
      "BUS1001",
      "Availability",
      "Plant",
      "",
      "WERKS",
      "NAME1",
      this,
      plantClass,
      plantsClass);
}

                       /**
                        * Shared by all Plants instances and resolved on the first initialize that
                        * needs them.
                        */
                       private static Class plantClass = null;
                       private static Class plantsClass = null;
}
