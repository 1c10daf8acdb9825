package ep.dhcsoft.sap.interfacing;

import com.sap.mw.jco.JCO;
import ep.dhcsoft.java.ConversionUtilities;
import ep.dhcsoft.java.SoftCollection;
import ep.dhcsoft.sap.jco.JCoComponentConnector;
import ep.dhcsoft.sap.jco.JCoUtilities;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads dictionary metadata over the connector and caches it. Each cache has its own lock, and a
 * remote call made while a lock is held blocks other loads of the same kind. Locks are taken in
 * the order structureLock, dataElementLock, domainLock, and never the other way round.
 */
public final class ObjectFactory
{

    private final Object rfmLock = new Object();
    private final Object structureLock = new Object();
    private final Object dataElementLock = new Object();
    private final Object domainLock = new Object();
    private final Object iDocLock = new Object();
    final Object lock = new Object();
    private JCoComponentConnector connector = null;
    private Rfms rfms = null;
    private Structures structures = null;
    private String cachedRelease = null;
    private SoftCollection iDocCache = null;
    Clients clients = null;
    CompanyCodes companyCodes = null;
    ControllingAreas controllingAreas = null;
    Countries countries = null;
    Currencies currencies = null;
    Languages languages = null;
    Plants plants = null;
    private Map dataElementBuffer = null;
    private SoftCollection domainCache = null;

    /**
     * The catalog for a release is loaded once, with the iDoc lock held, and is then shared by all
     * type lookups for that release. If the cache no longer holds it, it is loaded again.
     */
    public final IDocType getIDocType(String typeName, String release)
    {
        // Release keys are upper-cased, so "46c" and "46C" share one catalog.
        String key = release.toUpperCase();
        IDocType iDocType;
        synchronized (iDocLock) {
            IDocCatalog catalog;
            if ((catalog = (IDocCatalog) iDocCache.getItem(key)) == null) {
                IDocCatalog newCatalog;
                (newCatalog = new IDocCatalog()).load(this, key);
                iDocCache.add(key, newCatalog);
                catalog = newCatalog;
            }
            iDocType = catalog.getTypes().getIDocType(typeName);
        }
        return iDocType;
    }

    /**
     * Uses the release reported by the connection.
     */
    public final IDocMessageTypes getIDocMessageTypes()
    {
        return getIDocMessageTypes(getPartnerRelease2());
    }

    /**
     * Shares the per-release catalog cache with getIDocType, so either call loads the catalog for
     * both.
     */
    public final IDocMessageTypes getIDocMessageTypes(String release)
    {
        String key = release.toUpperCase();
        IDocMessageTypes types;
        synchronized (iDocLock) {
            IDocCatalog catalog;
            if ((catalog = (IDocCatalog) iDocCache.getItem(key)) == null) {
                IDocCatalog newCatalog;
                (newCatalog = new IDocCatalog()).load(this, key);
                iDocCache.add(key, newCatalog);
                catalog = newCatalog;
            }
            types = catalog.getMessageTypes();
        }
        return types;
    }

    public static String getRelease()
    {
        return Copyright.getRelease();
    }

    public final JCoComponentConnector getConnector()
    {
        return connector;
    }

    public final Rfm getRfm(String name)
    {
        return getRfms().getRfm(name);
    }

    /**
     * Created on first use under rfmLock, and the same instance is returned afterwards.
     */
    public final Rfms getRfms()
    {
        Rfms result;
        synchronized (rfmLock) {
            if (rfms == null) {
                rfms = new Rfms(this);
            }
            result = rfms;
        }
        return result;
    }

    /**
     * Only a reported release is kept. If the connection fails, null is returned and the next call
     * asks again. No lock is taken, so two threads may both make the call.
     */
    final String getPartnerRelease2()
    {
        if (cachedRelease != null) {
            return cachedRelease;
        }
        try {
            cachedRelease = getConnector().getAttributes().getPartnerRelease();
        } catch (Exception e) {
            // the release stays unknown if the connection cannot report it
        }
        return cachedRelease;
    }

    public final Structure getStructure(String name)
    {
        return getStructures().getStructure(name);
    }

    /**
     * Created on first use under structureLock, and the same instance is returned afterwards.
     */
    public final Structures getStructures()
    {
        Structures result;
        synchronized (structureLock) {
            if (structures == null) {
                structures = new Structures(this);
            }
            result = structures;
        }
        return result;
    }

    /**
     * The domain lock is held across the remote call, so a domain is read once even when several
     * threads request it.
     */
    public final Domain getDomain(String name)
    {
        try {
            synchronized (domainLock) {
                String key = name.toUpperCase();
                Domain cached;
                if ((cached = (Domain) domainCache.getItem(key)) != null) {
                    return cached;
                }
                try {
                    JCO.Function function;
                    if ((function = getConnector().createFunction("RPY_DOMAIN_READ")) == null) {
                        throw new MetaDataAccessFunctionNotFoundException("RPY_DOMAIN_READ");
                    }
                    function.getImportParameterList().setValue(key, "DOMA_NAME");
                    function.getImportParameterList().setValue(getConnector().getUserLanguage(), "LANGUAGE");
                    getConnector().executeStateless(function);
                    JCO.Structure structure = function.getExportParameterList().getStructure("DOMA_INF");
                    Domain domain = new Domain(key, structure.getString("VALUETABLE"), structure.getString("CONVEXIT"),
                            structure.getString("VALUEEXIST").equals("X"), structure.getString("SIGNFLAG").equals("X"),
                            structure.getString("LOWERCASE").equals("X"), structure.getString("DATATYPE"),
                            structure.getInt("LENGTH"), structure.getInt("OUTPUTLEN"), structure.getInt("DECIMALS"),
                            structure.getString("SHORTTEXT"));
                    // Only domains that were found are cached. NOT_FOUND returns null uncached, so
                    // the next call for that name asks the server again.
                    domainCache.add(key, domain);
                    return domain;
                } catch (JCO.AbapException e) {
                    if (e.getKey().equalsIgnoreCase("NOT_FOUND")) {
                        return null;
                    }
                    throw new MetaDataAccessConnectionException(e);
                } catch (MetaDataAccessException e) {
                    throw e;
                } catch (JCO.Exception e) {
                    throw new MetaDataAccessConnectionException("getDomain", e);
                } catch (Exception e) {
                    throw new MetaDataAccessException("getDomain", e);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final DataElement getDataElement(String name)
    {
        return loadDataElement(name);
    }

    private DataElement loadDataElement(String name)
    {
        try {
            // A data element is loaded while this lock is held, so two threads asking for the same
            // name cause only one remote call. The lock is reentrant, which lets
            // loadStructureFieldTexts call back into this method.
            synchronized (dataElementLock) {
                try {
                    String key = name.toUpperCase();
                    if (dataElementBuffer.containsKey(key)) {
                        return (DataElement) dataElementBuffer.get(key);
                    }
                    JCO.Function function;
                    if ((function = getConnector().createFunction("DDIF_FIELDINFO_GET")) == null) {
                        throw new MetaDataAccessFunctionNotFoundException("DDIF_FIELDINFO_GET");
                    }
                    // A function without ALL_TYPES cannot report data elements, and this is
                    // reported as an unsupported release.
                    if (!function.getImportParameterList().hasField("ALL_TYPES")) {
                        throw new MetaDataAccessException("Not supported in this SAP release");
                    }
                    function.getImportParameterList().setValue(key, "TABNAME");
                    function.getImportParameterList().setValue(getConnector().getUserLanguage(), "LANGU");
                    function.getImportParameterList().setValue("X", "ALL_TYPES");
                    getConnector().executeStateless(function);
                    // The name may denote something other than a data element. That gives null,
                    // which is not buffered, so a later call asks the server again.
                    if (!function.getExportParameterList().getString("DDOBJTYPE").equals("DTEL")) {
                        return null;
                    }
                    JCO.Structure structure = function.getExportParameterList().getStructure("DFIES_WA");
                    DataElement dataelement;
                    (dataelement = new DataElement()).factory = this;
                    dataelement.checkTable = structure.getString("CHECKTABLE");
                    dataelement.conversionExit = structure.getString("CONVEXIT");
                    dataelement.dataTypeABAP = structure.getString("INTTYPE");
                    dataelement.dataTypeDD = structure.getString("DATATYPE");
                    dataelement.decimals = structure.getInt("DECIMALS");
                    dataelement.domainName = structure.getString("DOMNAME");
                    dataelement.fixedValuesListDefined = structure.getString("VALEXI").equals("X");
                    dataelement.internalLength = structure.getInt("INTLEN");
                    dataelement.signedNumber = structure.getString("SIGN").equals("X");
                    dataelement.length = structure.getInt("LENG");
                    dataelement.name = structure.getString("ROLLNAME");
                    dataelement.outputLength = structure.getInt("OUTPUTLEN");
                    dataelement.parameterId = structure.getString("MEMORYID");
                    dataelement.referenceField = structure.getString("REFFIELD");
                    dataelement.referenceTable = structure.getString("REFTABLE");
                    dataelement.mixedCaseSupported = structure.getString("LOWERCASE").equals("X");
                    dataelement.writingChangeDocuments = structure.getString("LOGFLAG").equals("X");
                    dataelement.fieldTexts.columnHeading = structure.getString("REPTEXT");
                    dataelement.fieldTexts.labelLong = structure.getString("SCRTEXT_L");
                    dataelement.fieldTexts.labelMedium = structure.getString("SCRTEXT_M");
                    dataelement.fieldTexts.labelShort = structure.getString("SCRTEXT_S");
                    dataelement.fieldTexts.description = structure.getString("FIELDTEXT");
                    dataelement.fieldTexts.columnHeadingMaxLength = structure.getInt("HEADLEN");
                    dataelement.fieldTexts.labelLongMaxLength = structure.getInt("SCRLEN3");
                    dataelement.fieldTexts.labelMediumMaxLength = structure.getInt("SCRLEN2");
                    dataelement.fieldTexts.labelShortMaxLength = structure.getInt("SCRLEN1");
                    try {
                        // Releases without F4AVAILABL count a field as having search help when it
                        // has a check table or fixed values.
                        dataelement.searchHelpSupported = structure.getString("F4AVAILABL").equals("X");
                    } catch (Exception e) {
                        // older releases lack this field
                        dataelement.searchHelpSupported = !dataelement.checkTable.equals("") || dataelement.fixedValuesListDefined;
                    }
                    // Properties of the domain override those read from the field info. The data
                    // element lock is still held here while getDomain takes the domain lock.
                    if (!dataelement.domainName.equals("")) {
                        Domain domain = getDomain(dataelement.domainName);
                        dataelement.mixedCaseSupported = domain.isMixedCaseSupported();
                        dataelement.signedNumber = domain.isSignedNumber();
                        dataelement.fixedValuesListDefined = domain.isFixedValuesListDefined();
                        dataelement.checkTable = domain.getCheckTable();
                        dataelement.conversionExit = domain.getConversionExit();
                    }
                    dataElementBuffer.put(key, dataelement);
                    return dataelement;
                } catch (JCO.AbapException e) {
                    if (e.getKey().equalsIgnoreCase("NOT_FOUND")) {
                        return null;
                    }
                    throw new MetaDataAccessConnectionException(e);
                } catch (MetaDataAccessException e) {
                    throw e;
                } catch (JCO.Exception e) {
                    throw new MetaDataAccessConnectionException("getDataElement", e);
                } catch (Exception e) {
                    throw new MetaDataAccessException("getDataElement", e);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Texts are read in the given language and are not cached, so every call makes one remote
     * call. The type of the named object is not checked here.
     */
    final FieldTexts getDataElementFieldTexts(String name, String language)
    {
        try {
            FieldTexts fieldtexts;
            synchronized (dataElementLock) {
                try {
                    String key = name.toUpperCase();
                    JCO.Function function;
                    if ((function = getConnector().createFunction("DDIF_FIELDINFO_GET")) == null) {
                        throw new MetaDataAccessFunctionNotFoundException("DDIF_FIELDINFO_GET");
                    }
                    if (!function.getImportParameterList().hasField("ALL_TYPES")) {
                        throw new MetaDataAccessException("Not supported in this SAP release");
                    }
                    function.getImportParameterList().setValue(key, "TABNAME");
                    function.getImportParameterList().setValue("X", "ALL_TYPES");
                    function.getImportParameterList().setValue(language, "LANGU");
                    getConnector().executeStateless(function);
                    JCO.Structure structure = function.getExportParameterList().getStructure("DFIES_WA");
                    (fieldtexts = new FieldTexts()).columnHeading = structure.getString("REPTEXT");
                    fieldtexts.labelLong = structure.getString("SCRTEXT_L");
                    fieldtexts.labelMedium = structure.getString("SCRTEXT_M");
                    fieldtexts.labelShort = structure.getString("SCRTEXT_S");
                    fieldtexts.description = structure.getString("FIELDTEXT");
                    fieldtexts.columnHeadingMaxLength = structure.getInt("HEADLEN");
                    fieldtexts.labelLongMaxLength = structure.getInt("SCRLEN3");
                    fieldtexts.labelMediumMaxLength = structure.getInt("SCRLEN2");
                    fieldtexts.labelShortMaxLength = structure.getInt("SCRLEN1");
                } catch (MetaDataAccessException e) {
                    throw e;
                } catch (Exception e) {
                    throw new MetaDataAccessException("getDataElementFieldTexts", e);
                }
            }
            return fieldtexts;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * For each component that has a data element, its texts are stored in that data element's
     * fieldTextsCache under the given key. A row whose ROLLNAME is empty, or whose data element
     * returns null, is skipped.
     */
    final void loadStructureFieldTexts(Structure structure, String language, String key)
    {
        try {
            synchronized (dataElementLock) {
                try {
                    JCO.Function function;
                    if ((function = getConnector().createFunction("DDIF_FIELDINFO_GET")) == null) {
                        throw new MetaDataAccessFunctionNotFoundException("DDIF_FIELDINFO_GET");
                    }
                    if (!function.getImportParameterList().hasField("ALL_TYPES")) {
                        throw new MetaDataAccessException("Not supported in this SAP release");
                    }
                    function.getImportParameterList().setValue(structure.getName(), "TABNAME");
                    function.getImportParameterList().setValue("X", "ALL_TYPES");
                    function.getImportParameterList().setValue(language, "LANGU");
                    getConnector().executeStateless(function);
                    JCO.Table table;
                    int numRows = (table = function.getTableParameterList().getTable("DFIES_TAB")).getNumRows();
                    for (int row = 0; row < numRows; row++) {
                        table.setRow(row);
                        String rollName;
                        DataElement dataelement;
                        if (!(rollName = table.getString("ROLLNAME")).equals("")
                                && (dataelement = getDataElement(rollName)) != null) {
                            FieldTexts fieldtexts;
                            (fieldtexts = new FieldTexts()).columnHeading = table.getString("REPTEXT");
                            fieldtexts.labelLong = table.getString("SCRTEXT_L");
                            fieldtexts.labelMedium = table.getString("SCRTEXT_M");
                            fieldtexts.labelShort = table.getString("SCRTEXT_S");
                            fieldtexts.description = table.getString("FIELDTEXT");
                            fieldtexts.columnHeadingMaxLength = table.getInt("HEADLEN");
                            fieldtexts.labelLongMaxLength = table.getInt("SCRLEN3");
                            fieldtexts.labelMediumMaxLength = table.getInt("SCRLEN2");
                            fieldtexts.labelShortMaxLength = table.getInt("SCRLEN1");
                            if (dataelement.fieldTextsCache == null) {
                                dataelement.fieldTextsCache = new HashMap<>();
                            }
                            dataelement.fieldTextsCache.put(key, fieldtexts);
                        }
                    }
                } catch (MetaDataAccessException e) {
                    throw e;
                } catch (Exception e) {
                    throw new MetaDataAccessException("getStructureFieldTexts", e);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds one field from the current row of the record. index is the position within the
     * structure, not the row number.
     */
    private Field createField(JCO.Record record, Fields fields, int index)
    {
        Field field;
        (field = new Field()).parent = fields;
        field.index = index;
        field.name = record.getString("FIELDNAME");
        field.dataElementName = record.getString("ROLLNAME");
        field.keyField = record.getString("KEYFLAG").equals("X");
        field.offset = record.getInt("OFFSET");
        field.structureField = false;
        field.tableField = false;
        field.checkTable = record.getString("CHECKTABLE");
        field.fixedValuesListDefined = record.getString("VALEXI").equals("X");
        try {
            field.searchHelpSupported = record.getString("F4AVAILABL").equals("X");
        } catch (Exception e) {
            // older releases lack this field
            field.searchHelpSupported = !field.checkTable.equals("") || field.fixedValuesListDefined;
        }
        // A field with a data element keeps no type details of its own. They are held by the
        // buffered data element named in dataElementName.
        if (field.dataElementName.equals("")) {
            // no data element: the field carries its own type information
            field.conversionExit = record.getString("CONVEXIT");
            field.dataTypeABAP = record.getString("INTTYPE");
            field.dataTypeDD = record.getString("DATATYPE");
            field.decimals = record.getInt("DECIMALS");
            field.domainName = record.getString("DOMNAME");
            field.internalLength = record.getInt("INTLEN");
            field.signedNumber = record.getString("SIGN").equals("X");
            field.length = record.getInt("LENG");
            field.outputLength = record.getInt("OUTPUTLEN");
            field.parameterId = record.getString("MEMORYID");
            field.referenceField = record.getString("REFFIELD");
            field.referenceTable = record.getString("REFTABLE");
            field.mixedCaseSupported = record.getString("LOWERCASE").equals("X");
            field.writingChangeDocuments = record.getString("LOGFLAG").equals("X");
            field.fieldTexts = new FieldTexts();
            field.fieldTexts.columnHeading = record.getString("REPTEXT");
            field.fieldTexts.labelLong = record.getString("SCRTEXT_L");
            field.fieldTexts.labelMedium = record.getString("SCRTEXT_M");
            field.fieldTexts.labelShort = record.getString("SCRTEXT_S");
            field.fieldTexts.description = record.getString("FIELDTEXT");
            field.fieldTexts.columnHeadingMaxLength = record.getInt("HEADLEN");
            field.fieldTexts.labelLongMaxLength = record.getInt("SCRLEN3");
            field.fieldTexts.labelMediumMaxLength = record.getInt("SCRLEN2");
            field.fieldTexts.labelShortMaxLength = record.getInt("SCRLEN1");
        } else if (!existsDataElementInBuffer(record.getString("ROLLNAME"))) {
            DataElement dataelement;
            (dataelement = new DataElement()).factory = this;
            dataelement.checkTable = record.getString("CHECKTABLE");
            dataelement.conversionExit = record.getString("CONVEXIT");
            dataelement.dataTypeABAP = record.getString("INTTYPE");
            dataelement.dataTypeDD = record.getString("DATATYPE");
            dataelement.decimals = record.getInt("DECIMALS");
            dataelement.domainName = record.getString("DOMNAME");
            dataelement.fixedValuesListDefined = record.getString("VALEXI").equals("X");
            dataelement.internalLength = record.getInt("INTLEN");
            dataelement.signedNumber = record.getString("SIGN").equals("X");
            dataelement.length = record.getInt("LENG");
            dataelement.name = record.getString("ROLLNAME");
            dataelement.outputLength = record.getInt("OUTPUTLEN");
            dataelement.parameterId = record.getString("MEMORYID");
            dataelement.referenceTable = record.getString("REFTABLE");
            dataelement.referenceField = record.getString("REFFIELD");
            dataelement.mixedCaseSupported = record.getString("LOWERCASE").equals("X");
            dataelement.writingChangeDocuments = record.getString("LOGFLAG").equals("X");
            dataelement.fieldTexts.columnHeading = record.getString("REPTEXT");
            dataelement.fieldTexts.labelLong = record.getString("SCRTEXT_L");
            dataelement.fieldTexts.labelMedium = record.getString("SCRTEXT_M");
            dataelement.fieldTexts.labelShort = record.getString("SCRTEXT_S");
            dataelement.fieldTexts.description = record.getString("FIELDTEXT");
            dataelement.fieldTexts.columnHeadingMaxLength = record.getInt("HEADLEN");
            dataelement.fieldTexts.labelLongMaxLength = record.getInt("SCRLEN3");
            dataelement.fieldTexts.labelMediumMaxLength = record.getInt("SCRLEN2");
            dataelement.fieldTexts.labelShortMaxLength = record.getInt("SCRLEN1");
            try {
                dataelement.searchHelpSupported = record.getString("F4AVAILABL").equals("X");
            } catch (Exception e) {
                // older releases lack this field
                dataelement.searchHelpSupported = !dataelement.checkTable.equals("") || dataelement.fixedValuesListDefined;
            }
            // The lookup above and this insert take the lock separately. The insert checks again,
            // so an element stored in between is not replaced.
            addDataElementToBuffer(dataelement);
        }
        return field;
    }

    /**
     * Keyed by the element's own name, as given, and never replaces an element already buffered.
     */
    public final void addDataElementToBuffer(DataElement dataelement)
    {
        synchronized (dataElementLock) {
            if (!dataElementBuffer.containsKey(dataelement.getName())) {
                dataElementBuffer.put(dataelement.getName(), dataelement);
            }
        }
    }

    public final boolean existsDataElementInBuffer(String name)
    {
        boolean containsKey;
        synchronized (dataElementLock) {
            containsKey = dataElementBuffer.containsKey(name);
        }
        return containsKey;
    }

    final Structure findStructure(Structures owner, String name)
    {
        return loadStructure(owner, name);
    }

    private Structure loadStructure(Structures owner, String name)
    {
        try {
            synchronized (structureLock) {
                String key;
                // "SY" and "SYST" share one cache entry, so both names return the same instance.
                // The upper-cased key makes "abc" and "ABC" one entry too.
                if ((key = name.toUpperCase()).equals("SY")) {
                    key = "SYST";
                }
                Structure cached;
                // The cache is kept per owning Structures, so each owner loads its own copy of a
                // structure.
                if ((cached = (Structure) owner.structures.getItem(key)) != null) {
                    return cached;
                }
                Structure structure;
                try {
                    JCO.Function function;
                    if ((function = getConnector().createFunction("DDIF_FIELDINFO_GET")) == null) {
                        throw new MetaDataAccessFunctionNotFoundException("DDIF_FIELDINFO_GET");
                    }
                    function.getImportParameterList().setValue(key, "TABNAME");
                    function.getImportParameterList().setValue("", "FIELDNAME");
                    function.getImportParameterList().setValue(getConnector().getUserLanguage(), "LANGU");
                    // ALL_TYPES is set only when the function offers it. Older functions still
                    // report table fields without it.
                    if (function.getImportParameterList().hasField("ALL_TYPES")) {
                        function.getImportParameterList().setValue("X", "ALL_TYPES");
                    }
                    getConnector().executeStateless(function);
                    JCO.Table table = function.getTableParameterList().getTable("DFIES_TAB");
                    JCO.Structure header = function.getExportParameterList().getStructure("X030L_WA");
                    (structure = new Structure(key, 0, owner)).length = ConversionUtilities.Integer.toInt(header.getByteArray("TABLEN"));
                    structure.databaseTable = header.getString("TABTYPE").equals("T");
                    // Releases compare as plain strings, e.g. "45B".compareTo("46A") < 0, so this
                    // branch takes every release ordered before 46A. Its rows are read in order,
                    // and the table row number becomes the field index.
                    if (getPartnerRelease2().compareTo("46A") < 0) {
                        if (table.getNumRows() > 0) {
                            do {
                                Field field = createField(table, structure.fields, table.getRow());
                                structure.fields.addField(field);
                            } while (table.nextRow());
                        } else {
                            // A structure with no rows gets length 0, whatever the header
                            // reported.
                            structure.length = 0;
                        }
                    } else {
                        String referencedName = null;
                        // follow references until the underlying type is reached
                        while (header.getString("TABTYPE").equals("L")
                                && !header.getString("REFNAME").equals("")) {
                            referencedName = header.getString("REFNAME");
                            table.deleteAllRows();
                            function.getImportParameterList().setValue(referencedName, "TABNAME");
                            getConnector().executeStateless(function);
                        }
                        // A result that fills only the single work area and no table rows is still
                        // handled as one row.
                        if (table.getNumRows() == 0) {
                            table.copyFrom(function.getExportParameterList().getStructure("DFIES_WA"));
                        }
                        // Stays null when the header names no reference. It holds the last name
                        // followed otherwise.
                        structure.category = referencedName;
                        if (table.getNumRows() == 0) {
                            structure.length = 0;
                        } else {
                            // Counts only the fields added to the structure. Rows skipped as
                            // nested components take no index, so an index can be lower than its
                            // table row.
                            int index = 0;
                            do {
                                String compType = table.getString("COMPTYPE");
                                String intType;
                                // An empty internal type is given a code for structure and
                                // table-type rows, so that the conversion below can tell nested
                                // structures and tables apart from plain fields.
                                if ((intType = table.getString("INTTYPE")).equals("")) {
                                    String dataType;
                                    if ((dataType = table.getString("DATATYPE")).equals("STRU")) {
                                        intType = "u";
                                    } else if (dataType.equals("TTYP")) {
                                        intType = "h";
                                    }
                                }
                                byte jcoType;
                                if ((jcoType = JCoUtilities.convertAbapTypeToJCoType(intType)) == 17
                                        || jcoType == 99) {
                                    // A nested structure becomes a single field. Its components
                                    // are not added to this structure.
                                    if (compType.equals("S")) {
                                        Field field;
                                        (field = new Field()).parent = structure.fields;
                                        field.index = index;
                                        field.name = table.getString("FIELDNAME");
                                        field.structureField = true;
                                        field.typeName = table.getString("ROLLNAME");
                                        field.tableField = false;
                                        structure.fields.addField(field);
                                        index++;
                                        // skip the rows of the nested structure's components
                                        boolean reachedEnd = false;
                                        // Components of a nested structure follow it as rows whose
                                        // LFIELDNAME starts with the field name and a hyphen. For
                                        // field ADDR, rows ADDR-CITY and ADDR-ZIP are skipped and
                                        // the loop stops on the first row without that prefix.
                                        do {
                                            if (!table.nextRow()) {
                                                reachedEnd = true;
                                                break;
                                            }
                                        } while (table.getString("LFIELDNAME")
                                                .startsWith(new StringBuffer(String.valueOf(field.name)).append("-")
                                                .toString()));
                                        if (!reachedEnd) {
                                            // Step back onto the first row outside the nested
                                            // structure, because the continue below runs the outer
                                            // nextRow() and would otherwise skip it. At the end of
                                            // the table there is nothing to step back to, so the
                                            // outer nextRow() returns false and the loop ends.
                                            table.previousRow();
                                        }
                                        continue;
                                    }
                                    // A table-typed component becomes a single table field that
                                    // carries its row type name.
                                    if (compType.equals("L") || compType.equals("T")) {
                                        Field field;
                                        (field = new Field()).parent = structure.fields;
                                        field.index = index;
                                        field.name = table.getString("FIELDNAME");
                                        field.structureField = false;
                                        field.typeName = table.getString("ROLLNAME");
                                        field.tableField = true;
                                        structure.fields.addField(field);
                                        index++;
                                        continue;
                                    }
                                }
                                Field field = createField(table, structure.fields, index);
                                structure.fields.addField(field);
                                index++;
                            } while (table.nextRow());
                        }
                    }
                    // The structure is cached before the EXID types below are filled in, so those
                    // types are written into the cached instance.
                    owner.structures.add(structure, structure.getName());
                } catch (JCO.AbapException e) {
                    if (e.getKey().equalsIgnoreCase("NOT_FOUND")) {
                        return null;
                    }
                    throw new MetaDataAccessConnectionException(e);
                } catch (MetaDataAccessException e) {
                    throw e;
                } catch (JCO.Exception e) {
                    throw new MetaDataAccessConnectionException(e);
                } catch (Exception e) {
                    throw new MetaDataAccessException("getStructureStructures", e);
                }
                // Only releases ordered before 40B get their ABAP types from a second call. Fields
                // it reports that the structure lacks are ignored.
                if (getPartnerRelease2().compareTo("40B") < 0) {
                    try {
                        JCO.Function function;
                        if ((function = getConnector().createFunction("RFC_GET_STRUCTURE_DEFINITION")) == null) {
                            throw new MetaDataAccessFunctionNotFoundException("RFC_GET_STRUCTURE_DEFINITION");
                        }
                        function.getImportParameterList().setValue(key, "TABNAME");
                        getConnector().executeStateless(function);
                        JCO.Table table;
                        int numRows = (table = function.getTableParameterList().getTable("FIELDS")).getNumRows();
                        for (int row = 0; row < numRows; row++) {
                            table.setRow(row);
                            Field field;
                            if ((field = structure.getField(table.getString("FIELDNAME"))) != null) {
                                field.dataTypeABAP = table.getString("EXID");
                            }
                        }
                        return structure;
                    } catch (JCO.Exception e) {
                        throw new MetaDataAccessConnectionException(e);
                    } catch (MetaDataAccessException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new MetaDataAccessException("getStructureStructures", e);
                    }
                }
                return structure;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
}
