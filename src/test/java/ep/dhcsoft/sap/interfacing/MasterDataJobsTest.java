/*
 * Tests organisation and reference data through ObjectFactory.SapData: company codes, controlling
 * areas, clients, plants with storage locations and MRP groups, sales organisations down to sales
 * offices, countries, currencies, languages, units of measure, purchase-order release groups and
 * generic collections. data() supplies the SapData for a named application. genericCollections
 * also writes a collection into an in-memory H2 database over JDBC and reads it back with SQL.
 * Unsupported check tables and old releases are expected to throw
 * GenericCollectionNotSupportedException, which each catch names directly.
 */
package ep.dhcsoft.sap.interfacing;

import static org.junit.Assert.*;

import ep.dhcsoft.sap.jco.StandInTestSupport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The stand-in SAP system (system SIN, release 46C): organisation and
 * reference data through ObjectFactory.getSapData(), generic collections.
 */
public class MasterDataJobsTest {

    /**
     * Asks StandInTestSupport for an application by name and release and returns its SapData.
     * Every test here passes null as the release.
     */
    private static ObjectFactory.SapData data(String name, String release) {
        return StandInTestSupport.application(name, release).getObjectFactory().getSapData();
    }

    @Test
    public void organisationData() {
        ObjectFactory.SapData d = data("D1", null);
        // controlling areas before company codes: each area reaches the factory through its own collection
        ControllingArea area = d.getControllingAreas().getControllingArea("1000");
        assertEquals("CO Europe", area.getDescription());
        assertEquals("EUR", area.getCurrencyCode());
        // Company code 2000 is one of three. Its currency and language come back as ISO codes, and
        // it belongs to controlling area 1000, read above.
        CompanyCode company = d.getCompanyCodes().getCompanyCode("2000");
        assertEquals(3, d.getCompanyCodes().getSize());
        assertEquals("Stand-in UK Ltd", company.getDescription());
        assertEquals("GBP", company.getCurrencyCodeISO());
        assertEquals("EN", company.getLanguageCodeISO());
        assertEquals("1000", company.getControllingAreaCode());
        // Field texts describe the code column of the whole collection, not a single item.
        assertEquals("Company code", d.getCompanyCodes().getCodeFieldTexts().getLabelLong());
        Clients clients = d.getClients();
        assertEquals("Frankfurt", clients.getClient("800").getCity());
        // Clients carry separate field texts for the code column and the description column.
        assertEquals("Cl.", clients.getCodeFieldTexts().getColumnHeading());
        assertEquals("Client name", clients.getDescriptionFieldTexts().getLabelLong());
        Plant plant = d.getPlants().getPlant("1000");
        assertEquals("Plant Frankfurt", plant.getDescription());
        // Storage locations and MRP groups are reached by code through their plant; plant 1100 has
        // a single MRP group.
        assertEquals("Finished goods", plant.getStorageLocation("0002").getDescription());
        assertEquals("Trading goods", plant.getMRPGroup("0002").getDescription());
        assertEquals(1, d.getPlants().getPlant("1100").getMRPGroups().getSize());
        assertEquals("Meyer, K.", d.getPurchasingGroups().getPurchasingGroup("002").getDescription());
        SalesOrganization organization = d.getSalesOrganizations().getSalesOrganization("1000");
        assertEquals("Germany Frankfurt", organization.getDescription());
        // Sales data nest four levels deep: organisation, distribution channel, division, office.
        // Division 00 of channel 10 has two offices.
        assertEquals("Sold for resale", organization.getSalesDistributionChannel("12").getDescription());
        SalesDivision pumps = organization.getSalesDistributionChannel("10").getSalesDivision("01");
        assertEquals("Pumps", pumps.getDescription());
        assertEquals("Office Frankfurt", pumps.getSalesOffice("1000").getDescription());
        assertEquals(2, organization.getSalesDistributionChannel("10").getSalesDivision("00").getSalesOffices().getSize());
        ValuationArea valuationArea = d.getValuationAreas().getValuationArea("1100");
        assertEquals("1000", valuationArea.getCompanyCodeCode());
        assertEquals("Stand-in AG", valuationArea.getDescription());
    }

    @Test
    public void referenceData() {
        ObjectFactory.SapData d = data("D2", null);
        // Regions and payment methods hang below a country. Germany has two payment methods, and
        // the US has payment method C.
        Country germany = d.getCountries().getCountry("DE");
        assertEquals("Germany", germany.getDescription());
        assertEquals("Hesse", germany.getRegion("06").getDescription());
        assertEquals(2, germany.getPaymentMethods().getSize());
        assertEquals("Check", d.getCountries().getCountry("US").getPaymentMethod("C").getDescription());
        Currency yen = d.getCurrencies().getCurrency("JPY");
        assertEquals("Japanese Yen", yen.getDescription());
        // Decimals are kept per currency: 0 for JPY and 2 for EUR.
        assertEquals(0, yen.getDecimals());
        assertEquals(2, d.getCurrencies().getCurrency("EUR").getDecimals());
        // Three languages are known and two of them are installed; F is not installed.
        assertEquals(3, d.getLanguages().getSize());
        assertEquals(2, d.getInstalledLanguages().length);
        assertFalse(d.getLanguages().getLanguage("F").isInstalled());
        // Units map in both directions: internal ST has external PC, and external PC leads back to
        // ST. ISO units form a separate collection.
        UnitsOfMeasure units = d.getUnitsOfMeasure();
        assertEquals("Piece", units.getUnitOfMeasure("ST").getDescription());
        assertEquals("PC", units.getUnitOfMeasure("ST").getExternalCode());
        assertEquals("ST", units.getExternalItem("PC").getInternalCode());
        assertEquals("Kilogram", d.getUnitsOfMeasureISO().getUnitOfMeasureISO("KGM").getDescription());
        // A release group holds both release codes and release strategies, each looked up by its
        // own code.
        POReleaseGroup group = d.getPOReleaseGroups().getPOReleaseGroup("01");
        assertEquals("Purchase orders", group.getDescription());
        assertEquals("Purchasing manager", group.getPOReleaseCode("A2").getDescription());
        assertEquals(2, group.getPOReleaseStrategies().getSize());
        assertEquals("Contract release", d.getPOReleaseGroups().getPOReleaseGroup("02").getPOReleaseStrategy("S1").getDescription());
    }

    /** Each collection tells as many children per item as its items have (Plant, Country: 2; SalesDivision: 1). */
    @Test
    public void childCounts() {
        ObjectFactory.SapData d = data("D2", null);
        assertEquals(2, d.getPlants().getNumberOfItemChildren());
        assertEquals(2, d.getCountries().getNumberOfItemChildren());
        // Item children are also counted on a nested collection, here the divisions of channel 10.
        assertEquals(1, d.getSalesOrganizations().getSalesOrganization("1000").getSalesDistributionChannel("10")
                .getSalesDivisions().getNumberOfItemChildren());
    }

    @Test
    public void genericCollections() throws Exception {
        ObjectFactory.SapData d = data("D3", null);
        GenericCollection groups = d.getMaterialGroups();
        assertEquals("Electronics", groups.getInternalItem("002").getDescription());
        assertEquals("Material group", groups.getCodeFieldTexts().getLabelLong());
        assertEquals("Both procurement types", d.getProcurementTypes().getInternalItem("X").getDescription());
        GenericCollection types = d.getSalesDocumentTypes();
        // External OR leads to internal TA. getTable3Columns reads the same TA from column
        // InternalCode.
        assertEquals("TA", types.getExternalItem("OR").getInternalCode());
        assertEquals("TA", types.getTable3Columns().getString("InternalCode"));
        // Nine generic and thirteen specific collections are expected. The check-table lookups
        // accept lower case (t005s) and return the very collection objects that SapData hands out.
        assertEquals(9, d.getAllGenericCollections().length);
        assertEquals(13, d.getAllSpecificCollections().length);
        assertSame(d.getCountries(), d.getParentCollectionForCheckTable("t005s"));
        assertSame(d.getCurrencies(), d.getGenericCollectionForCheckTable("TCURC"));
        // Eight check-table descriptors exist in all, while the 40B factory in
        // unsupportedCollections supports five.
        assertEquals(8, ObjectFactory.getCheckTableDescriptors().getSize());
        // The material groups are written as table MATERIAL_GROUPS into the H2 in-memory database
        // d3. They are then queried by column InternalCode and read back through column
        // Description.
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:d3");
        groups.createSqlTable(connection, "MATERIAL_GROUPS");
        ResultSet result = connection.createStatement().executeQuery("SELECT Description FROM MATERIAL_GROUPS WHERE InternalCode = '001'");
        assertTrue(result.next());
        assertEquals("Metal processing", result.getString(1));
        // H2 discards an in-memory database when its last connection closes, so the table does not
        // outlive this test.
        connection.close();
    }

    @Test
    public void unsupportedCollections() {
        ObjectFactory.SapData d = data("D3", null);
        try {
            // T999 maps to no collection. Only GenericCollectionNotSupportedException is caught,
            // so any other exception fails the test.
            d.getGenericCollectionForCheckTable("T999");
            fail();
        } catch (GenericCollectionNotSupportedException e) {
            // expected
        }
        try {
            d.getParentCollectionForCheckTable("T001");
            fail();
        } catch (GenericCollectionNotSupportedException e) {
            // T001 is no dependent check table
        }
        // A separate application at release 40B supports fewer check-table descriptors, and asking
        // it for industries throws.
        ObjectFactory old = StandInTestSupport.application("D3-40B", "40B").getObjectFactory();
        assertEquals(5, old.getSupportedCheckTableDescriptors().getSize());
        try {
            old.getSapData().getIndustries();
            fail();
        } catch (GenericCollectionNotSupportedException e) {
            // T016 needs release 4.6B
        }
    }
}
