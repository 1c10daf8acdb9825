package ep.dhcsoft.sap.bw;

/**
 *	A link between an InfoCube and an InfoObject.
 *
 *	<p>This class represents an InfoObject reference. An InfoObjectLink object
 *	belongs to an InfoCube and contains a reference to its InfoObject. It is
 *	created as part of an InfoObjectLinks collection.</p>
 *
 *	@see InfoObjectLinks
 *	@see InfoObject
 */

public final class InfoObjectLink
{

// CONSTRUCTOR

protected InfoObjectLink(InfoObject infoObject)
{
	super();
	this.infoObject = infoObject;
}

/**
 * Used when the InfoObject has a DIMENSIONINFOOBJECTS row. The one-argument constructor leaves the
 * dimension null and the position -1.
 */
protected InfoObjectLink(InfoObject infoObject, String dimension, int position)
{
	// Delegates so that the InfoObject is set in one place.
	this (infoObject);
	this.dimension = dimension;
	this.position = position;
}

// FIELDS

private InfoObject infoObject = null;
private String dimension = null;
private int position = -1;

// BASIC ACCESS METHODS

/**
 *	Returns the InfoObject.
 *
 *	@return InfoObject.
 */

public final InfoObject getInfoObject()
	{ return infoObject; }

/**
 *	Returns the dimension of the InfoObject.
 *
 *	@return Dimension, or null when there is none.
 */

public final String getDimension()
	{ return dimension; }

/**
 *	Returns the position of the InfoObject in its dimension.
 *
 *	@return Position. A value of -1 means
 *		that the InfoObject does not belong to a dimension.
 */

public final int getPosition()
	{ return position; }

}
