package ep.dhcsoft.sap.interfacing;

/**
 * Class provide access to the regions
 * </p>
 */
public final
class Regions extends SpecificCollection
{
/**
 * default constructor
 */
Regions()
{
}
/**
 * the constructor
 */
Regions(ObjectFactory objectFactory)
{
 // Keeps the factory in the base collection. Unlike Plants, there is no initialize here, so items
 // come only from the caller.
 super(objectFactory);
}
/**
 * Retrieves a region with the integer index passed
 * @param index the index (position) of the region in the collection
 *  to be retrieved
 * @return Region region retrieved
 */
public
final Region getRegion(int index)
{

  return (Region)(getItem(index));
}
/**
 * Retrieves a region with the unique name (key)
 * @param collectionItemName the name of the region to be retrieved
 * @return Region region retrieved
 */
public final
Region getRegion(String collectionItemName)
{
  // Key lookup by the region name exactly as passed; unlike the RFM collections, no uppercase
  // conversion is done.
  return (Region)(getInternalItem(collectionItemName));
}
}
