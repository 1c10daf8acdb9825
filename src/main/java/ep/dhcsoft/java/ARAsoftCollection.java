package ep.dhcsoft.java;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Implementation of a data structure that associates keys with values.
 */
public class ARAsoftCollection {
	/**
	 * A Map object (TreeMap) to store key-->value associations.
	 */
	SortedMap indexByKey;
	/**
	 * A Map object (TreeMap) to store id<-->key<-->value associations.
	 */
	SortedMap entriesById;
	/**
	 * The next key for the id parameter of an id<-->key<-->value data set.
	 */
	private long nextId;

	/**
	 * Constructs a default instance of the ARAsoftCollection class.
	 */
	public ARAsoftCollection() {
		initialize();
	}

	/**
	 * Initializes the internal maps and resets the id counter.
	 */
	private void initialize() {
		// indexByKey maps each key to a Long id, and entriesById maps that id to an Entry holding
		// the key and value. Every add and remove must update both maps together, or lookups by
		// key and by position stop agreeing.
		indexByKey = new TreeMap();
		entriesById = new TreeMap();
		// Ids restart at 0 only here. Between clears they only increase, so the ascending order of
		// entriesById is the order in which entries were added.
		nextId = 0;
	}

	/**
	 * Associates the specified value with the specified key if the key is not yet in the collection. 
	 * @param key Key to be added with the specified value to the collection.
	 * @param value Value to be stored in the collection.
	 * @return Returns <b>true</b> if the key --> value can be added otherwise <b>false</b>.
	 */
	public synchronized boolean add(String key, Object value) {
		// A duplicate key leaves the stored value untouched and does not consume an id.
		if (indexByKey.containsKey(key)) {
			return false;
		}
		// The post-increment gives the first entry id 0, the next id 1, and so on.
		Long id = new Long(nextId++);
		Entry myEntry = new Entry(key, value);
		entriesById.put(id, myEntry);
		indexByKey.put(key, id);
		return true;
	}

	/**
	 * Removes (unbinds) the pair  &lt;key, val&gt; associated with the specified key from the collection.
	 * @param key Key of the &lt;key, val&gt; pair that should be removed from the collection.
	 * @return Returns the <code>Object</code> val (value) that was linked with the specified key or
	 * <code>null</code> if the key does not exist in the collection.
	 */
	public synchronized Object remove(String key) {
		// A missing key and a key stored with a null value both return null.
		if (!containsKey(key)) {
			return null;
		}
		// Removed ids are never reused, so gaps stay in the id sequence until clear().
		Long id = (Long) indexByKey.get(key);
		indexByKey.remove(key);
		Entry myEntry = (Entry) entriesById.get(id);
		Object result = myEntry.value;
		entriesById.remove(id);
		return result;
	}

	/**
	 * Associates the specified value with the specified key if the key is already in the collection.
	 * Otherwise the behaviour is the same as method <code>add</code>.
	 * @param key Key in the collection with which the specified value is to be associated.
	 * @param value new value to be associated with the specified key.
	 * @return the old value that was linked to the key. Returns <code>null</code> if <code>this</code> 
	 * collection has no mapping for the key.
	 */
	public synchronized Object put(String key, Object value) {
		// An existing key keeps its id, so replacing its value does not move it in sequential
		// order.
		if (indexByKey.containsKey(key)) {
			Long id = (Long) indexByKey.get(key);
			Entry myEntry = (Entry) entriesById.get(id);
			Object oldValue = myEntry.value;
			myEntry.value = value;
			return oldValue;
		} else {
			// A new key is appended at the end of sequential order, and null is returned as if
			// there were no old value.
			add(key, value);
			return null;
		}
	}

	/**
	 * Verifies if a key is contained in the collection. <b>The check is case sentitive!</b>
	 * @param key Key to verify the existance.
	 * @return Returns <b>true</b> if the key exists otherwise <b>false</b>
	 */
	public synchronized boolean containsKey(String key) {
		return indexByKey.containsKey(key);
	}

	/**
	 * Verifies if a value is contained in the collection.
	 * @param value Value to verify the existance.
	 * @return Returns <b>true</b> if the value exists otherwise <b>false</b>
	 */
	public synchronized boolean containsValue(Object value) {
		Map.Entry e;
		Iterator iter = entriesById.entrySet().iterator();
		while (iter.hasNext()) {
			e = (Map.Entry) iter.next();
			// Values are compared by identity (==), not equals(), so an equal but distinct object
			// is not found.
			if (((Entry) e.getValue()).value == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns an array of strings that holds all keys that have the specified value.
	 * @param value Value whose keys are to be returned.
	 * @return an array of strings that holds all keys that have the specified value.
	 */
	public synchronized String[] getKeysForValue(Object value) {
		Vector keys = new Vector();
		Map.Entry e;
		Entry myEntry;

		for (Iterator iter = entriesById.entrySet().iterator(); iter.hasNext(); ) {
			e = (Map.Entry) iter.next();
			myEntry = (Entry) e.getValue();
			if (myEntry.value == value) {
				keys.add(myEntry.key);
			}
		}
		// Returns an empty array when no entry holds this exact object.
		return (String[]) keys.toArray(new String[0]);
	}

	/**
	 * Returns the value of an element which contains at the specified position.
	 * @param index Integer value which determines the position of the element in the collection whose value is to be fetched.
	 * @return the value of an element which contains at the specified position.
	 */
	public synchronized Object getItem(int index) {
		// The index is a zero-based position in insertion order, not an id. After adding a, b and
		// c and removing b, getItem(1) returns c's value. Each call copies all ids first.
		Object[] ids = entriesById.keySet().toArray();
		if (index < 0 || index >= ids.length) {
			throw new IndexOutOfBoundsException();
		}

		Long id = (Long) ids[index];
		Entry myEntry = (Entry) entriesById.get(id);
		return myEntry.value;
	}
	/**
	 * Returns the value of an elements which is associoated with the specified key.
	 * @param key String which represent the identifier (key) of the value tobe fetched.
	 * @return the value of an elements which is associoated with the specified key.
	 */
	public synchronized Object getItem(String key) {
		if (!containsKey(key)) {
			return null;
		}
		Entry myEntry = (Entry) entriesById.get(indexByKey.get(key));
		return myEntry.value;
	}

	/**
	 * Returns the number of elements in the collection.
	 * @return the number of elements in the collection.
	 */
	public synchronized int getSize() {
		return entriesById.size();
	}

	/**
	 * Removes all elements from the collection.
	 */
	public synchronized void clear() {
		// Both maps are replaced with new instances rather than emptied, and the id counter
		// restarts at 0.
		initialize();
	}

	/**
	 * Returns an Iterator to browse all values in the collection in generation order.
	 * @return  an Iterator to browse all values in the collection in generation order.
	 */
	public Iterator getSequentialIterator() {
		// This method is not synchronized. The iterator reads the live TreeMap, so an add or
		// remove during iteration makes the next call to next() throw
		// ConcurrentModificationException.
		return new SequentialIterator(this);
	}

	/**
	 * Returns an Iterator to browse all values in the collection in sorted order by key.
	 * @return  an Iterator to browse all values in the collection in sorted order by key.
	 */
	public Iterator getSortedIterator() {
		// Keys are visited in natural String order, which is case-sensitive, so "B" comes before
		// "a".
		return new SortedIterator(this);
	}

	/**
	 * Returns an Iterator to browse all keys in the collection in sorted order.
	 * @return  an Iterator to browse all keys in the collection in sorted order.
	 */
	public Iterator getKeysIterator() {
		// The returned iterator is a live view of the key set, with the same
		// ConcurrentModificationException rule as the other iterators.
		return indexByKey.keySet().iterator();
	}

	public synchronized String firstKey() {
		// On an empty collection TreeMap.firstKey throws NoSuchElementException.
		return (String) indexByKey.firstKey();
	}

	public synchronized String lastKey() {
		// On an empty collection TreeMap.lastKey throws NoSuchElementException.
		return (String) indexByKey.lastKey();
	}

	/**
	 * Can be used to capture the record for an id<-->key<-->value data set.
	 */
	static final class Entry {
		/**
		 * The key.
		 */
		String key;
		/**
		 * The value.
		 */
		Object value;

		/**
		 * Constructs an instance of the final class <code>Entry</code>.
		 *  
		 * @param key String representation of the key
		 * @param value Object holding the data
		 */
		Entry(String key, Object value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Class to iterate over all entries in the <code>ARAsoftCollection</code> 
	 * in the order in which the elements were added.
	 */
	final class SequentialIterator implements Iterator {
		/**
		 * Internally used to step through the collection of keys of the collection in ascending order 
		 * sorted by the time-ordered id parameter of the associated data sets.
		 */
		private Iterator keyIterator;
		/**
		 * The associated collection.
		 */
		private ARAsoftCollection collection;
		/**
		 * The id of the current entry.
		 */
		private Long currentId;
			
		/**
		 * Constructs an instance of the final class <code>SequentialIterator</code>
		 * for the associated <code>collection</code>.
		 * 
		 * @param collection The associated collection.
		 */
		SequentialIterator(ARAsoftCollection collection) {
			this.collection = collection;
			// Ascending ids give the order in which entries were added.
			keyIterator = collection.entriesById.keySet().iterator();
		}
		
		/**
		 * Returns true if the iteration has more elements.
		 * 
		 * @return true if the iteration has more elements. 
		 */
		public final boolean hasNext() {
			return keyIterator.hasNext();
		}
		
		/**
		 * Returns the next element in the iteration.
		 * 
		 * @return Object the next element in the iteration.
		 */
		public final Object next() {
			currentId = (Long) keyIterator.next();
			return ((Entry) collection.entriesById.get(currentId)).value;
		}
		
		/**
		 * Generates a new UnsupportedOperationException as a remove is not 
		 * implemented for the ARAsoftCollection.
		 */
		public final void remove() {
			throw new java.lang.UnsupportedOperationException();
		}
	}
	
	/**
	 * Class to iterate over all entries in the <code>ARAsoftCollection</code> in sorted order by the key.
	 */
	final class SortedIterator implements Iterator {
		private Iterator keyIterator;
		private ARAsoftCollection collection;
		private String currentKey;
		
		SortedIterator(ARAsoftCollection collection) {
			this.collection = collection;
			keyIterator = collection.indexByKey.keySet().iterator();
		}
			
		public final boolean hasNext() {
			return keyIterator.hasNext();
		}
			
		public final Object next() {
			currentKey = (String) keyIterator.next();
			// Each element is fetched through the synchronized getItem(String), one lock per
			// element.
			return collection.getItem(currentKey);
		}

		public final void remove() {
			throw new java.lang.UnsupportedOperationException();
		}
	}
	
}
