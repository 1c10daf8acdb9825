package ep.dhcsoft.sap.interfacing;

// Angefordert wurde eine Liste (Sammlung) von Schlüsseln,
// jedoch ergab der Aufruf kein akzeptiertes Siciht
// der Bapi beim Ermitteln der Sammlung
public class GenericCollectionBadBapiReturnCodeException extends GenericCollectionException {
	/**
	 * Fixed serialization ID; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -4504410229764506856L;

/**
 * All constructors only pass their arguments on to GenericCollectionException.
 */
public GenericCollectionBadBapiReturnCodeException() {
  }

  public GenericCollectionBadBapiReturnCodeException(Exception exception) {
    super(exception);
  }

  public GenericCollectionBadBapiReturnCodeException(String description) {
    super(description);
  }

  public GenericCollectionBadBapiReturnCodeException(String description,
                                                     Exception exception) {
    super(description, exception);
  }
}
