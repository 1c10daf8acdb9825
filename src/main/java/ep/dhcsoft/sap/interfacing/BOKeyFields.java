package ep.dhcsoft.sap.interfacing;

import java.util.Iterator;

/**
 * Represents a collection of key field instances. An object of this class is always a property
 * of a {@link BOType} object. <p>
 *
 */
public final class BOKeyFields extends BOCollection {


  /**
   * Owning business object type. Key fields reach the object factory and the documentation load
   * through it.
   */
  BOType type;


  BOKeyFields() {
    super();
  } /* BOKeyFields() */


  /**
   * Gets a {@link BOKeyField} based on its index value.
   *
   * @param index
   *          the index of the business key field in the array of business
   *          key field
   * @return the BOKeyField instance with the given index, or <b>null</b>;
   *         if there is no such BO key field
   */
  public final BOKeyField getBOKeyField(int index) {
    return (BOKeyField)getItem(index);
  } /* getBOKeyField() */


  /**
   * Gets a BOKeyField based on its name.
   *
   * @param boKeyFieldName
   *          the name of the business key field
   * @return the BOKeyField instance with the given business key field name, or <b>null</b>;
   *  if there is no such BO key field
   */
  public final BOKeyField getBOKeyField(String boKeyFieldName) {
    // Lookup ignores case, because getItem upper-cases the name again.
    return (BOKeyField)getItem(boKeyFieldName.toUpperCase());
  } /* getBOKeyField() */


  /**
   * Gets an <b>Iterator</b> for all the business key fields that
   * the current business object type has, in the order they were added.
   *
   * @return an <b>Iterator</b> instance for the collection of included
   *         business key fields
   */
  public final Iterator getIterator() {
    // Overrides the sorted base order, so key fields come back in the order they were added, not
    // sorted by name.
    return getSequentialIterator();
  } /* getIterator() */


} /* class BOKeyFields */
