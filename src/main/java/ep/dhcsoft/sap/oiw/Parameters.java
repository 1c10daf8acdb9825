/*
 * Holds Parameter entries in insertion order, keyed without regard to case by the code of their
 * linked InfoObject, and looked up with get.
 */
package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

/** A sequential collection of <code>Parameter</code> instances, retrievable by code (case ignored).
 */	
public final
	class Parameters
	extends SmartCollection
{
	protected Parameters
	(
	) {
		super();
	}

	protected final synchronized void add(Parameter parameter) {
		// Any parameter whose link is not marked as a parameter is dropped here without an error.
		if (parameter.getInfoObjectLink().isParameter()) {
			add(parameter, parameter.getInfoObjectLink().getInfoObject().getCode());
		}
	}
	
	public final Iterator getIterator() {
		return getSequentialIterator();
	}

	public final Parameter get(String code) {
		return (Parameter) getItem(code);
	}
}
