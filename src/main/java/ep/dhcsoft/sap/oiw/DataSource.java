/*
 * Describes one DataSource by its code and description, plus the InfoObject links that belong to
 * it. Three views split those links by selection type: parameters, selection criteria and
 * everything else. Each view is built from infoObjectLinks on its first call and cached after
 * that. The toXML methods write either just code and description, or all three views as well.
 */
package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.MultiColumnObject;
import ep.dhcsoft.java.StaxDocument;

import java.util.Iterator;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An instance of this class will hold information on a DataSource within one
 * OpenInformationWarehouse.
 *
 * @see DataSources
 */
public final class DataSource implements MultiColumnObject
{
    private String code;
    private String description;
    /**
     * Built empty here and filled through getInfoObjectLinks() by the caller; the three filtered
     * views start from this collection.
     */
    private InfoObjectLinks infoObjectLinks;
    private InfoObjectLinks others, parameters, selectionCriteria;
    private OpenInformationWarehouse openInformationWarehouse;

    protected DataSource(String code, String description, OpenInformationWarehouse openInformationWarehouse)
    {
        this.code = null;
        this.description = null;
        this.infoObjectLinks = new InfoObjectLinks();
        this.others = null;
        this.parameters = null;
        this.selectionCriteria = null;
        this.openInformationWarehouse = null;

        this.code = code;
        this.description = description;
        this.openInformationWarehouse = openInformationWarehouse;
        return;
    }

    /**
     * Writes a DATASOURCE element with CODE as text and DESCRIPTION as CDATA, leaving out the
     * links.
     */
    public final void toXML(XMLStreamWriter writer) throws XMLStreamException
        {
            writer.writeStartElement("DATASOURCE");
            StaxDocument.writeElementCharacters(writer, "CODE", getCode());
            StaxDocument.writeElementCData(writer, "DESCRIPTION", getDescription());
            writer.writeEndElement();

            return;
        }

        /**
         * Calling this builds the three cached views if they do not exist yet. Links added to
         * infoObjectLinks after that first build are not included.
         */
        public final void toXMLwithInfoObjects(XMLStreamWriter writer) throws XMLStreamException
            {
                writer.writeStartElement("DATASOURCE");
                StaxDocument.writeElementCharacters(writer, "CODE", getCode());
                StaxDocument.writeElementCData(writer, "DESCRIPTION", getDescription());
                getParameters().toXML(writer, "PARAMETERS");
                getSelectionCriteria().toXML(writer, "SELECTIONS");
                getOthers().toXML(writer, "FIELDS");
                writer.writeEndElement();

                return;
            }

        /**
         * @return The code.
         */
        public final String getCode()
        { return code; }

        /**
         * @return The description.
         */
        public final String getDescription()
        { return description; }

        public final InfoObjectLinks getInfoObjectLinks()
        { return infoObjectLinks; }

        /**
         * Creates a new query on that DataSource.
         *
         * @return The new query
         */
        public final Query createQuery()
        { return new Query(this); }

        /**
         * All links which are neither parameters nor selection criteria.
         */
        public final synchronized InfoObjectLinks getOthers()
        {
            // The cached view is returned once built. The method is synchronized, so two threads
            // cannot both build it for the same instance.
            if (others != null) return others;
            
            others = new InfoObjectLinks();

            for (Iterator iterator = infoObjectLinks.getIterator(); iterator.hasNext();)
                {
                    InfoObjectLink infoObjectLink = (InfoObjectLink)iterator.next();

                    // This is the complement of the two other views. For example, links of types
                    // PARAMETER, SELECTIONCRITERION and one other type land one each in
                    // parameters, selectionCriteria and others.
                    if (infoObjectLink.isParameterOrSelectionCriterion() )
                        continue;

                    others.add(infoObjectLink);
                }

            return others;
        }

    public final synchronized InfoObjectLinks getParameters()
        {
            if (parameters != null) return parameters;
            
            parameters = new InfoObjectLinks();

            for (Iterator iterator = infoObjectLinks.getIterator(); iterator.hasNext();)
                {
                    InfoObjectLink infoObjectLink = (InfoObjectLink)iterator.next();

                    // Only links whose type is the PARAMETER constant are kept.
                    if (infoObjectLink.isParameter() )
                        parameters.add(infoObjectLink);
                }

            return parameters;
        }

    public final synchronized InfoObjectLinks getSelectionCriteria()
        {
            if (selectionCriteria != null) return selectionCriteria;
            
            selectionCriteria = new InfoObjectLinks();

            for (Iterator iterator = infoObjectLinks.getIterator(); iterator.hasNext();)
                {
                    InfoObjectLink infoObjectLink = (InfoObjectLink)iterator.next();

                    if (infoObjectLink.isSelectionCriterion() )
                        selectionCriteria.add(infoObjectLink);
                }

            return selectionCriteria;
        }

    protected final OpenInformationWarehouse getOpenInformationWarehouse()
        { return openInformationWarehouse; }

    public final int getColumnCount()
        { return 2; }

        /**
         * Column 0 is the code and column 1 the description; any other index yields null.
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
