package ep.dhcsoft.sap.bw;

import ep.dhcsoft.java.SmartCollection;

/**
 *	List of characteristic values.
 *	
 *	<p>This class represents a list of characteristic values. Values can be retrieved
 *	using either their internal or external value as key, which means that some values
 *	might appear twice.</p>
 */

public class CharacteristicValues
{

//*** CONSTRUCTOR ***//

protected CharacteristicValues()
	{ super(); }

//*** FIELDS ***//

private SmartCollection internalValues = new SmartCollection();
/**
 * Two indexes over the same objects, so one value can be reached by either key.
 */
private SmartCollection externalValues = new SmartCollection();

//*** BASIC ACCESS METHODS ***//

protected void add(CharacteristicValue value)
{
	// Both indexes are filled on every add; filling only one would make the two lookups disagree.
	internalValues.add(value, value.getInternalValue());
	externalValues.add(value, value.getExternalValue());
}

/**
 *	Returns characteristic values indexed by their internal value.
 *	
 *	@return Values indexed by internal value.
 */

public SmartCollection getInternalValues()
	{ return internalValues; }
	
/**
 *	Returns characteristic values indexed by their external value.
 *	
 *	@return Values indexed by external value.
 */

public SmartCollection getExternalValues()
	{ return externalValues; }

}
