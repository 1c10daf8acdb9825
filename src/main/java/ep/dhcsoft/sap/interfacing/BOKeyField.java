package ep.dhcsoft.sap.interfacing;

/**
 * Represents a key field of a business type. Key fields are stored in the {@link BOKeyFields}
 * collection which is a property of the {@link BOType} class.<p>
 *
 */
public final class BOKeyField {


  // persistent members

  int index;
  /**
   * Back-reference to the owning collection. Every dictionary lookup and documentation load goes
   * through keyFields.type, so it must be set before those calls.
   */
  BOKeyFields keyFields;
  private final String name;
  private final String description;
  private final String structureName;
  private final String fieldName;
  private final String dataTypeABAP;
  private final int internalLength;
  private final int outputLength;
  private final boolean mixedCaseSupported;
  private final String conversionExit;
  /**
   * Not set by the constructor. getDocumentation triggers the type-level load before returning it.
   */
  String[] documentation;


  BOKeyField(String name, String description, String structureName, String fieldName,
      String dataTypeABAP, int internalLength, int outputLength, boolean mixedCaseSupported,
      String conversionExit) {
    this.name = name;
    this.description = description;
    this.structureName = structureName;
    this.fieldName = fieldName;
    this.dataTypeABAP = dataTypeABAP;
    this.internalLength = internalLength;
    this.outputLength = outputLength;
    this.mixedCaseSupported = mixedCaseSupported;
    this.conversionExit = conversionExit;
  }


  /**
   * Gets the name of the conversion exit.
   *
   * @return the name of the conversion exit
   */
  public final String getConversionExit() {
    return conversionExit;
  } /* getConversionExit() */


  /**
   * Gets the data type of the business object key field.
   *
   * @return the ABAP data type of the business object key field
   */
  public final String getDataTypeABAP() {
    return dataTypeABAP;
  }/* getDataTypeABAP() */


  /**
   * Gets the data type of the business object key field according to the ABAP Dictionary.
   *
   * @return the dictionary data type of the key field
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotBasedOnDictionaryException
   *           if this information is not based on the ABAP Dictionary
   */
  public final String getDataTypeDD() throws MetaDataAccessNotBasedOnDictionaryException {
    // An empty field name or structure name means the key field has no dictionary reference, so
    // nothing is looked up. Null names throw NullPointerException instead.
    if (fieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      return keyFields.type.types.objectFactory.getStructure(structureName)
          .getField(fieldName)
            .getDataTypeDD();
    }
  } /* getDataTypeDD() */


  /**
   * Gets the description of the business object key Field.
   *
   * @return the description of this instance of the business object key field
   */
  public final String getDescription() {
    return description;
  } /* getDescription() */


  /**
   * Gets the documentation text of this business object key field.
   *
   * @return the documentation text
   */
  public final String[] getDocumentation() {
    // Documentation is loaded per business object type, on the first request while
    // documentationLoaded is false.
    if (keyFields.type.documentationLoaded == false) {
      keyFields.type.loadDocumentation();
    }
    return documentation;
  } /* getDocumentation() */


  /**
   * Gets the Field belonging to this business object key field.
   *
   * @return the Field that the current key field is based on
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotBasedOnDictionaryException
   *           is generated, if the field is no dictionary type.
   */
  public final Field getField() throws MetaDataAccessNotBasedOnDictionaryException {
    // Same empty-name rule as in getDataTypeDD.
    if (fieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      Structure structure = keyFields.type.types.objectFactory.getStructure(structureName);
      return structure.getField(fieldName);
    }
  }/* getField() */


  /**
   * Gets the name of this business object key field's field.
   *
   * @return the field name of this instance of the business object key field
   */
  public final String getFieldName() {
    return fieldName;
  } /* getFieldName() */


  /**
   * Gets the index of this business object key field.
   *
   * @return the index of this instance of the business object key field
   */
  public final int getIndex() {
    return index;
  } /* getIndex() */


  /**
   * Gets the internal length of this business object key field.
   *
   * @return the internal length of the business object key field
   */
  public final int getInternalLength() {
    return internalLength;
  } /* getInternalLength() */


  /**
   * Gets the length of the business object key field according to the ABAP Dictionary.
   *
   * @return the determined length value
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotBasedOnDictionaryException
   *           if this information is not based on the ABAP Dictionary.
   * @throws MetaDataAccessNotScalarException
   *           if the underlying field is not scalar
   */
  public final int getLength() throws MetaDataAccessNotBasedOnDictionaryException,
      MetaDataAccessNotScalarException {
    // Same empty-name rule as in getDataTypeDD. The length comes from the dictionary field, whose
    // getLength may throw MetaDataAccessNotScalarException.
    if (fieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      return keyFields.type.types.objectFactory.getStructure(structureName)
          .getField(fieldName)
            .getLength();
    }
  } /* getLength() */


  /**
   * Gets the name of this business object key field.
   *
   * @return the name of this instance of the business object key field
   */
  public final String getName() {
    return name;
  } /* getName() */


  /**
   * Gets the output length of this business object key field.
   *
   * @return the output length of this instance of the business object key field
   */
  public final int getOutputLength() {
    return outputLength;
  } /* getOutputLength() */


  /**
   * Gets the structure belonging to this business object key field.
   *
   * @return the structure that the current business object key field is based
   *         on
   */
  public final Structure getStructure() {
    // Unlike getField, this does no empty-name check and passes structureName straight to the
    // object factory.
    return keyFields.type.types.objectFactory.getStructure(structureName);
  } /* getStructure() */


  /**
   * Gets the name of the RFM structure as a string that belongs to this
   * business object key field.
   *
   * @return the name of the structure that the current key field is based
   *         on
   */
  public final String getStructureName() {
    return structureName;
  } /* getStructureName() */


  /**
   * Returns <b>true</b> if this business object key field is consistent,
   * <b>false</b> otherwise.
   * Validates if this business object key field is consistent,
   * it means, if its dictionary field can be resolved.
   * This method is only used internally and make no sense to be called by
   * application programs.
   *
   * @return <b>true</b> if this instance of the business object key field is
   *         consistent, <b>false</b> otherwise
   */
  public final boolean isConsistent() {
    // Consistent means the dictionary field resolves without throwing. Empty names, a failed
    // structure lookup or any other exception all give false.
    try {
      getField();
      return true;
    } catch (Exception exception) {
      return false;
    }
  } /* isConsistent() */


  /**
   * Returns <b>true</b> if the key field supports mixed character case, <b>false</b> otherwise.
   *
   * @return <b>true</b> if mixed case is supported, <b>false</b> otherwise
   */
  public final boolean isMixedCaseSupported() {
    return mixedCaseSupported;
  } /* isMixedCaseSupported() */


} /* class BOKeyField */
