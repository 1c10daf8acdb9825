package ep.dhcsoft.sap.bw;

/**
 *	A single characteristic value.
 *
 *	<p>This class represents a single value of a characteristic, including its
 *	internal and external value as well as a description.</p>
 */

public class CharacteristicValue
{

//*** CONSTRUCTOR ***//

protected CharacteristicValue(String description, String externalValue, String internalValue) {
	// Parameters come as description, external, internal. All three are String, so swapping the
	// two values would not be caught by the compiler.
	super();
	this.description = description;
	this.externalValue = externalValue;
	this.internalValue = internalValue;
}

//*** FIELDS ***//

private String internalValue;
private String externalValue;
private String description;

//*** BASIC ACCESS METHODS ***//

/**
 *	Returns the internal value of this characteristic value.
 *	@return Internal value as string.
 */

public String getInternalValue()
	{ return internalValue; }

/**
 *	Returns the external value of this characteristic value.
 *	@return External value as string.
 */

public String getExternalValue()
	{ return externalValue; }

/**
 *	Returns the description for this characteristic value.
 *	@return Description.
 */

public String getDescription()
	{ return description; }

}
