package ep.dhcsoft.sap.interfacing;

import com.sap.mw.jco.JCO;
import ep.dhcsoft.java.StringUtilities;
import ep.dhcsoft.sap.jco.BapiMessageInfo;
import ep.dhcsoft.sap.jco.JCoUtilities;

/**
 * Creates and loads SAP objects and collections by calling remote function
 * modules (RFMs) and BAPIs through the component connector.
 */
public final class ObjectFactory {
    // Lock objects
    private final Object m_objLock2 = new Object();
    final Object m_objLock = new Object();

    // The Client collection
    Clients m_oClients = null;

    // The Company Code collection
    CompanyCodes m_oCompanyCodes = null;

    // The Controlling Area collection
    ControllingAreas m_oControllingAreas = null;

    // The Plant collection
    Plants m_oPlants = null;

    // Descriptors of the known conversion exits
    private static ConversionExitDescriptors conversionExitDescriptors;

    /**
     * Loads the Valuation Areas collection.
     * 
     * @param objValuationAreas
     *            The valuation area collection to load.
     * @exception GenericCollectionBadBapiReturnCodeException
     *                BAPI return code is not okay.
     * @exception GenericCollectionConnectionException
     *                Connection problem with SAP.
     * @exception GenericCollectionFunctionNotFoundException
     *                BAPI not found in SAP.
     */
    final void loadValuationAreas(ValuationAreas objValuationAreas) {
        try {
            // The JCO functions
            JCO.Function oBapiAllHelpValuesGet;

            // The JCO function parameters
            JCO.ParameterList oImport;
            JCO.ParameterList oExport;

            // The parameter structures
            JCO.Table oDescription;
            JCO.Table oValue;
            String strValue;
            JCO.Structure oStructure;

            // Field lengths and offsets
            int iCodeOffset = 0;
            int iCodeLength = 0;
            int iDescriptionOffset = 0;
            int iDescriptionLength = 0;
            int iCompanyCodeOffset = 0;
            int iCompanyCodeLength = 0;

            // Field texts
            FieldTexts oCodeFieldTexts = new FieldTexts();
            FieldTexts oDescriptionFieldTexts = new FieldTexts();

            // The Valuation Area collection
            ValuationAreas oValuationAreas = null;
            // The Valuation Area item
            ValuationArea oValuationArea = null;

            // Temporary variables
            String strInternalCode = null;
            String strDescription = null;
            String strCompanyCodeCode = null;

            // If already loaded, don't bother!
            if (objValuationAreas.m_bLoaded2)
                return;

            // Cleared before the SAP call, so it stays cleared even when the load below fails.
            objValuationAreas.m_strConversionName = "";
            try {
                // Call the RFM to load valuation areas
                oBapiAllHelpValuesGet = getConnector().createFunction(
                        "BAPI_HELPVALUES_GET");
                if (oBapiAllHelpValuesGet == null)
                    throw new GenericCollectionFunctionNotFoundException(
                            "BAPI_HELPVALUES_GET");

                // Disable the return of unwanted tables.
                oBapiAllHelpValuesGet.getTableParameterList().setActive(false,
                        "SELECTION_FOR_HELPVALUES");
                oBapiAllHelpValuesGet.getTableParameterList().setActive(false,
                        "VALUES_FOR_FIELD");

                // Set the import parameters
                oImport = oBapiAllHelpValuesGet.getImportParameterList();
                oImport.setValue("BUS6001", "OBJTYPE");
                oImport.setValue("CheckAccountAssignment", "METHOD");
                oImport.setValue("ChangedCodingblock", "PARAMETER");
                oImport.setValue("VAL_AREA", "FIELD");

                // Execute the RFM
                getConnector().executeStateless(oBapiAllHelpValuesGet);

                // Check that return structure is okay
                oExport = oBapiAllHelpValuesGet.getExportParameterList();
                // RETURN is checked before any table is read. A failing return throws and leaves
                // the collection not loaded, apart from the cleared conversion name.
                oStructure = oExport.getStructure("RETURN");
                if (!JCoUtilities.isBapiReturnCodeOkay(oStructure))
                    throw new GenericCollectionBadBapiReturnCodeException(
                            new BapiMessageInfo(oStructure).getFormattedMessage());

                // Now access the field descriptions
                oDescription = oBapiAllHelpValuesGet.getTableParameterList()
                        .getTable("DESCRIPTION_FOR_HELPVALUES");

                // Now access the help values
                oValue = oBapiAllHelpValuesGet.getTableParameterList().getTable(
                        "HELPVALUES");

                // Get the number rows in each
                int iDescriptionRows = oDescription.getNumRows();
                int iValueRows = oValue.getNumRows();

                // Loop through the field descriptions
                for (int i = 0; i < iDescriptionRows; i++) {
                    // Point at the next row
                    oDescription.setRow(i);

                    // Look for:
                    // 1. BWKEY
                    // 2. BUTXT
                    // 3. BUKRS
                    if (oDescription.getString("FIELDNAME").equals("BWKEY")) {
                        // Internal code field
                        iCodeOffset = oDescription.getInt("OFFSET");
                        iCodeLength = oDescription.getInt("LENG");
                        oCodeFieldTexts.m_strConversionName = oDescription
                                .getString("REPTEXT");
                        oCodeFieldTexts.m_strLabelLong = oDescription
                                .getString("SCRTEXT_L");
                        oCodeFieldTexts.m_strLabelMedium = oDescription
                                .getString("SCRTEXT_M");
                        oCodeFieldTexts.m_strLabelShort = oDescription
                                .getString("SCRTEXT_S");
                        oCodeFieldTexts.m_strDescription = oDescription
                                .getString("FIELDTEXT");
                    } else if (oDescription.getString("FIELDNAME").equals("BUTXT")) {
                        // Description field
                        iDescriptionOffset = oDescription.getInt("OFFSET");
                        iDescriptionLength = oDescription.getInt("LENG");
                        oDescriptionFieldTexts.m_strConversionName = oDescription
                                .getString("REPTEXT");
                        oDescriptionFieldTexts.m_strLabelLong = oDescription
                                .getString("SCRTEXT_L");
                        oDescriptionFieldTexts.m_strLabelMedium = oDescription
                                .getString("SCRTEXT_M");
                        oDescriptionFieldTexts.m_strLabelShort = oDescription
                                .getString("SCRTEXT_S");
                        oDescriptionFieldTexts.m_strDescription = oDescription
                                .getString("FIELDTEXT");
                    } else if (oDescription.getString("FIELDNAME").equals("BUKRS")) {
                        // Company code field
                        iCompanyCodeOffset = oDescription.getInt("OFFSET");
                        iCompanyCodeLength = oDescription.getInt("LENG");
                    }
                }

                // Loop through the values
                for (int i = 0; i < iValueRows; i++) {
                    // Point at the next row
                    oValue.setRow(i);
                    // Each HELPVALUES row comes back as one flat string, and each field is cut out
                    // using the offset and length from the descriptions. For example, with BWKEY
                    // at offset 0 and length 4, a row starting "1000" yields internal code "1000",
                    // with trailing blanks removed.
                    strValue = oValue.getString(0);

                    // Load the valuation areas
                    oValuationArea = new ValuationArea();
                    strInternalCode = StringUtilities.subStringRTrim(strValue,
                            iCodeOffset, iCodeLength);
                    oValuationArea.m_strInternalCode = strInternalCode;
                    strDescription = StringUtilities.subStringRTrim(strValue,
                            iDescriptionOffset, iDescriptionLength);
                    oValuationArea.m_strDescription = strDescription;
                    strCompanyCodeCode = StringUtilities.subStringRTrim(strValue,
                            iCompanyCodeOffset, iCompanyCodeLength);
                    oValuationArea.m_strCompanyCodeCode = strCompanyCodeCode;

                    // Add it
                    oValuationAreas = objValuationAreas;
                    oValuationArea.m_oCollection = oValuationAreas;
                    objValuationAreas.addItem(oValuationArea);
                }

                // Other field texts
                objValuationAreas.m_oCodeFieldTexts = oCodeFieldTexts;
                objValuationAreas.m_oDescriptionFieldTexts = oDescriptionFieldTexts;

                // Stuff we know about
                objValuationAreas.m_iCodeLength = iCodeLength;
                objValuationAreas.m_iDescriptionLength = iDescriptionLength;

                // Finish up completely
                objValuationAreas.m_bLoaded2 = true;
                // After a successful load, m_bLoaded2 is set and m_bLoaded is cleared. Only
                // m_bLoaded2 is tested at the top of this method, so a second call returns early.
                objValuationAreas.m_bLoaded = false;
            } catch (GenericCollectionException objException) {
                // Rethrown as is, so the specific exceptions thrown above reach the caller without
                // being wrapped again by the catch-all.
                throw objException;
            } catch (JCO.Exception objException) {
                // Connector failures during create or execute become the connection exception,
                // with the original kept as the cause.
                throw new GenericCollectionConnectionException(
                        objException.toString(), objException);
            } catch (Exception objException) {
                throw new GenericCollectionException(objException.toString(),
                        objException);
            }
        } catch (Throwable throwable) {
            // Rethrow without declaring the checked exception
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Determines whether a method's BO key fields are not all available as
     * scalar import parameters of its RFM, or are shadowed by import BO
     * parameters of the same name.
     * 
     * @param objMethod
     *            The method.
     */
    static boolean hasImportKeyFields(BOMethod objMethod) {
        // The business object type
        BOType oType = objMethod.m_oParent.m_oType;

        // Current key field and parameters
        BOKeyField oBOKeyField;
        RfmParameter oRfmParameter;
        BOParameter oBOParameter;

        // Counts
        int iBOKeyFieldCount = oType.getBOKeyFields().getSize();
        // With no key fields the answer is true, which isUsableMethod turns into "not usable".
        int i;

        // If no key fields, return true
        if (iBOKeyFieldCount == 0)
            return true;

        // The method's RFM
        Rfm oRfm = objMethod.getRfm();

        // Loop through the keys
        for (i = 0; i < iBOKeyFieldCount; i++) {
            // Get the next key field
            oBOKeyField = oType.getBOKeyFields().getBOKeyField(i);
            // The key field name is matched literally against both the RFM parameter names and the
            // method's BO parameter names.
            String strAttributeName = oBOKeyField.getName();

            // Does the RFM parameter exist
            if (!oRfm.getRfmParameters().exists(strAttributeName))
                return true;

            // Is the RFM parameter an import?
            oRfmParameter = oRfm.getRfmParameter(strAttributeName);
            // Every key field must pass. The first one that is missing from the RFM, not an
            // import, not scalar, or shadowed by an import BO parameter of the same name makes the
            // method count as not usable.
            if (!oRfmParameter.isImportParameter()
                    || !oRfmParameter.isScalar())
                return true;

            // Now try to find the Java variable for it
            if (objMethod.getBOParameters().exists(strAttributeName)) {
                // Get the BO parameter
                oBOParameter = objMethod.getBOParameters().getBOParameter(
                        strAttributeName);

                // An import BO parameter of the same name
                if (oBOParameter.isImport())
                    return true;
            }
        }

        // Okay
        return false;
    }

    /**
     * Is the specified conversion exit supported by the connected SAP release?
     * 
     * @param strConversionExit
     *            Name of the conversion exit
     * @return Whether the conversion exit is supported.
     */
    public final boolean isConversionExitSupported(String strConversionExit) {
        // Unknown exits are reported as unsupported before any descriptor is fetched.
        ConversionExitDescriptor oConversionExitDescriptor;

        // Check if exists
        if (conversionExitDescriptors.exists(strConversionExit) == false)
            return false;

        // Get the descriptor
        oConversionExitDescriptor = conversionExitDescriptors
                .getConversionExitDescriptor(strConversionExit);

        // Releases are compared with String.compareTo, character by character. For example, "620"
        // counts as at least "46C" because '6' follows '4'.
        if (getPartnerRelease2().compareTo(
                oConversionExitDescriptor.m_strMinimumSupportedRelease) >= 0)
            // SAP release is high enough
            return true;
        else
            // SAP version not high enough
            return false;
    }

    /**
     * Determine if all of a method's BO key fields are scalar export
     * parameters of its RFM.
     * 
     * @param objMethod
     *            The method.
     */
    static boolean hasExportKeyFields(BOMethod objMethod) {
        // The business object type
        BOType oType = objMethod.m_oParent.m_oType;

        // Current key field and parameter
        BOKeyField oBOKeyField;
        RfmParameter oRfmParameter;

        // Counts
        int iBOKeyFieldCount = oType.getBOKeyFields().getSize();
        // Unlike hasImportKeyFields, no key fields gives false here.
        int i;

        // If no key fields, return false
        if (iBOKeyFieldCount == 0)
            return false;

        // The method's RFM
        Rfm oRfm = objMethod.getRfm();

        // Loop through the keys
        for (i = 0; i < iBOKeyFieldCount; i++) {
            // Get the next key field
            oBOKeyField = oType.getBOKeyFields().getBOKeyField(i);
            String strAttributeName = oBOKeyField.getName();

            // Does the RFM parameter exist
            if (!oRfm.getRfmParameters().exists(strAttributeName))
                return false;

            // Is the RFM parameter an export?
            oRfmParameter = oRfm.getRfmParameter(strAttributeName);
            // Every key field must be a scalar export parameter; the first one that is not ends
            // the check.
            if (!oRfmParameter.isExportParameter() || !oRfmParameter.isScalar())
                return false;
        }

        // Okay
        return true;
    }

    /**
     * Verifies that the business object key fields of a method are scalar
     * import parameters of its RFM.
     * 
     * @param objMethod
     *            The method.
     * @return true if the RFM method is usable. false if not.
     */
    final boolean isUsableMethod(BOMethod objMethod) {
        // A method is usable only when its type has at least one key field, each key field is a
        // scalar import parameter of the RFM, and none has an import BO parameter of the same
        // name.
        if (hasImportKeyFields(objMethod))
            return false;
        return true;
    }

    /**
     * Loads a Company Code object.
     * 
     * @param objCompanyCode
     *            The company code to load.
     * @exception GenericCollectionBadBapiReturnCodeException
     *                BAPI return code is not okay.
     * @exception GenericCollectionConnectionException
     *                Connection problem with SAP.
     * @exception GenericCollectionFunctionNotFoundException
     *                BAPI not found in SAP.
     */
    final void loadCompanyCode(CompanyCode objCompanyCode) {
        try {
            // If already loaded, don't bother!
            if (objCompanyCode.m_bLoaded)
                return;

            // Declared after the loaded check, so an already-loaded company code makes no SAP
            // call.
            JCO.Function oBapiCompanyCodeGetDetail;
            JCO.ParameterList oImport;
            JCO.ParameterList oExport;
            JCO.Structure oStructure;

            try {
                // Call the RFM to load company code details
                oBapiCompanyCodeGetDetail = getConnector().createFunction(
                        "BAPI_COMPANYCODE_GETDETAIL");
                if (oBapiCompanyCodeGetDetail == null)
                    throw new GenericCollectionFunctionNotFoundException(
                            "BAPI_COMPANYCODE_GETDETAIL");

                // Add the parameters
                oImport = oBapiCompanyCodeGetDetail.getImportParameterList();
                oImport.setValue(objCompanyCode.getInternalCode(), "COMPANYCODEID");

                // Execute RFM
                getConnector().executeStateless(oBapiCompanyCodeGetDetail);

                // Check that return code is okay
                oExport = oBapiCompanyCodeGetDetail.getExportParameterList();
                oStructure = oExport.getStructure("RETURN");
                // Return code FN021 is accepted alongside an okay return, so the detail structure
                // is still copied and the company code marked loaded.
                if (!JCoUtilities.isBapiReturnCodeOkay(oStructure)
                        && !oStructure.getString("CODE").equals("FN021"))
                    throw new GenericCollectionBadBapiReturnCodeException(
                            oStructure.toString());

                // Copy over the parameters
                oStructure = oExport.getStructure("COMPANYCODE_DETAIL");

                objCompanyCode.m_strCity = oStructure.getString("CITY");
                objCompanyCode.m_strCountryCode = oStructure.getString("COUNTRY");
                objCompanyCode.m_strCurrencyCode = oStructure.getString("CURRENCY");
                objCompanyCode.m_strLanguageCode = oStructure.getString("LANGU");
                objCompanyCode.m_strChartOfAccountsCode = oStructure
                        .getString("CHRT_ACCTS");
                objCompanyCode.m_strFiscalYearVariantCode = oStructure
                        .getString("FY_VARIANT");
                objCompanyCode.m_strVatRegistrationNumber = oStructure
                        .getString("VAT_REG_NO");
                objCompanyCode.m_strCompanyCode = oStructure.getString("COMPANY");
                objCompanyCode.m_strAddressNumber = oStructure.getString("ADDR_NO");
                objCompanyCode.m_strCountryCodeISO = oStructure
                        .getString("COUNTRY_ISO");
                objCompanyCode.m_strCurrencyCodeISO = oStructure
                        .getString("CURRENCY_ISO");
                objCompanyCode.m_strLanguageCodeISO = oStructure
                        .getString("LANGU_ISO");

                // Loaded status
                objCompanyCode.m_bLoaded = true;
            } catch (GenericCollectionException objException) {
                throw objException;
            } catch (JCO.Exception objException) {
                throw new GenericCollectionConnectionException(
                        objException.toString(), objException);
            } catch (Exception objException) {
                throw new GenericCollectionException(objException.toString(),
                        objException);
            }
        } catch (Throwable throwable) {
            // Every failure, wrapped or not, leaves through here; the method declares no checked
            // exceptions.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Finds a controlling area's code from a company code.
     * 
     * @param objCompanyCode
     *            The company code to use.
     * @exception GenericCollectionConnectionException
     *                Connection problem with SAP.
     * @exception GenericCollectionFunctionNotFoundException
     *                BAPI not found in SAP.
     */
    final void findControllingArea(CompanyCode objCompanyCode) {
        // "?" marks a code not yet looked up. Any other value skips the call, including the ""
        // stored on failure, so a failed lookup is not retried.
        try {
            // If not unloaded, don't bother!
            if (!objCompanyCode.m_strControllingAreaCode.equals("?"))
                return;

            JCO.Function oBapiControllingAreaFind;
            JCO.ParameterList oImport;
            JCO.ParameterList oExport;
            JCO.Structure oStructure;

            try {
                // Call the RFM to find the controlling area
                oBapiControllingAreaFind = getConnector().createFunction(
                        "BAPI_CONTROLLINGAREA_FIND");
                if (oBapiControllingAreaFind == null)
                    throw new GenericCollectionFunctionNotFoundException(
                            "BAPI_CONTROLLINGAREA_FIND");

                // Add the parameters
                oImport = oBapiControllingAreaFind.getImportParameterList();
                oImport.setValue(objCompanyCode.getInternalCode(), "COMPANYCODEID");

                // Execute RFM
                getConnector().executeStateless(oBapiControllingAreaFind);

                // Check that return code is okay
                oExport = oBapiControllingAreaFind.getExportParameterList();
                oStructure = oExport.getStructure("RETURN");
                // A not-okay return stores "" instead of throwing, so this method raises no
                // bad-return-code exception.
                if (!JCoUtilities.isBapiReturnCodeOkay(oStructure))
                    objCompanyCode.m_strControllingAreaCode = "";
                else
                    // Copy over
                    objCompanyCode.m_strControllingAreaCode = oExport
                            .getString("CONTROLLINGAREAID");
            } catch (JCO.Exception objException) {
                throw new GenericCollectionConnectionException(
                        objException.toString(), objException);
            } catch (GenericCollectionException objException) {
                throw objException;
            } catch (Exception objException) {
                throw new GenericCollectionException(objException.toString(),
                        objException);
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Loads a Controlling Area object.
     * 
     * @param objControllingArea
     *            The controlling area to load.
     * @exception GenericCollectionBadBapiReturnCodeException
     *                BAPI return code is not okay.
     * @exception GenericCollectionConnectionException
     *                Connection problem with SAP.
     * @exception GenericCollectionFunctionNotFoundException
     *                BAPI not found in SAP.
     */
    final void loadControllingArea(ControllingArea objControllingArea) {
        try {
            // If already loaded, don't bother!
            if (objControllingArea.m_bLoaded)
                return;

            JCO.Function oBapiControllingAreaGetDetail;
            JCO.ParameterList oImport;
            JCO.ParameterList oExport;
            JCO.Structure oStructure;

            try {
                // Call the RFM to load controlling area details
                oBapiControllingAreaGetDetail = getConnector().createFunction(
                        "BAPI_CONTROLLINGAREA_GETDETAIL");
                if (oBapiControllingAreaGetDetail == null)
                    throw new GenericCollectionFunctionNotFoundException(
                            "BAPI_CONTROLLINGAREA_GETDETAIL");

                // Add the parameters
                oImport = oBapiControllingAreaGetDetail.getImportParameterList();
                oImport.setValue(objControllingArea.getInternalCode(),
                        "CONTROLLINGAREAID");

                // Execute RFM
                getConnector().executeStateless(oBapiControllingAreaGetDetail);

                // Check that return code is okay
                oExport = oBapiControllingAreaGetDetail.getExportParameterList();
                oStructure = oExport.getStructure("RETURN");
                // Unlike the currency and valuation-area loaders, the message here is the raw
                // structure text rather than the formatted BAPI message.
                if (!JCoUtilities.isBapiReturnCodeOkay(oStructure))
                    throw new GenericCollectionBadBapiReturnCodeException(
                            oStructure.toString());

                // Copy over the parameters
                oStructure = oExport.getStructure("CONTROLLINGAREA_DETAIL");

                objControllingArea.m_strCurrencyCode = oStructure
                        .getString("CURRENCY");
                objControllingArea.m_strChartOfAccountsCode = oStructure
                        .getString("CHRT_ACCTS");
                objControllingArea.m_strFiscalYearVariantCode = oStructure
                        .getString("FY_VARIANT");

                // Loaded status
                objControllingArea.m_bLoaded = true;
            } catch (GenericCollectionException objException) {
                throw objException;
            } catch (JCO.Exception objException) {
                throw new GenericCollectionConnectionException(
                        objException.toString(), objException);
            } catch (Exception objException) {
                throw new GenericCollectionException(objException.toString(),
                        objException);
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Loads help values for a BO field into a collection.
     * 
     * @param strStructure
     *            Structure in SAP
     * @param iChildCount
     *            Ignored; a child count of 2 is used
     * @param strObject
     *            Object for BAPI_HELPVALUES_GET
     * @param strMethod
     *            Method for BAPI_HELPVALUES_GET
     * @param strParameter
     *            Parameter for BAPI_HELPVALUES_GET
     * @param strField
     *            Field for BAPI_HELPVALUES_GET
     * @param strCodeField
     *            Code field
     * @param arrDescriptionField
     *            Candidate description fields
     * @param objCollection
     *            Collection being loaded
     * @param objItemClass
     *            Item class
     * @param objCollectionClass
     *            Collection class (not used here)
     */
    final void loadHelpValues(String strStructure, int iChildCount,
            String strObject, String strMethod, String strParameter,
            String strField, String strCodeField, String[] arrDescriptionField,
            SpecificCollection objCollection, Class objItemClass,
            Class objCollectionClass) {
        // Call the by-fields method
        loadHelpValuesByFields(strStructure, 2, strObject, strMethod,
                strParameter, strField, strCodeField, arrDescriptionField,
                objCollection, objItemClass, objCollectionClass, null, null);
    }

    /**
     * Loads help values for a BO field based upon a set of key fields.
     * 
     * @param strStructure
     *            Structure in SAP.
     * @param iChildCount
     *            Number of children below the items.
     * @param strObject
     *            Object for BAPI_HELPVALUES_GET.
     * @param strMethod
     *            Method for BAPI_HELPVALUES_GET.
     * @param strParameter
     *            Parameter for BAPI_HELPVALUES_GET.
     * @param strField
     *            Field for BAPI_HELPVALUES_GET.
     * @param strCodeField
     *            Code field.
     * @param arrDescriptionField
     *            Candidate description fields.
     * @param objCollection
     *            Collection being loaded.
     * @param objItemClass
     *            Item class.
     * @param objCollectionClass
     *            Collection class (not used here).
     * @param arrKeyFields
     *            Key field names identifying the parent items.
     * @param arrKeyFieldChildIds
     *            Child IDs used to descend from each parent item.
     * 
     *            <p>
     *            The key fields must be columns in the result table of the
     *            <i>BAPI_HELPVALUES_GET</i> BAPI. This method may be used to
     *            load hierarchical values.
     */
    final void loadHelpValuesByFields(String strStructure, int iChildCount,
            String strObject, String strMethod, String strParameter,
            String strField, String strCodeField, String[] arrDescriptionField,
            SpecificCollection objCollection, Class objItemClass,
            Class objCollectionClass, String[] arrKeyFields,
            int[] arrKeyFieldChildIds) {
        try {
            // The JCO function
            JCO.Function oBapiAllHelpValuesGet = null;
            JCO.ParameterList oTables = null;
            JCO.ParameterList oImports = null;
            JCO.ParameterList oExports = null;
            JCO.Table oDescription = null;
            JCO.Table oValue = null;
            JCO.Structure oStructure = null;

            // Table information
            String strText = null;
            int iCodeOffset = 0;
            int iCodeLength = 0;
            int iDescriptionOffset = 0;
            int iDescriptionLength = 0;
            int[] arrKeyOffsets = null;
            int[] arrKeyLengths = null;
            String[] arrKeyValues = null;
            int i, j, iLength;
            int iKeyFieldCount = 0;

            // Field texts
            FieldTexts oCodeFieldTexts = new FieldTexts();
            FieldTexts oDescriptionFieldTexts = new FieldTexts();

            // Items
            Object objItem = null;
            SpecificCollection objParentCollection = null;

            // Flag used when searching for the parent collection
            boolean bParentExists = false;

            try {
                // Call the RFM to load help values
                oBapiAllHelpValuesGet = getConnector().createFunction(
                        "BAPI_HELPVALUES_GET");
                if (oBapiAllHelpValuesGet == null)
                    throw new GenericCollectionFunctionNotFoundException(
                            "BAPI_HELPVALUES_GET");

                // Turn off un-used return tables
                oTables = oBapiAllHelpValuesGet.getTableParameterList();
                oTables.setActive(false, "SELECTION_FOR_HELPVALUES");
                oTables.setActive(false, "VALUES_FOR_FIELD");

                // Null and empty key-field arrays both leave the key arrays null. Every loop over
                // them is bounded by iKeyFieldCount, so they are never touched then. When keys are
                // given, arrKeyFieldChildIds needs at least as many entries as arrKeyFields.
                if (arrKeyFields == null || arrKeyFields.length == 0)
                    iKeyFieldCount = 0;
                else {
                    iKeyFieldCount = arrKeyFields.length;
                    arrKeyOffsets = new int[iKeyFieldCount];
                    arrKeyLengths = new int[iKeyFieldCount];
                    arrKeyValues = new String[iKeyFieldCount];
                }

                // Set the RFM parameters
                oImports = oBapiAllHelpValuesGet.getImportParameterList();
                oImports.setValue(strObject, "OBJTYPE");
                oImports.setValue(strMethod, "METHOD");
                oImports.setValue(strParameter, "PARAMETER");
                oImports.setValue(strField, "FIELD");

                // Execute the RFM
                getConnector().executeStateless(oBapiAllHelpValuesGet);

                // Get the return structure from the export parameters and check
                // return
                oExports = oBapiAllHelpValuesGet.getExportParameterList();
                oStructure = oExports.getStructure("RETURN");
                // This check differs from the other loaders. Any non-empty TYPE fails unless CODE
                // is HV013 or S&013; those two are let through and the tables are read as
                // returned.
                if (!oStructure.getString("TYPE").equals("")
                        && !oStructure.getString("CODE").equals("HV013")
                        && !oStructure.getString("CODE").equals("S&013"))

                    throw new GenericCollectionBadBapiReturnCodeException(
                            new BapiMessageInfo(oStructure)
                                    .getFormattedMessage());

                // Now access the field descriptions
                oDescription = oBapiAllHelpValuesGet.getTableParameterList()
                        .getTable("DESCRIPTION_FOR_HELPVALUES");

                // Now access the help values
                oValue = oBapiAllHelpValuesGet.getTableParameterList()
                        .getTable("HELPVALUES");

                // Get the number rows in each
                int iDescriptionRows = oDescription.getNumRows();

                // Loop through the fields in the description table
                for (i = 0; i < iDescriptionRows; i++) {
                    // Point at the next row
                    oDescription.setRow(i);

                    // Either the code field (strCodeField), a key field or one
                    // of the description fields (arrDescriptionField) is going
                    // to appear here. We save the offset and length for each
                    strText = oDescription.getString("FIELDNAME");
                    // The code field is tested first. A name that is both the code field and a key
                    // field only sets the code position, and that key's offset and length stay 0.
                    if (strText.equals(strCodeField)) {
                        // Internal code field
                        iCodeOffset = oDescription.getInt("OFFSET");
                        iCodeLength = oDescription.getInt("LENG");
                        oCodeFieldTexts.m_strConversionName = oDescription
                                .getString("REPTEXT");
                        oCodeFieldTexts.m_strLabelLong = oDescription
                                .getString("SCRTEXT_L");
                        oCodeFieldTexts.m_strLabelMedium = oDescription
                                .getString("SCRTEXT_M");
                        oCodeFieldTexts.m_strLabelShort = oDescription
                                .getString("SCRTEXT_S");
                        oCodeFieldTexts.m_strDescription = oDescription
                                .getString("FIELDTEXT");
                    } else {
                        // Is it a key field?
                        boolean bFoundKeyField = false;
                        for (j = 0; j < iKeyFieldCount; j++) {
                            if (oDescription.getString("FIELDNAME").equals(
                                    arrKeyFields[j])) {
                                arrKeyOffsets[j] = oDescription.getInt("OFFSET");
                                arrKeyLengths[j] = oDescription.getInt("LENG");
                                bFoundKeyField = true;
                                break;
                            }
                        }
                        if (!bFoundKeyField) {
                            // Is it one of the description fields?
                            iLength = arrDescriptionField.length;
                            for (j = 0; j < iLength; j++) {
                                // Description candidates are tested only for rows that are neither
                                // the code nor a key field. The break leaves only the candidate
                                // loop, so when several candidates occur, the last matching row in
                                // DESCRIPTION_FOR_HELPVALUES wins, not the first name in
                                // arrDescriptionField.
                                if (oDescription.getString("FIELDNAME").equals(
                                        arrDescriptionField[j])) {
                                    // Save description information
                                    iDescriptionOffset = oDescription
                                            .getInt("OFFSET");
                                    iDescriptionLength = oDescription
                                            .getInt("LENG");
                                    oDescriptionFieldTexts.m_strConversionName = oDescription
                                            .getString("REPTEXT");
                                    oDescriptionFieldTexts.m_strLabelLong = oDescription
                                            .getString("SCRTEXT_L");
                                    oDescriptionFieldTexts.m_strLabelMedium = oDescription
                                            .getString("SCRTEXT_M");
                                    oDescriptionFieldTexts.m_strLabelShort = oDescription
                                            .getString("SCRTEXT_S");
                                    oDescriptionFieldTexts.m_strDescription = oDescription
                                            .getString("FIELDTEXT");
                                    break;
                                }
                            }
                        }
                    }
                }

                // Get the number of value rows
                int iValueRows = oValue.getNumRows();

                // Loop through the values
                String strValue = null;
                String strCode = null;
                String strDescription = null;
                for (i = 0; i < iValueRows; i++) {
                    // Point at the next row
                    oValue.setRow(i);
                    strValue = oValue.getString(0);

                    // Get the key values (BO Key Fields)
                    for (j = 0; j < iKeyFieldCount; j++)
                        arrKeyValues[j] = StringUtilities.subString(strValue,
                                arrKeyOffsets[j], arrKeyLengths[j]);

                    // Make sure that parent exists in collection - if not skip
                    // the item
                    objParentCollection = objCollection;
                    bParentExists = true;
                    // Walks down one level per key field. Key j picks an item in the current
                    // collection, and arrKeyFieldChildIds[j] picks that item's child collection as
                    // the next level. For example, with key fields {"A","B"} and child IDs {0, 1},
                    // a row whose key values are "X" and "Y" goes into child 1 of item "Y", which
                    // is found in child 0 of item "X" of objCollection. A missing item or a null
                    // child makes the row skipped. With no key fields, the row goes straight into
                    // objCollection.
                    for (j = 0; j < iKeyFieldCount; j++) {
                        if (objParentCollection != null) {
                            objItem = objParentCollection
                                    .getInternalItem(arrKeyValues[j]);
                            if (objItem == null)
                                bParentExists = false;
                            else
                                objParentCollection = ((SpecificItem) objItem)
                                        .getChild(arrKeyFieldChildIds[j]);

                            if (objParentCollection == null)
                                bParentExists = false;
                        }
                    }

                    // Create the item if the parent exists
                    if (bParentExists) {
                        // Create item
                        objItem = objItemClass.newInstance();
                        strCode = StringUtilities.subStringRTrim(strValue,
                                iCodeOffset, iCodeLength);
                        ((SpecificItem) objItem).m_strInternalCode = strCode;
                        strDescription = StringUtilities.subStringRTrim(
                                strValue, iDescriptionOffset,
                                iDescriptionLength);
                        ((SpecificItem) objItem).m_strDescription = strDescription;
                        ((SpecificItem) objItem).m_oCollection = objParentCollection;
                        objParentCollection.addItem((GenericItem) objItem);

                        // Save field texts
                        objParentCollection.m_oCodeFieldTexts = oCodeFieldTexts;
                        objParentCollection.m_oDescriptionFieldTexts = oDescriptionFieldTexts;

                        // Save known values
                        objParentCollection.m_iChildCount = iChildCount;
                        objParentCollection.m_iCodeLength = iCodeLength;
                        objParentCollection.m_iDescriptionLength = iDescriptionLength;

                        // Get conversion name from structure definition
                        objParentCollection.m_strConversionName = getStructure(
                                strStructure).getField(strCodeField)
                                .getConversionExit();
                    }
                }

                // Set loaded
                objCollection.m_bLoaded2 = true;
            } catch (GenericCollectionException objException) {
                throw objException;
            } catch (Exception objException) {
                // JCO.Exception is not caught separately here, so connection failures also become
                // a plain GenericCollectionException that keeps only the message text.
                throw new GenericCollectionException(objException.toString());
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Loads help values for a BO field into a collection, using a single
     * description field.
     * 
     * @param strStructure
     *            Structure in SAP
     * @param iChildCount
     *            Number of children below the items
     * @param strObject
     *            Object for BAPI_HELPVALUES_GET
     * @param strMethod
     *            Method for BAPI_HELPVALUES_GET
     * @param strParameter
     *            Parameter for BAPI_HELPVALUES_GET
     * @param strField
     *            Field for BAPI_HELPVALUES_GET
     * @param strCodeField
     *            Code field
     * @param strDescriptionField
     *            Description field
     * @param objCollection
     *            Collection being loaded
     * @param objItemClass
     *            Item class
     * @param objCollectionClass
     *            Collection class (not used here)
     */
    final void loadHelpValue(String strStructure, int iChildCount,
            String strObject, String strMethod, String strParameter,
            String strField, String strCodeField, String strDescriptionField,
            SpecificCollection objCollection, Class objItemClass,
            Class objCollectionClass) {
        // Call the by-fields method
        loadHelpValuesByFields(strStructure, iChildCount, strObject, strMethod,
                strParameter, strField, strCodeField,
                new String[] { strDescriptionField }, objCollection,
                objItemClass, objCollectionClass, null, null);
    }

    /**
     * Loads help values for a BO field based upon a set of key fields, using
     * a single description field.
     * 
     * @param strStructure
     *            Structure in SAP.
     * @param iChildCount
     *            Number of children below the items.
     * @param strObject
     *            Object for BAPI_HELPVALUES_GET.
     * @param strMethod
     *            Method for BAPI_HELPVALUES_GET.
     * @param strParameter
     *            Parameter for BAPI_HELPVALUES_GET.
     * @param strField
     *            Field for BAPI_HELPVALUES_GET.
     * @param strCodeField
     *            Code field.
     * @param strDescriptionField
     *            Description field.
     * @param objCollection
     *            Collection being loaded.
     * @param objItemClass
     *            Item class.
     * @param objCollectionClass
     *            Collection class (not used here).
     * @param arrKeyFields
     *            Key field names identifying the parent items.
     * @param arrKeyFieldChildIds
     *            Child IDs used to descend from each parent item.
     * 
     *            <p>
     *            The key fields must be columns in the result table of the
     *            <i>BAPI_HELPVALUES_GET</i> BAPI. This method may be used to
     *            load hierarchical values.
     */
    final void loadHelpValueByFields(String strStructure, int iChildCount,
            String strObject, String strMethod, String strParameter,
            String strField, String strCodeField, String strDescriptionField,
            SpecificCollection objCollection, Class objItemClass,
            Class objCollectionClass, String[] arrKeyFields,
            int[] arrKeyFieldChildIds) {
        // Call the by-fields method
        loadHelpValuesByFields(strStructure, iChildCount, strObject, strMethod,
                strParameter, strField, strCodeField,
                new String[] { strDescriptionField }, objCollection,
                objItemClass, objCollectionClass, arrKeyFields,
                arrKeyFieldChildIds);
    }

    /**
     * Loads a Currency object.
     * 
     * @param objCurrency
     *            The currency to load.
     * @exception GenericCollectionBadBapiReturnCodeException
     *                BAPI return code is not okay.
     * @exception GenericCollectionConnectionException
     *                Connection problem with SAP.
     * @exception GenericCollectionFunctionNotFoundException
     *                BAPI not found in SAP.
     */
    final void loadCurrency(Currency objCurrency) {
        try {
            // If already loaded, don't bother!
            if (objCurrency.m_bLoaded)
                return;

            JCO.Function oBapiCurrencyGetDecimals;
            JCO.ParameterList oImport;
            JCO.ParameterList oExport;
            JCO.Structure oStructure;

            try {
                // Call the RFM to load currencies
                oBapiCurrencyGetDecimals = getConnector().createFunction(
                        "BAPI_CURRENCY_GETDECIMALS");
                if (oBapiCurrencyGetDecimals == null)
                    throw new GenericCollectionFunctionNotFoundException(
                            "BAPI_CURRENCY_GETDECIMALS");

                // Add the parameters
                oImport = oBapiCurrencyGetDecimals.getImportParameterList();
                oImport.setValue(objCurrency.getInternalCode(), "CURRENCY");

                // Execute the RFM
                getConnector().executeStateless(oBapiCurrencyGetDecimals);

                // Check that return structure is okay
                oExport = oBapiCurrencyGetDecimals.getExportParameterList();
                oStructure = oExport.getStructure("RETURN");
                // A bad return throws before m_bLoaded is set, so the next call tries again.
                if (!JCoUtilities.isBapiReturnCodeOkay(oStructure))
                    throw new GenericCollectionBadBapiReturnCodeException(
                            new BapiMessageInfo(oStructure).getFormattedMessage());

                // Copy over the parameters
                oStructure = oExport.getStructure("CURRENCY_DECIMALS");

                objCurrency.m_strISOCode = oStructure.getString("CURRENCY_ISO");
                objCurrency.m_iDecimals = oStructure.getInt("CURDECIMALS");

                // Loaded status
                objCurrency.m_bLoaded = true;
            } catch (GenericCollectionException objException) {
                throw objException;
            } catch (JCO.Exception objException) {
                throw new GenericCollectionConnectionException(
                        objException.toString(), objException);
            } catch (Exception objException) {
                throw new GenericCollectionException(objException.toString(),
                        objException);
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public final void testAllConversionsToExternal() {
        ConversionExitDescriptor oConversionExitDescriptor;
        int iSuccessCount = 0;

        System.out.println("Start of conversion to external test");
        System.out.println("------------------------------------");

        // getSize is read again on every pass.
        for (int i = 0; i < conversionExitDescriptors.getSize(); i++) {
            oConversionExitDescriptor = conversionExitDescriptors
                    .getConversionExitDescriptor(i);
            // The two specific catches come before ConversionExitException, so connection and
            // release failures get their own handling.
            try {
                // Lets the checked exceptions of the conversion be caught below
                if (false)
                    throw (ConversionExitConnectionException) null;
                // The condition is constant false, so these lines never throw.
                if (false)
                    throw (ConversionExitNotSupportedException) null;
                getExternalValue(oConversionExitDescriptor.m_strName, "?Q1", 16);
                // Counted only when the conversion returned without an exception.
                iSuccessCount++;
            } catch (ConversionExitConnectionException e) {
                System.out
                        .println("Conversion to external unsuccessful for exit: "
                                + oConversionExitDescriptor.m_strName
                                + ". Reason: " + e);
                System.out.println("Exit already marked as dangerous: "
                        + oConversionExitDescriptor.m_bDangerous);
                System.out.println("------------------------------------");
                // Reconnects after a connection failure so that later exits run on a fresh
                // connection. Failures while reconnecting are ignored, and the loop carries on.
                try {
                    getConnector().getClient().disconnect();
                    getConnector().getClient().connect();
                } catch (Exception f) {
                }
            } catch (ConversionExitNotSupportedException e) {
                System.out
                        .println("Conversion exit not supported before release: "
                                + oConversionExitDescriptor.m_strMinimumSupportedRelease);
                System.out.println("------------------------------------");
            } catch (ConversionExitException e) {
                System.out
                        .println("Conversion to external unsuccessful for exit: "
                                + oConversionExitDescriptor.m_strName
                                + ". Reason: " + e);
                System.out.println("------------------------------------");
            }
        }

        // Log it
        System.out.println("Successful conversions to external: "
                + String.valueOf(iSuccessCount));
        System.out.println("End of conversion to external test");
        System.out.println("------------------------------------");
    }
}
