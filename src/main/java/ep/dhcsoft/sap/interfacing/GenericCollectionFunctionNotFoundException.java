package ep.dhcsoft.sap.interfacing;

// Angeforderte Funktion kann nicht gefunden werden
// und nicht aufgerufen werden,
// weil die Verbindung bekanntermaße keine ausreichende Sicht besitzt
// um ausreichenden Zugriff auf diese Daten zu erlangen
public class GenericCollectionFunctionNotFoundException extends GenericCollectionException {
	/**
	 * Fixed serialization ID; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 8652024858189160131L;

/**
 * All constructors only pass their arguments on to GenericCollectionException.
 */
public GenericCollectionFunctionNotFoundException() {
  }

  public GenericCollectionFunctionNotFoundException(Exception exception) {
    super(exception);
  }

  public GenericCollectionFunctionNotFoundException(String description) {
    super(description);
  }

  public GenericCollectionFunctionNotFoundException(String description,
                                                    Exception exception) {
    super(description, exception);
  }
}
