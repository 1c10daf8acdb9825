package ep.dhcsoft.sap.interfacing;

/**
 *
 * This class implements a collection of business object method exceptions.
 */
public final class BOExceptions extends BOCollection {


  /**
   * Owning method, set by the BOMethod constructor. BOException reaches the type and the object
   * factory through it.
   */
  BOMethod method;


  BOExceptions() {
    super();
  } /* BOExceptions() */


  /**
   * Gets a {@link BOException} from the collection based on the index value.
   *
   * @param index
   *          the position of the business object method exception in the
   *          collection
   * @return the business object method exception with the given index, or
   *         <b>null</b> if there is no such instance
   */
  public final BOException getBOException(int index) {
    return (BOException)getItem(index);
  }


  /**
   * Gets a {@link BOException} based on its exception name.
   *
   * @param boExceptionName
   *          the name of the business object method exception
   * @return the business object method exception with the given name, or
   *         <b>null</b> if there is no such instance
   */
  public final BOException getBOException(String boExceptionName) {
    // getItem upper-cases again, so lookup by name ignores case. A null name throws
    // NullPointerException.
    return (BOException)getItem(boExceptionName.toUpperCase());
  }


} /* class BOExceptions */
