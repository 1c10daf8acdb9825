/*
 * A collection of Dimension objects keyed by name. add uses each dimension's getName value as the
 * key, and get looks entries up by that same key.
 */
package ep.dhcsoft.sap.bw;

import ep.dhcsoft.java.SmartCollection;

public final class Dimensions extends SmartCollection
{

//*** CONSTRUCTOR ***//

    protected Dimensions() {
	super();
}

//*** PUBLIC METHODS ***//

public final Dimension get(String dimensionName)
	{ return (Dimension)getItem(dimensionName); }

//*** PROTECTED METHODS ***//

protected final synchronized void add(Dimension dimension)
	{ add(dimension, dimension.getName()); }

}
