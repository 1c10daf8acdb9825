/*
 * Ordered list of help-values fields, each stored under the key table name, hyphen, field name, so
 * table X with field Y is kept as "X-Y".
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;

public final class HelpvaluesFields {
  private SmartCollection fields;

  HelpvaluesFields() {
    this.fields = new SmartCollection();
  }

  final void addField(HelpvaluesField field) {
    fields.add(field,
            field.getTableName() + "-" + field.getFieldName());
  }

  public final HelpvaluesField getHelpvaluesField(int index) {
    return (HelpvaluesField) fields.getItem(index);
  }

  public final int getSize() {
    return fields.getSize();
  }

  /**
   * Linear, case-insensitive search on the field name alone; if two tables share a field name the
   * first index wins, and no match gives -1.
   */
  public final int indexOf(String fieldName) {
    int size = fields.getSize();
    for (int index = 0; index < size; index++) {
      HelpvaluesField field = (HelpvaluesField) fields.getItem(index);
      if (field.fieldName.equalsIgnoreCase(fieldName)) {
        return index;
      }
    }
    return -1;
  }
}
