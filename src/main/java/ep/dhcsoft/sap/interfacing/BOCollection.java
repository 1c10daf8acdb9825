package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

/**
 * Provides the base functionality for all business object collection classes.
 * It is a base class and not intended to be directly called by clients. </p>
 *
 * <p>For internal use only. Do not call from within applications.
 *
 */
public abstract class BOCollection {


  /**
   * Base for the keyed collections in this package. Subclasses add typed getters and a
   * back-reference to their owner. The constructor and addItem are package-private, so only this
   * package fills a collection.
   */
  private SmartCollection items;


  BOCollection() {
    items = new SmartCollection();
  }


  /**
   * Keys are stored upper-cased, so "orderId" and "ORDERID" name the same item. A null key throws
   * NullPointerException.
   */
  final void addItem(Object object, String key) {
    items.add(object, key.toUpperCase());
  } /* addItem() */


  /**
   * Checks if a specified collection item exists in the collection.
   *
   * @param key
   *          key of the item
   * @return <b>true</b> if the item exists, <b>false</b> otherwise
   */
  public boolean exists(String key) {
    // The key is upper-cased just as in addItem, so the check ignores letter case.
    return items.exists(key.toUpperCase());
  } /* exists() */


  /**
   * Gets a item from the collection based on the index value.
   *
   * @param index
   *          the position of the item
   * @return the item with the given index, or <b> null </b> if there is no such
   *         item
   */
  public Object getItem(int index) {
    return items.getItem(index);
  } /* getItem() */


  /**
   * Gets a collection item based on its key.
   *
   * @param key
   *          the key of the item
   * @return the item with the given key, or <b> null </b> if there is no such
   *         item.
   */
  public Object getItem(String key) {
    // Lookup by key ignores case, since both sides are upper-cased.
    return items.getItem(key.toUpperCase());
  } /* getItem() */


  /**
   * Gets an <b>Iterator</b> for the collection items. The items are returned in
   * ascending order sorted by key name.
   *
   * @return an <b>Iterator</b> for the collection items
   */
  public Iterator getIterator() {
    return items.getSortedIterator();
  } /* getIterator() */


  /**
   * Gets an <b>Iterator</b> for the collection items. The items are returned in
   * the order in which they were added to the collection.
   *
   * @return an <b>Iterator</b> for the collection items
   */
  final Iterator getSequentialIterator() {
    return items.getSequentialIterator();
  } /* getSequentialIterator() */


  /**
   * Gets the number of items in the collection.
   *
   * @return the number of items in the collection
   */
  public int getSize() {
    return items.getSize();
  } /* getSize() */


}
