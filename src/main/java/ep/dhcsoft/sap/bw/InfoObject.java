/*
 * Holds the detail fields of one InfoObject as read from BAPI_IOBJ_GETDETAIL, and loads its
 * characteristic values on demand through the warehouse reachable from its owning InfoObjects
 * collection. Only characteristicValues changes after construction. toXML writes a subset of the
 * fields under short tag names.
 */
package ep.dhcsoft.sap.bw;

import ep.dhcsoft.java.StaxDocument;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class InfoObject
{

// CONSTRUCTOR

protected InfoObject(
	InfoObjects infoObjects,
	String name,
	String type,
	int decimals,
	String unitInfoObject,
	String textShort,
	String textLong,
	String aggregationNormal,
	String aggregationException,
	String cumulation,
	String conversionExit,
	int internalLength,
	String masterDataTable,
	String textTable,
	boolean mixedCase,
	int length
)
{
	super();
	this.infoObjects = infoObjects;
	this.name = name;
	this.type = type;
	this.decimals = decimals;
	this.unitInfoObject = unitInfoObject;
	this.textShort = textShort;
	this.textLong = textLong;
	this.aggregationNormal = aggregationNormal;
	this.aggregationException = aggregationException;
	this.cumulation = cumulation;
	this.conversionExit = conversionExit;
	this.internalLength = internalLength;
	this.masterDataTable = masterDataTable;
	this.textTable = textTable;
	this.mixedCase = mixedCase;
	this.length = length;
}

// FIELDS

private InfoObjects infoObjects;
/**
 * Null until the first getCharacteristicValues call, then kept for the object's lifetime.
 */
private CharacteristicValues characteristicValues;
private String name;
/**
 * InfoCube compares this with KYF and DPA to split key figures from characteristics.
 */
private String type;
private int decimals;
private String unitInfoObject;
private String textShort;
private String textLong;
private String aggregationNormal;
private String aggregationException;
/**
 * InfoCube treats a KYF whose cumulation is the empty string as a cumulative key figure.
 */
private String cumulation;
private String conversionExit;
private int length;
private int internalLength;
private String masterDataTable;
private String textTable;
/**
 * Set from whether the LOWERCASE detail field is non-empty.
 */
private boolean mixedCase;

// LOAD CHARACTERISTIC VALUES

public synchronized CharacteristicValues getCharacteristicValues()
{
	// The collection is assigned before loading, and loadCharacteristicValues swallows errors, so
	// a failed load stays cached, partial or empty, and is never retried.
	if (characteristicValues != null) return characteristicValues; // also stores possible empty value
	characteristicValues = new CharacteristicValues();
	infoObjects.warehouse.loadCharacteristicValues(this.getName(), characteristicValues);
	return characteristicValues;
}

// BASIC ACCESS METHODS

public String getAggregationException()
	{ return aggregationException; }

public String getAggregationNormal()
	{ return aggregationNormal; }

public String getCumulation()
	{ return cumulation; }

public int getDecimals()
	{ return decimals; }

public String getName()
	{ return name; }

public String getTextLong()
	{ return textLong; }

public String getTextShort()
	{ return textShort; }

public String getType()
	{ return type; }

public String getUnitInfoObject()
	{ return unitInfoObject; }

//Writes this InfoObject as a single XML fragment
public void toXML(XMLStreamWriter writer) throws XMLStreamException {
    // Only ten fields are written; aggregationException, cumulation, conversionExit,
    // internalLength and mixedCase are left out.
    writer.writeStartElement("IO");

    StaxDocument.writeElementCharacters(writer, "NA", getName());
    StaxDocument.writeElementCharacters(writer, "TY", getType());
    // int fields are written as decimal text, so decimals 2 becomes the string 2.
    StaxDocument.writeElementCharacters(writer, "DC", Integer.toString(getDecimals()));
    StaxDocument.writeElementCharacters(writer, "LN", Integer.toString(getLength()));
    StaxDocument.writeElementCharacters(writer, "UN", getUnitInfoObject());
    StaxDocument.writeElementCharacters(writer, "AN", getAggregationNormal());
    // The short and long texts go into CDATA sections, while the other fields are written as
    // character content.
    StaxDocument.writeElementCData(writer, "TS", getTextShort());
    StaxDocument.writeElementCData(writer, "TL", getTextLong());
    StaxDocument.writeElementCharacters(writer, "TT", getTextTable());
    StaxDocument.writeElementCharacters(writer, "MT", getMasterDataTable());

    writer.writeEndElement();
}

public String getConversionExit() {
	return conversionExit;
}

public int getInternalLength() {
	return internalLength;
}

public String getMasterDataTable() {
	return masterDataTable;
}

public String getTextTable() {
	return textTable;
}

public boolean isMixedCase() {
	return mixedCase;
}

public int getLength() {
	return length;
}

}
