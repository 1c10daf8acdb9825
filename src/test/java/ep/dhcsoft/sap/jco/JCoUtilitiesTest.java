/*
 * Checks the static helpers of JCoUtilities: copying a JCo table into a new SQL table, the ABAP
 * and JCo type codes, joining a date and a time, moveCorresponding, and checking a RETURN table.
 * The tests build JCo tables in memory by hand. For the SQL test they use an in-memory H2
 * database, so no SAP connection is needed.
 */
package ep.dhcsoft.sap.jco;

import static org.junit.Assert.*;

import com.sap.mw.jco.JCO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * JCo table to SQL table, type mapping, date and time, moveCorresponding, return tables.
 */
public class JCoUtilitiesTest {

    @Test
    public void writesJCoTableToSqlTable() throws Exception {
        JCO.Table items = new JCO.Table("ITEMS");
        items.addInfo("MATNR", JCO.TYPE_CHAR, 10, 0, 0, null, null, 0, null, null);
        items.addInfo("QTY", JCO.TYPE_INT, 4, 10, 0, null, null, 0, null, null);
        items.addInfo("PRICE", JCO.TYPE_BCD, 7, 14, 2, null, null, 0, null, null);
        items.addInfo("CDATE", JCO.TYPE_DATE, 8, 21, 0, null, null, 0, null, null);
        // A nested table column has no SQL column
        items.addInfo("TEXTS", JCO.TYPE_TABLE, 0, 29, 0, null, null, 0, new JCO.MetaData("TLINE"), null);
        items.appendRow();
        items.setValue("M1", "MATNR");
        items.setValue(5, "QTY");
        items.setValue("1500", "PRICE");
        // The date is given as an 8-character string; it must come back as the same date in a SQL
        // DATE column.
        items.setValue("20240305", "CDATE");
        // The second row sets only MATNR, so its other fields keep their initial values.
        items.appendRow();
        items.setValue("M2", "MATNR");
        // The database name c8 is used only by this test.
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:c8");
        JCoUtilities.createSqlTableFromJCoTable(conn, "ITEMS", items);
        ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM ITEMS ORDER BY MATNR");
        assertEquals(4, rs.getMetaData().getColumnCount());
        assertTrue(rs.next());
        assertEquals("M1", rs.getString("MATNR"));
        assertEquals(5, rs.getInt("QTY"));
        assertEquals(new BigDecimal("1500"), rs.getBigDecimal("PRICE"));
        assertEquals(java.sql.Date.valueOf("2024-03-05"), rs.getDate("CDATE"));
        assertTrue(rs.next());
        // An empty date goes in as NULL
        assertNull(rs.getDate("CDATE"));
        conn.close();
    }

    @Test
    public void typeMapping() {
        assertEquals(JCO.TYPE_BCD, JCoUtilities.convertAbapTypeToJCoType('P'));
        assertEquals(JCO.TYPE_CHAR, JCoUtilities.convertAbapTypeToJCoType("CHAR"));
        // An unknown ABAP type gives -1, and -1 maps back to a blank.
        assertEquals(-1, JCoUtilities.convertAbapTypeToJCoType('?'));
        // 'v' maps to a JCo type that converts back to 'u', so the reverse mapping is not one to
        // one.
        assertEquals('u', JCoUtilities.convertJCoTypeToAbapType(JCoUtilities.convertAbapTypeToJCoType('v')));
        assertEquals(' ', JCoUtilities.convertJCoTypeToAbapType(-1));
    }

    @Test
    public void combinesDateAndTime() {
        // GregorianCalendar months count from zero. The result takes its date from the first
        // argument and its time from the second; the 8:00 of the first and the 1970 date of the
        // second are dropped.
        assertEquals(new GregorianCalendar(2024, 2, 5, 13, 45, 30).getTime(), JCoUtilities.combineDateAndTime(
            new GregorianCalendar(2024, 2, 5, 8, 0).getTime(), new GregorianCalendar(1970, 0, 1, 13, 45, 30).getTime()));
        // Two nulls give null rather than an exception.
        assertNull(JCoUtilities.combineDateAndTime((java.util.Date) null, null));
    }

    /** Only fields equal in name, type, length and decimals are copied. */
    @Test
    public void movesCorrespondingFields() {
        JCO.Structure src = new JCO.Structure("SRC");
        src.addInfo("A", JCO.TYPE_CHAR, 10, 0, 0, null, null, 0, null, null);
        src.addInfo("B", JCO.TYPE_INT, 4, 10, 0, null, null, 0, null, null);
        JCO.Structure dst = new JCO.Structure("DST");
        dst.addInfo("B", JCO.TYPE_CHAR, 4, 0, 0, null, null, 0, null, null);
        // Fields are matched by name, so their order and offsets in the target do not matter.
        dst.addInfo("A", JCO.TYPE_CHAR, 10, 4, 0, null, null, 0, null, null);
        src.setValue("x", "A");
        src.setValue(7, "B");
        // A counts because name, type and length all match. B fails on type (INT against CHAR) and
        // length, so only 1 field is copied and B keeps its empty value.
        assertEquals(1, JCoUtilities.moveCorresponding(src, dst));
        assertEquals("x", dst.getString("A"));
        assertEquals("", dst.getString("B"));
    }

    /** A RETURN table is okay when empty or when no row is an error; the cursor stays on the error. */
    @Test
    public void returnTable() {
        JCO.Table t = new JCO.Table("BAPIRET2");
        t.addInfo("TYPE", JCO.TYPE_CHAR, 1, 0, 0, null, null, 0, null, null);
        // A table with no rows counts as okay.
        assertTrue(JCoUtilities.isBapiReturnCodeOkay(t));
        t.appendRow();
        t.setValue("S", "TYPE");
        t.appendRow();
        t.setValue("E", "TYPE");
        assertFalse(JCoUtilities.isBapiReturnCodeOkay(t));
        // The check stops on the error row and leaves the cursor there, at row 1.
        assertEquals(1, t.getRow());
    }
}
