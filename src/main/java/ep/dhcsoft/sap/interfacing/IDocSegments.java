/*
 * Segments by position or by upper-cased name, so a lookup by name ignores the caller's
 * capitalisation.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocSegments extends BOCollection {
  IDocSegments() {
  }

  public final IDocSegment getIDocSegment(int index) {
    return (IDocSegment) getItem(index);
  }

  public final IDocSegment getIDocSegment(String name) {
    return (IDocSegment) getItem(name.toUpperCase());
  }
}
