/*
 * Read-only view over a list of field values; the list is package-visible, starts empty, and
 * nothing here adds to it.
 */
package ep.dhcsoft.sap.interfacing;

import java.util.ArrayList;
import java.util.List;

public final class IDocSegmentFieldValues {
  List list;

  IDocSegmentFieldValues() {
    list = new ArrayList(0);
  }

  /**
   * An index outside 0 to getSize() - 1 throws IndexOutOfBoundsException from the list.
   */
  public final IDocSegmentFieldValue getIDocSegmentFieldValue(int index) {
    return (IDocSegmentFieldValue) list.get(index);
  }

  public final int getSize() {
    return list.size();
  }
}
