/*
 * Exposes a JCO.Table through Swing's table model without copying it, so row count, column count,
 * names and cells are read live from the wrapped table.
 */
package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.JCO;

import javax.swing.table.AbstractTableModel;

/**
 * Binds a JCO.Table object to a JTable component.
 */
public class JCoTableModel extends AbstractTableModel {

   private static final long serialVersionUID = 5254917129606878673L;
   private JCO.Table table = null;

   public JCoTableModel(JCO.Table table) {
      this.table = table;
   }

   public int getColumnCount() {
      return this.table.getNumColumns();
   }

   /**
    * Moves the table's shared row cursor to the requested row to read the cell, then restores the
    * previous row so other users of the cursor see no change.
    */
   public Object getValueAt(int rowIndex, int columnIndex) {
      Object result = null;
      int oldRow = table.getRow();
      this.table.setRow(rowIndex);
      result = this.table.getValue(columnIndex);
      this.table.setRow(oldRow);
      return result;
   }

   public int getRowCount() {
      return this.table.getNumRows();
   }

   // Prefers the field description, falling back to the technical field name
   public String getColumnName(int columnIndex) {
      String result = null;
      result = this.table.getDescription(columnIndex);
      if (result == null || result.equals("")) {
         result = this.table.getName(columnIndex);
      }
      return result;
   }
}
