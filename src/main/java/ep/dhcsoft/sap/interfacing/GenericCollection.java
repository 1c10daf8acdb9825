/*
 * Holds code/description items keyed by their internal code and, when a conversion name is set,
 * also offers a second view keyed by external code that an ObjectFactory fills in lazily. Each
 * external-side accessor checks the loaded flag under the collection's own monitor and calls
 * load() first. GenericItem.getExternalCode locks the same monitor, so all conversion runs under
 * one lock. Without a conversion name the external view is simply the internal one. The items can
 * be exported as a two- or three-column JCO table or written into a new SQL table.
 */
package ep.dhcsoft.sap.interfacing;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.SmartCollection;
import ep.dhcsoft.java.StringUtilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Iterator;

public class GenericCollection {

  /**
   * Guards only the cached array built by toArray; the conversion path locks on the collection
   * itself instead.
   */
  private final Object lock = new Object();
  /**
   * Primary store, keyed by internal code through addItem; the index-based getItem and getSize
   * read from here.
   */
  SmartCollection internalItems;
  /**
   * Keyed by external code and read only when a conversion is used, after load() has run.
   */
  SmartCollection externalItems;
  /**
   * An empty name means no conversion, and every external lookup then falls through to
   * internalItems.
   */
  String conversionName;
  /**
   * Checked under the collection's monitor before each external access; load() itself does not
   * change it.
   */
  boolean loaded;
  private GenericItem[] itemArray = null;
  FieldTexts codeFieldTexts;
  FieldTexts descriptionFieldTexts;
  int codeLength, descriptionLength;
  private int externalCodeLength = 0;   // Nur berechnen auf Anforderung!
  ObjectFactory factory;

  GenericCollection() {
    this(null);
  }

  GenericCollection(ObjectFactory factory) {
    internalItems = new SmartCollection();
    externalItems = new SmartCollection();
    conversionName = "";
    loaded = false;
    codeFieldTexts = new FieldTexts();
    descriptionFieldTexts = new FieldTexts();
    codeLength = 0;
    descriptionLength = 0;
    this.factory = factory;
  }

  /**
   * The item is stored under its internal code, so that code must be set before the item is added.
   */
  final void addItem(GenericItem item) {
    internalItems.add(item, item.getInternalCode());
  }

  public int getExternalCodeLength() {
    // A cached value of 0 is treated as not yet computed.
    if (externalCodeLength > 0) {
      return externalCodeLength;  // Bereits einmal berechnet
    } else {
      // Without conversion the external codes equal the internal ones, so the declared code length
      // is reused.
      if (!isConversionUsed()) {
        externalCodeLength = codeLength;
        return externalCodeLength;
      } else {
        synchronized (this) {
          if (!loaded) {
            load();
          }
          // Takes the longest external code, e.g. "A1" and "B22" give 3, and keeps it in
          // externalCodeLength for later calls.
          Iterator externalIterator = getExternalIterator();
          while (externalIterator.hasNext()) {
            GenericItem item = (GenericItem) externalIterator.next();
            externalCodeLength = Math.max(item.getExternalCode().length(), externalCodeLength);
          }
          return externalCodeLength;
        }
      }
    }
  }

  public boolean existsExternalCode(String externalCode) {
    if (!isConversionUsed()) {
      // With no conversion the external code is looked up as an internal key.
      return internalItems.exists(externalCode);
    }
    boolean exists;
    synchronized (this) {
      if (!loaded) {
        load();
      }
      exists = externalItems.exists(externalCode);
    }
    return exists;
  }

  public boolean existsInternalCode(String internalCode) {
    return internalItems.exists(internalCode);
  }

  public FieldTexts getCodeFieldTexts() {
    return codeFieldTexts;
  }

  public int getCodeLength() {
    return codeLength;
  }

  public FieldTexts getDescriptionFieldTexts() {
    return descriptionFieldTexts;
  }

  public int getDescriptionLength() {
    return descriptionLength;
  }

  public GenericItem getExternalItem(String externalCode) {
    if (!isConversionUsed()) {
      return (GenericItem) internalItems.getItem(externalCode);
    }
    GenericItem item;
    synchronized (this) {
      if (!loaded) {
        load();
      }
      item = (GenericItem) externalItems.getItem(externalCode);
    }
    return item;
  }

  public Iterator getExternalIterator() {
    if (!isConversionUsed()) {
      return internalItems.getSortedIterator();
    }
    Iterator sortedIterator;
    synchronized (this) {
      if (!loaded) {
        load();
      }
      sortedIterator = externalItems.getSortedIterator();
    }
    return sortedIterator;
  }

  public GenericItem getInternalItem(String internalCode) {
    return (GenericItem) internalItems.getItem(internalCode);
  }

  public Iterator getInternalIterator() {
    return internalItems.getSortedIterator();
  }

  public GenericItem getItem(int i) {
    return (GenericItem) internalItems.getItem(i);
  }

  public int getSize() {
    return internalItems.getSize();
  }

  /**
   * Hands this collection to the factory for conversion; it locks the same monitor the callers
   * already hold, and Java monitors are re-entrant, so the nested call does not block.
   */
  final synchronized void load() {
    factory.convertToExternal(this);
  }

  /**
   * Only a non-empty conversion name switches the external accessors to externalItems.
   */
  public boolean isConversionUsed() {
    if (conversionName.equals("")) {
      return false;
    }
    return true;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    String lineSeparator = StringUtilities.getLineSeparator();
    buffer.append(getClass().getName() + " {");
    buffer.append(lineSeparator);
    buffer.append(" Collection size: ");
    buffer.append(getSize());
    buffer.append(lineSeparator);
    Iterator internalIterator = getInternalIterator();
    while (internalIterator.hasNext()) {
      buffer.append(internalIterator.next().toString());
      buffer.append(lineSeparator);
    }
    buffer.append("}");
    return buffer.toString();
  }

  /**
   * Built on the first call in the collection's index order and then returned as the same array,
   * so items added afterwards are not in it.
   */
  public GenericItem[] toArray() {
    synchronized (lock) {
      if (itemArray == null) {
        int size = getSize();
        itemArray = new GenericItem[size];
        for (int i = 0; i < size; i++) {
          itemArray[i] = getItem(i);
        }
      }
      return itemArray;
    }
  }

  public JCO.Table getTable() {
    // Two character fields lie back to back: the code at offset 0 with the external code length,
    // then the description right after it, e.g. external length 6 and description length 40 put
    // the description at offset 6.
    JCO.Table table = new JCO.Table("Collection");

    table.addInfo("Code",
            JCO.TYPE_CHAR,
            getExternalCodeLength(),
            0,
            0,
            null,
            getCodeFieldTexts().getText(),
            0,
            null,
            null);
    table.addInfo("Description",
            JCO.TYPE_CHAR,
            descriptionLength,
            getExternalCodeLength(),
            0,
            null,
            getDescriptionFieldTexts().getText(),
            0,
            null,
            null);
    // Rows are allocated up front and filled by walking the external view; firstRow rewinds the
    // cursor so the caller reads from the first row.
    table.appendRows(getSize());

    Iterator externalIterator = getExternalIterator();
    while (externalIterator.hasNext()) {
      GenericItem item = (GenericItem) externalIterator.next();
      table.setValue(item.getExternalCode(), 0);
      table.setValue(item.getDescription(), 1);
      table.nextRow();
    }
    table.firstRow();
    return table;
  }

  public JCO.Table getTable3Columns() {
    JCO.Table table = new JCO.Table("Collection");
    // Offsets of the three fields are 0, codeLength, and codeLength plus the external length; e.g.
    // 4 and 6 put Description at offset 10.
    table.addInfo(
            "InternalCode",
            JCO.TYPE_CHAR,
            getCodeLength(),
            0,
            0,
            null,
            getCodeFieldTexts().getText(),
            0,
            null,
            null);
    table.addInfo(
            "ExternalCode",
            JCO.TYPE_CHAR,
            getExternalCodeLength(),
            getCodeLength(),
            0,
            null,
            getCodeFieldTexts().getText(),
            0,
            null,
            null);
    table.addInfo(
            "Description",
            JCO.TYPE_CHAR,
            descriptionLength,
            getCodeLength() + getExternalCodeLength(),
            0,
            null,
            getDescriptionFieldTexts().getText(),
            0,
            null,
            null);
    table.appendRows(getSize());

    Iterator externalIterator = getExternalIterator();
    while (externalIterator.hasNext()) {
      GenericItem item = (GenericItem) externalIterator.next();
      table.setValue(item.getInternalCode(), 0);
      table.setValue(item.getExternalCode(), 1);
      table.setValue(item.getDescription(), 2);
      table.nextRow();
    }
    table.firstRow();
    return table;
  }

  /** Legt eine SQL-Tabelle mit den Spalten InternalCode, ExternalCode
   * und Description an und fügt alle Einträge der Sammlung ein.
   */
  public void createSqlTable(Connection connection, String tableName) throws ARAsoftException {
    try {
      // Column widths come from the same lengths as the JCO tables; e.g. lengths 4, 6 and 40 give
      // InternalCode VARCHAR(4) PRIMARY KEY, ExternalCode VARCHAR(6), Description VARCHAR(40).
      String createTableSql = "CREATE TABLE " + tableName + " " +
              "(InternalCode VARCHAR(" +
              String.valueOf(getCodeLength()) +
              ") PRIMARY KEY, " +
              "ExternalCode VARCHAR(" +
              String.valueOf(getExternalCodeLength()) +
              "), " +
              "Description VARCHAR(" +
              String.valueOf(getDescriptionLength()) +
              "))";
      Statement statement = connection.createStatement();
      // The statement is closed even when creation fails; the failure then reaches the outer
      // catch.
      try {
        statement.execute(createTableSql);
      } finally {
        statement.close();
      }

      PreparedStatement preparedStatement = connection.prepareCall(
              "INSERT INTO " + tableName + " VALUES (?,?,?)");

      try {
        int size = getSize();
        // Inserts one row per item in index order, reusing one prepared statement with its
        // parameters cleared each time.
        for (int i = 0; i < size; i++) {
          GenericItem item = getItem(i);
          preparedStatement.clearParameters();
          preparedStatement.setString(1, item.getInternalCode());
          preparedStatement.setString(2, item.getExternalCode());
          preparedStatement.setString(3, item.getDescription());
          preparedStatement.execute();
        }
      } finally {
        preparedStatement.close();
      }
    } catch (Exception exception) {
      // Any failure, SQL or otherwise, is wrapped so callers handle a single exception type.
      throw new ARAsoftException(exception);
    }
  }
}
