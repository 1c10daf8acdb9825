package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

/** Generally a sequential collection of <code>InfoObject</code> instances, retrievable by code (case ignored). */	
public final
	class InfoObjects
	extends SmartCollection
{
	protected InfoObjects
	(
	) {
		super();
	}
	
	protected final synchronized void add(InfoObject infoObject) {
		// Keyed by the object's own code, which is the key get(code) looks up.
		add(infoObject, infoObject.getCode());
	}
	
	/**
	 * Iteration follows insertion order, which is the catalog row order.
	 */
	public final Iterator getIterator() {
		return getSequentialIterator();
	}

	public final InfoObject get(String code) {
		return (InfoObject) getItem(code);
	}


}
