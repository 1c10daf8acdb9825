/*
 * Subtype of GenericCollectionException for unsupported collection requests; it adds no state, and
 * its four constructors forward message and cause to the parent unchanged.
 */
package ep.dhcsoft.sap.interfacing;

public class GenericCollectionNotSupportedException extends GenericCollectionException {
	private static final long serialVersionUID = 4695264295675443666L;

public GenericCollectionNotSupportedException() {
  }

  public GenericCollectionNotSupportedException(Exception exception) {
    super(exception);
  }

  public GenericCollectionNotSupportedException(String description) {
    super(description);
  }

  public GenericCollectionNotSupportedException(String description,
                                                Exception exception) {
    super(description, exception);
  }
}
