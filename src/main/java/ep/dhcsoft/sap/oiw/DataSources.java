/*
 * SmartCollection of DataSource objects keyed by their code. It can write itself to XML as a
 * DATASOURCES element that holds each entry's short form.
 */
package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * This class holds DataSources within one OpenInformationWarehouse.
 *
 * @see DataSource
 * @see OpenInformationWarehouse
 */
public final class DataSources extends SmartCollection
{

    protected DataSources()
    {
        return;
    }
    
    public final void toXML(XMLStreamWriter writer) throws XMLStreamException
        {
            DataSource dataSource;
            Iterator iterator;
            
            iterator = getIterator();
            writer.writeStartElement("DATASOURCES");
            
            while (iterator.hasNext())
                {
                    dataSource = (DataSource)iterator.next();
                    dataSource.toXML(writer);
                }
            
            writer.writeEndElement();
            
            return;
        }
    
    
    /**
     * The key is the DataSource code, which get(String) uses for lookup.
     */
    protected final synchronized void add(DataSource dataSource)
    {
        super.add(dataSource,dataSource.getCode());
        return;
    }

    /**
     * Uses getSortedIterator, so toXML writes entries in that order rather than in insertion
     * order.
     */
    public final Iterator getIterator()
    { return getSortedIterator(); }

    public final DataSource get(String code)
    { return (DataSource)getItem(code); }
}
