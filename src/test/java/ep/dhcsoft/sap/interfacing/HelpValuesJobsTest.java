/*
 * Tests conversion exits, search helps, help values, data-element documentation and the value and
 * amount helpers of JCoRepository on StandInTestSupport applications. Most tests use application
 * D4 through factory(). releasesBelow46B builds an application at release 40B, where search helps
 * and documentation throw GenericCollectionNotSupportedException. Failures are checked by catching
 * Exception and testing its type; the AssertionError from fail() is not an Exception and still
 * escapes.
 */
package ep.dhcsoft.sap.interfacing;

import static org.junit.Assert.*;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.sap.jco.Application;
import ep.dhcsoft.sap.jco.JCoRepository;
import ep.dhcsoft.sap.jco.StandInTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Help values, search helps, conversion exits, documentation and amounts against the
 * stand-in SAP system (system SIN, release 46C).
 */
public class HelpValuesJobsTest {

    private static ObjectFactory factory() {
        return StandInTestSupport.application("D4").getObjectFactory();
    }

    @Test
    public void conversionExits() {
        ObjectFactory of = factory();
        // Exit names and values are accepted in either case: ISOLA turns internal F into FR, and
        // isola turns de back into D.
        assertEquals("FR", of.getExternalValue("ISOLA", "F", 2));
        assertEquals("D", of.getInternalValue("isola", "de", 1));
        assertEquals("PC", of.getExternalValue("CUNIT", "ST", 3));
        // ALPHA strips leading zeros on the way out and pads back to 0000000123 on the way in.
        assertEquals("123", of.getExternalValue("ALPHA", "0000000123", 10));
        assertEquals("0000000123", of.getInternalValue("ALPHA", "123", 10));
        assertEquals("DE", of.getSapData().getLanguages().getLanguage("D").getExternalCode());
        assertFalse(of.isConversionExitSupported("NOEXIT"));
        // testAllConversionsToExternal reports on System.out, so its output is captured and the
        // stream is restored in finally before the count of one successful conversion is checked.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            of.testAllConversionsToExternal();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Successful conversions to external: 1"));
    }

    /** A value the exit does not know comes back as a RETURN message; an unknown exit is not sent. */
    @Test
    public void conversionErrors() {
        ObjectFactory of = factory();
        try {
            // CUNIT does not know XYZ, and the exception message must contain the code CX-003.
            of.getExternalValue("CUNIT", "XYZ", 3);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ConversionExitBadBapiReturnCodeException && e.getMessage().contains("CX-003"));
        }
        try {
            // NOEXIT fails with ConversionExitNotSupportedException, matching
            // isConversionExitSupported returning false in conversionExits.
            of.getInternalValue("NOEXIT", "A", 1);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ConversionExitNotSupportedException);
        }
    }

    @Test
    public void searchHelps() {
        ObjectFactory of = factory();
        MatchCodes customers = of.getMatchCodesForCustomer();
        assertEquals(2, customers.getSize());
        // The match code name is accepted in lower case. NAME1 is the second help-values field, at
        // index 1.
        MatchCode byName = customers.getMatchCode("debia");
        assertEquals("Customers by name", byName.getDescription());
        assertEquals(1, byName.getHelpvaluesFields().indexOf("NAME1"));
        // Each query starts with a new MatchCodeConditions. KUNNR greater than 0000001000 gives
        // two rows, and the second column of the first row holds the name Lampen-Markt GmbH.
        MatchCodeConditions conditions = new MatchCodeConditions();
        conditions.add(new MatchCodeCondition("KUNNR", true, MatchCodeConditionOperator.GREATER_THAN, "0000001000", null));
        String[][] rows = byName.getDataAsStringArray(conditions);
        assertEquals(2, rows.length);
        assertEquals("Lampen-Markt GmbH", rows[0][1]);
        conditions = new MatchCodeConditions();
        conditions.add(new MatchCodeCondition("KUNNR", true, MatchCodeConditionOperator.LESS_OR_EQUAL, "0000001001", null));
        assertEquals(2, byName.getDataAsStringArray(conditions).length);
        conditions = new MatchCodeConditions();
        // The pattern L* on ORT01 is run through getDataAsTable, so the count is taken from the
        // returned table's rows.
        conditions.add(new MatchCodeCondition("ORT01", false, MatchCodeConditionOperator.CONTAINING_PATTERN, "L*", null));
        assertEquals(2, byName.getDataAsTable(conditions).getNumRows());
        // With no conditions and an extra argument of 1, a single row comes back.
        assertEquals(1, byName.getDataAsStringArray(new MatchCodeConditions(), 1).length);
        assertEquals("Vendors by country", of.getMatchCodesForSupplier().getMatchCode("KREDL").getDescription());
        try {
            // Search helps for data element MATNR are refused with
            // GenericCollectionNotSupportedException.
            of.getMatchCodesForDataElement("MATNR");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof GenericCollectionNotSupportedException);
        }
    }

    @Test
    public void helpValuesOfAField() {
        ObjectFactory of = factory();
        assertTrue(of.isHelpvaluesAvailable("BAPI0002_2", "FY_VARIANT"));
        assertFalse(of.isHelpvaluesAvailable("BAPI0002_2", "CITY"));
        // The T023 descriptor comes from the static list of check-table descriptors. Its help
        // values have two rows, and the second column of the second row is Electronics.
        HelpvaluesInformation info = of.getHelpvaluesInformation(ObjectFactory.getCheckTableDescriptors().getCheckTableDescriptor("T023"));
        assertEquals(2, info.getRowCount());
        assertEquals("Electronics", info.getData()[1][1]);
        // The field is found through business object BUS1001, method GetDetail, parameter
        // MaterialGeneralData and field MATL_TYPE, with the second argument null. MTBEZ is the
        // second help-values field.
        HelpvaluesFields fields = of.getHelpvaluesFields("BUS1001", null, "GetDetail", "MaterialGeneralData", "MATL_TYPE");
        assertEquals("MTBEZ", fields.getHelpvaluesField(1).getFieldName());
        assertEquals("Material type", fields.getHelpvaluesField(0).getFieldTexts().getLabelLong());
        try {
            // An unknown object and method make the lookup fail with HV-010 in the exception
            // message.
            of.getHelpvaluesInformation("BUS9999", null, "Nothing", "Nothing", "X");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof GenericCollectionBadBapiReturnCodeException && e.getMessage().contains("HV-010"));
        }
    }

    @Test
    public void documentation() {
        ObjectFactory of = factory();
        // The data-element name is given in lower case, and element 0 is the first line of its
        // documentation.
        assertEquals("Key that identifies a customer uniquely in the system.", of.getDataElementDocumentation("kunnr")[0]);
    }

    /** Search helps and documentation need release 4.6B. */
    @Test
    public void releasesBelow46B() {
        ObjectFactory of = StandInTestSupport.application("D5-40B", "40B").getObjectFactory();
        try {
            of.getMatchCodesForCustomer();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof GenericCollectionNotSupportedException);
        }
        try {
            of.getDataElementDocumentation("KUNNR");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof GenericCollectionNotSupportedException);
        }
    }

    @Test
    public void extendedRepositoryHelpValuesAndAmounts() {
        // JCoRepository is used directly here. A JCO.Structure is built from the repository's
        // ZSTANDIN_ORDER definition, and its fields are handed to the value helpers.
        Application app = StandInTestSupport.application("D4");
        JCoRepository repository = app.getJCoRepository();
        JCO.Structure order = new JCO.Structure(repository.getStructureDefinition("ZSTANDIN_ORDER"));
        order.setValue("TA", "DOC_TYPE");
        order.setValue("PC", "UNIT");
        order.setValue("0000001000", "CUSTOMER");
        order.setValue("12.34", "AMOUNT");
        // DOC_TYPE holds internal TA, shown externally as OR with the text Standard Order and two
        // help values. UNIT holds PC, which has no help values (null, not an empty list) and
        // converts back to internal ST.
        assertEquals("OR", repository.getExternalValue(order.getField("DOC_TYPE")));
        assertEquals("Standard Order", repository.getDescriptionForValue(order.getField("DOC_TYPE")));
        assertEquals(2, repository.getHelpvalues(order.getField("DOC_TYPE")).getSize());
        assertNull(repository.getHelpvalues(order.getField("UNIT")));
        assertEquals("ST", repository.getInternalValue(order.getField("UNIT")));
        assertEquals(2, repository.getFieldDocumentation(order.getField("CUSTOMER")).length);
        // For JPY, which has zero decimals in MasterDataJobsTest.referenceData, 12.34 becomes
        // 1234. For USD the amount stays 12.34.
        assertEquals("1234", repository.getCorrectAmount(order.getField("AMOUNT"), "JPY").toString());
        assertEquals("12.34", repository.getCorrectAmount(order.getField("AMOUNT"), "USD").toString());
        // Once DOC_TYPE holds OR, getInternalValue maps it back to TA, the reverse of the earlier
        // conversion.
        order.setValue("OR", "DOC_TYPE");
        assertEquals("TA", repository.getInternalValue(order.getField("DOC_TYPE")));
        try {
            // An unknown currency code ends in an ARAsoftException whose message ends with Invalid
            // currency code.
            repository.getCorrectAmount(order.getField("AMOUNT"), "XXX");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ARAsoftException && e.getMessage().endsWith("Invalid currency code"));
        }
    }
}
