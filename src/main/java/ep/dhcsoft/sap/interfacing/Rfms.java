package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

/**
 * Class provide the functionality for retrieving
 * the remote-function modules and ther attributes.
 *
 * </p>
 */
public final
class Rfms
{
 ObjectFactory objectFactory;
SmartCollection collection;
/**
 * constructor for internal use within archive
 * @param objectFactory connection with proxy object used for enabling access
 * to the rfms
 */
Rfms(ObjectFactory objectFactory)
{
this.objectFactory = objectFactory;
// Starts empty; modules enter only through add or through the factory's search and lookup calls.
collection = new SmartCollection();
}
/**
 * adds a rfm (REMOTE FUNCTION MODULE) to the collection
 * This method has no public visibility. It is intended for internal use
 * within the package.
 *
 * @param      Object that represents the function module to be added
 * @param      String the name of the rfm, stored as uppercase
 */
final
void add(Object object, String rfmName)
{
// Force uppercase.
        collection.add(object, rfmName.toUpperCase());
}
/**
 * Verifies if a function module exists at the back-end
 *
 *
 * @return boolean returns true when the function module exists.
 * @param name the name of the function module to be investigated
 */
public final
boolean exists(String rfmName)
{
// Asks the back end on every call; nothing is cached here.
return objectFactory.hasRfm(this,rfmName);
}
/**
 * builds up a sorted iterator over the function modules kept.
 *
 * @return Iterator over the function modules kept.
 */
public final
Iterator getIterator()
{
// Sorted on each call; positional access through getRfm(int) uses the collection's own indexing.
return collection.getSortedIterator();
}
/**
 * Retrieves a Rfm object from the collection by using an integer
 * to indicate its position in the stored list
 *
 *
 * @return Rfm the Rfm at the integer index
 * @param index the index (position) of the function module in the collection
 *  to be retrieved.
 */
public final
Rfm getRfm(int index)
{
                return (Rfm)collection.getItem(index);
}
/**
 * Retrieves a function module with the provided name or null
 * if no such module is available. For each invokation it
 * verifies if the function module to be retrieved really exists.
 *
 * @param the name of the function module to be retrieved
 * @return Rfm the function module, or null
 */
public final
Rfm getRfm(String rfmName)
{
// Force the input name to uppercase.
        if (exists(rfmName))
        {
                // Only reached when the back end reports the module; otherwise null is returned
                // without looking in the collection.
                return (Rfm)collection.getItem(rfmName.toUpperCase());
        }
        else return null;
}
/**
 * Retrieves the number of function modules kept.
 *
 * @return integer the number of function modules available.
 */
public final
int getSize()
{
return collection.getSize();
}
/**
 * Searches the RFMs at the specified back-end complying
 * with the pattern passed.
 *
 * @param rfmPattern the pattern indicating the function modules to be retrieved
 * @param update passed on to the object factory with the pattern
 */
public final
Rfms search(String rfmPattern,String update)
{
// Delegates entirely to the factory; the returned collection is whatever the factory gives back.
return objectFactory.searchFunctions(this,rfmPattern,update);
}
}
