package ep.dhcsoft.sap.oiw;

import static org.junit.Assert.*;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.sap.jco.StandInTestSupport;

import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.Test;

/**
 * Runs against the stand-in SAP system: the OIW catalogue, a query on a data source, a
 * table through RFC_READ_TABLE and a whole table through BM_TABLE_GET.
 */
public class OpenInformationWarehouseJobsTest {

    /**
     * Called at the start of each test; a test that needs one warehouse for several steps keeps
     * the returned object, as the cache checks below rely on the same instance.
     */
    static OpenInformationWarehouse oiw() throws Exception {
        return new OpenInformationWarehouse(StandInTestSupport.application("W").getJCoComponentConnector());
    }

    @Test
    public void catalogueAndItsXml() throws Exception {
        OpenInformationWarehouse oiw = oiw();
        InfoObject amount = oiw.getInfoObjects().get("AMOUNT");
        assertEquals(10, oiw.getInfoObjects().getSize());
        assertTrue(amount.hasUnit() && !amount.hasText() && oiw.getInfoObjects().get("COMP_CODE").hasText());
        assertEquals(2, amount.getDataSources().getSize());
        DataSource ds = oiw.getDataSources().get("FI_GL_TOTALS");
        // On FI_GL_TOTALS, FISCYEAR is linked as a selection criterion, which is why it lands
        // under SELECTIONS in the XML below.
        assertSame(SelectionType.SELECTIONCRITERION, ds.getInfoObjectLinks().get("FISCYEAR").getSelectionType());
        StringWriter xml = new StringWriter();
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(xml);
        // Both calls write to one writer with no start document, so the expected text is two
        // top-level fragments in a row: the data source list with code and description only, then
        // FI_GL_TOTALS with its info objects grouped as PARAMETERS, SELECTIONS and FIELDS,
        // descriptions in CDATA sections.
        oiw.getDataSources().toXML(writer);
        ds.toXMLwithInfoObjects(writer);
        // The writer may hold output back, so it is flushed before the StringWriter is read.
        writer.flush();
        assertEquals("<DATASOURCES><DATASOURCE><CODE>FI_GL_TOTALS</CODE><DESCRIPTION><![CDATA[General ledger totals]]></DESCRIPTION>"
                + "</DATASOURCE><DATASOURCE><CODE>SD_SALES</CODE><DESCRIPTION><![CDATA[Sales orders]]></DESCRIPTION></DATASOURCE></DATASOURCES>"
                + "<DATASOURCE><CODE>FI_GL_TOTALS</CODE><DESCRIPTION><![CDATA[General ledger totals]]></DESCRIPTION>"
                + "<PARAMETERS><IO><CO>COMP_CODE</CO><DE><![CDATA[Company code]]></DE></IO></PARAMETERS>"
                + "<SELECTIONS><IO><CO>FISCYEAR</CO><DE><![CDATA[Fiscal year]]></DE></IO></SELECTIONS>"
                + "<FIELDS><IO><CO>AMOUNT</CO><DE><![CDATA[Amount]]></DE></IO><IO><CO>CURRENCY</CO><DE><![CDATA[Currency]]></DE></IO></FIELDS>"
                + "</DATASOURCE>", xml.toString());
    }

    @Test
    public void queryOnDataSource() throws Exception {
        OpenInformationWarehouse oiw = oiw();
        DataSource ds = oiw.getDataSources().get("FI_GL_TOTALS");
        Query query = ds.createQuery();
        query.addQueryInfoObject(new QueryInfoObject(oiw.getInfoObjects().get("COMP_CODE"), false, true));
        query.addQueryInfoObject(new QueryInfoObject(oiw.getInfoObjects().get("FISCYEAR"), false, false));
        // Three info objects are asked for, yet four columns come back: AMOUNT has a unit, and the
        // unit gets a column of its own, named AMOUNT_Unit and described as Amount: Unit.
        query.addQueryInfoObject(new QueryInfoObject(oiw.getInfoObjects().get("AMOUNT"), true, false));
        query.addParameter(new Parameter(ds.getParameters().get("COMP_CODE"), "1000"));
        query.addSelectionCriterion(new SelectionCriterion(ds.getSelectionCriteria().get("FISCYEAR"), true, ConditionOperator.GREATER_EQUAL, "2024", null));
        // execute comes after all the add calls; the result table and its columns are read only
        // after it.
        query.execute();
        JCO.Table result = query.getResultTable();
        assertEquals(4, query.getResultColumns().getSize());
        assertEquals("AMOUNT_Unit", result.getName(3));
        assertEquals("Amount: Unit", result.getDescription(3));
        assertEquals(2, result.getNumRows());
        // Row 0 read by index, the four columns joined with spaces: company, year 2024, amount
        // 2750.50 and unit EUR.
        assertEquals("Stand-in Frankfurt 2024 2750.50 EUR", result.getString(0) + " " + result.getString(1) + " " + result.getString(2) + " " + result.getString(3));
        // nextRow moves the table's cursor, so the reads by name below see the second row: 300.00
        // in USD.
        result.nextRow();
        assertEquals("300.00 USD", result.getString("AMOUNT") + " " + result.getString("AMOUNT_Unit"));
    }

    @Test
    public void excludingAndBetweenCriteria() throws Exception {
        OpenInformationWarehouse oiw = oiw();
        DataSource ds = oiw.getDataSources().get("SD_SALES");
        Query query = ds.createQuery();
        query.addQueryInfoObject(new QueryInfoObject(oiw.getInfoObjects().get("MATERIAL"), false, false));
        query.addParameter(new Parameter(ds.getParameters().get("COMP_CODE"), "1000"));
        // BETWEEN uses both the low and the high value, while the other operators here pass null
        // as the high value; 20240229 is a valid day because 2024 is a leap year.
        query.addSelectionCriterion(new SelectionCriterion(ds.getSelectionCriteria().get("CALDAY"), true, ConditionOperator.BETWEEN, "20240101", "20240229"));
        // With false as its second argument this criterion excludes: of the sales between the two
        // days, M-02 is removed and the single M-01 row is left.
        query.addSelectionCriterion(new SelectionCriterion(ds.getSelectionCriteria().get("MATERIAL"), false, ConditionOperator.EQUAL, "M-02", null));
        query.execute();
        assertEquals(1, query.getResultTable().getNumRows());
        assertEquals("M-01", query.getResultTable().getString("MATERIAL"));
    }

    /** A record wider than one DATA line is read whole; a selection that matches nothing gives no rows. */
    @Test
    public void wideRecordsAndEmptyResults() throws Exception {
        OpenInformationWarehouse oiw = oiw();
        DataSource ds = oiw.getDataSources().get("SD_SALES");
        Query query = ds.createQuery();
        query.addQueryInfoObject(new QueryInfoObject(oiw.getInfoObjects().get("NOTE"), false, false));
        query.addQueryInfoObject(new QueryInfoObject(oiw.getInfoObjects().get("CALDAY"), false, false));
        query.addParameter(new Parameter(ds.getParameters().get("COMP_CODE"), "1000"));
        // With no selection criteria, only the company code parameter filters the rows.
        query.execute();
        // NOTE comes back whole together with CALDAY, which in this result reads as 20240115,
        // unlike the date field of getCompleteTable below that prints as 2024-01-15.
        assertEquals("Deliver to gate 4 20240115", query.getResultTable().getString("NOTE") + " " + query.getResultTable().getString("CALDAY"));
        // A criterion added after execute applies to the next execute of the same query, which
        // keeps its parameter; no day after 20241231 is in the data, so the result is an empty
        // table and not an error.
        query.addSelectionCriterion(new SelectionCriterion(ds.getSelectionCriteria().get("CALDAY"), true, ConditionOperator.GREATER_THAN, "20241231", null));
        query.execute();
        assertEquals(0, query.getResultTable().getNumRows());
    }

    @Test
    public void returnErrors() throws Exception {
        OpenInformationWarehouse oiw = oiw();
        DataSource ds = oiw.getDataSources().get("FI_GL_TOTALS");
        Query query = ds.createQuery();
        query.addQueryInfoObject(new QueryInfoObject(oiw.getInfoObjects().get("FISCYEAR"), false, false));
        // A parameter on a selection link is dropped, so the data source's parameter stays without a value.
        query.addParameter(new Parameter(ds.getSelectionCriteria().get("FISCYEAR"), "2024"));
        // The count of zero shows the parameter was never stored, which is why execute below must
        // fail.
        assertEquals(0, query.getParameters().getSize());
        try {
            query.execute();
            // Reached only when execute raises nothing, which fails the test.
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ARAsoftException);
            // The full message is pinned, class-name prefix included, so any change in the text or
            // in how the exception is wrapped breaks this line.
            assertEquals("ep.dhcsoft.java.ARAsoftException: E RSOIW-003: Enter a value for parameter COMP_CODE of data source FI_GL_TOTALS", e.getMessage());
        }
    }

    @Test
    public void tableThroughRfcReadTable() throws Exception {
        OpenInformationWarehouse oiw = oiw();
        DBTable table = oiw.getDBTable("rsdiobj");
        // Lookup ignores case and returns the same cached object, so the lower-case and upper-case
        // names give one table.
        assertSame(table, oiw.getDBTable("RSDIOBJ"));
        assertEquals(17, table.getFields().getSize());
        assertEquals("I 10", table.getFields().get("LENG").getType() + " " + table.getFields().get("LENG").getLength());
        // Field descriptions come from the table's metadata, here of another table, T000.
        assertEquals("Client name", oiw.getDBTable("T000").getFields().get("MTEXT").getDescription());
        // The fields exceed one data line, so they are read in two calls.
        DBTable.Query query = table.createQuery();
        query.addAllFields();
        query.addCondition("TYPE EQ 'KYF'");
        query.setSkipRows(1);
        // Of the rows with TYPE equal to KYF, the first is skipped and at most one is returned,
        // which leaves 0QUANTITY.
        query.setMaxRows(1);
        query.execute();
        JCO.Table result = query.getResultTable();
        assertEquals(1, result.getNumRows());
        // Fields from both read calls end up in the same row, so one row gives INFOOBJECT,
        // TEXTLONG, LENG and INFOAREA together.
        assertEquals("0QUANTITY Quantity 17 0SD", result.getString("INFOOBJECT") + " " + result.getString("TEXTLONG") + " "
                + result.getString("LENG") + " " + result.getString("INFOAREA"));
    }

    /** A field longer than the 256 characters of a block is read in a call of its own. */
    @Test(timeout = 20000)
    public void fieldLongerThanABlock() throws Exception {
        // The 20-second timeout turns a read that never ends into a failure instead of a test that
        // hangs.
        DBTable.Query query = oiw().getDBTable("RSOIW_DATA").createQuery();
        query.addAllFields();
        // Only the row with DELAY 2 matches, and its NOTE field, longer than a block, still reads
        // back as the full text.
        query.addCondition("DELAY = 2");
        query.execute();
        assertEquals("Deliver to gate 4 2", query.getResultTable().getString("NOTE") + " " + query.getResultTable().getString("DELAY"));
    }

    @Test
    public void conditions() throws Exception {
        OpenInformationWarehouse oiw = oiw();
        DBTable table = oiw.getDBTable("RSDIOBJ");
        DBTable.Query query = table.createQuery();
        query.addField(table.getFields().get("INFOOBJECT"));
        query.addCondition("TYPE = 'TIM' AND NOT TEXTLONG LIKE 'Cal%'");
        // Condition lines are joined into one WHERE clause, so this OR line widens the first: the
        // three names found are the TIM rows whose text does not start with Cal plus those with
        // LENG over 17, among them 0MATERIAL with LENG 18, as the last test shows.
        query.addCondition("OR LENG > 17");
        query.execute();
        JCO.Table result = query.getResultTable();
        StringBuffer found = new StringBuffer();
        // The loop advances with nextRow in its update part and stops on the row count, so the
        // final nextRow, which finds no next row, does no harm.
        for (int i = 0; i < result.getNumRows(); i++, result.nextRow()) found.append(result.getString(0)).append(' ');
        assertEquals("0REQUID 0FISCPER 0MATERIAL ", found.toString());
        // clearConditions drops both lines; IS is not an operator the WHERE clause accepts, so
        // execute fails and the error text starts with the RFC_READ_TABLE prefix.
        query.clearConditions();
        query.addCondition("TYPE IS 'TIM'");
        try {
            query.execute();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ARAsoftException);
            assertTrue(e.getMessage().startsWith("Problem invoking RFC_READ_TABLE.\nWHERE clause is not valid"));
        }
    }

    @Test
    public void cachedTableKeepsItsFieldOffsets() throws Exception {
        DBTable table = oiw().getDBTable("RSDIOBJ");
        // One slot per run; index 16 is the last of the seventeen fields.
        int[] offsets = new int[2];
        for (int run = 0; run < 2; run++) {
            DBTable.Query query = table.createQuery();
            query.addAllFields();
            query.execute();
            offsets[run] = query.getResultTable().getOffset(16);
        }
        // A second query on the same cached table must lay the fields out as the first did;
        // offsets that shifted on reuse would make these differ.
        assertEquals(offsets[0], offsets[1]);
    }

    @Test
    public void wholeTableThroughBmTableGet() throws Exception {
        OpenInformationWarehouse oiw = oiw();
        JCO.Table data = oiw.getCompleteTable("RSOIW_DATA");
        assertEquals(8, data.getNumRows());
        data.setRow(3);
        assertEquals("FI_GL_TOTALS 2000 2024", data.getString("DATASOURCE") + " " + data.getString("COMP_CODE") + " " + data.getString("FISCYEAR"));
        // BigDecimal.equals compares scale as well, so the amount must come back with exactly two
        // decimals: -980.00, not -980.
        assertEquals(new BigDecimal("-980.00"), data.getBigDecimal("AMOUNT"));
        data.setRow(4);
        // CALDAY is a date field here and prints as yyyy-MM-dd; QUANTITY keeps three decimals.
        assertEquals("2024-01-15 100.000 PC", data.getString("CALDAY") + " " + data.getString("QUANTITY") + " " + data.getString("UNIT"));
        data.setRow(5);
        // A negative integer field reads back as -5 through getInt.
        assertEquals(-5, data.getInt("DELAY"));
        JCO.Table infoObjects = oiw.getCompleteTable("RSDIOBJ");
        infoObjects.setRow(6);
        // Row 6 of RSDIOBJ, read with typed getters: 0MATERIAL, length 18, text table
        // /BI0/TMATERIAL.
        assertEquals("0MATERIAL 18 /BI0/TMATERIAL", infoObjects.getString("INFOOBJECT") + " " + infoObjects.getInt("LENG") + " " + infoObjects.getString("TXTTAB"));
        try {
            oiw.getCompleteTable("NO_SUCH_TABLE");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ARAsoftException);
            // An unknown table gives an ARAsoftException whose text starts with the library's own
            // prefix, followed by the reason.
            assertTrue(e.getMessage().startsWith("Problem retrieving data from SAP.\nTable does not exist"));
        }
    }
}
