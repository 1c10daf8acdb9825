package ep.dhcsoft.sap.interfacing;

/**
 * Represents an exception of the business object method. Exceptions are stored
 * in the {@link BOExceptions} collection which is a property of the
 * {@link BOMethod} class. <p>
 *
 */
public final class BOException {


  /**
   * Position in the owning BOExceptions collection. It is not assigned in this class.
   */
  int index;
  /**
   * Back-reference to the owning collection. getDocumentation, getRfmException and isConsistent
   * walk from it to the method and the type, so it must be set before any of them runs.
   */
  BOExceptions exceptions;

  private final String name;
  private final String description;
  private final String releaseCreated;
  private final String messageClass;
  private final String messageNumber;
  private final String element;
  String[] documentation;


  BOException(String name, String description, String releaseCreated, String messageClass,
      String messageNumber, String element) {
    this.name = name;
    this.description = description;
    this.releaseCreated = releaseCreated;
    this.messageClass = messageClass;
    this.messageNumber = messageNumber;
    this.element = element;
  }


  /**
   * Gets the description of the business object method exception.
   *
   * @return the description of this instance of the business object method
   *         exception
   */
  public final String getDescription() {
    return description;
  } /* getDescription() */


  protected final String getElement() {
    return element;
  } /* getElement() */


  /**
   * Gets the documentation text of this business object method exception.
   *
   * @return the document text of this instance of the business object method
   *         exception
   */
  public final String[] getDocumentation() {
    // Documentation is loaded per business object type, on the first request while
    // documentationLoaded is false. Until then this field holds only what was assigned earlier.
    if (exceptions.method.methods.type.documentationLoaded == false)
      exceptions.method.methods.type.loadDocumentation();
    return documentation;
  } /* getDocumentation() */


  /**
   * Gets the index of this business object method exception.
   *
   * @return the index of this instance of the business object method exception
   */
  public final int getIndex() {
    return index;
  } /* getIndex() */


  /**
   * Gets the message class of this business object method exception.
   *
   * @return the message class of this instance of the business object method
   *         exception
   */
  public final String getMessageClass() {
    return messageClass;
  } /* getMessageClass() */


  /**
   * Gets the message number of this business object method exception.
   *
   * @return the message number of this instance of the business object method
   *         exception
   */
  public final String getMessageNumber() {
    return messageNumber;
  } /* getMessageNumber() */


  /**
   * Gets the name of this business object method exception.
   *
   * @return the name of this instance of the business object method exception
   */
  public final String getName() {
    return name;
  } /* getName() */


  /**
   * Gets the release in which this business object method exception was
   * created.
   *
   * @return the release when the business object method exception was created
   */
  public final String getReleaseCreated() {
    return releaseCreated;
  } /* getReleaseCreated() */


  /**
   * Gets the function module exception related to the current business object
   * method exception.
   *
   * @return the function module exception related to the current business
   *         object method exception
   */
  public final RfmException getRfmException() {
    // The RFM is found by the owning method's RFM name, and the RFM exception by this exception's
    // own name.
    return exceptions.method.methods.type.types.objectFactory
        .getRfm(exceptions.method.getRfmName())
          .getRfmException(getName());
  } /* getRfmException() */


  /**
   * Returns <b>true</b> if this business object method exception is consistent,
   * <b>false</b> otherwise.
   *
   * Validates if this business object method exception is consistent, it means,
   * if it is consistent with the corresponding RFM state. This method is only
   * used internally and make no sense to be called by application programs.
   *
   * @return <b> true </b> if this instance of the business object method
   *         exception is consistent, <b>false</b> otherwise
   */
  public final boolean isConsistent() {
    // Any exception thrown while resolving the RFM exception counts as inconsistent and does not
    // propagate.
    try {
      RfmException rfmException = getRfmException();
      // Names are compared case-sensitively here, unlike collection keys.
      if (getName().equals(rfmException.getName())) {
        return true;
      } else {
        return false;
      }
    } catch (Exception exception) {
      return false;
    }
  } /* isConsistent() */


}
