/*
 * Narrows GenericCollectionNotSupportedException, so a handler for that type or for
 * GenericCollectionException also catches this one; the constructors pass message and cause up
 * without adding state.
 */
package ep.dhcsoft.sap.interfacing;

public class GenericCollectionNotTwoColumnsException extends GenericCollectionNotSupportedException {
	private static final long serialVersionUID = -3816260127173381897L;

public GenericCollectionNotTwoColumnsException() {
  }

  public GenericCollectionNotTwoColumnsException(Exception exception) {
    super(exception);
  }

  public GenericCollectionNotTwoColumnsException(String description) {
    super(description);
  }

  public GenericCollectionNotTwoColumnsException(String description,
                                                 Exception exception) {
    super(description, exception);
  }
}
