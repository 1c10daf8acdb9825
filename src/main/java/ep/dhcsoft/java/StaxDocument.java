/*
 * Builds XML documents one at a time in memory through a StAX writer that writes into a byte
 * buffer. The constructor starts the first document. Callers add content through the writer from
 * getWriter or through the element helpers. getDocument then ends the document, returns its text
 * and starts a fresh one, so one object can produce several documents in turn.
 */
package ep.dhcsoft.java;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class StaxDocument {
    /**
     * One factory is shared by every instance, and each reset asks it for a new writer.
     */
    private static XMLOutputFactory factory = XMLOutputFactory.newInstance();

    private ByteArrayOutputStream buffer;
    private XMLStreamWriter writer;

    /**
     * Creates a new document with the start of the document already written.
     */
    public StaxDocument() throws XMLStreamException {
        reset();
    }

    /**
     * Starts a new, empty document in a fresh buffer.
     */
    private void reset() throws XMLStreamException {
        buffer = new ByteArrayOutputStream();
        writer = factory.createXMLStreamWriter(buffer);
        writer.writeStartDocument();
    }

    /**
     * Ends the document, returns its text and starts a new one.
     *
     * @return The document
     */
    public String getDocument() throws XMLStreamException {
        writer.writeEndDocument();
        writer.flush();
        writer.close();

        String result = null;
        try {
            // Every Java platform must support UTF-8, so the empty catch is not expected to run
            // and result does not stay null.
            result = buffer.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // The old writer is now closed, so a writer fetched from getWriter before this call must
        // not be used again; fetch it anew.
        reset();

        return result;
    }

    public XMLStreamWriter getWriter() {
        return writer;
    }

    public void writeElementCharacters(java.lang.String name,
                                       java.lang.String value) throws XMLStreamException {
        writer.writeStartElement(name);
        writer.writeCharacters(value);
        writer.writeEndElement();
    }

    public static void writeElementCharacters(XMLStreamWriter theWriter, java.lang.String name,
                                              java.lang.String value) throws XMLStreamException {
        theWriter.writeStartElement(name);
        theWriter.writeCharacters(value);
        theWriter.writeEndElement();
    }

    public static void writeElementCData(XMLStreamWriter theWriter, java.lang.String name,
                                         java.lang.String value) throws XMLStreamException {
        theWriter.writeStartElement(name);
        theWriter.writeCData(value);
        theWriter.writeEndElement();
    }

}
