package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;
import ep.dhcsoft.java.StringUtilities;

import java.util.Iterator;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

//------------------------------------------------------------------------------------------------
/// <summary>
///   Provides a {@linkplain Field} object for every field that belongs to an SAP DDIC structure
///   and offers several ways how these fields can be accessed.
/// </summary>
//------------------------------------------------------------------------------------------------

public final class Fields {

  //~ Variables ----------------------------------------------------------------------------------

  private SmartCollection fieldCollection;
  ObjectFactory objectFactory;
  Structure structure;

  //~ Constructors -------------------------------------------------------------------------------

  Fields(int size, ObjectFactory objectFactory, Structure structure) {

    this.objectFactory = objectFactory;

    this.fieldCollection = new SmartCollection(size);

    this.structure = structure;
  }

  //~ Methods ------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns whether the specified field exists within this collection.
  /// </summary>
  ///
  /// <param name="key">
  ///   The search key for locating the field.
  /// </param>
  ///
  /// <returns>
  ///   <b>True</b> if the field exists, <b>false</b> otherwise.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final boolean exists(String key) {
    // Keys are upper-cased on every lookup, so they only match fields whose names were added in
    // upper case.
    return fieldCollection.exists(key.toUpperCase());
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field with the specified position within this collection.
  /// </summary>
  ///
  /// <param name="position">
  ///   The position of the field to return.
  /// </param>
  ///
  /// <returns>
  ///   The field with the specified position within this collection.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final Field getField(int position) {
    return (Field)fieldCollection.getItem(position);
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field associated with the specified key from within this collection.
  /// </summary>
  ///
  /// <param name="key">
  ///   The key of the field to return.
  /// </param>
  ///
  /// <returns>
  ///   The field with the specified key within this collection.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final Field getField(String key) {
    // A null key throws NullPointerException from toUpperCase.
    return (Field)fieldCollection.getItem(key.toUpperCase());
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns an iterator for iterating over the fields within the collection according to
  ///   their names.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final Iterator getIterator() {
    // toString uses this name-sorted order, while toXML uses the sequential iterator.
    return fieldCollection.getSortedIterator();
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns an iterator for iterating over the fields sequentially.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final Iterator getSequentialIterator() {
    return fieldCollection.getSequentialIterator();
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the number of fields within this collection.
  /// </summary>
  ///
  /// <returns>
  ///   The number of fields within this collection.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final int getSize() {
    return fieldCollection.getSize();
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns a <b>String</b> that represents the collection of fields.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String toString() {

    StringBuffer sb = new StringBuffer();
    String NL = StringUtilities.getLineSeparator();

    sb.append(getClass().getName() + " {");
    sb.append(NL);
    sb.append(" Collection size: ");
    sb.append(getSize());
    sb.append(NL);
    Iterator it = getIterator();

    while (it.hasNext()) {
      sb.append(it.next().toString());
      sb.append(NL);
    }

    sb.append("}");

    return sb.toString();
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Exports all fields as XML.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final void toXML(XMLStreamWriter xml)
  throws MetaDataAccessNotScalarException, XMLStreamException {
        
    // Fields are written in sequential order. The first non-scalar field stops the export with its
    // exception before FIELDS is closed.
    Iterator ve = getSequentialIterator();            
    xml.writeStartElement("FIELDS");
        
    while (ve.hasNext())
      ((Field)ve.next()).toXML(xml);

    xml.writeEndElement();
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Adds a field.
  /// </summary>
  ///
  /// <param name="field">
  ///   The field to add.
  /// </param>
  //------------------------------------------------------------------------------------------------

  final void addField(Field field) {
    // The field is keyed by its name exactly as given. Lookups upper-case their key, so a name
    // with lower-case letters can only be reached by position or through an iterator.
    fieldCollection.add(field, field.getName());
  }
}
