package ep.dhcsoft.sap.interfacing;

// Angefordert wurde eine Liste (Sammlung) von Schlüsseln,
// jedoch ergab der Aufruf kein akzeptiertes Ergebnis
// des Aufrufs der ABAP-Funktion beim Ermitteln der Sammlung
public class GenericCollectionBadRfcReturnCodeException extends GenericCollectionException {
	/**
	 * Fixed serialization ID; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -2973753481667132248L;

/**
 * All constructors only pass their arguments on to GenericCollectionException.
 */
public GenericCollectionBadRfcReturnCodeException() {
  }

  public GenericCollectionBadRfcReturnCodeException(Exception exception) {
    super(exception);
  }

  public GenericCollectionBadRfcReturnCodeException(String description) {
    super(description);
  }

  public GenericCollectionBadRfcReturnCodeException(String description,
                                                    Exception exception) {
    super(description, exception);
  }
}
