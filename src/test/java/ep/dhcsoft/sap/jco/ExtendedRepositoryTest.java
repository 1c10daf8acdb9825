/*
 * Checks the XField metadata that JCoRepository attaches to parameters and structure fields. The
 * C4 application runs on the default release; the C4_31I application logs on with 31I, so the same
 * function is described through the older path. The tests also cover documentation lookups and
 * ObjectFactory fields, whose results are empty or null rather than errors.
 */
package ep.dhcsoft.sap.jco;

import static org.junit.Assert.*;

import com.sap.mw.jco.JCO;

import org.junit.Test;

/**
 * XField metadata that JCoRepository hangs on parameters and structure fields, from
 * release 4.0 (DDIF_FIELDINFO_GET's interface table) and below it (bootstrap, then one
 * DDIF_FIELDINFO_GET per structure); documentation and ObjectFactory fields of JCo fields.
 */
public class ExtendedRepositoryTest {

    /**
     * Casts whatever extended metadata the field carries, so a field without XField metadata fails
     * here with a ClassCastException.
     */
    static XField xfield(JCO.Record record, String name) {
        return (XField) record.getField(name).getExtendedFieldMetaData();
    }

    @Test
    public void xfieldsFromRelease40() {
        JCoRepository repository = StandInTestSupport.application("C4").getJCoRepository();
        JCO.Function function = repository.createFunction("Z_STANDIN_CLIENT_READ");
        XField city = xfield(function.getImportParameterList(), "CITY");
        // On this release CITY is described through ZSTANDIN_ADDRESS; below 4.0 the same parameter
        // reports ZSTANDIN_CLIENT.
        assertEquals("ZSTANDIN_ADDRESS", city.getStructureName());
        assertEquals("ORT01", city.getDataElementName());
        assertEquals("TEXT25", city.getDomainName());
        assertEquals("City", city.getFieldTexts().getDescription());
        JCO.Structure client = function.getExportParameterList().getStructure("CLIENT_DATA");
        XField mandt = xfield(client, "MANDT");
        assertEquals("T000", mandt.getCheckTable());
        assertTrue(mandt.isSearchHelpSupported());
        // XField also reaches into a nested structure: ADDRESS inside CLIENT_DATA.
        assertEquals("CUKY", xfield(client.getStructure("ADDRESS"), "CURRENCY").getDataTypeDD());
        // The ObjectFactory field of a structure field carries the field's description.
        assertEquals("Client", repository.getObjectFactoryField(client.getField("MANDT")).getDescription());
    }

    @Test
    public void xfieldsBelowRelease40() {
        // A separate application name is used because each name keeps the one release it first
        // logged on with.
        JCoRepository repository = StandInTestSupport.application("C4_31I", "31I").getJCoRepository();
        assertEquals("31I", repository.getJCoComponentConnector().getSapRelease());
        // DDIF_FIELDINFO_GET, which supplies field metadata, itself has XField metadata on this
        // release.
        XField tabname = (XField) repository.getFunctionInterface("DDIF_FIELDINFO_GET").getExtendedFieldMetaData("TABNAME");
        assertEquals("DCOBJDEF", tabname.getStructureName());
        JCO.Function function = repository.createFunction("Z_STANDIN_CLIENT_READ");
        XField city = xfield(function.getImportParameterList(), "CITY");
        assertEquals("ZSTANDIN_CLIENT", city.getStructureName());
        assertEquals("ORT01", city.getDataElementName());
        assertEquals("City", city.getFieldTexts().getDescription());
        function = repository.createFunction("BAPI_MESSAGE_GETDETAIL");
        // A RETURN structure on this path is described as BAPIRET2 with data element SYMSGTY for
        // TYPE.
        XField type = xfield(function.getExportParameterList().getStructure("RETURN"), "TYPE");
        assertEquals("BAPIRET2", type.getStructureName());
        assertEquals("SYMSGTY", type.getDataElementName());
    }

    /** A directly typed parameter has an XField without structure, so no ObjectFactory field. */
    @Test
    public void noObjectFactoryFieldForDirectlyTypedParameter() {
        JCoRepository repository = StandInTestSupport.application("C4").getJCoRepository();
        JCO.Field date = repository.createFunction("RFC_GET_SAP_SYSTEM_PARAMETERS").getExportParameterList().getField("DATE_FORMAT");
        // A directly typed parameter reports an empty structure name.
        assertEquals("", ((XField) date.getExtendedFieldMetaData()).getStructureName());
        assertNull(repository.getObjectFactoryField(date));
    }

    /** A data element without documentation gives an empty array, not an exception. */
    @Test
    public void fieldDocumentation() {
        JCoRepository repository = StandInTestSupport.application("C4").getJCoRepository();
        XField client = (XField) repository.getStructureDefinition("T000").getExtendedFieldMetaData("MANDT");
        // MANDT of T000 has no documentation, so the result is an empty array.
        assertEquals(0, repository.getFieldDocumentation(client).length);
    }

    @Test
    public void messageDocumentation() {
        JCoRepository repository = StandInTestSupport.application("C4").getJCoRepository();
        // Unlike getMessageText, which throws for the unknown message 99 999, the repository's
        // documentation lookup returns an empty array.
        assertEquals(0, repository.getMessageDocumentation(new BapiMessageInfo("99", "999")).length);
    }
}
