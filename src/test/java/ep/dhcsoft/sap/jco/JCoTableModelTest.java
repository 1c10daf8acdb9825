package ep.dhcsoft.sap.jco;

import static org.junit.Assert.*;

import com.sap.mw.jco.JCO;

import org.junit.Test;

/**
 * A Swing table model over a JCO.Table.
 */
public class JCoTableModelTest {

    @Test
    public void modelOverTable() {
        JCO.Table t = new JCO.Table("MAKT");
        t.addInfo("MATNR", JCO.TYPE_CHAR, 10, 0, 0, null, "Material", 0, null, null);
        t.addInfo("MAKTX", JCO.TYPE_CHAR, 40, 10, 0, null, "", 0, null, null);
        t.appendRow();
        t.setValue("M1", "MATNR");
        t.appendRow();
        t.setValue("M2", "MATNR");
        t.setValue("Screw", "MAKTX");
        t.setRow(0);
        JCoTableModel model = new JCoTableModel(t);
        assertEquals(2, model.getRowCount());
        assertEquals(2, model.getColumnCount());
        // The description names a column; without one the field name does
        assertEquals("Material", model.getColumnName(0));
        assertEquals("MAKTX", model.getColumnName(1));
        assertEquals("Screw", model.getValueAt(1, 1));
        // Reading leaves the table's cursor where it was
        assertEquals(0, t.getRow());
    }
}
