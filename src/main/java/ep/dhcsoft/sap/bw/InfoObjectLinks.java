package ep.dhcsoft.sap.bw;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 *	List of links between an InfoCube and InfoObjects.
 *	
 *	<p>This class represents a list of links between an InfoCube and InfoObjects.
 *	It stores InfoObjectLink objects which can be retrieved by the name of
 *	their InfoObject. Such a list is returned with InfoCube.getInfoObjectLinks.</p>
 *
 *	@see InfoCube
 *	@see InfoObjectLink
 *	@see InfoObject
 */

public final class InfoObjectLinks extends SmartCollection
{

// *** CONSTRUCTOR ***

protected InfoObjectLinks()
	{ super(); }

// PUBLIC METHODS

/**
 *	Returns a single InfoObjectLink indexed by name.
 *	
 *	@return Requested element, or null when none is found.
 */

public final InfoObjectLink get(String infoObjectName)
	{ return (InfoObjectLink)getItem(infoObjectName); }

/**
 *	Returns a sequential iterator for this list of InfoObjectLinks.
 *	
 *	@return Iterator on InfoObjectLink objects in sequential order.
 */

public final Iterator getIterator()
	{ return getSequentialIterator(); }

/**
 * Writes under the default tag INFOOBJECTS.
 */
public final void toXML(XMLStreamWriter writer) throws XMLStreamException
{
	toXML(writer, "INFOOBJECTS");
}

/**
 * Writes only the InfoObjects; the dimension and position of each link are not written.
 */
public final void toXML(XMLStreamWriter writer, String tagName) throws XMLStreamException
{
	// Sequential order, unlike InfoCubes and InfoObjects, which iterate sorted.
	Iterator iterator = getIterator();
	writer.writeStartElement(tagName);
	while (iterator.hasNext())
	{
		InfoObjectLink link = (InfoObjectLink)iterator.next();
		InfoObject io = link.getInfoObject();
		io.toXML(writer);		
	}
	writer.writeEndElement();
}

// PROTECTED METHODS

protected final synchronized void add(InfoObjectLink link)
	{ super.add(link, link.getInfoObject().getName()); }

}
