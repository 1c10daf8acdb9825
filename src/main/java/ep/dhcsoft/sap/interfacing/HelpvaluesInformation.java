/*
 * Bundles a help-values result: the field list, a row-by-column string grid and its row count. The
 * column count is taken once from the field list at construction, and getData returns the very
 * array that was passed in.
 */
package ep.dhcsoft.sap.interfacing;

public final class HelpvaluesInformation {
  private HelpvaluesFields helpvaluesFields;
  private String data[][];
  private int rowCount;
  private int columnCount;

  HelpvaluesInformation(HelpvaluesFields helpvaluesFields,
                        String data[][],
                        int rowCount) {
    this.helpvaluesFields = helpvaluesFields;
    this.data = data;
    this.rowCount = rowCount;
    this.columnCount = helpvaluesFields.getSize();
  }

  public final int getColumnCount() {
    return columnCount;
  }

  public final String[][] getData() {
    return data;
  }

  public final HelpvaluesFields getHelpvaluesFields() {
    return helpvaluesFields;
  }

  public final int getRowCount() {
    return rowCount;
  }
}
