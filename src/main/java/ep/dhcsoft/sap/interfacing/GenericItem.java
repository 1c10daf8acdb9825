/*
 * One code/description entry of a GenericCollection, which it references to learn whether
 * conversion is active and to trigger it. The external code is resolved on demand, and the item
 * also presents itself as two columns: external code and description.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.MultiColumnObject;
import ep.dhcsoft.java.StringUtilities;

public class GenericItem implements MultiColumnObject {

  String internalCode, externalCode;
  String description;
  /**
   * Read on every getExternalCode call, so it must be set before that method is used.
   */
  GenericCollection collection;

  GenericItem() {
  }

  GenericItem(String internalCode, String description,
          GenericCollection collection) {
    this.internalCode = internalCode;
    this.description = description;
    this.collection = collection;
  }

  public String getDescription() {
    return description;
  }

  public String getExternalCode() {
    if (!collection.isConversionUsed()) {
      return internalCode;
    }

    synchronized (collection) {   // darf nicht als this verwendet werden, denn sonst wird locking bei Threads vergessen
      if (!collection.loaded) {
        collection.load();
      }
      // An item the conversion left without an external code falls back to its internal code.
      return (externalCode == null) ? internalCode : externalCode;
    }
  }

  public String getInternalCode() {
    return internalCode;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    String lineSeparator = StringUtilities.getLineSeparator();
    buffer.append(getClass().getName() + " {");
    buffer.append(lineSeparator);
    buffer.append(" Internal code: ");
    buffer.append(getInternalCode());
    buffer.append(lineSeparator);
    buffer.append(" External code: ");
    // A failing conversion must not break the text dump, so a placeholder is printed instead.
    try {
      buffer.append(getExternalCode());
    } catch (Exception exception) {
      buffer.append("<Error>");
    }
    buffer.append(lineSeparator);
    buffer.append(" Description: ");
    buffer.append(getDescription());
    buffer.append(lineSeparator);
    buffer.append("}");
    return buffer.toString();
  }

  // interface MultiColumnObject
  public int getColumnCount() {
    return 2;
  }

  public Object getColumn(int columnIndex) {
    switch (columnIndex) {
      case 0:
        // Column 0 falls back to the internal code if resolving the external code throws; indexes
        // other than 0 and 1 give null.
        try {
          return getExternalCode();
        } catch (Exception exception) {
          return getInternalCode();
        } // end of try-catch
      case 1:
        return getDescription();
      default:
        return null;
    }
  }
}
