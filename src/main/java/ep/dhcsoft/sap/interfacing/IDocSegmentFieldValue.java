/*
 * One allowed value or range for a segment field, with a description and low and high bounds kept
 * as strings; index is package-visible and reported by getIndex.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocSegmentFieldValue {
  private String description;
  int index;
  private String valueLow;
  private String valueHigh;

  IDocSegmentFieldValue(String description,
          String valueLow,
          String valueHigh) {
    this.description = description;
    this.valueLow = valueLow;
    this.valueHigh = valueHigh;
  }

  public final String getDescription() {
    return description;
  }

  public final int getIndex() {
    return index;
  }

  public final String getValueHigh() {
    return valueHigh;
  }

  public final String getValueLow() {
    return valueLow;
  }
}
