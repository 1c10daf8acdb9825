package ep.dhcsoft.java;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A Collections class utility.
 * 
 */
public class SmartCollection {

    /** A sorted map of integer indices of this Collection keyed to logical values. */
    private SortedMap sortedMap;

     /** A List representation of this Collection. */
    private List items;

     /** Creates a new SmartCollection. */
    public SmartCollection() {
        this(0);
    }

     /**
     * Creates a new SmartCollection.
     * @param  capacity            The initial capacity of this collection.
     */
    public SmartCollection(int capacity) {
        // Invariant: each map value is the position of its item in the list. Items are only ever
        // appended, never removed, so those positions stay valid.
        sortedMap= new TreeMap();
        items    = new ArrayList(capacity);
    }

     /**
     * Returns the sorted map of this Collection.
     * 
     * @return                    The sorted map of this Collection.
     */
    final SortedMap getSortedMap() {
        // Returns the live internal map. Package code that changes it bypasses the lock and can
        // break the key-to-position invariant.
        return sortedMap;
    }

     /**
     * Returns the list representation of this Collection.
     * 
     * @return                    The list representation of this Collection.
     */
    final List getItems() {
        return items;
    }

     /**
     * Adds an Object to this Collection with the specified logical Object value key.
     * @return                     true if the key was not previously found in this Collection.
     */
    public synchronized boolean add(Object item, String compValue) {

        // The first item stored under a key wins. A repeated key leaves the collection untouched.
        if (sortedMap.containsKey(compValue)) {
           return false;
       } else {
           items.add(item);
           // Position of the item just appended; for example, the third item added gets 2.
           sortedMap.put(compValue, new Integer(items.size() - 1));
           return true;
       }
    }

     /**
     * Identifies if the specified key is contained in this SmartCollection.
     * @param       key             The key of the item in the Collection being checked.
     * @return      true            If the specified key is a key of this Collection.
     */
    public synchronized boolean exists(String key) {
        return sortedMap.containsKey(key);
    }

     /**
     * Identifies if the specified object is contained in this SmartCollection.
     * @param       item            An Object to check against the Collection of elements.
     * @return      true            If the specified Object is an item of this Collection.
     */
    public synchronized boolean exists(Object item) {
        // Compares items with equals in a linear scan, unlike the key lookup above. A String
        // argument resolves to exists(String) at compile time, so checking for a String item needs
        // an Object-typed reference.
        return items.contains(item);
    }

     /**
     * Returns the item for the given index.
     * @param  idx                 The specified index.
     * @return                     The object residing at the specified index.
     */
    public synchronized Object getItem(int idx) {
        return items.get(idx);
    }

     /**
     * Returns the item with the given string key, or null if the key does not exist.
     * @param  compValue           The key of the specified object.
     * @return                     The item residing at the specified logical value key.
     */
    public synchronized Object getItem(String compValue) {
        // Runs under the same lock as exists, so no add can slip in between the check and the get.
        if (!exists(compValue)) return null;
        return items.get(((Integer)sortedMap.get(compValue)).intValue());
    }

     /**
     * Returns the size of the collection.
     * 
     * @return                     The size of the collection.
     */
    public synchronized int getSize() {
        return items.size();
    }

     /**
     * Return a forward sequential iterator for this collection.
     * @return                     A forward sequential iterator.
     */
    public Iterator getSequentialIterator() {
        // Not synchronized: the iterator is created without holding the collection lock.
        return (Collections.unmodifiableList(items).iterator());
    }

     /**
     * Return a forward sequential sorted iterator for this collection.
     * @return                     A forward sequential sorted iterator.
     */
    public Iterator getSortedIterator() {
        return (new SmartCollectionIterator(this));
    }

     /**
     * Return an iterator over the keys of this collection in sorted order.
     * @return                     A sorted key iterator.
     */
    public Iterator getKeysIterator() {
        // A live view of the TreeMap keys. Adding while iterating makes this iterator throw
        // ConcurrentModificationException.
        return (sortedMap.keySet().iterator());
    }
}
