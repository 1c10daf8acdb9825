package ep.dhcsoft.sap.interfacing;

// Angefordert wurde eine Liste (Sammlung) von Schlüsseln,
// jedoch konnte nicht auf das (RFC-)Protokoll der Verbindung zurückgegriffen werden
// (weil das zum Beispiel nicht unterstützt wird) oder die Verbindung
// ergab bekanntermaße keine ausreichende Sicht
// um ausreichenden Zugriff auf diese Daten zu erlangen
public class GenericCollectionConnectionException extends GenericCollectionException {
	/**
	 * Fixed serialization ID; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 4898657139835276237L;

/**
 * All constructors only pass their arguments on to GenericCollectionException, so catching that
 * type also catches this one.
 */
public GenericCollectionConnectionException() {
  }

  public GenericCollectionConnectionException(Exception exception) {
    super(exception);
  }

  public GenericCollectionConnectionException(String description) {
    super(description);
  }

  public GenericCollectionConnectionException(String description,
                                              Exception exception) {
    super(description, exception);
  }
}
