package ep.dhcsoft.sap.interfacing;

/**
 * Represents a collection of instances of business object methods including class methods,
 * instance methods, and factory methods. <p>
 * An object of this class is always a property of a {@link BOType} object.
 *
 */
public final class BOMethods extends BOCollection {


  /**
   * Owning business object type. BOMethod reaches lazy loading and the object factory through it.
   */
  BOType type;


  BOMethods() {
    super();
  } /* BOMethods() */


  /**
   * Gets a {@link BOMethod} based on its index value.
   *
   * @param index
   *          index of the business object method in the array of
   *          business object method instances
   * @return the BOMethod instance with the given index, or <b>null</b>
   *         if there is no such BOMethod instance
   */
  public final BOMethod getBOMethod(int index) {
    return (BOMethod)getItem(index);
  } /* getBOMethod() */


  /**
   * Gets a {@link BOMethod} based on its name.
   *
   * @param boMethodName
   *          the name of the object method
   * @return the BOMethod instance with the given business object method name,
   *         or <b>null</b> if there is no such BOMethod instance
   */
  public final BOMethod getBOMethod(String boMethodName) {
    // Upper-cased again inside getItem, so lookup ignores case. A null name throws
    // NullPointerException.
    return (BOMethod)getItem(boMethodName.toUpperCase());
  } /* getBOMethod() */


} /* class BOMethods */
