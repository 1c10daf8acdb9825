package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IMetaData;
import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.sap.interfacing.CheckTableDescriptor;
import ep.dhcsoft.sap.interfacing.Currencies;
import ep.dhcsoft.sap.interfacing.Currency;
import ep.dhcsoft.sap.interfacing.DataElement;
import ep.dhcsoft.sap.interfacing.Field;
import ep.dhcsoft.sap.interfacing.FieldTexts;
import ep.dhcsoft.sap.interfacing.FixedValuesDescriptor;
import ep.dhcsoft.sap.interfacing.GenericCollection;
import ep.dhcsoft.sap.interfacing.GenericItem;
import ep.dhcsoft.sap.interfacing.ObjectFactory;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

/**
 * Wraps JCO.Repository just to have a few conversion routines and metadata retrieving
 * methods in place.
 *
 * @see JCO.Repository
 */
public final class JCoRepository extends JCO.Repository implements IRepository {

    // Private variables

    private boolean              functionInterfaceBound = false;
    /**
     * Counts 3.x loads of X030L, X031L, DFIES, SYST and DCOBJDEF; the DDIF_FIELDINFO_GET binding
     * runs only while it equals exactly 5, and functionInterfaceBound makes it run once.
     */
    private int                  bootstrapStructureCount = 0;
    private JCoComponentConnector componentConnector;
    private ObjectFactory        objectFactory;

    // Constructors

    /**
     * Creates a new JCoRepository with a given repository name and repository destination.
     *
     * @param name repository name
     * @param dest JCO destination
     */
    public JCoRepository(String name, String dest) {
        this(name, new String[] {dest});
    }

    /**
     * Creates a new JCoRepository with the given name. Also the name of the destination pool
     * is assumed to be the given name.
     *
     * @param name repository and destination name.
     */
    public JCoRepository(String name) {
        this(name, new String[] {name});
    }

    /**
     * Creates a new JCoRepository using a given name and an array of destination names.
     *
     * @param name    repository name
     * @param dest    array of JCO destination names
     */
    @SneakyThrows
    public JCoRepository(String name, String[] dest) {
        super(name, dest);

        // GregorianCalendar months are zero-based and lenient, so month 12 rolls over into January
        // of the following year.
        if (new Date().after(new GregorianCalendar(2099, 12, 1).getTime()))
            throw new ARAsoftException("This evaluation copy has expired.");

        // An empty array is rejected; when several names are given, only dest[0] is used below for
        // the version probe and the component connector.
        if (dest.length == 0)
            throw new ARAsoftException("Only exactly one pool is supported.");

        // This client is only borrowed to read the release and is handed back in both branches
        // before any structure is loaded, or at once when the release cannot be read.
        JCO.Client cn = JCO.getClient(dest[0]);
        int version;
        try {
            version = getVersion(cn);
        } catch (RuntimeException e) {
            JCO.releaseClient(cn);
            throw e;
        }

        // 400 marks release 4.0; from there on queryStructureInterfaceEpilog reads the extended
        // data straight from the interface table and needs no preloading.
        if (version >= 400) {
            JCO.releaseClient(cn);
        } else {
            // 3.x
            JCO.releaseClient(cn);

            // The order matters: the first five loads only raise bootstrapStructureCount, and
            // T000, as the first other structure, is the load that finds the count at 5 and binds
            // DDIF_FIELDINFO_GET. These loads run before objectFactory is assigned; the 3.x branch
            // of queryStructureInterfaceEpilog, which handles them, never reads that field.
            getStructureDefinition("X030L");
            getStructureDefinition("X031L");
            getStructureDefinition("DFIES");
            getStructureDefinition("SYST");
            getStructureDefinition("DCOBJDEF");
            getStructureDefinition("T000");
        }

        componentConnector = new JCoComponentConnector(dest[0], this);
        objectFactory = new ObjectFactory(componentConnector);
    }

    /**
     * Creates a new JCoRepository using a given JCO connection.
     *
     * @param cn   JCO connection
     */
    public JCoRepository(JCO.Client cn) {
        // The system ID of the connection becomes the repository name.
        this(cn.getAttributes().getSystemID(), cn);
    }

    /**
     * Creates a new JCoRepository using a given JCO connection and a given name.
     *
     * @param name  repository name
     * @param cn    JCO connection
     */
    @SneakyThrows
    public JCoRepository(String name, JCO.Client cn) {
        super(name, cn);

        if (new Date().after(new GregorianCalendar(2099, 12, 1).getTime()))
            throw new ARAsoftException("This evaluation copy has expired.");

        // Same 3.x preload as in the destination constructor; the caller's client is used for the
        // probe and is not released here.
        if (super.getVersion(cn) < 400) {
            // 3.x
            getStructureDefinition("X030L");
            getStructureDefinition("X031L");
            getStructureDefinition("DFIES");
            getStructureDefinition("SYST");
            getStructureDefinition("DCOBJDEF");
            getStructureDefinition("T000");
        }

        componentConnector = new JCoComponentConnector(cn, this);
        objectFactory = new ObjectFactory(componentConnector);
    }

    /**
     * Creates a new JCoRepository using a given JCO connection pool and a given name.
     *
     * @param name  repository name
     * @param pool  JCO connection pool
     */
    public JCoRepository(String name, JCO.Pool pool) {
        this(name, new String[] {pool.getName()});
    }

    /**
     * Creates a new JCoRepository using a given JOC pool. The name of the repository is set to the
     * name of the pool.
     *
     * @param pool  JCO pool
     */
    public JCoRepository(JCO.Pool pool) {
        this(pool.getName(), new String[] {pool.getName()});
    }

    /**
     * Returns a reference to the current Object factory belonging to this JCo Repository.
     */
    public final ObjectFactory getObjectFactory() {
        return objectFactory;
    }

    /**
     * Returns a reference to the current JCo component connector belonging to this JCo Repository.
     */
    public final JCoComponentConnector getJCoComponentConnector() {
        return componentConnector;
    }

    /**
    * Creates a function object and returns it.
    * @param FunctionName Name of the function module.
    * @return JCO.Function object, or null if no template exists for the function module.
    */
    @SneakyThrows
    public final JCO.Function createFunction(String FunctionName) {
        IFunctionTemplate lFunctionTemplate;

        try {
            // Names are upper-cased before lookup, so mixed-case names find the same template. A
            // missing template gives null; any other failure, including a null name, is rethrown
            // as ARAsoftException.
            lFunctionTemplate = getFunctionTemplate(FunctionName.toUpperCase());
            if (lFunctionTemplate == null)
                return null;

            return lFunctionTemplate.getFunction();
        } catch (Exception e) {
            throw new ARAsoftException("Problem retrieving JCO.Function object.", e);
        }
    }

    /**
    * Executes function in a statelesss fashion.
    * @param function Function call object.
    */
    public final void executeStateless(JCO.Function function) {
        getJCoComponentConnector().executeStateless(function);
    }

    // Object-type methods

    /**
     * Returns the field documentation.
     *
     * @param field field to retrieve documentation for
     * @return field documentation
     */
    public final String[] getFieldDocumentation(XField field) {
        // Any failure, including a field without extended metadata, yields an empty array rather
        // than an exception.
        try {
            return getObjectFactory().getDataElementDocumentation(field.getDataElementName());
        } catch (Exception e) {
            return new String[] {};
        }
    }

    /**
     * Returns the field documentation.
     *
     * @param field field to retrieve documentation for
     * @return field documentation
     */
    public final String[] getFieldDocumentation(JCO.Field field) {
        try {
            // Metadata that is not an XField ends in the catch and yields an empty array.
            return getFieldDocumentation((XField) field.getExtendedFieldMetaData());
        } catch (Exception e) {
            return new String[] {};
        }
    }

    /**
     * Returns the message documentation.
     *
     * @param info message info
     * @return message documentation
     */
    public final String[] getMessageDocumentation(BapiMessageInfo info) {
        try {
            return info.getDocumentation(getJCoComponentConnector());
        } catch (Exception e) {
            return new String[] {};
        }
    }

    /**
     * Returns the corresponging Field object.
     *
     * @param field field to retrieve object of
     * @return Field object corresponding to "field"
     */
    public final Field getObjectFactoryField(JCO.Field field) {
        // null on any failure, including fields without XField metadata.
        try {
            return getObjectFactoryField((XField) field.getExtendedFieldMetaData());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the corresponging Field object.
     *
     * @param field field to retrieve object of
     * @return Field object corresponding to "field"
     */
    public final Field getObjectFactoryField(XField field) {
        try {
            // Fields built for directly typed parameters carry an empty structure name, so their
            // lookup ends in the catch and gives null.
            return getObjectFactory().getStructure(field.getStructureName()).getField(field.getName());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the helpvalues for a given JCO field.
     *
     * @param field JCO field
     * @return Helpvalues of this field (internally, GenericCollection)
     */
    public final GenericCollection getHelpvalues(JCO.Field field) {
        try {
            return getHelpvalues((XField) field.getExtendedFieldMetaData());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the helpvalues for a given XField.
     *
     * @param field XField
     * @return Helpvalues of this field (internally, GenericCollection)
     */
    public final GenericCollection getHelpvalues(XField field) {
        // Returns null when isHelpvaluesAvailable says no; fixed values of the domain take
        // precedence over the check table.
        try {
            if (!isHelpvaluesAvailable(field))
                return null;

            if (field.isFixedValuesListDefined()) {
                return getObjectFactory().getSapData().getGenericCollectionForFixedValues(field.getDomainName());
            } else {
                return getObjectFactory().getSapData().getGenericCollectionForCheckTable(field.getCheckTable());
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true if a conversion is defined for this JCO field, false if not.
     *
     * @param field JCO field
     * @return true if a conversion is defined for "field", false if not
     */
    public final boolean isConversionDefined(JCO.Field field) {
        try {
            return isConversionDefined((XField) field.getExtendedFieldMetaData());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true if a conversion is defined for this xfield, false if not.
     *
     * @param field XField
     * @return true if a conversion is defined for "field", false if not
     */
    public final boolean isConversionDefined(XField field) {
        try {
            // An empty conversion exit means no routine; missing metadata lands in the catch and
            // also gives false.
            if (field.getConversionExit().equals("")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true if helpvalues are available for this JCO field, false if not.
     *
     * @param field JCO field
     * @return true iff helpvalues are available for "field"
     */
    public final boolean isHelpvaluesAvailable(JCO.Field field) {
        try {
            return isHelpvaluesAvailable((XField) field.getExtendedFieldMetaData());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true if helpvalues are available for this XField, false if not.
     *
     * @param field XField
     * @return true iff helpvalues are available for "field"
     */
    public final boolean isHelpvaluesAvailable(XField field) {
        try {
            CheckTableDescriptor ctd;
            FixedValuesDescriptor fvd;

            // A domain with fixed values never falls back to its check table, even when no
            // descriptor is registered for that domain.
            if (field.isFixedValuesListDefined()) {
                fvd = ObjectFactory.getFixedValuesDescriptors().getFixedValuesDescriptor(field.getDomainName());
                if (fvd == null)
                    return false;

                // The descriptor's minimum release must not exceed the release of the connected
                // system; a newer minimum makes the values count as unavailable.
                if (fvd.getMinimumSupportedRelease().compareTo(getJCoComponentConnector().getSapRelease()) <= 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // An empty check table name means no check table.
                if (field.getCheckTable().equals(""))
                    return false;

                ctd = ObjectFactory.getCheckTableDescriptors().getCheckTableDescriptor(field.getCheckTable());
                if (ctd == null)
                    return false;

                if (ctd.getMinimumSupportedRelease().compareTo(getJCoComponentConnector().getSapRelease()) <= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the description for this field, available from helpvalues.
     * If the field is not of character type, or if the value does not
     * exist, empty string is returned.
     *
     * @param field JCO field
     * @return String representing description of this field value
     */
    public final String getDescriptionForValue(JCO.Field field) {
        try {
            // Dates, numbers and other non-character types get an empty description.
            if (field.getType() != JCO.TYPE_CHAR)
                return "";

            if (!isHelpvaluesAvailable(field))
                return "";

            GenericCollection col = getHelpvalues(field);
            String value = field.getString();

            // Values missing from the help values give an empty description, as does any
            // exception.
            if (!col.existsInternalCode(value))
                return "";

            GenericItem item = col.getInternalItem(value);
            return item.getDescription();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the external value for a given internal value using the
     * conversion routine associated with the given field. If the field
     * contains a numeric value, value is not converted.
     *
     * @param field JCO field
     * @return Converted external value if a conversion routine is defined for this field, internal value elsewhere
     */
    public final String getExternalValue(JCO.Field field) {
        // Read before the try so every failure path can return the unconverted value.
        String internal = field.getString();

        try {
            // Only character fields are converted; all other types come back as their plain
            // string.
            if (field.getType() != JCO.TYPE_CHAR)
                return internal;

            XField xfield = (XField) field.getExtendedFieldMetaData();
            String convexit = xfield.getConversionExit();

            if (convexit.equals(""))
                return internal;

            // Without helpvalues, use the generic conversion method.
            if (!isHelpvaluesAvailable(field))
                return getObjectFactory().getExternalValue(convexit, internal, field.getLength());

            // Otherwise map the value through the helpvalues
            GenericCollection col = getHelpvalues(field);
            // With help values the mapping goes through the collection's codes, and values missing
            // from it come back unchanged; the conversion routine is used only when no help values
            // exist.
            if (col.existsInternalCode(internal)) {
                GenericItem item = col.getInternalItem(internal);
                return item.getExternalCode();
            } else {
                return internal;
            }
        } catch (Exception e) {
            return internal;
        }
    }

    /**
     * Returns the internal value for a given external value using the
     * conversion routine associated with the given field. If the field
     * contains a numeric value, value is not converted.
     *
     * @param field JCO field
     * @return Converted internal value if a conversion routine is defined for this field, external value elsewhere
     */
    public final String getInternalValue(JCO.Field field) {
        // Read before the try so every failure path returns the value as given.
        String external = field.getString();

        try {
            if (field.getType() != JCO.TYPE_CHAR)
                return external;

            XField xfield = (XField) field.getExtendedFieldMetaData();
            String convexit = xfield.getConversionExit();

            if (convexit.equals(""))
                return external;

            // Without helpvalues, use the generic conversion method.
            if (!isHelpvaluesAvailable(field))
                return getObjectFactory().getInternalValue(convexit, external, field.getLength());

            // Otherwise map the value through the helpvalues
            GenericCollection col = getHelpvalues(field);
            // Unknown external codes are returned as entered, not rejected.
            if (col.existsExternalCode(external)) {
                GenericItem item = col.getExternalItem(external);
                return item.getInternalCode();
            } else {
                return external;
            }
        } catch (Exception e) {
            return external;
        }
    }

    /**
     * Returns the appropriate currency amount in decimal representation.
     * @param amount  JCO field containing the amount to be corrected.
     * @param isoCode ISO currency code.
     * @return BigDecimal containing the correct representation of the field.
     */
    @SneakyThrows
    public final BigDecimal getCorrectAmount(JCO.Field amount, String isoCode) {
        Currencies currencies = (getObjectFactory().getSapData()).getCurrencies();
        // The ISO code must be a known code of the currency list; otherwise the call fails rather
        // than guessing decimals.
        if (currencies.existsInternalCode(isoCode)) {
            return getCorrectAmount(amount, currencies.getCurrency(isoCode));
        } else {
            throw new ARAsoftException("Invalid currency code");
        }
    }

    /**
     * Returns the appropriate currency amount in decimal representation.
     * @param amount   JCO field containing the amount to be corrected.
     * @param isoCode  JCO field containing the ISO currency code.
     * @return BigDecimal containing the correct representation of the field.
     */
    public final BigDecimal getCorrectAmount(JCO.Field amount, JCO.Field isoCode) {
        return getCorrectAmount(amount, isoCode.getString());
    }

    /**
     * Returns the appropriate currency amount in decimal representation.
     * @param amount  JCO field containing the amount to be corrected.
     * @param currency ISO currency.
     * @return BigDecimal containing the correct representation of the field.
     */
    @SneakyThrows
    public final BigDecimal getCorrectAmount(JCO.Field amount, Currency currency) {
        try {
            // JCO.TYPE_BCD is the packed format. Every error here, this one included,
            // reaches the caller wrapped once more in ARAsoftException.
            if (amount.getType() != JCO.TYPE_BCD)
                throw new ARAsoftException("Field does not contain a packed number.");

            XField xfield = (XField) amount.getExtendedFieldMetaData();
            if (xfield == null)
                throw new ARAsoftException("No metadata found for this field.");

            BigDecimal value = amount.getBigDecimal();
            BigDecimal result;
            int decimals = currency.getDecimals();

            // Non-CURR amounts, and CURR amounts of two-decimal currencies, are only rescaled with
            // half-up rounding: for two decimals 12.3 becomes 12.30 and 12.345 becomes 12.35.
            if (!xfield.getDataTypeDD().equals("CURR") || (decimals == 2)) {
                result = value.setScale(decimals, BigDecimal.ROUND_HALF_UP);
            } else { // CURR amounts are shifted from two decimals to the currency's decimals
                // CURR amounts are scaled by 10^(2 - decimals). For a currency with zero decimals,
                // 12.34 times 100 gives 1234; for three decimals, 12.34 times 0.1 gives 1.234.
                double exp = Double.parseDouble(String.valueOf(2 - currency.getDecimals()));
                // new BigDecimal(double) keeps the binary error of factors such as 0.1; the
                // setScale below rounds it away at the currency's decimals.
                value      = value.multiply(new BigDecimal(Math.pow(10, exp)));
                result     = value.setScale(decimals, BigDecimal.ROUND_HALF_UP);
            }

            return result;
        } catch (Exception e) {
            throw new ARAsoftException(e);
        }
    }

    // Helper methods

    private static int findFieldIndex(IMetaData metaData, String parameter, String pc) {
        // Finds the entry for a parameter name, compared without case, whose direction fits pc:
        // IMPORT_PARAMETER and EXPORT_PARAMETER flags, and "C" accepts either. The first fitting entry
        // wins; -1 means none.
        JCO.MetaData data = (JCO.MetaData) metaData;
        int fields = data.getFieldCount();

        for (int i = 0; i < fields; i++) {
            // Is matching parameter
            if (data.getName(i).equalsIgnoreCase(parameter)) {
                // Additional check of type (IMPORT/EXPORT) required
                if (((data.getFlags(i) & JCO.MetaData.IMPORT_PARAMETER) > 0) && (pc.equals("I") || pc.equals("C"))) {
                    return i;
                }
                if (((data.getFlags(i) & JCO.MetaData.EXPORT_PARAMETER) > 0) && (pc.equals("E") || pc.equals("C"))) {
                    return i;
                }
            }
        }
        return -1;
    }

    // Overridden lookup methods for repository populating

    /**
     * Called when a function interface has been obtained from SAP.
     *
     * @param cn     connection which was used to obtain function interface
     * @param data   interface which was loaded
     * @param iface  interface table which was loaded
     */
    protected final void queryFunctionInterfaceEpilog(JCO.Client cn, JCO.MetaData data, JCO.Table iface) {
        // DDIF_FIELDINFO_GET gets no extended data here; its parameters are bound in the 3.x
        // branch of queryStructureInterfaceEpilog. Failures are only printed, and rows after a
        // failing one are not processed.
        try {
            XField fd;

            // Special check when DDIF_FIELDINFO_GET enters
            if (data.getName().equals("DDIF_FIELDINFO_GET"))
                return;

            int count = iface.getNumRows();

            // Add extended field information
            iface.firstRow();
            // nextRow sits at the end of the loop body so skipped rows also advance the cursor.
            for (int i = 0; i < count; i++) {
                String parameter = iface.getString("PARAMETER");
                String pc  = iface.getString("PARAMCLASS");

                // Only import, export and changing parameters
                if (pc.equals("I") || pc.equals("E") || pc.equals("C")) {

                    // Rows of any other parameter class are skipped before this lookup.
                    int index = findFieldIndex(data, parameter, pc);

                    // Skip tables/structures
                    if (!data.isStructure(index) && !data.isTable(index)) {
                        // Only elementary parameters get extended data; structure and table
                        // parameters are skipped.
                        String field = iface.getString("FIELDNAME");

                        // No field given, must be implicit type
                        if (field.equals("")) {
                            // A directly typed parameter has no dictionary field, so its XField is
                            // built from the JCo metadata: the row's TABNAME goes into dataTypeDD,
                            // all three lengths equal the internal length, and texts, check table
                            // and conversion exit are empty.
                            fd = new XField();

                            fd.name = parameter;
                            fd.structureName = "";
                            fd.checkTable = "";
                            fd.conversionExit = "";
                            fd.dataElementName = "";
                            fd.dataTypeABAP = String.valueOf(JCoUtilities.convertJCoTypeToAbapType(data.getType(index)));
                            fd.dataTypeDD = iface.getString("TABNAME");
                            fd.decimals = data.getDecimals(index);
                            fd.domainName = "";
                            fd.fixedValuesListDefined = false;
                            fd.internalLength = data.getLength(index);
                            fd.length = fd.internalLength;
                            fd.outputLength = fd.internalLength;
                            fd.mixedCaseSupported = false;
                            fd.fieldTexts = new FieldTexts("", "", "", "", "", 0, 0, 0, 0);

                        } else {
                            // Solve tablename-fieldname(s) case
                            if (field.indexOf("-") > -1) {
                                // FIELDNAME "S1-S2-F" with TABNAME T walks T, then the structure
                                // named for S1 in T, then the one named for S2 in that, and takes
                                // F's metadata from the last one.
                                String structureName = iface.getString("TABNAME");

                                StringTokenizer st = new StringTokenizer(field, "-");
                                String[]        sa = new String[st.countTokens()];
                                IMetaData       md = null;

                                int j = 0;
                                while (st.hasMoreTokens()) {
                                    sa[j++] = st.nextToken();
                                }

                                md = getStructureDefinition(structureName);

                                for (j = 0; j < (sa.length - 1); j++) {
                                    md = getStructureDefinition(md.getTabName(sa[j]));
                                }

                                fd = (XField) md.getExtendedFieldMetaData(sa[sa.length - 1]);
                            } else {
                                // Field of a structure
                                String structureName = iface.getString("TABNAME");

                                // The parameter takes the XField that the structure definition of
                                // TABNAME holds for that field.
                                IMetaData structure = getStructureDefinition(structureName);
                                fd = (XField) structure.getExtendedFieldMetaData(field);
                            }
                        }

                        // Assign extended field meta data
                        if (!pc.equals("C")) {
                            data.setExtendedFieldMetaData(fd, index);
                        } else {
                            // A changing parameter gets the same XField on both its import and its
                            // export entry, so conversions and help values work in either
                            // direction.
                            int change = findFieldIndex(data, parameter, "I");
                            data.setExtendedFieldMetaData(fd, change);
                            change = findFieldIndex(data, parameter, "E");
                            data.setExtendedFieldMetaData(fd, change);
                        }
                    }
                }
                iface.nextRow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads DDIF_FIELDINFO_GET for one 3.x bootstrap structure and attaches XFields to its fields.
     * Rows naming fields the structure lacks are skipped, failures are only printed, and
     * searchHelpSupported comes from the check table and fixed values because no F4 flag is read.
     */
    private void loadFieldMetaData(JCO.Client cn, String structName) {
        try {
            JCO.MetaData data = (JCO.MetaData) getStructureDefinition(structName);

            JCO.Function figet = getFunctionTemplate("DDIF_FIELDINFO_GET").getFunction();
            figet.getImportParameterList().setValue(data.getName(), "TABNAME");
            cn.execute(figet);

            JCO.Table tab = figet.getTableParameterList().getTable("DFIES_TAB");
            XField fd;
            String field;
            int count = tab.getNumRows(), index;

            for (int i = 0; i < count; i++) {
                fd = new XField();
                field = tab.getString("FIELDNAME");

                if (data.hasField(field)) {
                    index = data.indexOf(field);
                    fd.name = field;
                    fd.structureName = tab.getString("TABNAME");
                    fd.checkTable = tab.getString("CHECKTABLE");
                    fd.conversionExit = tab.getString("CONVEXIT");
                    fd.dataElementName = tab.getString("ROLLNAME");
                    fd.dataTypeABAP = tab.getString("INTTYPE");
                    fd.dataTypeDD = tab.getString("DATATYPE");
                    fd.decimals = tab.getInt("DECIMALS");
                    fd.domainName = tab.getString("DOMNAME");
                    fd.fixedValuesListDefined = tab.getString("VALEXI").equals("X");
                    fd.internalLength = tab.getInt("INTLEN");
                    fd.length = tab.getInt("LENG");
                    fd.outputLength = tab.getInt("OUTPUTLEN");
                    fd.mixedCaseSupported = tab.getString("LOWERCASE").equals("X");
                    fd.fieldTexts = new FieldTexts(
                        tab.getString("FIELDTEXT"),
                        tab.getString("REPTEXT"),
                        tab.getString("SCRTEXT_L"),
                        tab.getString("SCRTEXT_M"),
                        tab.getString("SCRTEXT_S"),
                        tab.getInt("HEADLEN"),
                        tab.getInt("SCRLEN3"),
                        tab.getInt("SCRLEN2"),
                        tab.getInt("SCRLEN1")
                    );
                    fd.searchHelpSupported = !fd.checkTable.equals("") || fd.fixedValuesListDefined;
                    data.setExtendedFieldMetaData(fd, index);
                }
                tab.nextRow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a structure interface has been obtained from SAP.
     *
     * @param cn     connection which was used to obtain structure interface
     * @param data   interface which was loaded
     * @param fields interface table which was loaded
     */
    protected final void queryStructureInterfaceEpilog(JCO.Client cn, JCO.MetaData data, JCO.Table fields) {
        // Builds XField metadata for the elementary fields of a structure. From release 4.0 it
        // reads the interface table passed in; below 4.0 it calls DDIF_FIELDINFO_GET once per
        // structure, after the bootstrap at the end.
        String field;
        String rolename;
        String domnam;
        String compType = "";

        // Release 4.0 and later: build the extended meta info from the interface table
        if (getVersion(cn) >= 400) {
            try {
                XField fd;
                int count = fields.getNumRows();
                for (int i = 0; i < count; i++) {
                    field = fields.getString("FIELDNAME");
                    rolename = fields.getString("ROLLNAME");
                    domnam = fields.getString("DOMNAME");
                    // Reset for each row; a table without a COMPTYPE column treats every row as
                    // having an empty component type.
                    compType = "";
                    // Component type, only if the table has this column
                    if (fields.hasField("COMPTYPE"))
                      compType = fields.getString("COMPTYPE");
                    //For components pointing to a structure
                    if (compType.equals("S")) {
                      // The inner scan walks subfields, starting at the current row, and advances
                      // only subfields.
                      JCO.Table subfields = (JCO.Table)fields.clone();
                      subfields.setRow(fields.getRow());
                      //Getting subfields for a structure
                      String fieldP = "";
                      for (int j = 0; j < subfields.getNumRows(); j++) {
                        String lFieldN = subfields.getString("FIELDNAME");
                        String rolnam = subfields.getString("ROLLNAME");
                        String comptyp = subfields.getString("COMPTYPE");
                        String lFieldNP = subfields.getString("LFIELDNAME");

                        if (rolnam.equals(data.getName())) {
                          if (comptyp.equals("S"))
                            fieldP = lFieldNP;
                        }
                        //Adding extend field meta for only direct structure list fields
                        //but not going further direct deep embedded
                        if (!fieldP.equals("")) {
                          // Only fields exactly one level below fieldP are taken: with fieldP
                          // "ADDR", "ADDR-CITY" leaves "CITY" and is used, while "ADDR-SUB-X"
                          // leaves "SUB-X" and is skipped. The row must also be of type E.
                          if (lFieldNP.startsWith(fieldP + "-")) {
                            String relativeName = lFieldNP.substring(fieldP.length() + 1);
                            if ((relativeName.indexOf("-") <= -1) && comptyp.equals("E")) {
                                fd = new XField();
                                fd.name = lFieldN;
                                fd.structureName = subfields.getString("TABNAME");
                                fd.checkTable = subfields.getString("CHECKTABLE");
                                fd.conversionExit = subfields.getString("CONVEXIT");
                                fd.dataElementName = rolnam;
                                fd.dataTypeABAP = subfields.getString("INTTYPE");
                                fd.dataTypeDD = subfields.getString("DATATYPE");
                                fd.decimals = subfields.getInt("DECIMALS");
                                fd.domainName = subfields.getString("DOMNAME");
                                fd.fixedValuesListDefined = subfields.getString("VALEXI").equals("X");
                                fd.internalLength = subfields.getInt("INTLEN");
                                fd.length = subfields.getInt("LENG");
                                fd.outputLength = subfields.getInt("OUTPUTLEN");
                                fd.mixedCaseSupported = subfields.getString("LOWERCASE").equals("X");
                                fd.fieldTexts = new FieldTexts(
                                    subfields.getString("FIELDTEXT"),
                                    subfields.getString("REPTEXT"),
                                    subfields.getString("SCRTEXT_L"),
                                    subfields.getString("SCRTEXT_M"),
                                    subfields.getString("SCRTEXT_S"),
                                    subfields.getInt("HEADLEN"),
                                    subfields.getInt("SCRLEN3"),
                                    subfields.getInt("SCRLEN2"),
                                    subfields.getInt("SCRLEN1")
                                );
                                // F4AVAILABL may be missing from the table; then help availability
                                // falls back to a check table or fixed values.
                                try {
                                    fd.searchHelpSupported = subfields.getString("F4AVAILABL").equals("X");
                                } catch (Exception e) {
                                    fd.searchHelpSupported = !fd.checkTable.equals("") || fd.fixedValuesListDefined;
                                }
                                data.setExtendedFieldMetaData(fd, data.indexOf(lFieldN));
                            }
                          }
                        }
                        subfields.nextRow();
                      }
                    }
                    //For all other cases apply the normal or usual
                    if (!compType.equals("L") && !compType.equals("S") && (!compType.equals("T") || (field.equals("") && (rolename.equals("") || !domnam.equals(""))))) {
                      // Reached for E rows, rows with an empty or missing COMPTYPE, and T rows
                      // only when FIELDNAME is empty and either ROLLNAME is empty or DOMNAME is
                      // set; L and S rows never get here.
                      boolean deepField = false;
                      // A dash in LFIELDNAME marks a nested field, which is left out here; a table
                      // without that column counts every row as not nested.
                      try {
                          deepField = fields.getString("LFIELDNAME").indexOf("-") > -1;
                      } catch (Exception e) {
                          // A missing LFIELDNAME column is ignored
                      }
                      if (!deepField && data.hasField(field)) {
                          int index = data.indexOf(field);

                          // Only plain fields with a valid type
                          if ((data.getType(index) != JCO.TYPE_INVALID) && !data.isStructure(index) && !data.isTable(index)) {
                              // Fields of JCO.TYPE_INVALID, structures and tables get no XField.
                              fd = new XField();
                              fd.name = field;
                              fd.structureName = fields.getString("TABNAME");
                              fd.checkTable = fields.getString("CHECKTABLE");
                              fd.conversionExit = fields.getString("CONVEXIT");
                              fd.dataElementName = rolename;
                              fd.dataTypeABAP = fields.getString("INTTYPE");
                              fd.dataTypeDD = fields.getString("DATATYPE");
                              fd.decimals = fields.getInt("DECIMALS");
                              fd.domainName = domnam;
                              fd.fixedValuesListDefined = fields.getString("VALEXI").equals("X");
                              fd.internalLength = fields.getInt("INTLEN");
                              fd.length = fields.getInt("LENG");
                              fd.outputLength = fields.getInt("OUTPUTLEN");
                              fd.mixedCaseSupported = fields.getString("LOWERCASE").equals("X");
                              if (!fd.dataElementName.equals("") && objectFactory.existsDataElementInBuffer(fd.dataElementName))
                                fd.fieldTexts = objectFactory.getDataElement(fd.dataElementName).getFieldTexts();
                              else
                                fd.fieldTexts = new FieldTexts(
                                    fields.getString("FIELDTEXT"),
                                    fields.getString("REPTEXT"),
                                    fields.getString("SCRTEXT_L"),
                                    fields.getString("SCRTEXT_M"),
                                    fields.getString("SCRTEXT_S"),
                                    fields.getInt("HEADLEN"),
                                    fields.getInt("SCRLEN3"),
                                    fields.getInt("SCRLEN2"),
                                    fields.getInt("SCRLEN1")
                                );
                              try {
                                  fd.searchHelpSupported = fields.getString("F4AVAILABL").equals("X");
                              } catch (Exception e) {
                                  fd.searchHelpSupported = !fd.checkTable.equals("") || fd.fixedValuesListDefined;
                              }

                              data.setExtendedFieldMetaData(fd, index);
                              // The first field using a data element puts it into the object
                              // factory's buffer; later fields with the same data element take
                              // their texts from that buffered element rather than from their own
                              // row.
                              if (!fd.dataElementName.equals("") && !objectFactory.existsDataElementInBuffer(fd.dataElementName)) {
                                DataElement de = new DataElement(objectFactory,
                                      fd.dataElementName,
                                      fd.domainName,
                                      fd.checkTable,
                                      fd.conversionExit,
                                      fd.dataTypeABAP,
                                      fd.dataTypeDD,
                                      fields.getString("MEMORYID"),
                                      fields.getString("REFTABLE"),
                                      fields.getString("REFFIELD"),
                                      fd.fixedValuesListDefined,
                                      fd.searchHelpSupported,
                                      fields.getString("SIGN").equals("X"),
                                      fd.mixedCaseSupported,
                                      fields.getString("LOGFLAG").equals("X"),
                                      fd.internalLength,
                                      fd.length,
                                      fd.outputLength,
                                      fd.decimals,
                                      fd.fieldTexts
                                );
                                objectFactory.addDataElementToBuffer(de);
                              }
                          }
                      }
                    }
                    fields.nextRow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Finally 3.x...

        try {
            // The structures X030L, X031L, DFIES, SYST and DCOBJDEF are only counted here;
            // their fields are loaded once all five are known.
            String structName;
            // These five are the structures loadFieldMetaData fills in below, and three of them
            // supply the parameter metadata of DDIF_FIELDINFO_GET.
            if (((structName = data.getName()).equals("X030L")) || structName.equals("X031L") || structName.equals("DFIES") || structName.equals("SYST") || structName.equals("DCOBJDEF")) {
                bootstrapStructureCount++;
                return;
            }

            // Load the field meta data of these structures and bind it to DDIF_FIELDINFO_GET
            if (!functionInterfaceBound && (bootstrapStructureCount == 5)) {
                // Runs on the first other structure loaded once the count is 5, which the
                // constructors arrange with T000. Each loadFieldMetaData call executes
                // DDIF_FIELDINFO_GET through cn.
                loadFieldMetaData(cn, "X030L");
                loadFieldMetaData(cn, "X031L");
                loadFieldMetaData(cn, "DFIES");
                loadFieldMetaData(cn, "SYST");
                loadFieldMetaData(cn, "DCOBJDEF");

                // The import parameters TABNAME, FIELDNAME and LANGU get the XFields of
                // DCOBJDEF-NAME, X031L-FIELDNAME and SYST-LANGU.
                JCO.MetaData fiface = (JCO.MetaData) getFunctionInterface("DDIF_FIELDINFO_GET");
                fiface.setExtendedFieldMetaData(getStructureDefinition("DCOBJDEF").getExtendedFieldMetaData("NAME"), "TABNAME");
                fiface.setExtendedFieldMetaData(getStructureDefinition("X031L").getExtendedFieldMetaData("FIELDNAME"), "FIELDNAME");
                fiface.setExtendedFieldMetaData(getStructureDefinition("SYST").getExtendedFieldMetaData("LANGU"), "LANGU");

                // Set only after all bindings succeed; if anything above throws, the catch prints
                // it, the flag stays false and the next structure load tries the binding again.
                functionInterfaceBound = true;
            }

            // Get simple fields using DDIF_FIELDINFO_GET
            XField fd;

            // One remote call per structure loaded on a 3.x system, T000 included.
            JCO.Function figet = getFunctionTemplate("DDIF_FIELDINFO_GET").getFunction();
            figet.getImportParameterList().setValue(data.getName(), "TABNAME");
            cn.execute(figet);

            JCO.Table tab = figet.getTableParameterList().getTable("DFIES_TAB");
            int       count = tab.getNumRows(), index;

            // nextRow runs for skipped rows too; rows naming fields this structure lacks are
            // ignored.
            for (int i = 0; i < count; i++) {
                fd = new XField();
                field = tab.getString("FIELDNAME");

                if (data.hasField(field)) {
                    index = data.indexOf(field);
                    fd.name = field;
                    fd.structureName = tab.getString("TABNAME");
                    fd.checkTable = tab.getString("CHECKTABLE");
                    fd.conversionExit = tab.getString("CONVEXIT");
                    fd.dataElementName = tab.getString("ROLLNAME");
                    fd.dataTypeABAP = tab.getString("INTTYPE");
                    fd.dataTypeDD = tab.getString("DATATYPE");
                    fd.decimals = tab.getInt("DECIMALS");
                    fd.domainName = tab.getString("DOMNAME");
                    fd.fixedValuesListDefined = tab.getString("VALEXI").equals("X");
                    fd.internalLength = tab.getInt("INTLEN");
                    fd.length = tab.getInt("LENG");
                    fd.outputLength = tab.getInt("OUTPUTLEN");
                    fd.mixedCaseSupported = tab.getString("LOWERCASE").equals("X");
                    fd.fieldTexts = new FieldTexts(
                        tab.getString("FIELDTEXT"),
                        tab.getString("REPTEXT"),
                        tab.getString("SCRTEXT_L"),
                        tab.getString("SCRTEXT_M"),
                        tab.getString("SCRTEXT_S"),
                        tab.getInt("HEADLEN"),
                        tab.getInt("SCRLEN3"),
                        tab.getInt("SCRLEN2"),
                        tab.getInt("SCRLEN1")
                    );
                    fd.searchHelpSupported = !fd.checkTable.equals("") || fd.fixedValuesListDefined;
                    data.setExtendedFieldMetaData(fd, index);
                }
                tab.nextRow();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
