/*
 * Keeps InfoObjectLink entries in insertion order, keyed without regard to case by the code of
 * each link's InfoObject, and writes them as XML. The add method stores a link under that code and
 * get looks one up by it. The getIterator method walks the links in sequence, and toXML emits each
 * linked InfoObject's own XML inside one wrapper element.
 */
package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/** A sequential collection of <code>InfoObjectLink</code> instances, retrievable by <code>InfoObject</code> code (case ignored).
 */	
public final
	class InfoObjectLinks
	extends SmartCollection
{
	protected InfoObjectLinks
	(
	) {
		super();
	}

	protected final synchronized void add(InfoObjectLink link) {
		super.add(link, link.getInfoObject().getCode());
	}
	
	public final void toXML(XMLStreamWriter streamWriter, String elementName) throws XMLStreamException {
		Iterator iL = getIterator();
		streamWriter.writeStartElement(elementName);
		while (iL.hasNext()) {
			InfoObjectLink infoObjectLink = (InfoObjectLink) iL.next();
			InfoObject infoObject = infoObjectLink.getInfoObject();
			// Only the linked InfoObject's XML is written; nothing held by the link itself appears
			// in the output.
			infoObject.toXML(streamWriter);
		}
		streamWriter.writeEndElement();
		return;
	}
		
	public final void toXML(XMLStreamWriter streamWriter) throws XMLStreamException {
		toXML(streamWriter, "INFOOBJECTS");
		return;
	}
	
	public final Iterator getIterator() {
		return getSequentialIterator();
	}
	
	public final InfoObjectLink get(String code) {
		return (InfoObjectLink) getItem(code);
	}


}
