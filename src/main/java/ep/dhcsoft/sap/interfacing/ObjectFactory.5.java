package ep.dhcsoft.sap.interfacing;

import com.sap.mw.jco.JCO;
import ep.dhcsoft.java.StringUtilities;
import ep.dhcsoft.sap.jco.BapiMessageInfo;

/**
 * Each lock guards one kind of metadata call: structureLock for table headers, rfmLock for
 * function search and lock2 for the BAPI lookup. The help-value methods take no lock.
 */
public final class ObjectFactory {

  private static final String BAPI_CONVERSION_INT2EXT = "BAPI_CONVERSION_INT2EXT";
  private static final String BAPI_HELPVALUES_GET = "BAPI_HELPVALUES_GET";
  private static final String RFC_FUNCTION_SEARCH = "RFC_FUNCTION_SEARCH";
  private static final String RPY_TABLE_SELECT = "RPY_TABLE_SELECT";
  private static final String SWO_QUERY_API_METHODS = "SWO_QUERY_API_METHODS";

  private final Object rfmLock = new Object();
  private final Object lock2 = new Object();
  private final Object structureLock = new Object();

  final Object lock = new Object();

  private static ConversionExitDescriptors conversionExitDescriptors;

  ControllingAreas controllingAreas = null;

  Plants plants = null;

  /**
   * Reads only the short text in the given language. Unlike loadStructureInfo, NOT_FOUND is not
   * treated specially here: it is raised as a connection exception.
   */
  final String readShortText(Structure structure, String language) {

    // Function RPY_TABLE_SELECT
    synchronized (structureLock) {
      try {
        JCO.Function function = getConnector().createFunction(RPY_TABLE_SELECT);
        if (function == null) {
          throw new MetaDataAccessFunctionNotFoundException(RPY_TABLE_SELECT);
        }

        // When the structure has a category, that value is used as the table name instead of the
        // structure's own name.
        if (structure.category == null) {
          function.getImportParameterList().setValue(structure.getName(), "TABLE_NAME");
        }
        else {
          function.getImportParameterList().setValue(structure.category, "TABLE_NAME");
        }
        function.getImportParameterList().setValue("A", "ACTIVATION_TYPE");
        function.getImportParameterList().setValue(language, "LANGUAGE");

        getConnector().executeStateless(function);

        // Only the current row after execution is read; no other row of TABL_INF_TAB is visited.
        JCO.Table table = function.getTableParameterList().getTable("TABL_INF_TAB");

        // description
        return table.getString("SHORTTEXT");
      }
      catch (JCO.AbapException exception) {
        throw new MetaDataAccessConnectionException(exception);
      }
      catch (JCO.Exception exception) {
        throw new MetaDataAccessConnectionException(exception);
      }
      catch (MetaDataAccessException exception) {
        throw exception;
      }
      catch (Exception exception) {
        throw new MetaDataAccessException(exception);
      }
    }
  }

  final void loadStructureInfo(Structure structure) {

    // Holding structureLock across the check and the load means two threads cannot both see "?"
    // and fill the same structure twice.
    synchronized (structureLock) {
      // tableClass "?" marks a structure whose header has not been read yet; any other value,
      // including "" after NOT_FOUND, means the load already ran and the call returns without a
      // remote round trip.
      if (!structure.tableClass.equals("?")) {
        return;
      }

      // Function RPY_TABLE_SELECT
      try {
        JCO.Function function = getConnector().createFunction(RPY_TABLE_SELECT);
        if (function == null) {
          throw new MetaDataAccessFunctionNotFoundException(RPY_TABLE_SELECT);
        }

        if (structure.category == null) {
          function.getImportParameterList().setValue(structure.getName(), "TABLE_NAME");
        }
        else {
          function.getImportParameterList().setValue(structure.category, "TABLE_NAME");
        }
        function.getImportParameterList().setValue("A", "ACTIVATION_TYPE");
        // The header is loaded in the connection user's language, not a caller-chosen one.
        String language = getConnector().getUserLanguage();
        function.getImportParameterList().setValue(language, "LANGUAGE");

        getConnector().executeStateless(function);

        JCO.Table table = function.getTableParameterList().getTable("TABL_INF_TAB");

        // base table
        structure.baseTable = table.getString("SQLTAB");

        // description
        structure.description = table.getString("SHORTTEXT");

        // delivery class
        structure.deliveryClass = table.getString("DELIVERYCL");

        // table class
        structure.tableClass = table.getString("TABLCLASS");

        // Buffering allowed?
        structure.bufferingAllowed = !table.getString("BUFFERED").equals("");
      }
      catch (JCO.AbapException exception) {
        // Name not found
        if (exception.getKey().equalsIgnoreCase("NOT_FOUND")) {
          // NOT_FOUND leaves every header field empty instead of failing. An empty tableClass also
          // stops later calls from retrying the lookup.
          structure.baseTable = "";
          structure.description = "";
          structure.deliveryClass = "";
          structure.tableClass = "";
          structure.bufferingAllowed = false;
        }
        else {
          throw new MetaDataAccessConnectionException(exception);
        }
      }
      catch (JCO.Exception exception) {
        throw new MetaDataAccessConnectionException(exception);
      }
      catch (MetaDataAccessException exception) {
        throw exception;
      }
      catch (Exception exception) {
        throw new MetaDataAccessException(exception);
      }
    }
  }

  /**
   * Returns the functions matching the name and group criteria as a new collection. Entries are
   * shared with and added to knownRfms.
   */
  final Rfms searchFunctions(Rfms knownRfms, String functionName, String groupName) {

    // rfmLock serializes changes to the shared knownRfms cache made while reading the search
    // result.
    synchronized (rfmLock) {
      // Function RFC_FUNCTION_SEARCH
      Rfms rfms = new Rfms(this);
      try {
        JCO.Function function = getConnector().createFunction(RFC_FUNCTION_SEARCH);
        if (function == null) {
          throw new MetaDataAccessFunctionNotFoundException(RFC_FUNCTION_SEARCH);
        }

        // Set function name
        if (functionName != null) {
          // Names are sent in upper case. A null name is sent as "", so the search is not limited
          // by that criterion.
          function.getImportParameterList().setValue(functionName.toUpperCase(), "FUNCNAME");
        }
        else {
          function.getImportParameterList().setValue("", "FUNCNAME");
        }

        // Set group name
        if (groupName != null) {
          function.getImportParameterList().setValue(groupName.toUpperCase(), "GROUPNAME");
        }
        else {
          function.getImportParameterList().setValue("", "GROUPNAME");
        }

        // Set language
        String language = getConnector().getUserLanguage();
        function.getImportParameterList().setValue(language, "LANGUAGE");

        // Execute
        getConnector().executeStateless(function);

        // Get table of functions
        JCO.Table table = function.getTableParameterList().getTable("FUNCTIONS");
        if (table.getNumRows() > 0) {
          do {
            Rfm rfm;
            String rfmName = table.getString("FUNCNAME");
            // An Rfm already in knownRfms is reused, so every search returns the same instance for
            // a name. Only new names are created, linked to knownRfms and added to it.
            if (!knownRfms.collection.exists(rfmName)) {
              rfm = new Rfm(rfmName, table.getString("STEXT"), table.getString("GROUPNAME"));
              rfm.rfms = knownRfms;
              knownRfms.add(rfm, rfm.getName());
            }
            else {
              rfm = knownRfms.getRfm(rfmName);
            }
            rfms.add(rfm, rfm.getName());
          }
          while (table.nextRow() == true);
        }
      }
      catch (JCO.AbapException exception) {
        // Key "No function found" means empty list
        if (!exception.getKey().equalsIgnoreCase("NO_FUNCTION_FOUND")) {
          throw new MetaDataAccessConnectionException(exception);
        }
      }
      catch (JCO.Exception exception) {
        throw new MetaDataAccessConnectionException(exception);
      }
      catch (MetaDataAccessException exception) {
        throw exception;
      }
      catch (Exception exception) {
        throw new MetaDataAccessException(exception);
      }
      return rfms;
    }
  }

  public static CheckTableDescriptors getCheckTableDescriptors() {

    return DescriptorRegistry.getCheckTableDescriptors();
  }

  public static ConversionExitDescriptors getConversionExitDescriptors() {

    return ObjectFactory.conversionExitDescriptors;
  }

  public static CheckTableDescriptors getOtherCheckTableDescriptors() {

    return DescriptorRegistry.getOtherCheckTableDescriptors();
  }

  /**
   * Returns the BO method for a given interface RFM name, or null if no BAPI
   * method is found.
   */
  public final BOMethod getBapiForRfmName(String rfmName) {

    synchronized (lock2) {
      // The release check compares strings, so it follows character order: "46C" passes and "31I"
      // fails.
      if (getPartnerRelease2().compareTo("40B") < 0) {
        throw new MetaDataAccessException("Not supported before 4.0B.");
      }

      // Table values are compared in upper case, so the lookup ignores the case of rfmName. A null
      // rfmName throws NullPointerException, which is wrapped as MetaDataAccessException.
      String upperRfmName = rfmName.toUpperCase();

      try {
        JCO.Function function = getConnector().createFunction(SWO_QUERY_API_METHODS);
        if (function == null) {
          throw new MetaDataAccessFunctionNotFoundException(SWO_QUERY_API_METHODS);
        }

        // These two parameters are optional for the call. If setting them throws, the query runs
        // without them.
        try {
          function.getImportParameterList().setValue("X", "WITH_INTERNAL_API_METHODS");
          function.getImportParameterList().setValue(" ", "WITH_TEXT");
        }
        catch (Exception exception) {
          // Failure to set these parameters is ignored
        }

        function.getImportParameterList().setValue("X", "WITH_OBJECT_NAMES");

        getConnector().executeStateless(function);

        JCO.Table table = function.getTableParameterList().getTable("API_METHODS");
        boolean foundIt = false;
        // An empty API_METHODS table or no matching FUNCTION both give null.
        if (table.getNumRows() > 0) {
          do {
            // The loop breaks on the match so the table stays on that row when OBJTYPE and
            // METHODNAME are read below.
            if (table.getString("FUNCTION").equals(upperRfmName)) {
              foundIt = true;
              break;
            }
          }
          while (table.nextRow() == true);

          if (foundIt) {
            String objectType = table.getString("OBJTYPE");
            String methodName = table.getString("METHODNAME");
            BOType boType = getBOTypes().getBOTypeByObjectType(objectType);
            return boType.getBOMethods().getBOMethod(methodName);
          }
          else {
            return null;
          }
        }
        else {
          return null;
        }
      }
      catch (JCO.Exception exception) {
        throw new MetaDataAccessConnectionException(exception);
      }
      catch (MetaDataAccessException exception) {
        throw exception;
      }
      catch (Exception exception) {
        throw new MetaDataAccessException(exception);
      }
    }
  }

  public static DataElementDescriptors getDataElementDescriptors() {

    return DescriptorRegistry.getDataElementDescriptors();
  }

  /**
   * Returns false rather than throwing on any failure, including connection errors. A fixed-values
   * list is checked first. A check table is used only when there is none.
   */
  public final boolean isHelpvaluesAvailable(String structureName, String fieldName) {

    try {
      Structure structure = getStructure(structureName);
      if (structure == null) {
        return false;
      }

      Field field = structure.getField(fieldName);
      if (field == null) {
        return false;
      }

      if (field.isFixedValuesListDefined()) {
        FixedValuesDescriptor fixedValuesDescriptor = getFixedValuesDescriptors().getFixedValuesDescriptor(
            field.getDomainName());
        if (fixedValuesDescriptor == null) {
          return false;
        }
        else if (fixedValuesDescriptor.getMinimumSupportedRelease().compareTo(getConnector().getSapRelease()) > 0) {
          return false;
        }
        else {
          return true;
        }
      }
      else if (field.getCheckTable().equals("")) {
        return false;
      }
      else {
        CheckTableDescriptor checkTableDescriptor = getCheckTableDescriptors().getCheckTableDescriptor(
            field.getCheckTable());
        if (checkTableDescriptor == null) {
          return false;
        }
        else if (checkTableDescriptor.getMinimumSupportedRelease().compareTo(getConnector().getSapRelease()) > 0) {
          return false;
        }
        else {
          return true;
        }
      }
    }
    catch (Exception exception) {
      return false;
    }
  }

  /**
   * Converts an internal value to its external form for the given conversion exit. The result is
   * at most length characters. Unsupported formats throw before any conversion is tried.
   */
  public final String getExternalValue(String format, String internalValue, int length) {

    if (!isConversionExitSupported(format)) {
      throw new ConversionExitNotSupportedException();
    }

    try {
      // Trimming happens before the ALPHA check, so surrounding blanks never count as non-digits.
      // A null internalValue fails here and is wrapped as ConversionExitException.
      internalValue = internalValue.trim();

      // ALPHA is converted locally without a remote call. Every other supported format goes
      // through BAPI_CONVERSION_INT2EXT.
      if (format.equalsIgnoreCase("ALPHA")) {
        // A value with any non-digit is not stripped of zeros. It is cut from the left, so "AB12"
        // with length 2 gives "AB".
        if (!StringUtilities.containsOnly(internalValue, "0123456789")) {
          if (internalValue.length() <= length) {
            return internalValue;
          }
          else {
            return internalValue.substring(0, length);
          }
        }

        // For example, "000123" becomes "123", and "0000" becomes empty, which is returned as "0".
        internalValue = StringUtilities.removeLeadingChar(internalValue, '0');
        if (internalValue.length() == 0) {
          return "0";
        }
        else if (internalValue.length() > length) {
          // For an all-digit ALPHA value that is too long, the rightmost digits are kept. For
          // example, "0012345" with length 3 becomes "12345", then "345".
          return internalValue.substring(internalValue.length() - length);
        }
        else {
          return internalValue;
        }
      }

      // Get descriptor of the conversion exit
      ConversionExitDescriptor conversionExitDescriptor = conversionExitDescriptors.getConversionExitDescriptor(format);

      // Function BAPI_CONVERSION_INT2EXT
      JCO.Function function = getConnector().createFunction(BAPI_CONVERSION_INT2EXT);
      if (function == null) {
        throw new ConversionExitFunctionNotFoundException(BAPI_CONVERSION_INT2EXT);
      }

      // Fill tables
      JCO.Table data = function.getTableParameterList().getTable("DATA");
      JCO.Table returnCodes = function.getTableParameterList().getTable("RETURN");

      // Create row with one value
      data.appendRow();
      data.setValue(conversionExitDescriptor.inputFormat, "OBJTYPE");
      data.setValue(conversionExitDescriptor.outputFormat, "METHOD");
      data.setValue(conversionExitDescriptor.functionModule, "PARAMETER");
      data.setValue(conversionExitDescriptor.functionGroup, "FIELD");
      data.setValue(1, "ROWNUMBER");
      data.setValue(internalValue, "INT_FORMAT");

      // Execute
      getConnector().executeStateless(function);

      // Check BAPI return table
      if (returnCodes.getNumRows() > 0) {
        throw new ConversionExitBadBapiReturnCodeException(new BapiMessageInfo(returnCodes).getFormattedMessage());
      }

      // Get value
      String value = data.getString("EXT_FORMAT");
      // The external value is cut to length from the left, unlike the all-digit ALPHA case.
      if (value.length() > length) {
        value = value.substring(0, length);
      }

      return value;
    }
    catch (ConversionExitException exception) {
      throw exception;
    }
    catch (JCO.Exception exception) {
      throw new ConversionExitConnectionException(exception.toString(), exception);
    }
    catch (Exception exception) {
      throw new ConversionExitException(exception.toString(), exception);
    }
  }

  public static FixedValuesDescriptors getFixedValuesDescriptors() {

    return DescriptorRegistry.getFixedValuesDescriptors();
  }

  public final HelpvaluesFields getHelpvaluesFields(String objectType, String objectName, String methodName,
      String parameterName, String keyRfmParameterName) {

    HelpvaluesFields allFields = new HelpvaluesFields();

    try {
      // Function BAPI_HELPVALUES_GET
      JCO.Function function = getConnector().createFunction(BAPI_HELPVALUES_GET);
      if (function == null) {
        throw new GenericCollectionFunctionNotFoundException(BAPI_HELPVALUES_GET);
      }

      // Exclude some unneeded tables
      function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
      function.getTableParameterList().setActive(false, "HELPVALUES");
      function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");

      // Set import parameters
      if (objectType != null) {
        function.getImportParameterList().setValue(objectType, "OBJTYPE");
      }
      if (objectName != null) {
        function.getImportParameterList().setValue(objectName, "OBJNAME");
      }
      function.getImportParameterList().setValue(methodName, "METHOD");
      function.getImportParameterList().setValue(parameterName, "PARAMETER");
      if (keyRfmParameterName != null) {
        function.getImportParameterList().setValue(keyRfmParameterName, "FIELD");
      }
      // Only the field layout in DESCRIPTION_FOR_HELPVALUES is read, so the value rows are
      // switched off and limited to one.
      function.getImportParameterList().setValue(1, "MAX_OF_ROWS");

      // Execute
      getConnector().executeStateless(function);

      // Check RETURN; codes HV013 and S&013 are accepted
      JCO.Structure returnCodes = function.getExportParameterList().getStructure("RETURN");
      // An empty TYPE means success. A non-empty TYPE is still accepted when CODE is HV013 or
      // S&013. Any other message throws.
      if (!returnCodes.getString("TYPE").equals("") && !returnCodes.getString("CODE").equals("HV013")
          && !returnCodes.getString("CODE").equals("S&013")) {
        throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(returnCodes).getFormattedMessage());
      }

      // Get all fields
      JCO.Table fieldsTable = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES");
      int fieldCount = fieldsTable.getNumRows();
      for (int i = 0; i < fieldCount; ++i) {
        fieldsTable.setRow(i);
        FieldTexts fieldTexts = new FieldTexts();
        fieldTexts.columnHeading = fieldsTable.getString("REPTEXT");
        fieldTexts.description = fieldsTable.getString("FIELDTEXT");
        fieldTexts.labelLong = fieldsTable.getString("SCRTEXT_L");
        fieldTexts.labelMedium = fieldsTable.getString("SCRTEXT_M");
        fieldTexts.labelShort = fieldsTable.getString("SCRTEXT_S");
        allFields.addField(new HelpvaluesField(fieldsTable.getString("TABNAME"), fieldsTable.getString("FIELDNAME"),
            fieldsTable.getInt("OFFSET"), fieldsTable.getInt("LENG"), fieldTexts));
      }

      return allFields;
    }
    catch (GenericCollectionException exception) {
      throw exception;
    }
    catch (JCO.Exception exception) {
      throw new GenericCollectionConnectionException(exception.toString(), exception);
    }
    catch (Exception exception) {
      throw new GenericCollectionException(exception.toString(), exception);
    }
  }

  /**
   * Same as getHelpvaluesFields, but the search help named by searchHelpName and searchHelpType is
   * set explicitly through EXPLICIT_SHLP.
   */
  final HelpvaluesFields getHelpvaluesFieldsForSearchHelp(String objectType, String objectName, String methodName,
      String parameterName, String keyRfmParameterName, String searchHelpName, String searchHelpType) {

    HelpvaluesFields allFields = new HelpvaluesFields();

    try {
      // Function BAPI_HELPVALUES_GET
      JCO.Function function = getConnector().createFunction(BAPI_HELPVALUES_GET);
      if (function == null) {
        throw new GenericCollectionFunctionNotFoundException(BAPI_HELPVALUES_GET);
      }

      // Exclude some unneeded tables
      function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
      function.getTableParameterList().setActive(false, "HELPVALUES");
      function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");

      // Set import parameters
      if (objectType != null) {
        function.getImportParameterList().setValue(objectType, "OBJTYPE");
      }
      if (objectName != null) {
        function.getImportParameterList().setValue(objectName, "OBJNAME");
      }
      function.getImportParameterList().setValue(methodName, "METHOD");
      function.getImportParameterList().setValue(parameterName, "PARAMETER");
      if (keyRfmParameterName != null) {
        function.getImportParameterList().setValue(keyRfmParameterName, "FIELD");
      }
      function.getImportParameterList().setValue(1, "MAX_OF_ROWS");
      JCO.Structure explicitHelp = function.getImportParameterList().getStructure("EXPLICIT_SHLP");
      explicitHelp.setValue(searchHelpName, "SHLPNAME");
      explicitHelp.setValue(searchHelpType, "SHLPTYPE");

      // Execute
      getConnector().executeStateless(function);

      // Check RETURN; codes HV013 and S&013 are accepted
      JCO.Structure returnCodes = function.getExportParameterList().getStructure("RETURN");
      if (!returnCodes.getString("TYPE").equals("") && !returnCodes.getString("CODE").equals("HV013")
          && !returnCodes.getString("CODE").equals("S&013")) {
        throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(returnCodes).getFormattedMessage());
      }

      // Get all fields
      JCO.Table fieldsTable = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES");
      int fieldCount = fieldsTable.getNumRows();
      for (int i = 0; i < fieldCount; ++i) {
        fieldsTable.setRow(i);
        FieldTexts fieldTexts = new FieldTexts();
        fieldTexts.columnHeading = fieldsTable.getString("REPTEXT");
        fieldTexts.description = fieldsTable.getString("FIELDTEXT");
        fieldTexts.labelLong = fieldsTable.getString("SCRTEXT_L");
        fieldTexts.labelMedium = fieldsTable.getString("SCRTEXT_M");
        fieldTexts.labelShort = fieldsTable.getString("SCRTEXT_S");
        allFields.addField(new HelpvaluesField(fieldsTable.getString("TABNAME"), fieldsTable.getString("FIELDNAME"),
            fieldsTable.getInt("OFFSET"), fieldsTable.getInt("LENG"), fieldTexts));
      }

      return allFields;
    }
    catch (GenericCollectionException exception) {
      throw exception;
    }
    catch (JCO.Exception exception) {
      throw new GenericCollectionConnectionException(exception.toString(), exception);
    }
    catch (Exception exception) {
      throw new GenericCollectionException(exception.toString(), exception);
    }
  }

  public final HelpvaluesInformation getHelpvaluesInformation(CheckTableDescriptor checkTableDescriptor) {

    // Descriptor fields are passed positionally. keyField goes in as objectType, no objectName,
    // textField as methodName, descriptionField as parameterName and languageField as
    // keyRfmParameterName.
    return getHelpvaluesInformation(checkTableDescriptor.keyField, null, checkTableDescriptor.textField,
        checkTableDescriptor.descriptionField, checkTableDescriptor.languageField);
  }

  public final HelpvaluesInformation getHelpvaluesInformation(String objectType, String objectName, String methodName,
      String parameterName, String keyRfmParameterName) {

    HelpvaluesFields allFields = new HelpvaluesFields();

    try {
      // Function BAPI_HELPVALUES_GET
      JCO.Function function = getConnector().createFunction(BAPI_HELPVALUES_GET);
      if (function == null) {
        throw new GenericCollectionFunctionNotFoundException(BAPI_HELPVALUES_GET);
      }

      // Exclude selection table
      function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");

      // Exclude VALUES_FOR_FIELD
      function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");

      // Set import parameters
      if (objectType != null) {
        function.getImportParameterList().setValue(objectType, "OBJTYPE");
      }
      if (objectName != null) {
        function.getImportParameterList().setValue(objectName, "OBJNAME");
      }
      function.getImportParameterList().setValue(methodName, "METHOD");
      function.getImportParameterList().setValue(parameterName, "PARAMETER");
      if (keyRfmParameterName != null) {
        function.getImportParameterList().setValue(keyRfmParameterName, "FIELD");
      }

      // Execute
      getConnector().executeStateless(function);

      // Check RETURN; codes HV013 and S&013 are accepted
      JCO.Structure returnCodes = function.getExportParameterList().getStructure("RETURN");
      if (!returnCodes.getString("TYPE").equals("") && !returnCodes.getString("CODE").equals("HV013")
          && !returnCodes.getString("CODE").equals("S&013")) {
        throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(returnCodes).getFormattedMessage());
      }

      // Get all fields
      JCO.Table fieldsTable = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES");
      int fieldCount = fieldsTable.getNumRows();
      for (int i = 0; i < fieldCount; ++i) {
        fieldsTable.setRow(i);
        FieldTexts fieldTexts = new FieldTexts();
        fieldTexts.columnHeading = fieldsTable.getString("REPTEXT");
        fieldTexts.description = fieldsTable.getString("FIELDTEXT");
        fieldTexts.labelLong = fieldsTable.getString("SCRTEXT_L");
        fieldTexts.labelMedium = fieldsTable.getString("SCRTEXT_M");
        fieldTexts.labelShort = fieldsTable.getString("SCRTEXT_S");
        allFields.addField(new HelpvaluesField(fieldsTable.getString("TABNAME"), fieldsTable.getString("FIELDNAME"),
            fieldsTable.getInt("OFFSET"), fieldsTable.getInt("LENG"), fieldTexts));
      }

      // Get all rows&values
      JCO.Table valuesTable = function.getTableParameterList().getTable("HELPVALUES");
      int valueRowCount = valuesTable.getNumRows();
      String outputBufferPattern = StringUtilities.repeat(" ", 255);
      int length = allFields.getSize();
      // One row per HELPVALUES line, one column per field in the order of
      // DESCRIPTION_FOR_HELPVALUES.
      String[][] helpvalueTable = new String[valueRowCount][length];
      for (int i = 0; i < valueRowCount; ++i) {
        valuesTable.setRow(i);
        // getString drops trailing blanks, so a row can be shorter than its last field's offset
        // plus length. Padding with 255 blanks keeps substring in range. For example, row "AB"
        // with a field at offset 0 and length 10 gives "AB" after trim. A field reaching past the
        // row plus 255 characters still throws.
        String longLine = valuesTable.getString(0) + outputBufferPattern;
        for (int j = 0; j < length; ++j) {
          HelpvaluesField field = allFields.getHelpvaluesField(j);
          int offset = field.getOffset();
          String fieldValue = longLine.substring(offset, offset + field.getLength()).trim();
          helpvalueTable[i][j] = fieldValue;
        }
      }

      return new HelpvaluesInformation(allFields, helpvalueTable, valueRowCount);
    }
    catch (GenericCollectionException exception) {
      throw exception;
    }
    catch (JCO.Exception exception) {
      throw new GenericCollectionConnectionException(exception.toString(), exception);
    }
    catch (Exception exception) {
      throw new GenericCollectionException(exception.toString(), exception);
    }
  }
}
