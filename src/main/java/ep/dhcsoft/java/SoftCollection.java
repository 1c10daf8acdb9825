package ep.dhcsoft.java;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A collection of softly referenced items that keeps hard references to
 * the most recently used ones.
 * 
 */
public class SoftCollection {

    /** The map containing the actual items. */
    protected Map _collection= new HashMap();

    /** Max Object references. */
    protected int _maxHardReferences= 0;

    /** Last accessed object references. */
    protected Object[] items;

    /** Last accessed keys of objects. */
    protected String[] keys;

    /**
     * Creates a new SoftCollection with no hard references.
     */
    public SoftCollection() {
        this(0);
    }

    /**
     * Creates a new SoftCollection.
     * 
     * @param maxHardReferences Maximum hard memory references.
     */
    public SoftCollection(int maxHardReferences) {
        // Negative limits are treated as zero.
        if (maxHardReferences < 0) {
            _maxHardReferences= 0;
        } else {
            _maxHardReferences= maxHardReferences;
        }
        // With zero hard references the arrays stay null. Every use of them below is guarded by
        // the same limit check.
        if (_maxHardReferences > 0) {
            items = new Object[_maxHardReferences];
            keys  = new String[_maxHardReferences];
        }
    }

    /**
     * Adds an item to the collection.
     * @param key                 The key for this object, must be unique.
     * @param  value              The value for this object.
     * @return                    true if the item was not previously found in
     *                            the collection.
     */
    public synchronized boolean add(String key, Object value) {
        // Goes through getItem, so an existing key is also moved to the front of the recent list.
        // A key whose value was reclaimed is removed there and can then be added again.
        if (getItem(key) != null) {
            return false;
        } else {
            // The map holds only a soft reference. The value stays strongly reachable only while
            // it is in the items array.
            _collection.put(key, new SoftReference(value));
            if (_maxHardReferences > 0) {
                // Shifts right by one and puts the new item first, so the last slot drops off.
                // With a limit of 3, [a, b, c] becomes [new, a, b], and c is then only softly
                // held.
                System.arraycopy(items, 0, items, 1, _maxHardReferences - 1);
                System.arraycopy(keys, 0, keys, 1, _maxHardReferences - 1);
                items[0]= value;
                keys[0]= key;
            }
            return true;
        }
    }

    /**
     * Returns the item with the specified key.
     * @param      key             The key for this object, must be unique.
     * @return                     The item, or null if absent or reclaimed.
     */
    public synchronized Object getItem(String key) {
        Reference ref;
        Object    obj;
        if ((ref= (Reference)_collection.get(key)) == null) {
            return null;
        } else if ((obj= ref.get()) == null) {
            // The value was already reclaimed, so the stale entry is dropped and null is returned.
            _collection.remove(key);
        } else {
            boolean match= false;
            int     index= 0;
            if (_maxHardReferences > 0) {
                for (index= 0; index < _maxHardReferences; index++) {
                    if (keys[index].equals(key)) {
                        match= true;
                        break;
                    }
                }
                if (match) {
                    if (index > 0) {
                        // Moves a hit to the front by shifting the entries before it right by one.
                        // A hit on c in [a, b, c] gives [c, a, b].
                        System.arraycopy(items, 0, items, 1, index);
                        System.arraycopy(keys, 0, keys, 1, index);
                        items[0]= obj;
                        keys[0]= key;
                    }
                } else {
                    // Still reachable but not recently used: insert it first and evict the oldest
                    // hard reference.
                    System.arraycopy(items, 0, items, 1, _maxHardReferences - 1);
                    System.arraycopy(keys, 0, keys, 1, _maxHardReferences - 1);
                    items[0]= obj;
                    keys[0]= key;
                }
            }
        }
        return obj;
    }
}
