/*
 * Describes one field of an IDoc segment: its name and text, internal and output length, position,
 * first and last byte within the segment, data element, domain, data type, ISO-code flag and check
 * table. The values are fixed at construction. The list of allowed values starts empty and is
 * reached through getIDocSegmentFieldValues.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocSegmentField {
  private String name;
  private String description;
  private int internalLength;
  private int outputLength;
  /**
   * Package-visible; stays 0 until package code sets it, and getIndex reports it.
   */
  int index;
  private int position;
  /**
   * byteFirst and byteLast are stored as given; no relation to internalLength is derived here.
   */
  private int byteFirst;
  private int byteLast;
  private String dataElementName;
  private String domainName;
  private String dataTypeDD;
  private boolean usingIsoCode;
  private String checkTable;
  private IDocSegmentFieldValues iDocSegmentFieldValues;

  IDocSegmentField(String name,
          String description,
          int internalLength,
          int outputLength,
          int position,
          int byteFirst,
          int byteLast,
          String dataElementName,
          String domainName,
          String dataTypeDD,
          boolean usingIsoCode,
          String checkTable) {
    // Created first, so getIDocSegmentFieldValues never returns null, even for a field without
    // values.
    iDocSegmentFieldValues = new IDocSegmentFieldValues();
    this.name = name;
    this.description = description;
    this.internalLength = internalLength;
    this.outputLength = outputLength;
    this.position = position;
    this.byteFirst = byteFirst;
    this.byteLast = byteLast;
    this.dataElementName = dataElementName;
    this.domainName = domainName;
    this.dataTypeDD = dataTypeDD;
    this.usingIsoCode = usingIsoCode;
    this.checkTable = checkTable;
  }

  public final int getByteFirst() {
    return byteFirst;
  }

  public final int getByteLast() {
    return byteLast;
  }

  public final String getCheckTable() {
    return checkTable;
  }

  public final String getDataElementName() {
    return dataElementName;
  }

  public final String getDataTypeDD() {
    return dataTypeDD;
  }

  public final String getDescription() {
    return description;
  }

  public final String getDomainName() {
    return domainName;
  }

  public final IDocSegmentFieldValues getIDocSegmentFieldValues() {
    return iDocSegmentFieldValues;
  }

  public final int getIndex() {
    return index;
  }

  public final int getInternalLength() {
    return internalLength;
  }

  public final String getName() {
    return name;
  }

  public final int getOutputLength() {
    return outputLength;
  }

  public final int getPosition() {
    return position;
  }

  public final boolean isUsingIsoCode() {
    return usingIsoCode;
  }
}
