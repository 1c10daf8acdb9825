/*
 * Tests function-module and dictionary metadata read through ObjectFactory: RFM parameters,
 * exceptions and defaults, table-type parameters, function search, ABAP source, structures with
 * nested structures, table headers with XML output, data elements, domains and texts in a second
 * language. factory() returns the factory of application M. Other tests build applications at old
 * releases, or a factory over a directly connected JCO.Client, to show loading across a lost
 * connection. The lookups of unknown names shown here return null rather than throwing.
 */
package ep.dhcsoft.sap.interfacing;

import static org.junit.Assert.*;

import ep.dhcsoft.java.ARAsoftException;
import com.sap.mw.jco.JCO;

import ep.dhcsoft.sap.jco.JCoComponentConnector;
import ep.dhcsoft.sap.jco.StandInTestSupport;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.Test;

/**
 * Function-module and dictionary metadata through the ObjectFactory of an
 * Application on the stand-in SAP system.
 */
public class MetadataJobsTest {

    /**
     * Each call asks StandInTestSupport for application M and returns its factory.
     */
    static ObjectFactory factory() {
        return StandInTestSupport.application("M").getObjectFactory();
    }

    @Test
    public void factoryRejectsNullConnectorAndOldRelease() {
        // A null connector is refused with ARAsoftException. Creating an application at 30F fails
        // with a message that names the 3.1H minimum; that message is also passed as the assertion
        // text, so it shows on failure.
        try {
            new ObjectFactory(null);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ARAsoftException);
        }
        try {
            StandInTestSupport.application("M1_30F", "30F");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("Minimum supported SAP release is 3.1H") >= 0);
        }
    }

    @Test
    public void functionModuleInterface() throws Exception {
        ObjectFactory factory = factory();
        assertNull(factory.getRfm("NO_SUCH_FUNCTION"));
        Rfm rfm = factory.getRfm("RFC_FUNCTION_SEARCH");
        // RFC_FUNCTION_SEARCH has four parameters. FUNCTIONS is a table parameter typed by
        // RFCFUNC.
        assertEquals(4, rfm.getRfmParameters().getSize());
        assertEquals("NO_FUNCTION_FOUND", rfm.getRfmException(0).getName());
        RfmParameter functions = rfm.getRfmParameter("FUNCTIONS");
        assertTrue(functions.isTableParameter());
        assertEquals("RFCFUNC", functions.getStructureName());
        // LANGUAGE is optional and typed by reference to SYST-LANGU with data element SPRAS. Its
        // default is defined as SY-LANGU and resolves to the value E.
        RfmParameter language = rfm.getRfmParameter("LANGUAGE");
        assertTrue(language.isOptional());
        assertEquals("SYST", language.getStructureName());
        assertEquals("LANGU", language.getScalarFieldName());
        assertEquals("SPRAS", language.getScalarDataElementName());
        assertEquals("Language of the short texts", language.getDescription());
        assertEquals("SY-LANGU", language.getScalarDefaultDefinition());
        assertEquals("E", language.getScalarDefaultValue());
        assertFalse(rfm.getRfmParameter("FUNCNAME").isOptional());
        // The default value can also be asked for directly by module and parameter name.
        assertEquals("A", factory.getDefaultForScalarImportParameter("RPY_TABLE_SELECT", "ACTIVATION_TYPE"));
    }

    /** An export parameter of a table type is a table-type parameter, not a TABLES parameter. */
    @Test
    public void tableTypeParameters() {
        RfmParameters parameters = factory().getRfm("RSSHWD_CHA_GET_VALUES_RFC").getRfmParameters();
        // The module has no TABLES parameters, and E_T_CHAVT appears only among the table-type
        // parameters.
        assertEquals(0, parameters.getTableParameters().getSize());
        assertEquals("E_T_CHAVT", parameters.getTableTypeParameters().getRfmParameter(0).getName());
    }

    /** FIELDNAME ADDRESS-CITY leads through the nested structure to ZSTANDIN_ADDRESS-CITY. */
    @Test
    public void parameterReferenceAlongPath() throws Exception {
        RfmParameter city = factory().getRfm("Z_STANDIN_CLIENT_READ").getRfmParameter("CITY");
        assertEquals("ZSTANDIN_ADDRESS", city.getStructureName());
        assertEquals("CITY", city.getScalarFieldName());
        assertEquals("ORT01", city.getScalarDataElementName());
    }

    /** A function module whose load met a lost connection is loaded again once it is back. */
    @Test
    public void functionModuleLoadedAgainAfterConnectionError() {
        // The client is opened from the M2DIRECT properties and wrapped together with application
        // M's repository. The factory's metadata calls therefore go through a connection the test
        // can drop and restore.
        JCO.Client client = JCO.createClient(StandInTestSupport.properties("M2DIRECT"));
        client.connect();
        try {
            ObjectFactory factory = new ObjectFactory(new JCoComponentConnector(client,
                    StandInTestSupport.application("M").getJCoRepository()));
            // With the connection down, the first load throws MetaDataAccessException. After
            // reconnecting, the same factory loads the module, so the failed attempt is not kept
            // as its result.
            client.disconnect();
            try {
                factory.getRfm("RFC_FUNCTION_SEARCH");
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof MetaDataAccessException);
            }
            client.connect();
            Rfm rfm = factory.getRfm("RFC_FUNCTION_SEARCH");
            assertEquals("SYST", rfm.getRfmParameter("LANGUAGE").getStructureName());
            // The description is fetched when first asked for: with the connection dropped again
            // getDescription throws, and after reconnecting it returns the text.
            client.disconnect();
            try {
                rfm.getDescription();
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof MetaDataAccessException);
            }
            client.connect();
            assertEquals("Search for function modules", rfm.getDescription());
        } finally {
            client.disconnect();
        }
    }

    @Test
    public void descriptionGroupAndSearch() {
        ObjectFactory factory = factory();
        Rfm rfm = factory.getRfm("RFC_FUNCTION_SEARCH");
        assertEquals("Search for function modules", rfm.getDescription());
        assertEquals("RFC1", rfm.getGroupName());
        // Pattern and group are given in lower case. rfc* in group rfc1 finds five modules,
        // including the same Rfm object that getRfm returned. A null group is accepted, and ZZ*
        // finds nothing.
        Rfms found = factory.getRfms().search("rfc*", "rfc1");
        assertEquals(5, found.getSize());
        assertSame(rfm, found.getRfm("RFC_FUNCTION_SEARCH"));
        assertEquals(0, factory.getRfms().search("ZZ*", null).getSize());
    }

    @Test
    public void abapSource() {
        ObjectFactory factory = factory();
        // readAbapSource returns the program as lines; the third line of LRFC1UXX includes
        // LRFC1U03 with the module name as a comment. The module's own source has 22 lines, and
        // the FUNCTION statement is the second.
        assertEquals("INCLUDE LRFC1U03.    \"RFC_FUNCTION_SEARCH", factory.readAbapSource("LRFC1UXX")[2]);
        String[] source = factory.getRfm("RFC_FUNCTION_SEARCH").getSourceCode();
        assertEquals("FUNCTION RFC_FUNCTION_SEARCH.", source[1]);
        assertEquals(22, source.length);
    }

    @Test
    public void structureWithNestedStructure() throws Exception {
        ObjectFactory factory = factory();
        // ZSTANDIN_CLIENT is an INTTAB, not a database table. It is 58 bytes long with three
        // fields, and its field ADDRESS is itself a structure whose fields are reached through
        // getNestedStructure.
        Structure client = factory.getStructure("ZSTANDIN_CLIENT");
        assertEquals(58, client.getLength());
        assertEquals("Client with its address", client.getDescription());
        assertEquals("INTTAB", client.getTableClass());
        assertFalse(client.isDatabaseTable());
        assertEquals(3, client.getFields().getSize());
        assertEquals("T000", client.getField("MANDT").getCheckTable());
        assertEquals("Client name", client.getField("MTEXT").getDescription());
        Field address = client.getField("ADDRESS");
        assertTrue(address.isStructure());
        assertEquals("City", address.getNestedStructure().getField("CITY").getDescription());
        assertNull(factory.getStructure("NO_SUCH_TABLE"));
    }

    @Test
    public void tableHeaderTextTableAndXml() throws Exception {
        ObjectFactory factory = factory();
        // T002 is a database table with buffering allowed and text table T002T. The description of
        // T002T can be read by name alone.
        Structure languages = factory.getStructure("T002");
        assertTrue(languages.isDatabaseTable());
        assertTrue(languages.isBufferingAllowed());
        assertEquals("T002T", languages.getTextTable());
        assertEquals("Names of the languages", factory.getStructureDescription("T002T"));
        StringWriter xml = new StringWriter();
        // The XML goes through a StAX writer into a StringWriter, and flush comes before the text
        // is read. Fields use the short tags FI and NA, and the description sits in a CDATA
        // section.
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(xml);
        languages.toXML(writer);
        writer.flush();
        assertTrue(xml.toString(), xml.toString().startsWith("<STRUCTURE><NAME>T002</NAME><DESCRIPTION><![CDATA["));
        assertTrue(xml.toString(), xml.toString().indexOf("<TEXTTABLE>T002T</TEXTTABLE><DELIVERYCLASS>A</DELIVERYCLASS><ISTABLE>true</ISTABLE><FIELDS><FI><NA>SPRAS</NA>") > 0);
    }

    /** Below 4.6A nested structures are laid out flat; below 4.0B types come from RFC_GET_STRUCTURE_DEFINITION. */
    @Test
    public void structureBelowRelease40B() {
        // At 31I the flat layout gives four fields with CURRENCY at index 3, and CITY has ABAP
        // type C.
        Structure client = StandInTestSupport.application("M_31I", "31I").getObjectFactory().getStructure("ZSTANDIN_CLIENT");
        assertEquals(4, client.getFields().getSize());
        assertEquals("CURRENCY", client.getField(3).getName());
        assertEquals("C", client.getField("CITY").getDataTypeABAP());
    }

    /** Texts in another language leave the texts of the logon language as they were. */
    @Test
    public void textsInAnotherLanguage() {
        ObjectFactory factory = factory();
        // Asking for the German description does not change what getDescription without a language
        // returns, which the repeated call confirms.
        Structure client = factory.getStructure("ZSTANDIN_CLIENT");
        assertEquals("Client with its address", client.getDescription());
        assertEquals("Mandant mit Adresse", client.getDescription("DE"));
        assertEquals("Client with its address", client.getDescription());
        assertEquals("Ankreuzfeld", factory.getDataElement("XFELD").getFieldTexts("DE").getDescription());
    }

    @Test
    public void dataElementsAndDomains() {
        ObjectFactory factory = factory();
        // The factory buffers data elements. After xfeld is loaded, existsDataElementInBuffer
        // finds XFELD, and an upper-case lookup returns the very same object.
        DataElement checkbox = factory.getDataElement("xfeld");
        assertEquals("XFELD", checkbox.getDomainName());
        assertTrue(checkbox.isFixedValuesListDefined());
        assertEquals("Checkbox", checkbox.getFieldTexts().getDescription());
        assertTrue(factory.existsDataElementInBuffer("XFELD"));
        assertSame(checkbox, factory.getDataElement("XFELD"));
        // Domains are read by name, and an unknown domain gives null, as an unknown data element
        // does.
        Domain domain = factory.getDomain("AS4LOCAL");
        assertEquals("Activation state", domain.getDescription());
        assertTrue(domain.isFixedValuesListDefined());
        assertNull(factory.getDomain("NO_SUCH_DOMAIN"));
        assertNull(factory.getDataElement("NO_SUCH_DATA_ELEMENT"));
    }
}
