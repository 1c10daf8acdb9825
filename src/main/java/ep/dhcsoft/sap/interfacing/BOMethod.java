package ep.dhcsoft.sap.interfacing;

/**
 * Represents a method of a business object type. Each business object method
 * corresponds to a remote function module (RFM). <p>
 *
 * Business object methods may be defined as class methods, instance methods, or
 * factory methods. <p>
 *
 */
public final class BOMethod {


  /**
   * Position in the owning BOMethods collection. It is assigned by the code that fills that
   * collection.
   */
  int index;
  /**
   * Owning collection. The lazy getters reach the business object type through methods.type, so it
   * must be set before any of them runs.
   */
  BOMethods methods;
  BOExceptions exceptions;
  BOParameters parameters;

  private final String name;
  private final String description;
  private final String rfmName;
  private final boolean classMethod;

  // Loaded on demand:
  boolean factoryMethod;
  /**
   * Not set by the constructor. The getters run the type's initialize, or loadMetadata for the
   * async fields, before returning them.
   */
  boolean released;
  String releaseCreated;
  String releaseObsolete;
  boolean usingDialog;
  String[] documentation;
  boolean metadataLoaded;
  String asyncMessageType;
  String asyncIDocType;


  BOMethod(String name, String description, String rfmName, boolean classMethod) {
    this.name = name;
    this.description = description;
    this.rfmName = rfmName;
    this.classMethod = classMethod;

    // Both child collections are created here with their back-reference set, so getBOParameters
    // and getBOExceptions never return null.
    parameters = new BOParameters();
    parameters.method = this;

    exceptions = new BOExceptions();
    exceptions.method = this;
  }


  /**
   * Gets the ABAP IDoc basis type related to this business object method used for asynchronous processing.
   *
   * @return the determined async IDoc type
   */
  public final String getAsyncIDocType() {
    // Async metadata is loaded apart from the type's main metadata, through the object factory.
    if (metadataLoaded == false)
      loadMetadata();
    return asyncIDocType;
  } /* getAsyncIDocType() */


  /**
   * Gets the logical message type related to this business object method used for asynchronous processing.
   *
   * @return the determined async message type, or an empty string, if no async handling is supported
   */
  public final String getAsyncMessageType() {
    if (metadataLoaded == false)
      loadMetadata();
    return asyncMessageType;
  } /* getAsyncMessageType() */


  /**
   * Gets the collection of business object method exception instances.
   *
   * @return the {@link BOExceptions} collection of business object method
   *         exception instances
   */
  public final BOExceptions getBOExceptions() {
    // Initializes the owning type first if it is not loaded yet.
    if (methods.type.loaded == false)
      methods.type.initialize();
    return exceptions;
  } /* getBOExceptions() */


  /**
   * Gets the collection of business object parameter instances (import and
   * export parameters).
   *
   * @return the {@link BOParameters}collection containing all business object
   *         parameter instances
   */
  public final BOParameters getBOParameters() {
    if (methods.type.loaded == false)
      methods.type.initialize();
    return parameters;
  } /* getBOParameters() */


  /**
   * Gets the description of this business object method.
   *
   * @return the description of the current instance of the object method
   */
  public final String getDescription() {
    return description;
  } /* getDescription() */


  /**
   * Gets the documentation text of this business object method.
   *
   * @return the document text of the current business object method
   */
  public final String[] getDocumentation() {
    if (methods.type.documentationLoaded == false)
      methods.type.loadDocumentation();
    return documentation;
  } /* getDocumentation() */


  /**
   * Gets the index of current {@link BOMethod}instance.
   *
   * @return the index of the current instance of the business object method
   */
  public final int getIndex() {
    return index;
  } /* getIndex() */


  /**
   * Gets the name of this business object method.
   *
   * @return the name of the current instance of the business object method
   */
  public final String getName() {
    return name;
  } /* getName() */


  /**
   * Gets the release in which this business object method was created.
   *
   * @return the released version as a string
   */
  public final String getReleaseCreated() {
    if (methods.type.loaded == false)
      methods.type.initialize();
    return releaseCreated;
  } /* getReleaseCreated() */


  /**
   * Gets the business object type this business object method belongs to.
   *
   * @return the business object type of this business object method
   */
  public final BOType getBOType() {
    return methods.type;
  } /* getBOType() */


  /**
   * Gets the release start, from which point this business object method is
   * considered as obsolete.
   *
   * @return the release start of the current instance of the business object
   *         method as a string
   */
  public final String getReleaseObsolete() {
    if (methods.type.loaded == false)
      methods.type.initialize();
    return releaseObsolete;
  } /* getReleaseObsolete() */


  /**
   * Gets the RFM (remote function module) that belongs to the current business object method.
   *
   * @return the related RFM
   */
  public final Rfm getRfm() {
    return methods.type.types.objectFactory.getRfm(getRfmName());
  } /* getRfm() */


  /**
   * Gets the name of the RFM that represents this method.
   *
   * @return the name of the RFM
   */
  public final String getRfmName() {
    return rfmName;
  } /* getRfmName() */


  /**
   * Loads the asynchronous processing metadata of the current business object method.
   */
  private void loadMetadata() {
    // Hands this method to the object factory for the async metadata load.
    methods.type.types.objectFactory.initAsyncBOMethod(this);
  } /* loadMetadata() */


  /**
   * Returns <b>true</b> if the current business object method supports asychronous processing, <b>false</b> otherwise.
   *
   * @return
   * <UL>
   * <LI> <b>true</b>; the BO method supports asychronous processing
   * <LI> <b>false</b>; the BO method not supports asychronous processing
   * <UL>
   */
  public final boolean isAsynchronousCallSupported() {
    // An empty message type means no async support. A null one throws NullPointerException.
    if (getAsyncMessageType().equals("")) {
      return false;
    }
    return true;
  } /* isAsynchronousCallSupported() */


  /**
   * Returns <b>true</b> if the current business object method is a class method, <b>false</b> otherwise.
   *
   * @return
   * <UL>
   * <LI> <b>true</b>, if this method is a class method
   * <LI> <b>false</b>, if this method is no class method
   * <UL>
   */
  public final boolean isClassMethod() {
    return classMethod;
  } /* isClassMethod() */


  /**
   * Returns <b>true</b> if this business object method is consistent, <b>false</b> otherwise.
   *
   * Validates if this business object method is consistent,
   * it means, if it is consistent with the corresponding RFM state.
   * This method is only used internally and make no sense to be called by
   * application programs.
   *
   * @return <b>true</b> if this business object method is consistent,
   *         <b>false</b> otherwise
   */
  public final boolean isConsistent() {

    try {
      // Each declared kind flag must match what the metadata implies. Class method is checked
      // against import key fields, instance method against isUsableMethod, and factory method
      // against export key fields.
      if (isClassMethod() != isReallyClassMethod() || isInstanceMethod() != isReallyInstanceMethod() ||
          isFactoryMethod() != isReallyFactoryMethod())
        return false;

      // getBOParameters in the loop condition initializes the type on first use. After that it
      // returns the same collection.
      for (int indexParameter = 0; indexParameter < getBOParameters().getSize(); indexParameter++) {
        BOParameter parameter = getBOParameters().getBOParameter(indexParameter);

        if (parameter.isConsistent() == false)
          return false;
      }
      for (int indexException = 0; indexException < getBOExceptions().getSize(); indexException++) {
        BOException exception = getBOExceptions().getBOException(indexException);

        if (exception.isConsistent() == false)
          return false;
      }
    } catch (Exception exception) {
      // Any exception during the checks, from lookups or from initialization, makes the method
      // inconsistent.
      return false;
    }
    return true;
  } /* isConsistent() */


  /**
   * Returns <b>true</b> if this business object method is a factory method, <b>false</b> otherwise.
   *
   * @return <b>true</b> if this business object method is a factory method,
   *         <b>false</b> otherwise
   */
  public final boolean isFactoryMethod() {
    if (methods.type.loaded == false)
      methods.type.initialize();
    return factoryMethod;
  } /* isFactoryMethod() */


  /**
   * Returns <b>true</b> if this business object method is an instance method,
   * <b>false</b> otherwise.
   *
   * @return <b>true</b> if the business object method is an instance method,
   *         <b>false</b> otherwise
   */
  public final boolean isInstanceMethod() {
    // Instance method is the plain negation of the class-method flag, with no lazy load.
    if (classMethod)
      return false;

    return true;
  } /* isInstanceMethod() */


  /**
   * Returns <b>true</b> if this business object method is obsolete, <b>false</b> otherwise.
   *
   * @return <b>true</b> if the method is obsolete, <b>false</b> otherwise
   */
  public final boolean isObsolete() {
    // An empty obsolete release means not obsolete. A null value throws NullPointerException.
    if (getReleaseObsolete().equals(""))
      return false;

    return true;
  } /* isObsolete() */


  /**
   * Returns <b>true</b> if the current business object method is a class method, <b>false</b> otherwise.
   * This method is just a plausibility check made by the package.
   *
   * @return <b>true</b> if the method is a class method, <b>false</b> otherwise
   */
  public final boolean isReallyClassMethod() {
    return ObjectFactory.hasImportKeyFields(this);
  } /* isReallyClassMethod() */


  /**
   * Returns <b>true</b> if the current business object method is a factory method, <b>false</b> otherwise.
   * This method is just a plausibility check made by the package.
   *
   * @return <b>true</b> if the method is a factory method, <b>false</b> otherwise
   */
  public final boolean isReallyFactoryMethod() {
    return ObjectFactory.hasExportKeyFields(this);
  } /* isReallyFactoryMethod() */


  /**
   * Returns <b>true</b> if the current business object method is an instance method, <b>false</b> otherwise.
   * This method is just a plausibility check made by the package.
   *
   * @return <b>true</b> if the method is an instance method, <b>false</b> otherwise
   */
  public final boolean isReallyInstanceMethod() {
    return methods.type.types.objectFactory.isUsableMethod(this);
  } /* isReallyInstanceMethod() */


  /**
   * Returns <b>true</b> if the current business object method is released, <b>false</b> otherwise.
   *
   * @return <b>true</b> if the BO method is released, <b>false</b> otherwise
   */
  public final boolean isReleased() {
    if (methods.type.loaded == false)
      methods.type.initialize();
    return released;
  } /* isReleased() */


  /**
   * Returns <b>true</b> if the current business object method is using dialog, <b>false</b> otherwise.
   *
   * @return <b>true</b> if the method is using dialog, <b>false</b> otherwise
   */
  public final boolean isUsingDialog() {
    if (methods.type.loaded == false)
      methods.type.initialize();
    return usingDialog;
  } /* isUsingDialog() */


  /**
   * Returns <b>true</b> if the current business object method is using business object method exceptions, <b>false</b> otherwise.
   *
   * @return <b>true</b> if this method is using exceptions, <b>false</b> otherwise
   */
  public final boolean isUsingExceptions() {
    // Goes through getBOExceptions, so this call may initialize the type.
    if (getBOExceptions().getSize() > 0)
      return true;
    else
      return false;
  } /* isUsingExceptions() */


} /* class BOMethod */
