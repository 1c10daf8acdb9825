/*
 * Segment fields looked up by position or by name; names are upper-cased before the lookup, so a
 * caller may pass any case.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocSegmentFields extends BOCollection {
  IDocSegmentFields() {
  }

  public final IDocSegmentField getIDocSegmentField(int index) {
    return (IDocSegmentField) getItem(index);
  }

  public final IDocSegmentField getIDocSegmentField(String name) {
    return (IDocSegmentField) getItem(name.toUpperCase());
  }
}
