/*
 * Caches InfoObjects by name and fetches misses from SAP. get checks the collection first,
 * otherwise calls warehouse.loadInfoObject and stores a non-null result. A null result is not
 * stored, so each later get for that name calls SAP again.
 */
package ep.dhcsoft.sap.bw;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

public final class InfoObjects extends SmartCollection
{

// CONSTRUCTOR

    protected InfoObjects(BusinessInformationWarehouse warehouse) {
	super();
	this.warehouse = warehouse;
}

// FIELDS

BusinessInformationWarehouse warehouse;

// LOAD INFOOBJECT

public final InfoObject get(String infoObjectName)
{
	InfoObject infoObject = (InfoObject)getItem(infoObjectName);
	if (infoObject != null) return infoObject;
	infoObject = warehouse.loadInfoObject(this, infoObjectName);
	if (infoObject != null) add(infoObject);
	return infoObject;
}

// BASIC ACCESS METHODS

public final Iterator getIterator()
	{ return getSortedIterator(); }

// PROTECTED METHODS

protected final synchronized void add(InfoObject infoObject)
	{ add(infoObject, infoObject.getName()); }

}
