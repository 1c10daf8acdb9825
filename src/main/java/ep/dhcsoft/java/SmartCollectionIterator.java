/*
 * Walks a SmartCollection in the order of the entry set of its sorted map, turning each entry's
 * Integer value into an item through getItem; remove always throws UnsupportedOperationException.
 */
package ep.dhcsoft.java;

import java.util.Iterator;
import java.util.Map;

final class SmartCollectionIterator implements Iterator {
    private Iterator entries;
    private SmartCollection collection;


public SmartCollectionIterator(SmartCollection collection) {
    super();
    this.collection = collection;
    entries = this.collection.getSortedMap().entrySet().iterator();
}

public final boolean hasNext() {
    return entries.hasNext();
}

public final Object next() {
    Map.Entry e = (Map.Entry) entries.next();
    return collection.getItem(((Integer) e.getValue()).intValue());
}

public final void remove() {
    throw new java.lang.UnsupportedOperationException();
}


}
