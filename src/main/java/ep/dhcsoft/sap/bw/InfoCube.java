package ep.dhcsoft.sap.bw;

import ep.dhcsoft.java.StaxDocument;

import java.util.Iterator;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 *	An InfoCube object on the Business Information Warehouse.
 *
 *	<p>This class represents an InfoCube on the BW. An InfoCube object contains
 *	basic information on an InfoCube as well as references to other objects.
 *	The links to InfoObjects and to the InfoCube's associated Dimensions are
 *	loaded on first access through <code>getInfoObjectLinks</code>.</p>
 *
 *	@see InfoCubes
 */

public class InfoCube
{

// CONSTRUCTOR

protected InfoCube(
	InfoCubes infoCubes,
	String name,
	String objectVersion,
	String description,
	String objectStatus,
	boolean active,
	String infoArea,
	String cubeType)
{
	super();
	this.infoCubes = infoCubes;
	this.name = name;
	this.objectVersion = objectVersion;
	this.description = description;
	this.objectStatus = objectStatus;
	this.active = active;
	this.infoArea = infoArea;
	this.cubeType = cubeType;
}

// FIELDS

private Dimensions dimensions;
private String name;
private String objectVersion;
private String description;
private String objectStatus;
private boolean active;
private String infoArea;
private String cubeType;
private InfoCubes infoCubes;
private InfoObjectLinks infoObjectLinks;

// TO XML WITHOUT INFOOBJECTS

public void toXML(XMLStreamWriter writer) throws XMLStreamException
{
	// Writes name and description only; nothing is loaded from SAP.
	writer.writeStartElement("INFOCUBE");
	StaxDocument.writeElementCharacters(writer, "NAME", getName());
	StaxDocument.writeElementCData(writer, "DESCRIPTION", getDescription());
	writer.writeEndElement();
}

// TO XML WITH INFOOBJECTS

public void toXMLwithInfoObjects(XMLStreamWriter writer) throws XMLStreamException
{
	writer.writeStartElement("INFOCUBE");
	StaxDocument.writeElementCharacters(writer, "NAME", getName());
	StaxDocument.writeElementCData(writer, "DESCRIPTION", getDescription());
	// May trigger loadCubeDetails and, for every uncached InfoObject, one BAPI_IOBJ_GETDETAIL
	// call.
	getCharacteristics().toXML(writer, "CHARACTERISTICS");
	getCumulativeKeyFigures().toXML(writer, "CUMULATIVEKEYFIGURES");
	writer.writeEndElement();
}

// LOAD INFOOBJECT LINKS

public synchronized InfoObjectLinks getInfoObjectLinks()
{
	if (infoObjectLinks != null) return infoObjectLinks; // also stores possible empty value
	// The links are assigned only once loading succeeds, so a failed load is tried again; after
	// that, later calls and getDimensions return both collections without calling SAP again.
	InfoObjectLinks links = new InfoObjectLinks();
	dimensions = new Dimensions();
	infoCubes.warehouse.loadCubeDetails(this.name, links, dimensions);
	infoObjectLinks = links;
	return infoObjectLinks;
}

// INFOOBJECT LINKS SLICERS

public  InfoObjectLinks getKeyFigures()
{
	// Ensures infoObjectLinks is loaded, because the field is read directly below.
	getInfoObjectLinks();
	// Each slicer returns a new collection holding the same link objects, in the order of
	// infoObjectLinks.
	InfoObjectLinks keyFigures = new InfoObjectLinks();
	Iterator iterator = infoObjectLinks.getIterator();
	while (iterator.hasNext())
	{
		InfoObjectLink link = (InfoObjectLink)iterator.next();
		if (link.getInfoObject().getType().equals("KYF"))
			keyFigures.add(link);
	}
	return keyFigures;
}

public  InfoObjectLinks getCumulativeKeyFigures()
{
	getInfoObjectLinks();
	InfoObjectLinks keyFigures = new InfoObjectLinks();
	Iterator iterator = infoObjectLinks.getIterator();
	while (iterator.hasNext())
	{
		InfoObjectLink link = (InfoObjectLink)iterator.next();
		InfoObject infoObject = link.getInfoObject();
		// Keeps only key figures whose cumulation is empty.
		if ( infoObject.getType().equals("KYF") && infoObject.getCumulation().equals("") )
			keyFigures.add(link);
	}
	return keyFigures;
}

public  InfoObjectLinks getCharacteristics()
{
	getInfoObjectLinks();
	InfoObjectLinks characteristics = new InfoObjectLinks();
	Iterator iterator = infoObjectLinks.getIterator();
	while (iterator.hasNext())
	{
		InfoObjectLink link = (InfoObjectLink)iterator.next();
		// Every type except KYF and DPA counts as a characteristic.
		if (!link.getInfoObject().getType().equals("KYF") && !link.getInfoObject().getType().equals("DPA"))
			characteristics.add(link);
	}
	return characteristics;
}

// BASIC ACCESS METHODS

public String getObjectVersion()
	{ return objectVersion; }

public String getName()
	{ return name; }

public String getDescription()
	{ return description; }

public String getObjectStatus()
	{ return objectStatus; }

public boolean isActive()
	{ return active; }

public String getInfoArea()
	{ return infoArea; }

public String getCubeType()
	{ return cubeType; }

public Dimensions getDimensions()
{
	// Dimensions list will only exist after infoObjectLinks have been accessed
	getInfoObjectLinks();
	return dimensions;
}

}
