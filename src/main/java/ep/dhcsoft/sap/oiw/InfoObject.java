package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.MultiColumnObject;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An instance of this class will hold information on an InfoObject within one
 * OpenInformationWarehouse.
 */
public final class InfoObject implements MultiColumnObject
{
    private String code;
    private String description;
    private boolean withUnit;
    private boolean withText;
    private DataSources dataSources;

    /**
     * The DataSources collection starts empty. Only code in this package can fill it, because
     * DataSources.add is protected.
     */
    protected InfoObject(String code, String description, boolean withUnit, boolean withText)
    {
        this.code = null;
        this.description = null;
        this.withUnit = false;
        this.withText = false;
        this.dataSources = new DataSources();

        this.code = code;
        this.description = description;
        this.withUnit = withUnit;
        this.withText = withText;
        return;
    }
    
    /**
     * Uses the short element names IO, CO and DE. The description is written as CDATA, so markup
     * characters in it need no escaping.
     */
    public final void toXML(XMLStreamWriter writer) throws XMLStreamException
        {
            writer.writeStartElement("IO");
            writer.writeStartElement("CO");
            writer.writeCharacters(this.getCode());
            writer.writeEndElement();
            writer.writeStartElement("DE");
            writer.writeCData(this.getDescription());
            writer.writeEndElement();
            writer.writeEndElement();
            
            return;
        }

    /**
     * @return The object code.
     */
    public final String getCode()
    { return code; }

    /**
     * @return The description.
     */
    public final String getDescription()
    { return description; }

    /**
     * Returns true, if this InfoObject has a unit (SAP(R) terminology).
     *
     * @return Information on unit.
     * @see #hasText()
     */
    public final boolean hasUnit()
    { return withUnit; }

    /**
     * Returns true, if this InfoObject has a text (SAP(R) terminology).
     *
     * @return True, if the object has a text.
     * @see #hasUnit()
     */
    public final boolean hasText()
    { return withText; }

    /**
     * @return The DataSources of this InfoObject.
     */
    public final DataSources getDataSources()
    { return dataSources; }

    public final int getColumnCount()
    { return 2; }

    /**
     * Column 0 is the code and column 1 the description. Any other index returns null.
     */
    public final Object getColumn(int i)
        {
            switch (i)
                {
                    case 0:
                        return(this.getCode());
                    case 1:
                        return(this.getDescription());
                }

            return(null);
        }

}
