package ep.dhcsoft.sap.bw;

/**
 *	A dimension of an InfoCube.
 *
 *	<p>This class represents one row of the DIMENSIONS table that
 *	BAPI_CUBE_GETDETAIL returns for an InfoCube.</p>
 *
 *	@see Dimensions
 */

public final class Dimension
{

//*** CONSTRUCTOR ***//

protected Dimension(String name, String description, String infoObjectType) {
	super();
	this.name = name;
	this.description = description;
	this.infoObjectType = infoObjectType;
}

//*** FIELDS ***//

private String name;
private String description;
private String infoObjectType;

//*** BASIC ACCESS METHODS ***//

/**
 *	Returns the name of this dimension.
 *	@return Name.
 */

public final String getName()
	{ return name; }

}
