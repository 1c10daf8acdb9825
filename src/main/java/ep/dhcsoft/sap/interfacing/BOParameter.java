package ep.dhcsoft.sap.interfacing;

/**
 * Represents a business object method parameter. Business object method parameters are stored in the
 * {@link BOParameters} collection which is a property of the
 * {@link BOMethod} class. Each business object method parameter relates to a parameter of the
 * method's RFM and is a scalar, a structure, or a table.
 * <P>*/

public final class BOParameter {


  /**
   * Position in the owning BOParameters collection. It is not assigned in this class.
   */
  int index;
  /**
   * Back-reference to the owning collection. Documentation, RFM and dictionary lookups walk
   * parameters.method.methods.type to the object factory, so it must be set first.
   */
  BOParameters parameters;

  /**
   * Kind rule: structure and table are never both true, and when both are false the parameter is
   * scalar.
   */
  private String name;
  private String description;
  private String rfmParameterName;
  private boolean optional;
  private boolean structure;
  private boolean table;
  private boolean importParameter;
  private boolean exportParameter;
  private String structureName;
  private String scalarFieldName;
  private String scalarDataTypeABAP;
  private int internalLength;
  private int scalarOutputLength; // Display length
  private int scalarDecimals;
  private String scalarConversionExit;
  private String releaseCreated;
  /**
   * Not set by the constructors. getDocumentation triggers the type-level documentation load
   * first.
   */
  String[] documentation;


  /**
   * Constructor for structure and table parameters. Structure is the negation of table, so exactly
   * one of them is true and isScalar always returns false. The scalar field name, data type,
   * output length, decimals and conversion exit stay unset.
   */
  BOParameter(String name, String description, boolean optional, String direction, String rfmParameterName,
      String structureName, int internalLength, boolean table, String releaseCreated) {
    this.name = name;
    this.description = description;
    this.structure = !table;
    this.table = table;

    // Direction codes are "I" for import only, "E" for export only and "A" for both. Any other
    // code leaves both flags false and optional false, so the parameter counts as mandatory but
    // neither import nor export. A null direction throws NullPointerException.
    if (direction.equals("I")) {
      importParameter = true;
      exportParameter = false;
      this.optional = optional;
    } else if (direction.equals("E")) {
      importParameter = false;
      exportParameter = true;
      // Export-only parameters are always optional, whatever the caller passed, so they never
      // appear among the mandatory parameters.
      this.optional = true;
    } else if (direction.equals("A")) {
      importParameter = true;
      exportParameter = true;
      this.optional = optional;
    }

    this.rfmParameterName = rfmParameterName;
    this.structureName = structureName;
    this.internalLength = internalLength;
    this.releaseCreated = releaseCreated;
  }


  /**
   * Constructor for scalar parameters. Structure and table are both forced to false, so the table
   * argument has no effect and isScalar always returns true.
   */
  BOParameter(String name, String description, boolean optional, String direction, String rfmParameterName,
      String structureName, String scalarFieldName, String scalarDataTypeABAP, int internalLength,
      int scalarOutputLength, int decimals, boolean table, String scalarConversionExit, String releaseCreated) {
    this.name = name;
    this.description = description;
    this.structure = false;
    this.table = false;

    // Same direction rule as in the structure and table constructor.
    if (direction.equals("I")) {
      importParameter = true;
      exportParameter = false;
      this.optional = optional;
    } else if (direction.equals("E")) {
      importParameter = false;
      exportParameter = true;
      this.optional = true;
    } else if (direction.equals("A")) {
      importParameter = true;
      exportParameter = true;
      this.optional = optional;
    }

    this.rfmParameterName = rfmParameterName;
    this.structureName = structureName;
    this.scalarFieldName = scalarFieldName;
    this.scalarDataTypeABAP = scalarDataTypeABAP;
    this.internalLength = internalLength;
    this.scalarOutputLength = scalarOutputLength;
    this.scalarDecimals = decimals;
    this.scalarConversionExit = scalarConversionExit;
    this.releaseCreated = releaseCreated;
  }


  /**
   * Gets the description of current business object method parameter.
   *
   * @return the description of this instance of the business object method
   *         parameter
   */
  public final String getDescription() {
    return description;
  } /* getDescription() */


  /**
   * Gets the documentation text of the current instance of {@link BOParameter}.
   *
   * @return the documentation text
   */
  public final String[] getDocumentation() {
    // Documentation is loaded per business object type, on the first request while
    // documentationLoaded is false.
    if (parameters.method.methods.type.documentationLoaded == false) {
      parameters.method.methods.type.loadDocumentation();
    }
    return documentation;
  } /* getDocumentation() */


  /**
   * Gets the index of current business object parameter instance belonging to
   * the current {@link BOParameters} collection.
   *
   * @return the index of this instance of the business object parameter
   */
  public final int getIndex() {
    return index;
  } /* getIndex() */


  /**
   * Gets the internal length of this business object parameter.
   *
   * @return the internal length of the current instance of the business object
   *         parameter
   */
  public final int getInternalLength() {
    return internalLength;
  } /* getInternalLength() */


  /**
   * Gets the name of this business object method parameter.
   *
   * @return the name of this business object method parameter
   */
  public final String getName() {
    return name;
  } /* getName() */


  /**
   * Gets the release in which this business object method parameter was
   * created.
   *
   * @return the released version as a string
   */
  public final String getReleaseCreated() {
    return releaseCreated;
  } /* getReleaseCreated() */


  /**
   * Gets the function module parameter related to this instance of
   * {@link BOParameter}.
   *
   * @return the RFM parameter implemented by this business object method parameter
   */
  public final RfmParameter getRfmParameter() {
    // The RFM is found by the owning method's RFM name, and the parameter by rfmParameterName, not
    // by this parameter's own name.
    return parameters.method.methods.type.types.objectFactory.getRfm(parameters.method.getRfmName()).getRfmParameter(
        getRfmParameterName());
  } /* getRfmParameter() */


  /**
   * Gets the name of the RFM parameter represented by this business object
   * parameter.
   *
   * @return the name of the RFM parameter related to this business object method
   *         parameter
   */
  public final String getRfmParameterName() {
    return rfmParameterName;
  } /* getRfmParameterName() */


  /**
   * Gets the check table of the ABAP Dictionary field of the
   * current instance of {@link BOParameter}.
   *
   * @return the determined check table
   */
  public final String getScalarCheckTable() throws MetaDataAccessNotBasedOnDictionaryException,
      MetaDataAccessNotScalarException {
    // The scalar check runs first, so a structure or table parameter gets
    // MetaDataAccessNotScalarException even when its names are empty.
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    // An empty field name or structure name means no dictionary reference, so nothing is looked
    // up. Null names throw NullPointerException.
    if (scalarFieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      return parameters.method.methods.type.types.objectFactory.getStructure(structureName)
          .getField(scalarFieldName)
            .getCheckTable();
    }
  } /* getScalarCheckTable() */


  /**
   * Gets the name of the conversion exit.
   *
   * @return the name of the conversion exit
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final String getScalarConversionExit() throws MetaDataAccessNotScalarException {
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }
    return scalarConversionExit;
  } /* getScalarConversionExit() */


  /**
   * Gets the ABAP data type of the business object parameter.
   *
   * @return the data type of the business object parameter
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final String getScalarDataTypeABAP() throws MetaDataAccessNotScalarException {
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }
    return scalarDataTypeABAP;
  } /* getScalarDataTypeABAP() */


  /**
   * Gets the data type of the business object parameter according to ABAP
   * Dictionary.
   *
   * @return the dictionary data type of the business object method parameter
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotBasedOnDictionaryException
   *           if this information is not based on the ABAP Dictionary
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final String getScalarDataTypeDD() throws MetaDataAccessNotBasedOnDictionaryException,
      MetaDataAccessNotScalarException {
    // Same check order as in getScalarCheckTable: first scalar, then the dictionary reference.
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    if (scalarFieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      return parameters.method.methods.type.types.objectFactory.getStructure(structureName)
          .getField(scalarFieldName)
            .getDataTypeDD();
    }
  } /* getScalarDataTypeDD() */


  /**
   * Gets the number of decimal places of the current business object parameter.
   *
   * @return the number of decimal places
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final int getScalarDecimals() throws MetaDataAccessNotScalarException {
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    return scalarDecimals;
  } /* getScalarDecimals() */


  /**
   * Gets the default value definition of the related RFM import parameter.
   *
   * @return the scalar default value for this business object method import parameter; 
   * if the related RFM parameter does not exist, this method returns null
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotImportException
   *           is generated if this BO parameter instance is not an
   *           import parameter
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final String getScalarDefaultDefinition() throws MetaDataAccessNotImportException,
      MetaDataAccessNotScalarException {
    // Scalar is checked before direction, so a non-scalar export parameter reports not-scalar
    // rather than not-import.
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    // Parameters with direction "A" pass this check as well, since they are import too.
    if (isImport() == false) {
      throw new MetaDataAccessNotImportException();
    }

    RfmParameter rfmParameter = parameters.method.methods.type.types.objectFactory.getRfm(parameters.method.getRfmName())
        .getRfmParameter(getRfmParameterName());
    // A missing RFM parameter gives null instead of an exception.
    if (rfmParameter == null) {
     return null;
    } else {
      return rfmParameter.getScalarDefaultDefinition();
    }
  } /* getScalarDefaultDefinition() */


  /**
   * Gets the Field belonging to the current instance of {@link BOParameter}.
   *
   * @return the field belonging to the business object parameter
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotBasedOnDictionaryException
   *           is generated if this information is not based on the ABAP Dictionary
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final Field getScalarField() throws MetaDataAccessNotBasedOnDictionaryException,
      MetaDataAccessNotScalarException {
    // Same check order as in getScalarCheckTable. Only a scalar with both names set reaches the
    // dictionary.
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    if (scalarFieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      return parameters.method.methods.type.types.objectFactory.getStructure(structureName).getField(scalarFieldName);
    }
  } /* getScalarField() */


  /**
   * Gets the field name of the current business object parameter.
   *
   * @return the ABAP Dictionary field name of the current business object
   *         parameter
   */
  public final String getScalarFieldName() {
    return scalarFieldName;
  } /* getScalarFieldName() */


  /**
   * Gets the length of the business object method parameter according to the
   * ABAP Dictionary.
   *
   * @return the determined length value
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotBasedOnDictionaryException
   *           is generated, if the business object method parameter is no dictionary type.
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final int getScalarLength() throws MetaDataAccessNotBasedOnDictionaryException,
      MetaDataAccessNotScalarException {
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    if (scalarFieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      return parameters.method.methods.type.types.objectFactory.getStructure(structureName)
          .getField(scalarFieldName)
            .getLength();
    }
  } /* getScalarLength() */


  /**
   * Gets the output length of the current business object parameter, that is
   * the display length.
   *
   * @return the determined output length of this business object parameter
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final int getScalarOutputLength() throws MetaDataAccessNotScalarException {
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    return scalarOutputLength;
  } /* getScalarOutputLength() */


  /**
   * Gets the structure that belongs to the current business object method parameter.
   *
   * @return the structure that the business object method parameter is based on
   */
  public final Structure getStructure() {
    // No empty-name check here; structureName is passed straight to the object factory.
    return parameters.method.methods.type.types.objectFactory.getStructure(structureName);
  } /* getStructure() */


  /**
   * Gets the name of the structure related to the
   * current instance of {@link BOParameter}.
   *
   * @return the name of the structure related to the current business
   *         object method parameter
   */
  public final String getStructureName() {
    return structureName;
  } /* getStructureName() */


  /**
   * Returns <b>true</b> if this business object method parameter is consistent, <b> false</b> otherwise.
   *
   * Validates if this business object method parameter is consistent,
   * it means, if it is consistent with the corresponding RFM state.
   * This method is only used internally and make no sense to be called by
   * application programs.
   *
   * @return <b>true</b> if this instance of the business object method
   *         parameter is consistent, <b> false</b> otherwise
   */
  public final boolean isConsistent() {
    try {
      // Resolved up front so every branch can compare against it. An exception here ends in false
      // through the catch.
      RfmParameter rfmParameter = getRfmParameter();

      // What is compared depends on the kind. Scalars compare direction, field and structure.
      // Structures compare direction and structure. Tables compare only structure and kind.
      if (isScalar()) {
        Field scalarField = getScalarField();
        if (scalarField == null) {
          return false;
        }

        BOKeyFields boKeyFields = parameters.method.methods.type.getBOKeyFields();
        // A direction mismatch with the RFM parameter is tolerated when the name is also a key
        // field of the type, matched regardless of case. The field name, structure name and kind
        // must always match. Example: a parameter that is import-only here but import and export
        // in the RFM still passes if the key fields contain its name.
        if (!(((isExport() == rfmParameter.isExportParameter()) && (isImport() == rfmParameter.isImportParameter())) ||
            boKeyFields.exists(getName())) || !getScalarFieldName().equals(rfmParameter.getScalarFieldName()) ||
            !getStructureName().equals(rfmParameter.getStructureName()) || (isScalar() != rfmParameter.isScalar()) ||
            (isStructure() != rfmParameter.isStructure()) || (isTable() != rfmParameter.isTableParameter())) {
          return false;
        }
      } else if (isStructure()) {
        Structure structureParameter = getStructure();
        if (structureParameter == null) {
          return false;
        }

        // Structures get no key-field exemption, so the import and export flags must match the RFM
        // exactly.
        if ((isExport() != rfmParameter.isExportParameter()) || (isImport() != rfmParameter.isImportParameter()) ||
            !getStructureName().equals(rfmParameter.getStructureName()) || (isScalar() != rfmParameter.isScalar()) ||
            (isStructure() != rfmParameter.isStructure()) || (isTable() != rfmParameter.isTableParameter())) {
          return false;
        }
      } else if (isTable()) {
        Structure table = getStructure();
        if (table == null) {
          return false;
        }

        // Tables are checked for structure name and kind only, not for direction.
        if (!getStructureName().equals(rfmParameter.getStructureName()) || (isScalar() != rfmParameter.isScalar()) ||
            (isStructure() != rfmParameter.isStructure()) || (isTable() != rfmParameter.isTableParameter())) {
          return false;
        }
      } else {
        return false;
      }
    } catch (Exception exception) {
      // Any exception counts as inconsistent, including the one getScalarField throws for a scalar
      // without a dictionary reference.
      return false;
    }

    return true;
  } /* isConsistent() */


  /**
   * Returns <b>true</b> if this parameter is an export parameter, <b>false</b> otherwise.
   *
   * @return <b>true</b> if the current business object parameter is an export parameter,
   *         <b>false</b> otherwise
   */
  public final boolean isExport() {
    return exportParameter;
  } /* isExport() */


  /**
   * Returns <b>true</b> if this parameter is an import parameter, <b>false</b> otherwise.
   *
   * @return
   * <UL>
   * <LI><b>true</b>: if the current business object parameter is an import parameter
   * <LI><b> false</b>: if the parameter is no import parameter
   * </UL>
   */
  public final boolean isImport() {
    return importParameter;
  } /* isImport() */


  /**
   * Gets true if this BO parameter instance is not an optional value.
   *
   * @return <b>true</b> if the business object method parameter is mandatory,
   *         <b> false</b> otherwise
   */
  public final boolean isMandatory() {
    // Mandatory is exactly the negation of optional.
    if (isOptional()) {
      return false;
    } else {
      return true;
    }
  } /* isMandatory() */


  /**
   * Returns <b>true</b> if this parameter is an optional value, <b>false</b> otherwise.
   *
   * @return <b>true</b> if the current business object method parameter is an optional value,
   *         <b>false</b> otherwise
   */
  public final boolean isOptional() {
    return optional;
  } /* isOptional() */


  /**
   * Returns <b>true</b> if this object method parameter is a scalar parameter, <b>false</b> otherwise.
   *
   * @return <b>true</b> if the current business object method parameter is
   *         scalar, <b>false</b> otherwise
   */
  public final boolean isScalar() {
    // Scalar is derived, not stored: it means neither structure nor table.
    if (isStructure() || isTable()) {
      return false;
    } else {
      return true;
    }
  } /* isScalar() */


  /**
   * Returns <b>true</b> if the current BO method parameter supports a fixed values list, <b>false</b> otherwise.
   *
   * @return <b>true</b> if this business object method parameter contains a
   *         fixed values list, <b>false</b> otherwise
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotBasedOnDictionaryException
   *           is generated if the business object method parameter is not based on the
   *           ABAP Data Dictionary
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final boolean isScalarFixedValuesListDefined() throws MetaDataAccessNotBasedOnDictionaryException,
      MetaDataAccessNotScalarException {
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    if (scalarFieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      return parameters.method.methods.type.types.objectFactory.getStructure(structureName)
          .getField(scalarFieldName)
            .isFixedValuesListDefined();
    }
  } /* isScalarFixedValuesListDefined() */


  /**
   * Returns <b>true</b> if the corresponding dictionary field of the current BO method parameter supports help values, <b>false</b> otherwise.
   *
   * @return <b>true</b> if this business object method parameter supports
   *         help values, <b>false</b> otherwise
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotBasedOnDictionaryException
   *           is generated, if the business object method parameter is not based
   *           on the ABAP Data Dictionary
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final boolean isScalarHelpvaluesSupported() throws MetaDataAccessNotBasedOnDictionaryException,
      MetaDataAccessNotScalarException {
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    if (scalarFieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      return parameters.method.methods.type.types.objectFactory.getStructure(structureName)
          .getField(scalarFieldName)
            .isHelpvaluesSupported();
    }
  } /* isScalarHelpvaluesSupported() */


  /**
   * Returns <b>true</b> if the dictionary field of the current scalar business object method parameter
   * supports mixed character case, <b>false</b> otherwise.
   *
   * @return <b>true</b> if mixed character case is supported, <b>false</b> otherwise
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotBasedOnDictionaryException
   *          is generated, if the business object method parameter is no dictionary type.
   * @throws ep.dhcsoft.sap.interfacing.MetaDataAccessNotScalarException
   *           is generated if the business object method parameter is a table or
   *           structure and not of a scalar type
   */
  public final boolean isScalarMixedCaseSupported() throws MetaDataAccessNotBasedOnDictionaryException,
      MetaDataAccessNotScalarException {
    if (isScalar() == false) {
      throw new MetaDataAccessNotScalarException();
    }

    if (scalarFieldName.equals("") || structureName.equals("")) {
      throw new MetaDataAccessNotBasedOnDictionaryException();
    } else {
      return parameters.method.methods.type.types.objectFactory.getStructure(structureName)
          .getField(scalarFieldName)
            .isMixedCaseSupported();
    }
  } /* isScalarMixedCaseSupported() */


  /**
   * Returns <b> true </b> if the business object method parameter is a structure.
   *
   * @return <b> true </b> if the business object parameter is based on a structure
   */
  public final boolean isStructure() {
    return structure;
  } /* isStructure() */


  /**
   * Returns <b> true </b> if the business object method parameter is a table.
   *
   * @return
   * <UL>
   * <LI> <b>true</b> if the business object parameter is based on a table
   * <LI> <b>false</b> if the business object parameter is not based on a table
   * </UL>
   */
  public final boolean isTable() {
    return table;
  } /* isTable() */


} /* class BOParameter */
