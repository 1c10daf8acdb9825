package ep.dhcsoft.sap.bw;

import ep.dhcsoft.java.OtherUtilities;
import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 *	List of InfoCubes.
 *
 *	<p>This class represents a list of InfoCubes. It therefore stores InfoCube objects
 *	and allows additional methods for selecting a subset of the InfoCubes. The list's
 *	content can be recorded as an XML document with <code>toXML</code>.</p>
 *
 *	@see InfoCube
 */

public final class InfoCubes extends SmartCollection
{
/**
 * Shared with every subset made by getSelected. InfoCube reaches loadCubeDetails through this
 * field.
 */
BusinessInformationWarehouse warehouse;

// *** CONSTRUCTOR ***

protected InfoCubes(BusinessInformationWarehouse warehouse)
	{ super(); this.warehouse = warehouse; }

// TO (REDUCED) XML

/**
 * 	Stores the collection of InfoCubes as an XML document.
 *
 * 	@param writer Stax Writer with document opened.
 */

public final void toXML(XMLStreamWriter writer) throws XMLStreamException
{
	// Sorted iteration, so the cubes are written in the same order on every call.
	Iterator iterator = getIterator();
	writer.writeStartElement("INFOCUBES");
	while (iterator.hasNext())
	{
		InfoCube infoCube = (InfoCube)iterator.next();
		infoCube.toXML(writer);
	}
	writer.writeEndElement();
}

// PROTECTED METHODS

	protected final synchronized void add(InfoCube infoCube)
		{ add(infoCube, infoCube.getName()); }

// PUBLIC METHODS

/**
 *	Returns an alphabetical iterator for this list of InfoCubes.
 *	
 *	@return Iterator on InfoCube objects in alphabetical order.
 */

	public final Iterator getIterator()
		{ return getSortedIterator(); }

/**
 *	Returns a single InfoCube indexed by name.
 *	
 *	@return Requested element, or null when none is found.
 */

	public final InfoCube get(String infoCubeName)
		{ return (InfoCube)getItem(infoCubeName); }

/**
 *	Returns a subset of this list of InfoCubes.
 *	
 *	@return Subset containing the selected InfoCubes.
 */

	public final InfoCubes getSelected(String[] infoCubeStatus, String[] infoCubeTypes)
	{
		InfoCubes selection = new InfoCubes(warehouse);
		Iterator iterator = getIterator();
		while (iterator.hasNext())
		{
			InfoCube infoCube = (InfoCube)iterator.next();
			// A null array means no filter on that criterion, and a cube must pass both filters.
			if ( infoCubeStatus != null &&
			     ! OtherUtilities.foundStringinArray(infoCube.getObjectStatus(),
			                                          infoCubeStatus))
				continue;
			if ( infoCubeTypes != null &&
			     ! OtherUtilities.foundStringinArray(infoCube.getCubeType(),
			                                          infoCubeTypes))
				continue;
				    // The same InfoCube objects are added, so details already loaded on them are
				    // shared with this list.
				    selection.add(infoCube);
		}
		return selection;
	}

}
