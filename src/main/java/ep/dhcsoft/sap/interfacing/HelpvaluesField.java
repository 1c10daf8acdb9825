/*
 * Holds, as set at construction, one help-values column: its table and field name, its offset and
 * length within a row, and its field texts. fieldName is package-visible, so
 * HelpvaluesFields.indexOf reads it directly.
 */
package ep.dhcsoft.sap.interfacing;

public final class HelpvaluesField {
  private String tableName;
  String fieldName;
  private int offset, length;
  private FieldTexts fieldTexts;

  HelpvaluesField(String tableName,
                  String fieldName,
                  int offset,
                  int length,
                  FieldTexts fieldTexts) {
    this.tableName = tableName;
    this.fieldName = fieldName;
    this.offset = offset;
    this.length = length;
    this.fieldTexts = fieldTexts;
  }

  public final String getFieldName() {
    return fieldName;
  }

  public final FieldTexts getFieldTexts() {
    return fieldTexts;
  }

  public final int getLength() {
    return length;
  }

  public final int getOffset() {
    return offset;
  }

  public final String getTableName() {
    return tableName;
  }
}
