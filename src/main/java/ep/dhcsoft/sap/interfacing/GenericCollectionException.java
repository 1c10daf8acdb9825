/*
 * Root of the collection exception family; it extends ARAsoftException and each constructor only
 * forwards its message and cause, so catching this type covers every subclass.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.ARAsoftException;

public class GenericCollectionException extends ARAsoftException {
	private static final long serialVersionUID = 1872985274867310272L;

public GenericCollectionException() {
  }

  public GenericCollectionException(Exception exception) {
    super(exception);
  }

  public GenericCollectionException(String description) {
    super(description);
  }

  public GenericCollectionException(String description, Exception exception) {
    super(description, exception);
  }
}
