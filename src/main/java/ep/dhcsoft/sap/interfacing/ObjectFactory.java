package ep.dhcsoft.sap.interfacing;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IMetaData;
import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.ConversionUtilities;
import ep.dhcsoft.java.SmartCollection;
import ep.dhcsoft.java.SoftCollection;
import ep.dhcsoft.java.StringUtilities;
import ep.dhcsoft.sap.jco.BapiMessageInfo;
import ep.dhcsoft.sap.jco.JCoComponentConnector;
import ep.dhcsoft.sap.jco.JCoUtilities;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import lombok.SneakyThrows;

/**
 * Loads dictionary metadata over the connector and caches it. Each cache has its own lock, and a
 * remote call made while a lock is held blocks other loads of the same kind. Locks are taken in
 * the order structureLock, dataElementLock, domainLock, and never the other way round.
 * <p>
 *  This class provides access to the following metadata classes:
 *  {@link ep.dhcsoft.sap.interfacing.BOType},
 *  {@link ep.dhcsoft.sap.interfacing.IDocType},
 *  {@link ep.dhcsoft.sap.interfacing.IDocTypeExtension},
 *  {@link ep.dhcsoft.sap.interfacing.IDocMessageType}
 * <p>
 * Each lock guards one kind of metadata call: structureLock for table headers, rfmLock for
 * function search and boMetadataLock for the BAPI lookup. The help-value methods take no lock.
 * <p>
 * Each remote-call method turns JCo failures into its own exception family and passes its own
 * exceptions through unchanged.
 * <p>
* {@link ObjectFactory} is the factory that creates the {@code Java} objects
* that represent <i>Business Application Programming Interface</i> ({@code
* BAPI}) and <i>Internal Document</i> ({@code IDoc}) collections for the {@code
* SAP} system.
 * <p>
 * Creates and loads SAP objects and collections by calling remote function
 * modules (RFMs) and BAPIs through the component connector.
 * <p>
 * Root of the interfacing package: connects to an SAP system through JCO, gives access to
 * its metadata and data, and creates and caches the collections of this package.
 */
public final class ObjectFactory
{  
  /**
   * Static and shared by every factory; main prints its text and getCopyright returns it, and
   * neither needs a connection.
   */
  private static final Copyright copyright = new Copyright();
  
  /**
   * Guards the rfms field and the function-module loads: buildRfm, hasRfm, getRfms,
   * loadRfmDescription and searchFunctions all synchronize on it. A remote call made inside blocks
   * the others, and buildRfm can take structureLock inside it through getStructure.
   */
  private final Object rfmLock = new Object();
  /**
   * Used only by getBITypes, so building the interface-type list does not wait on getBOTypes; the
   * load itself still runs under boTypeLock inside loadBOTypes.
   */
  private final Object biTypesLock = new Object();
  /**
   * Guards both boTypes and boTreeRoot. getBORTreeRoot holds it while initBOTreeNode calls
   * getBOTypes, which enters the same monitor again on the same thread, as Java monitors allow.
   */
  private final Object boTypesLock = new Object();
  /**
   * Used by SapData's generic collection methods around the shared cache, including the remote
   * call that fills a missing entry, so two threads asking for the same table build it only once.
   */
  private final Object cacheLock = new Object();
  /**
   * Guards the structures field, loadStructure, resolveCheckTable, readShortText and
   * loadStructureInfo. loadStructure calls createField while holding it, and createField takes
   * dataElementLock, so this monitor comes first.
   */
  private final Object structureLock = new Object();
  /**
   * Guards dataElementBuffer and the DDIF_FIELDINFO_GET calls for data elements and field texts.
   * loadDataElement calls getDomain while holding it, so domainLock is taken inside this one.
   */
  private final Object dataElementLock = new Object();
  /**
   * Guards docCache in getDataElementDocumentation; the remote call for a missing entry runs while
   * it is held.
   */
  private final Object docLock = new Object();
  /**
   * Guards iDocCache in the catalog getters; loadIDocTypes and readIDocType synchronize on it too.
   */
  private final Object iDocLock = new Object();
  /**
   * Guards domainCache and the RPY_DOMAIN_READ call that fills a missing entry.
   */
  private final Object domainLock = new Object();
  /**
   * Guards customerMatchCodes, so its first load runs once even with several callers.
   */
  private final Object customerLock = new Object();
  /**
   * Guards supplierMatchCodes; unlike the other monitors it has package visibility.
   */
  final Object supplierLock = new Object();
  
  /**
   * Set in the constructor only after the null check passes; getConnector returns it unchanged, so
   * every remote call in the class goes through this one object.
   */
  private JCoComponentConnector connector = null;
  /**
   * Built on first use by getRfms under rfmLock; buildRfm adds each newly created Rfm to it.
   */
  private Rfms rfms = null;
  /**
   * Built on first use by getStructures under structureLock, and handed this factory so that its
   * loads come back to findStructure.
   */
  private Structures structures = null;
  /**
   * Partner release as reported by the connector, read lazily by getPartnerRelease. All release
   * tests are plain String comparisons, character by character: '31I' sorts before '40B' because
   * '3' is lower than '4', and '46C' sorts after '46B'.
   */
  private String cachedRelease = null;
  /**
   * Shared by SapData's generic collections. Keys are 'FV' plus a domain name or 'CT' plus a table
   * name, so a fixed-value list and a check-table list with the same name never collide.
   */
  SoftCollection cache;
  /**
   * Holds StringArray field documentation keyed by upper-case data element name;
   * getDataElementDocumentation is its only reader and writer.
   */
  private SoftCollection docCache = null;

  public static void main(String args[])
  {
    System.out.println(copyright.toString());
  }
  
  /**
   * Validates the connector, builds the empty caches and master collections, and rejects partner
   * releases below 3.1H. Every failure leaves through the outer catch as an unchecked throw of the
   * original exception.
   */
  public ObjectFactory(JCoComponentConnector connector)
  {
    try
    {
      // Compares the current time with a fixed calendar instant and throws before any state is
      // built when the time is later; the outer catch passes the exception on undeclared.
      if((new Date()).after(new GregorianCalendar(2099, 12, 1).getTime()))
      {
        throw new ARAsoftException("This evaluation copy has expired.");
      }
      
      // Cleared first, so the field is only set after the null check further down passes.
      this.connector = null;
      // SapData and the master collections are created empty here. SapData's getters later call
      // their initialize, attach or load methods, which fill them on first access.
      sapData = new SapData();
      clients = new Clients();
      companyCodes = new CompanyCodes();
      controllingAreas = new ControllingAreas();
      countries = new Countries();
      currencies = new Currencies();
      languages = new Languages();
      plants = new Plants();
      poReleaseGroups = new POReleaseGroups();
      purchasingGroups = new PurchasingGroups();
      salesOrganizations = new SalesOrganizations();
      unitsOfMeasure = new UnitsOfMeasure();
      unitsOfMeasureISO = new UnitsOfMeasureISO();
      valuationAreas = new ValuationAreas();
      
      // Type lists, the BOR tree, both registries and both match code lists start null and are
      // built by their getters on first request.
      boTypes = null;
      biTypes = null;
      boTreeRoot = null;
      rfms = null;
      structures = null;
      // IDoc catalogs and field documentation get small soft collections; the metadata cache and
      // the domain cache further down get larger ones.
      iDocCache = new SoftCollection(10);
      docCache = new SoftCollection(10);
      cachedRelease = null;
      cache = new SoftCollection(50);
      customerMatchCodes = null;
      supplierMatchCodes = null;
      // A plain HashMap with no removals anywhere in this class, so a data element stays buffered
      // for the life of the factory. Every read and write goes through dataElementLock.
      dataElementBuffer = new HashMap();
      domainCache = new SoftCollection(50);
      // The null check runs after the collections are built, so a null connector still ends in
      // ARAsoftException, which the outer catch rethrows unchecked.
      if(connector == null)
      {
        throw new ARAsoftException("Connector parameter must not be null.");
      }
      else
      {
        this.connector = connector;
      }
      try
      {
        // String comparison against '31H': '30F' sorts lower and is rejected, while '40B' passes
        // because '4' is greater than '3'. The connector is cleared before throwing.
        if(this.connector.getAttributes().getPartnerRelease().compareTo("31H") < 0)
        {
          this.connector = null;
          throw new ARAsoftException("Minimum supported SAP release is 3.1H");
        }
      }
      catch (ARAsoftException arasoftexception)
      {
        // Rethrown unchanged, so the release message is not wrapped by the generic handler that
        // follows.
        throw arasoftexception;
      }
      catch (Exception exception)
      {
        // Any other failure while reading the attributes, such as a connection error, is wrapped
        // with its text and kept as the cause.
        throw new ARAsoftException(exception.toString(), exception);
      }
    }
    catch(Throwable thrown)
    {
      // sneakyThrow never returns; the throw keyword only tells the compiler that the path ends,
      // while the original exception, checked or not, leaves the constructor undeclared.
      throw sneakyThrow(thrown);
    }
  }  
  
  /**
   * Reads program source code from the connected SAP system.
   */
  public final String[] readAbapSource(String sourceName)
  {
    // Reads the lines of one ABAP program from the server; the outer try only rethrows whatever
    // the inner handlers produce, unchecked.
    try
    {
      JCO.Function function;
      try
      {
        // A null from createFunction means the repository has no such module. The not-found
        // exception is a MetaDataAccessException, so the first handler passes it on unchanged.
        if((function = getConnector().createFunction("RFC_READ_DEVELOPMENT_OBJECT")) == null)
          throw new MetaDataAccessFunctionNotFoundException("RFC_READ_DEVELOPMENT_OBJECT");

        // Only PROGRAM is filled; the lines come back in the QTAB table.
        function.getImportParameterList().setValue(sourceName, "PROGRAM");
        getConnector().executeStateless(function);
      
        JCO.Table table = function.getTableParameterList().getTable("QTAB");
        // One slot per returned row, so an empty program yields an empty array, not null.
        String[] fileContents = new String[table.getNumRows()];
        for(int i = 0; i < fileContents.length; i++)
        {
          // Column 0 of the current row is read and the cursor is moved on by hand; the table
          // starts at its first row, so three rows are read as rows 0, 1 and 2.
          fileContents[i] = table.getString(0);
          table.nextRow();
        }
      
        return fileContents;
      }
      catch(MetaDataAccessException metadataaccessexception)
      {
        // Keeps its own exception family unchanged; this handler sits before the generic one, as
        // Java requires for a subclass.
        throw metadataaccessexception;
      }
      catch(JCO.Exception jcoexception)
      {
        // JCo failures, ABAP exceptions included, become the connection variant, tagged with the
        // method name.
        throw new MetaDataAccessConnectionException("readAbapSource", jcoexception);
      }
      catch(Exception exception)
      {
        // Anything else, such as a missing table parameter, becomes a plain
        // MetaDataAccessException with the same tag.
        throw new MetaDataAccessException("readAbapSource", exception);
      }
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Builds an Rfm from the repository's function template: its exceptions, then table, export and
   * import parameters, then dictionary references for scalars from RFC_GET_FUNCTION_INTERFACE.
   * With rfm null it creates a new Rfm and registers it in getRfms. With an existing rfm it
   * refills that object in place and does not register it again. Returns null when the repository
   * has no template for the name.
   */
  private Rfm buildRfm(String rfmName, Rfm rfm)
  {
    try
    {
      synchronized(rfmLock)
      {
        // Upper-cased, so that the template lookup and the stored name use one spelling, e.g.
        // 'bapi_user_get_detail' becomes 'BAPI_USER_GET_DETAIL'.
        rfmName = rfmName.toUpperCase();
      
        IFunctionTemplate functiontemplate;
        // A missing template returns null without touching rfm; hasRfm reads this as 'no such
        // module'.
        if((functiontemplate = getConnector().getRepository().getFunctionTemplate(rfmName)) == null)
        {
          return null;
        }
        
        Rfm tmpRfm;
        if(rfm == null)
        {
          tmpRfm = new Rfm(rfmName);
          // The new Rfm is linked to the shared registry at once, but added to it only after all
          // parameters are read.
          tmpRfm.rfms = getRfms();
        }
        else
        {
          tmpRfm = rfm;
        }

        // The flag is set once the parameters and their dictionary references are filled in, so an
        // Rfm whose load fails is loaded again on its next use. The fill reads the fields directly.
        tmpRfm.rfmExceptions = new RfmExceptions();
        // Each ABAP exception of the template becomes an RfmException keyed by its name; a
        // template without exceptions leaves the collection empty but present.
        JCO.AbapException exceptionList[];
        if((exceptionList = functiontemplate.getExceptionList()) != null)
        {
          for(int k = 0; k < exceptionList.length; k++)
          {
            RfmException rfmexception = new RfmException(exceptionList[k].getKey(), exceptionList[k].getMessage());
            tmpRfm.rfmExceptions.addItem(rfmexception, rfmexception.getName());
          }
        }
        
        (tmpRfm.rfmParameters = new RfmParameters()).rfm = tmpRfm;
        // Table parameters come first, then exports, then imports. Imports merge into same-named
        // entries added earlier, so the order of these three blocks decides which entry survives
        // and which flags it carries.
        IMetaData metaData;
        if((metaData = functiontemplate.getTableParameterList()) != null)
        {
          // Table parameters have no scalar type, length or decimals, which is marked by null and
          // -1; they carry only the name of their dictionary structure.
          for(int i = 0; i < metaData.getFieldCount(); i++)
          {
            RfmParameter parameter;
            (parameter = new RfmParameter()).parameters = tmpRfm.rfmParameters;
            parameter.dataTypeABAP = null;
            parameter.scalarDecimals = -1;
            parameter.scalarDefaultDefinition = null;
            parameter.description = metaData.getDescription(i);
            parameter.fieldName = null;
            parameter.scalarInternalLength = -1;
            parameter.optional = metaData.isOptional(i);
            // Both direction flags are false and tableParameter is true, so a table parameter
            // counts as neither import nor export here.
            parameter.exportParameter = false;
            parameter.importParameter = false;
            parameter.tableParameter = true;
            parameter.structure = false;
            parameter.table = true;
            parameter.name = metaData.getName(i);
            parameter.basedOnDictionaryReference = true;
            parameter.structureName = metaData.getTabName(i);
            tmpRfm.rfmParameters.addItem(parameter, parameter.getName());
          }
      
        }
        // Export parameters are marked optional whatever the template says, and their default
        // definition stays null.
        if((metaData = functiontemplate.getExportParameterList()) != null)
        {
          for(int i = 0; i < metaData.getFieldCount(); i++)
          {
            RfmParameter parameter;
            (parameter = new RfmParameter()).parameters = tmpRfm.rfmParameters;
            parameter.name = metaData.getName(i);
            parameter.description = metaData.getDescription(i);
            parameter.optional = true;
            parameter.exportParameter = true;
            parameter.importParameter = false;
            parameter.tableParameter = false;
            parameter.scalarDefaultDefinition = null;
            // Each export falls into one of three shapes: table, structure or scalar. Only scalars
            // get an ABAP type, length and decimals; tables and structures keep a structure name
            // and are marked as dictionary-based.
            if(metaData.isTable(i))
            {
              parameter.dataTypeABAP = null;
              parameter.scalarDecimals = -1;
              parameter.fieldName = null;
              parameter.scalarInternalLength = -1;
              parameter.structure = false;
              parameter.table = true;
              parameter.basedOnDictionaryReference = true;
              parameter.structureName = metaData.getTabName(i);
            }
            else if(metaData.isStructure(i))
            {
              parameter.dataTypeABAP = null;
              parameter.scalarDecimals = -1;
              parameter.fieldName = null;
              parameter.scalarInternalLength = -1;
              parameter.structure = true;
              parameter.table = false;
              parameter.basedOnDictionaryReference = true;
              parameter.structureName = metaData.getTabName(i);
            }
            else
            {
              // The JCo type byte is mapped to an ABAP type character and stored as a
              // one-character String. basedOnDictionaryReference starts false and is set again
              // later, once the interface call names a field.
              parameter.dataTypeABAP = String.valueOf(JCoUtilities.convertJCoTypeToAbapType(metaData.getType(i)));
              parameter.scalarDecimals = metaData.getDecimals(i);
              parameter.fieldName = null;
              parameter.scalarInternalLength = metaData.getLength(i);
              parameter.structure = false;
              parameter.table = false;
              parameter.basedOnDictionaryReference = false;
              parameter.structureName = null;
            }
            
            tmpRfm.rfmParameters.addItem(parameter, parameter.getName());
          }
          
        }
        // Import parameters take their optional flag from the template, unlike exports.
        if((metaData = functiontemplate.getImportParameterList()) != null)
        {
          for(int i = 0; i < metaData.getFieldCount(); i++)
          {
            RfmParameter parameter;
            (parameter = new RfmParameter()).parameters = tmpRfm.rfmParameters;
            parameter.name = metaData.getName(i);
            parameter.description = metaData.getDescription(i);
            parameter.optional = metaData.isOptional(i);
            parameter.exportParameter = false;
            parameter.importParameter = true;
            parameter.tableParameter = false;
            // Each import takes the same three shapes as an export; before adding, each shape
            // looks up an existing entry of the same name.
            if(metaData.isTable(i))
            {
              parameter.dataTypeABAP = null;
              parameter.scalarDecimals = -1;
              parameter.scalarDefaultDefinition = null;
              parameter.fieldName = null;
              parameter.scalarInternalLength = -1;
              parameter.structure = false;
              parameter.table = true;
              parameter.basedOnDictionaryReference = true;
              parameter.structureName = metaData.getTabName(i);
              
              // A parameter that is both exported and imported is kept once
              RfmParameter existing = tmpRfm.rfmParameters.getRfmParameter(parameter.getName());
              if(existing == null)
              {
                tmpRfm.rfmParameters.addItem(parameter, parameter.getName());
              }
              else
              {
                // A same-named entry added earlier as export or table keeps its own shape; only
                // its import flag is raised.
                existing.importParameter = true;
              }
            }
            else if(metaData.isStructure(i))
            {
              parameter.dataTypeABAP = null;
              parameter.scalarDecimals = -1;
              parameter.scalarDefaultDefinition = null;
              parameter.fieldName = null;
              parameter.scalarInternalLength = -1;
              parameter.structure = true;
              parameter.table = false;
              parameter.basedOnDictionaryReference = true;
              parameter.structureName = metaData.getTabName(i);

              RfmParameter existing = tmpRfm.rfmParameters.getRfmParameter(parameter.getName());
              if(existing == null)
              {
                tmpRfm.rfmParameters.addItem(parameter, parameter.getName());
              }
              else
              {
                existing.importParameter = true;
              }
              
            }
            else
            {
              parameter.dataTypeABAP = String.valueOf(JCoUtilities.convertJCoTypeToAbapType(metaData.getType(i)));
              parameter.scalarDecimals = metaData.getDecimals(i);
              // Only scalar imports take a default definition from the template.
              parameter.scalarDefaultDefinition = metaData.getDefault(i);
              parameter.fieldName = null;
              parameter.scalarInternalLength = metaData.getLength(i);
              parameter.structure = false;
              parameter.table = false;
              parameter.basedOnDictionaryReference = false;
              parameter.structureName = null;

              RfmParameter existing = tmpRfm.rfmParameters.getRfmParameter(parameter.getName());
              if(existing == null)
              {
                tmpRfm.rfmParameters.addItem(parameter, parameter.getName());
              }
              else
              {
                existing.importParameter = true;
                // For a scalar first seen as an export, the import default replaces the null that
                // the export block stored.
                existing.scalarDefaultDefinition = metaData.getDefault(i);
              }
            }
          }
        }
        // Only a freshly created Rfm is registered; an Rfm passed in for refilling is not added a
        // second time.
        if(tmpRfm != rfm)
        {
          getRfms().add(tmpRfm, tmpRfm.getName());
        }
        // The interface call runs only when there is at least one scalar parameter, since only
        // scalars take a structure and field reference from it.
        if(tmpRfm.rfmParameters.getScalarParameters().getSize() > 0)
        {
          // Resolve the dictionary structure and field that each scalar parameter refers to
          JCO.Function interfaceFunction = null;
          try
          {
            // Created for each call; null means the module is missing on the server and ends the
            // build with the not-found exception.
            if((interfaceFunction = getConnector().createFunction("RFC_GET_FUNCTION_INTERFACE")) == null)
              throw new MetaDataAccessFunctionNotFoundException("RFC_GET_FUNCTION_INTERFACE");

            interfaceFunction.getImportParameterList().setValue(tmpRfm.getName(), "FUNCNAME");
            // LANGUAGE is filled from the connector's logon language.
            String userLanguage = getConnector().getUserLanguage();
            interfaceFunction.getImportParameterList().setValue(userLanguage, "LANGUAGE");
            getConnector().executeStateless(interfaceFunction);
      
            JCO.Table paramsTable = interfaceFunction.getTableParameterList().getTable("PARAMS");
            // The table is walked with an explicit nextRow at the end of each pass, so the cursor
            // has to start at row 0, where a freshly returned table stands.
            for(int i = 0; i < paramsTable.getNumRows(); i++)
            {
              // Rows whose PARAMCLASS is 'X' are skipped. All other rows are matched by name
              // against the parameters built so far, and only scalar matches are changed.
              if(!paramsTable.getString("PARAMCLASS").equals("X"))
              {
                RfmParameter parameter = tmpRfm.rfmParameters.getRfmParameter(paramsTable.getString("PARAMETER"));
                if(parameter != null && parameter.isScalar())
                {
                  // A dash in FIELDNAME means the reference runs through nested structures. With
                  // TABNAME 'S1' and FIELDNAME 'ADDR-CITY', S1's field ADDR is loaded, its nested
                  // structure name is taken, and the result is that structure name with fieldName
                  // 'CITY'.
                  if(paramsTable.getString("FIELDNAME").indexOf("-") > -1)
                  {
                    // Follow the nested structures along the dash-separated path down to the last field
                    StringTokenizer tokenizer = new StringTokenizer(paramsTable.getString("FIELDNAME"), "-");
                    String fieldPath[] = new String[tokenizer.countTokens()];
                    int tokenIndex = 0;
                    // The loop body is empty; the update expression copies the tokens into
                    // fieldPath in order.
                    for(; tokenizer.hasMoreTokens(); fieldPath[tokenIndex++] = tokenizer.nextToken());
                    String struct = paramsTable.getString("TABNAME");
                    // Visits every token except the last. Each step loads a structure through
                    // getStructure, which takes structureLock while rfmLock is held.
                    for(int level = 0; level < fieldPath.length - 1; level++)
                    {
                      // A missing structure or field here throws NullPointerException, which the
                      // generic handler turns into MetaDataAccessException with the 'getRfm' tag.
                      Field field = getStructure(struct).getField(fieldPath[level]);
                      struct = field.getNestedStructureName();
                    }

                    parameter.structureName = struct;
                    parameter.fieldName = fieldPath[fieldPath.length - 1];
                  }
                  else
                  {
                    parameter.structureName = paramsTable.getString("TABNAME");
                    parameter.fieldName = paramsTable.getString("FIELDNAME");
                  }
                  // A parameter counts as dictionary-based only when both names are non-empty; an
                  // empty TABNAME or FIELDNAME from the server leaves it false.
                  parameter.basedOnDictionaryReference = !parameter.structureName.equals("") && !parameter.fieldName.equals("");
                }
              }
              // Moved on at the end of every pass, skipped rows included, so each row is read
              // exactly once.
              paramsTable.nextRow();
            }
          }
          catch(MetaDataAccessException metadataaccessexception)
          {
            throw metadataaccessexception;
          }
          catch(JCO.Exception jcoexception)
          {
            // This wrapper carries no method name, unlike the ones in readAbapSource and
            // getHasBAPIs.
            throw new MetaDataAccessConnectionException(jcoexception);
          }
          catch(Exception exception1)
          {
            // Tagged 'getRfm', the public entry that leads here through the registry.
            throw new MetaDataAccessException("getRfm", exception1);
          }
        }
        tmpRfm.detailsLoaded = true;
        return tmpRfm;
      }
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Package entry for loading or refilling an Rfm; it only delegates, so the null-for-missing rule
   * of buildRfm holds here too.
   */
  final Rfm loadRfm(String rfmName, Rfm rfm)
  {
    return buildRfm(rfmName, rfm);
  }

  /**
   * Checks the given registry first and falls back to a full buildRfm under rfmLock. The existence
   * test uses the rfms passed in, while a built module is added to the factory's own registry from
   * getRfms.
   */
  final boolean hasRfm(Rfms rfms, String rfmName)
  {
    synchronized(rfmLock)
    {
      if(rfms.collection.exists(rfmName))
        return true;

      // A successful build is discarded here apart from its registration; only whether it is null
      // matters.
      if(buildRfm(rfmName, null) == null)
        return false;
    
      return true;
    }
  }
  
  /**
   * Builds the interface-type list once through loadBOTypes with interfaceTypes true. Before 4.0B
   * that call returns without adding anything, so the cached list stays empty and is never
   * reloaded.
   */
  public final BOTypes getBITypes()
  {
    synchronized(biTypesLock)
    {
      if(biTypes == null)
      {
        // Assigned before loading; if loadBOTypes throws, the field keeps the partly filled list
        // and later calls return it without loading again.
        biTypes = new BOTypes();
        loadBOTypes(biTypes, true);
      }
      return biTypes;
    }
  }

  /**
   * Object types from getBOTypes; initBOTreeNode and getBapiForRfmName read it through that
   * getter.
   */
  private BOTypes boTypes;
  /**
   * Interface types that have BAPIs, from getBITypes; null until first requested.
   */
  private BOTypes biTypes;
  
  /**
   * Builds the BOR tree once under boTypesLock; initBOTreeNode fills the root passed in and hangs
   * every further node below it.
   */
  public final BOTreeNode getBORTreeRoot()
  {
    synchronized(boTypesLock)
    {
      if(boTreeRoot == null)
      {
        // Assigned before the tree is built, so a failed build leaves a partly filled root in
        // place for later calls.
        boTreeRoot = new BOTreeNode();
        initBOTreeNode(boTreeRoot);
      }
      return boTreeRoot;
    }
  }
  
  /**
   * The one-argument loadBOTypes picks SAP object types or API object types by release.
   */
  public final BOTypes getBOTypes()
  {
    synchronized(boTypesLock)
    {
      if(boTypes == null)
      {
        // As in getBITypes, the field is set before loading, so a failure leaves a partial list
        // cached.
        boTypes = new BOTypes();
        loadBOTypes(boTypes);
      }
      return boTypes;
    }
  }

  public static String getCopyright()
  {
    // Static, so it works without any factory or connection.
    return copyright.toString();
  }

  /**
   * Goes through getRfm, so the module is loaded on first use. An unknown parameter name leaves
   * rfmparameter null, and the next line then throws NullPointerException.
   */
  public final String getDefaultForScalarImportParameter(String functionName, String parameterName) throws MetaDataAccessException
  {
    Rfm rfm = getRfm(functionName);
    RfmParameter rfmparameter = rfm.getRfmParameters().getRfmParameter(parameterName);
    return rfmparameter.getScalarDefaultValue();
  }

  /**
   * Answers whether an object type has at least one API method. Before 4.0B it asks
   * getObjectTypeEditElement, which returns non-null only when RPY_OBJECTTYPE_READ lists a method
   * flagged ISAPI. From 4.0B it scans the VERBS table of SWO_QUERY_OBJTYPE_INFO.
   */
  public final boolean getHasBAPIs(String boName)
  {
    try
    {
      String release = getPartnerRelease();
      // A release such as '31I' compares lower than '40B' and takes the older path; '45B' and
      // later take the newer one.
      if(release.compareTo("40B") < 0)
      {
        if(getObjectTypeEditElement(boName) != null)
        {
          return true;
        }
      
        return false;
      }

      JCO.Function function;
      try
      {
        if((function = getConnector().createFunction("SWO_QUERY_OBJTYPE_INFO")) == null)
          throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_OBJTYPE_INFO");

        // PARAMETERS is switched off because only VERBS is read.
        function.getTableParameterList().setActive(false, "PARAMETERS");
        function.getImportParameterList().setValue(boName, "OBJTYPE");
        getConnector().executeStateless(function);
        JCO.Table table = function.getTableParameterList().getTable("VERBS");
        
        // The do-while needs at least one row, hence the count check. A row matches when VERBTYPE
        // is 'M' and ISAPI is 'X', and the first match returns true at once.
        if(table.getNumRows() > 0)
        {
          do
          {
            String verbType = table.getString("VERBTYPE");
            if(verbType.equals("M") && table.getString("ISAPI").equals("X"))
              return true;
          }
          while(table.nextRow());
        }
        
        // No matching verb, or an empty table, means no API method.
        return false;
      }
      catch(MetaDataAccessException metadataaccessexception)
      {
        throw metadataaccessexception;
      }
      catch(JCO.Exception jcoexception)
      {
        throw new MetaDataAccessConnectionException("getHasBAPIs", jcoexception);
      }
      catch(Exception exception)
      {
        throw new MetaDataAccessException("getHasBAPIs", exception);
      }
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * IDoc catalogs keyed by upper-cased release and shared by getIDocTypes, getIDocType and
   * getIDocMessageTypes, so one load serves all three.
   */
  private SoftCollection iDocCache;
  
  /**
   * Returns the IDoc types of a release, loading and caching its catalog on first use. The catalog
   * is added only after load returns, so a failed load caches nothing. A null releaseKey throws
   * NullPointerException before any lock is taken.
   */
  public final IDocTypes getIDocTypes(String releaseKey)
  {
    // Upper-cased before locking, so '46c' and '46C' share one catalog.
    releaseKey = releaseKey.toUpperCase();
    synchronized(iDocLock)
    {
      IDocCatalog idoccatalog;
      if((idoccatalog = (IDocCatalog) iDocCache.getItem(releaseKey)) == null)
      {
        (idoccatalog = new IDocCatalog()).load(this, releaseKey);
        iDocCache.add(releaseKey, idoccatalog);
      }
      return idoccatalog.getTypes();
    }
  }

  /**
   * The no-argument overloads use the release reported by getPartnerRelease.
   */
  public final IDocTypes getIDocTypes()
  {
    return getIDocTypes(getPartnerRelease());
  }

  /**
   * Uses the same catalog cache as the other getters, loaded for the partner release.
   */
  public final IDocType getIDocType(String iDocTypeName)
  {
    return getIDocType(iDocTypeName, getPartnerRelease());
  }

  /**
   * Created in the constructor and returned by getSapData; it reaches back to this factory through
   * ObjectFactory.this.
   */
  private SapData sapData;
  
  // master collections
  Clients clients = null;
  /**
   * The master collections are created once in the constructor and never replaced; SapData's
   * getters prepare them on access and hand out these same objects.
   */
  CompanyCodes companyCodes = null;
  ControllingAreas controllingAreas = null;
  Countries countries = null;
  Currencies currencies = null;
  Languages languages = null;
  Plants plants = null;
  POReleaseGroups poReleaseGroups = null;
  PurchasingGroups purchasingGroups = null;
  SalesOrganizations salesOrganizations = null;
  UnitsOfMeasure unitsOfMeasure = null;
  UnitsOfMeasureISO unitsOfMeasureISO = null;
  ValuationAreas valuationAreas = null;

  /**
   * Filled on the first call of getMatchCodesForCustomer or getMatchCodesForSupplier, each under
   * its own lock.
   */
  private MatchCodes customerMatchCodes;
  private MatchCodes supplierMatchCodes;
  /**
   * Root built by getBORTreeRoot; null until then.
   */
  private BOTreeNode boTreeRoot;
  /**
   * Data elements by name. loadDataElement stores upper-cased request names;
   * addDataElementToBuffer stores getName as it is.
   */
  private Map dataElementBuffer;
  
  /**
   * Domains by upper-case name, filled by getDomain; NOT_FOUND results are not stored.
   */
  private SoftCollection domainCache;
  /**
   * Static and filled once by the static initializer at the end of the class, so every factory
   * shares the same conversion exit descriptors.
   */
  private static ConversionExitDescriptors conversionExitDescriptors;
  /**
   * Static match code descriptors, likewise filled by the static initializer.
   */
  private static MatchCodesDescriptors matchCodesDescriptors;

    /**
     * Same load-and-cache path as getIDocTypes, then a lookup by type name inside that catalog;
     * the lookup runs while iDocLock is still held.
     */
    public final IDocType getIDocType(String typeName, String release)
    {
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
            // An unknown type name is answered by the catalog's lookup; no extra remote call is
            // made here.
            iDocType = catalog.getTypes().getIDocType(typeName);
        }
        return iDocType;
    }

    public final IDocMessageTypes getIDocMessageTypes()
    {
        return getIDocMessageTypes(getPartnerRelease());
    }

    /**
     * Same catalog as getIDocTypes for the release; the message types are filled by the same
     * catalog load.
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
        // Non-null after a successful constructor, because the only clearing of the field is
        // followed by a throw.
        return connector;
    }

    public final Rfm getRfm(String name)
    {
        // Goes through the registry, which decides whether buildRfm has to run.
        return getRfms().getRfm(name);
    }

    /**
     * The registry is created once and handed this factory; lookups through it reach buildRfm
     * through loadRfm or hasRfm.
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
     * Only a reported release is kept. If the connection fails, its error is passed on and the
     * next call asks again. No lock is taken, so two threads may both make the call.
     */
    final String getPartnerRelease()
    {
        // Once read, the value is never cleared, so a release read once stays for the life of the
        // factory.
        if (cachedRelease != null) {
            return cachedRelease;
        }
        try {
            cachedRelease = getConnector().getAttributes().getPartnerRelease();
        } catch (Exception e) {
            // the release stays unknown, and every caller needs it, so the error goes to the caller
            throw sneakyThrow(e);
        }
        return cachedRelease;
    }

    /**
     * Goes through the Structures registry, which calls findStructure for names it does not hold.
     */
    public final Structure getStructure(String name)
    {
        return getStructures().getStructure(name);
    }

    /**
     * Created once under structureLock, so every caller shares one structure cache.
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
     * Reads a domain via RPY_DOMAIN_READ and caches it by upper-case name. NOT_FOUND returns null
     * and is not cached, so the next call asks the server again.
     */
    public final Domain getDomain(String name)
    {
        try {
            synchronized (domainLock) {
                // Upper-cased before the lookup and before the call, so 'matnr' and 'MATNR' share
                // one cache entry.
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
                    // The 'X' flags VALUEEXIST, SIGNFLAG and LOWERCASE become booleans; length,
                    // output length and decimals are read as int.
                    Domain domain = new Domain(key, structure.getString("VALUETABLE"), structure.getString("CONVEXIT"),
                            structure.getString("VALUEEXIST").equals("X"), structure.getString("SIGNFLAG").equals("X"),
                            structure.getString("LOWERCASE").equals("X"), structure.getString("DATATYPE"),
                            structure.getInt("LENGTH"), structure.getInt("OUTPUTLEN"), structure.getInt("DECIMALS"),
                            structure.getString("SHORTTEXT"));
                    // Cached only after the Domain is fully built.
                    domainCache.add(key, domain);
                    return domain;
                } catch (JCO.AbapException e) {
                    // Only NOT_FOUND means a missing domain; any other ABAP exception is reported
                    // as a connection-level error.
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
        // Public entry; loadDataElement does the caching.
        return loadDataElement(name);
    }

    /**
     * Reads a data element via DDIF_FIELDINFO_GET with ALL_TYPES set, which can also answer for
     * other dictionary objects; anything not reported as DTEL returns null and is not cached. When
     * the element has a domain that can be read, the domain's values replace several of the
     * field-info values.
     */
    private DataElement loadDataElement(String name)
    {
        try {
            synchronized (dataElementLock) {
                try {
                    String key = name.toUpperCase();
                    // A hit returns at once with no remote call; entries may come from here or
                    // from createField through addDataElementToBuffer.
                    if (dataElementBuffer.containsKey(key)) {
                        return (DataElement) dataElementBuffer.get(key);
                    }
                    JCO.Function function;
                    if ((function = getConnector().createFunction("DDIF_FIELDINFO_GET")) == null) {
                        throw new MetaDataAccessFunctionNotFoundException("DDIF_FIELDINFO_GET");
                    }
                    // A DDIF_FIELDINFO_GET without ALL_TYPES cannot answer for a data element
                    // name, so the method fails with a plain MetaDataAccessException instead of
                    // returning null.
                    if (!function.getImportParameterList().hasField("ALL_TYPES")) {
                        throw new MetaDataAccessException("Not supported in this SAP release");
                    }
                    function.getImportParameterList().setValue(key, "TABNAME");
                    function.getImportParameterList().setValue(getConnector().getUserLanguage(), "LANGU");
                    function.getImportParameterList().setValue("X", "ALL_TYPES");
                    getConnector().executeStateless(function);
                    // DDOBJTYPE says what kind of object the name is; for a table name it is not
                    // DTEL, and the method returns null.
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
                    // F4AVAILABL is read in a guarded call, with a fallback in the handler. With
                    // check table 'T001' and no fixed values the fallback gives true; with an
                    // empty check table and no fixed values it gives false.
                    try {
                        dataelement.searchHelpSupported = structure.getString("F4AVAILABL").equals("X");
                    } catch (Exception e) {
                        // older releases lack this field
                        dataelement.searchHelpSupported = !dataelement.checkTable.equals("") || dataelement.fixedValuesListDefined;
                    }
                    // Domain values take precedence for case, sign, fixed values, check table and
                    // conversion exit. getDomain takes domainLock while dataElementLock is held.
                    if (!dataelement.domainName.equals("")) {
                        Domain domain = getDomain(dataelement.domainName);
                        // A domain reported NOT_FOUND leaves the properties of the field info.
                        if (domain != null) {
                            dataelement.mixedCaseSupported = domain.isMixedCaseSupported();
                            dataelement.signedNumber = domain.isSignedNumber();
                            dataelement.fixedValuesListDefined = domain.isFixedValuesListDefined();
                            dataelement.checkTable = domain.getCheckTable();
                            dataelement.conversionExit = domain.getConversionExit();
                        }
                    }
                    // Cached only after the domain merge, so a failure there caches nothing and
                    // the next call retries.
                    dataElementBuffer.put(key, dataelement);
                    return dataelement;
                } catch (JCO.AbapException e) {
                    // NOT_FOUND from the server also returns null without caching.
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
     * Reads a data element's field texts in a given language, with no caching, making one remote
     * call under dataElementLock. Unlike loadDataElement, DDOBJTYPE is not checked, so texts are
     * read from DFIES_WA for any dictionary object name.
     */
    final FieldTexts getDataElementFieldTexts(String name, String language)
    {
        try {
            FieldTexts fieldtexts;
            synchronized (dataElementLock) {
                try {
                    // Upper-cased so the server sees the same spelling as in loadDataElement.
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
                    // Every other failure, JCo ones included, becomes a plain
                    // MetaDataAccessException here, not the connection variant.
                    throw new MetaDataAccessException("getDataElementFieldTexts", e);
                }
            }
            return fieldtexts;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the per-field texts of a structure in one language and stores them on each field's
     * data element, in that element's fieldTextsCache under the caller's key. Fields without a
     * data element, or whose element getDataElement cannot load, are skipped.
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
                    // The structure's own name is sent, not its category, so a structure loaded
                    // through a reference is asked for by the name it was requested under.
                    function.getImportParameterList().setValue(structure.getName(), "TABNAME");
                    function.getImportParameterList().setValue("X", "ALL_TYPES");
                    function.getImportParameterList().setValue(language, "LANGU");
                    getConnector().executeStateless(function);
                    JCO.Table table;
                    // The row count is taken once and rows are selected by index, so the loop does
                    // not depend on where the cursor stands.
                    int numRows = (table = function.getTableParameterList().getTable("DFIES_TAB")).getNumRows();
                    for (int row = 0; row < numRows; row++) {
                        table.setRow(row);
                        String rollName;
                        DataElement dataelement;
                        // getDataElement may make its own remote call here, entering
                        // dataElementLock again on the same thread.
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
                            // The map is created on the first text load for that element; later
                            // loads in other languages or keys add to it.
                            if (dataelement.fieldTextsCache == null) {
                                dataelement.fieldTextsCache = new HashMap<>();
                            }
                            // A second load with the same key replaces the earlier texts.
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
     * Builds a Field from one DFIES row. A field without a data element carries type and texts
     * itself. A field with one leaves them on a DataElement, built from the same row and buffered
     * when its name is not yet known, so a later getDataElement for it needs no remote call.
     */
    private Field createField(JCO.Record record, Fields fields, int index)
    {
        Field field;
        (field = new Field()).fields = fields;
        // The index comes from the caller and can differ from the row number when nested component
        // rows are skipped.
        field.index = index;
        field.name = record.getString("FIELDNAME");
        field.dataElementName = record.getString("ROLLNAME");
        field.keyField = record.getString("KEYFLAG").equals("X");
        field.offset = record.getInt("OFFSET");
        // Plain fields only; loadStructure builds structure and table fields itself.
        field.structure = false;
        field.table = false;
        field.checkTable = record.getString("CHECKTABLE");
        field.fixedValuesListDefined = record.getString("VALEXI").equals("X");
        // Same fallback rule as in loadDataElement: without F4AVAILABL, help counts as supported
        // when there is a check table or a fixed-values list.
        try {
            field.searchHelpSupported = record.getString("F4AVAILABL").equals("X");
        } catch (Exception e) {
            // older releases lack this field
            field.searchHelpSupported = !field.checkTable.equals("") || field.fixedValuesListDefined;
        }
        // Type and texts go on the field itself only in this case; otherwise the field holds just
        // the data element's name, plus its own check table and help flags.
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
            // The element is built from this structure row, so its texts are the ones the
            // structure reports for the field.
            addDataElementToBuffer(dataelement);
        }
        return field;
    }

    /**
     * Keeps the first element stored under a name; a later one with the same name is dropped, not
     * swapped in. The key is getName as it is, without upper-casing.
     */
    public final void addDataElementToBuffer(DataElement dataelement)
    {
        synchronized (dataElementLock) {
            if (!dataElementBuffer.containsKey(dataelement.getName())) {
                dataElementBuffer.put(dataelement.getName(), dataelement);
            }
        }
    }

    /**
     * Exact-name lookup with no case folding, matching how addDataElementToBuffer stores keys.
     */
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
        // Called by Structures to load a structure into that owner; it only delegates to
        // loadStructure.
        return loadStructure(owner, name);
    }

    /**
     * Loads one dictionary structure via DDIF_FIELDINFO_GET into owner's cache. Before 4.6A each
     * DFIES row becomes a field. From 4.6A it follows REFNAME references, turns nested structure
     * and table components into single fields and skips their component rows. Before 4.0B it then
     * takes ABAP types from RFC_GET_STRUCTURE_DEFINITION. NOT_FOUND returns null and caches
     * nothing.
     */
    private Structure loadStructure(Structures owner, String name)
    {
        try {
            synchronized (structureLock) {
                String key;
                // 'SY' is mapped to 'SYST', so both names share one cache entry.
                if ((key = name.toUpperCase()).equals("SY")) {
                    key = "SYST";
                }
                Structure cached;
                // The owner's collection is the cache; a hit avoids any remote call.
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
                    // An empty FIELDNAME asks for all fields of the table.
                    function.getImportParameterList().setValue("", "FIELDNAME");
                    function.getImportParameterList().setValue(getConnector().getUserLanguage(), "LANGU");
                    // ALL_TYPES is sent only where the server's interface has it.
                    if (function.getImportParameterList().hasField("ALL_TYPES")) {
                        function.getImportParameterList().setValue("X", "ALL_TYPES");
                    }
                    getConnector().executeStateless(function);
                    JCO.Table table = function.getTableParameterList().getTable("DFIES_TAB");
                    // TABLEN arrives as raw bytes and is turned into an int by
                    // ConversionUtilities; the length is set first and reset to 0 when no field
                    // rows come back.
                    JCO.Structure header = function.getExportParameterList().getStructure("X030L_WA");
                    (structure = new Structure(key, 0, owner)).length = ConversionUtilities.Integer.toInt(header.getByteArray("TABLEN"));
                    // TABTYPE 'T' sets databaseTable; the 4.6A path follows 'L' through REFNAME.
                    structure.databaseTable = header.getString("TABTYPE").equals("T");
                    // Below 4.6A every DFIES row becomes a field through createField, with the row
                    // number as its index.
                    if (getPartnerRelease().compareTo("46A") < 0) {
                        if (table.getNumRows() > 0) {
                            do {
                                Field field = createField(table, structure.fields, table.getRow());
                                structure.fields.addField(field);
                            } while (table.nextRow());
                        } else {
                            structure.length = 0;
                        }
                    } else {
                        String referencedName = null;
                        // follow references until the underlying type is reached
                        while (header.getString("TABTYPE").equals("L")
                                && !header.getString("REFNAME").equals("")) {
                            // Each pass clears the rows, points TABNAME at the referenced name and
                            // calls again; the loop ends once TABTYPE is no longer 'L' or REFNAME
                            // is empty.
                            referencedName = header.getString("REFNAME");
                            // Cleared before the next call, so only the referenced type's rows
                            // remain afterwards.
                            table.deleteAllRows();
                            function.getImportParameterList().setValue(referencedName, "TABNAME");
                            getConnector().executeStateless(function);
                        }
                        // With no component rows, DFIES_WA is copied in as a single row, so the
                        // object is treated as one field.
                        if (table.getNumRows() == 0) {
                            table.copyFrom(function.getExportParameterList().getStructure("DFIES_WA"));
                        }
                        // category holds the last referenced name, or null when no reference was
                        // followed; readShortText and loadStructureInfo query that name instead of
                        // the structure's own.
                        structure.category = referencedName;
                        if (table.getNumRows() == 0) {
                            structure.length = 0;
                        } else {
                            int index = 0;
                            do {
                                String compType = table.getString("COMPTYPE");
                                String intType;
                                // An empty INTTYPE is set from DATATYPE: 'STRU' becomes 'u' and
                                // 'TTYP' becomes 'h', so these rows can reach the structure and
                                // table test that follows.
                                if ((intType = table.getString("INTTYPE")).equals("")) {
                                    String dataType;
                                    if ((dataType = table.getString("DATATYPE")).equals("STRU")) {
                                        intType = "u";
                                    } else if (dataType.equals("TTYP")) {
                                        intType = "h";
                                    }
                                }
                                byte jcoType;
                                if ((jcoType = JCoUtilities.convertAbapTypeToJCoType(intType)) == JCO.TYPE_STRUCTURE
                                        || jcoType == JCO.TYPE_TABLE) {
                                    // COMPTYPE 'S' adds one Field whose nested structure name is
                                    // ROLLNAME, then skips every following row whose LFIELDNAME
                                    // starts with the field name plus '-'. For field ADDR, the
                                    // rows ADDR-CITY and ADDR-STREET are passed over.
                                    if (compType.equals("S")) {
                                        Field field;
                                        (field = new Field()).fields = structure.fields;
                                        field.index = index;
                                        field.name = table.getString("FIELDNAME");
                                        field.structure = true;
                                        field.nestedStructureName = table.getString("ROLLNAME");
                                        field.table = false;
                                        structure.fields.addField(field);
                                        index++;
                                        // skip the rows of the nested structure's components
                                        boolean reachedEnd = false;
                                        do {
                                            if (!table.nextRow()) {
                                                reachedEnd = true;
                                                break;
                                            }
                                        } while (table.getString("LFIELDNAME")
                                                .startsWith(new StringBuffer(String.valueOf(field.name)).append("-")
                                                .toString()));
                                        // The scan stops on the first row outside the nested
                                        // structure; stepping back one row lets the outer loop's
                                        // nextRow land on it. At the table's end there is nothing
                                        // to step back to.
                                        if (!reachedEnd) {
                                            table.previousRow();
                                        }
                                        // continue in a do-while jumps to the nextRow condition,
                                        // so the row positioned above is reached exactly once.
                                        continue;
                                    }
                                    // COMPTYPE 'L' or 'T' becomes a table field; its rows are not
                                    // skipped, unlike the structure case.
                                    if (compType.equals("L") || compType.equals("T")) {
                                        Field field;
                                        (field = new Field()).fields = structure.fields;
                                        field.index = index;
                                        field.name = table.getString("FIELDNAME");
                                        field.structure = false;
                                        field.nestedStructureName = table.getString("ROLLNAME");
                                        field.table = true;
                                        structure.fields.addField(field);
                                        index++;
                                        continue;
                                    }
                                }
                                // Everything else, including structure or table types with another
                                // COMPTYPE, is a plain field; index counts fields, not rows.
                                Field field = createField(table, structure.fields, index);
                                structure.fields.addField(field);
                                index++;
                            } while (table.nextRow());
                        }
                    }
                    // Added to the owner's cache only after every field is built.
                    owner.structures.add(structure, structure.getName());
                } catch (JCO.AbapException e) {
                    // NOT_FOUND means no such structure; null is returned and nothing is cached.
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
                // Below 4.0B, ABAP types per field also come from RFC_GET_STRUCTURE_DEFINITION;
                // fields not matched by name keep what createField set.
                if (getPartnerRelease().compareTo("40B") < 0) {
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
                                // EXID replaces the type set earlier. The structure is already in
                                // the owner's cache, so this edits the cached object, and a
                                // failure here leaves it cached with partial types.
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
	/**
	 * Serializes the business object metadata reads: initAsyncBOMethod, initBOTreeNode, initBOType
	 * and getBapiForRfmName.
	 */
	private final Object boMetadataLock = new Object();

	/**
	 * Reads the ALE IDoc type and message type of a BAPI's asynchronous variant. A missing
	 * function, NO_ALE_INTERFACE or INTERNAL_ERROR all leave both as empty strings and still mark
	 * the method loaded, so the lookup is not repeated.
	 */
	@SneakyThrows
	final void initAsyncBOMethod(BOMethod method) {
		synchronized (boMetadataLock) {

			JCO.Function function = null;
			try {
				function = getConnector().createFunction("ALE_ASYNC_BAPI_TO_IDOC");
			} catch (Exception e) {
				// treated like a missing function below
			}

			// The method is marked loaded here as well, so a server without the function is asked
			// only once per method.
			if (function == null) {
				method.asyncIDocType = "";
				method.asyncMessageType = "";
				method.metadataLoaded = true;
				return;
			}

			try {

				// errors when deactivating these table parameters are ignored
				try {
					// Both tables are switched off because only the export structure is read.
					function.getTableParameterList().setActive(false, "BAPI_PARAMETER_SCALES");
					function.getTableParameterList().setActive(false, "BAPI_PARAMETER_VECTOR");
				} catch (Exception e) {
				}

				// OBJECTNAME takes the object's name, not its type id, reached through the
				// method's owning type.
				function.getImportParameterList().setValue(method.methods.type.getObjectName(), "OBJECTNAME");
				function.getImportParameterList().setValue(method.getName(), "METHOD");
				getConnector().executeStateless(function);

				JCO.Structure ale = function.getExportParameterList().getStructure("BAPI_ALE_INTERFACE");
				method.asyncIDocType = ale.getString("IDOCTYPE");
				method.asyncMessageType = ale.getString("MESTYPE");
				// Set only after both values are read, so a failure further up leaves the method
				// unloaded.
				method.metadataLoaded = true;

			} catch (JCO.AbapException e) {
				if (e.getKey().equalsIgnoreCase("NO_ALE_INTERFACE")
				|| e.getKey().equalsIgnoreCase("INTERNAL_ERROR")) {
					method.asyncIDocType = "";
					method.asyncMessageType = "";
					method.metadataLoaded = true;

				} else {
					// Other ABAP exceptions leave metadataLoaded false, so a later call tries
					// again.
					throw new MetaDataAccessConnectionException(e);
				}
			} catch (JCO.Exception e) {
				throw new MetaDataAccessConnectionException("initAsyncBOMethod", e);

			} catch (Exception e) {
				throw new MetaDataAccessException("initAsyncBOMethod", e);
			}
		}
	}

	/**
	 * Fills the given root and builds the Business Object Repository tree below it from
	 * RPY_BOR_TREE_INIT. The first row becomes the root; each later row is hung under the node
	 * whose ID equals its PARENT, so parents have to appear before their children in the reply.
	 */
	@SneakyThrows
	final void initBOTreeNode(BOTreeNode node) {
		synchronized (boMetadataLock) {

			// Maps each row ID to its node while the tree is built; it is local and dropped after
			// the call.
			SmartCollection ids = new SmartCollection();

			JCO.Function function = null;
			try {
				function = getConnector().createFunction("RPY_BOR_TREE_INIT");
				if (function == null) {
					throw new MetaDataAccessFunctionNotFoundException("RPY_BOR_TREE_INIT");
				}

				JCO.Table typeSet = function.getTableParameterList().getTable("OBJECT_TYPE_ID_SET");
				// getBOTypes may load the type list first; it takes boTypesLock, which
				// getBORTreeRoot already holds on this thread.
				BOTypes types = getBOTypes();
				// Every known object type id goes into OBJECT_TYPE_ID_SET, one appended row each.
				for (int i=0; i < types.getSize(); i++) {
					BOType type = types.getBOType(i);
					typeSet.appendRow();
					typeSet.setValue(type.getObjectType(), "OBJTYPE_ID");
				}
				function.getImportParameterList().getStructure("FILTER_OBJECT_TYPES").setValue("X", "ALLOBJTYPS");
				function.getImportParameterList().getStructure("FILTER_MISCELLANEOUS").setValue("X", "COMPHIER");
				getConnector().executeStateless(function);

				JCO.Table tree = function.getTableParameterList().getTable("BOR_TREE");
				BOTreeNode parent = null;

				// The root row is read at the table's first row without a nextRow; the loop that
				// follows advances from there.
				node.parent = null;
				node.leaf = false;
				node.boType = null;
				node.name = tree.getString("NAME");
				node.description = tree.getString("SHORT_TEXT");
				ids.add(node, tree.getString("ID"));

				while (tree.nextRow()) {
					String id = tree.getString("ID");
					parent = (BOTreeNode)ids.getItem(tree.getString("PARENT"));
					BOTreeNode current = new BOTreeNode();
					ids.add(current, id);
					current.parent = parent;
					// TYPE '0' marks a leaf, which gets its BOType by INT_ID and EXT_NAME as its
					// name; other rows are folders named by NAME.
					current.leaf = tree.getString("TYPE").equals("0");
					if (current.leaf) {
						current.boType = types.getBOTypeByObjectType(tree.getString("INT_ID"));
						current.name = tree.getString("EXT_NAME");
					} else {
						current.boType = null;
						current.name = tree.getString("NAME");
					}
					current.description = tree.getString("SHORT_TEXT");
					if (current.leaf) {
						// Leaves are keyed by name, so two leaves of the same name under one
						// folder share a key.
						parent.children.addItem(current, current.name);
					} else {
						// folders are keyed by their zero-padded id behind a "ZZZZZZZZ" prefix
						StringBuffer key = new StringBuffer();
						key.append("ZZZZZZZZ");
						// Pads the id to ten digits: id '42' gives 'ZZZZZZZZ0000000042'. The
						// prefix keeps folder keys apart from leaf keys, which are plain names.
						key.append(StringUtilities.repeat("0", 10 - id.length()));
						key.append(id);
						parent.children.addItem(current, key.toString());
					}
				}
			} catch (JCO.Exception e) {
				throw new MetaDataAccessConnectionException("initBOTreeNode", e);

			} catch (MetaDataAccessException e) {
				throw e;
			} catch (Exception e) {
				throw new MetaDataAccessException("initBOTreeNode", e);
			}
		}
	}

	/**
	 * Loads key fields, API methods, parameters and exceptions for one object type. From 4.0B one
	 * SWO_QUERY_OBJTYPE_INFO call returns them all, and type.loaded ends repeat calls. Before 4.0B
	 * base data come from SWO_QUERY_BASEDATA and the rest from RPY_OBJECTTYPE_READ, with types
	 * taken from dictionary fields; that path has no loaded check.
	 */
	@SneakyThrows
	final void initBOType(BOType type) {
		synchronized (boMetadataLock) {

			// String comparison again: '46C' is at or above '40B', '31I' is below.
			if (getPartnerRelease().compareTo("40B") >= 0) {

				if (type.loaded) {
					return;
				}

				JCO.Function function = null;
				try {
					function = getConnector().createFunction("SWO_QUERY_OBJTYPE_INFO");
					if (function == null) {
						throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_OBJTYPE_INFO");
					}
					function.getImportParameterList().setValue(type.getObjectType(), "OBJTYPE");
					function.getImportParameterList().setValue("X", "TEXT");

					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language, "LANGUAGE");

					getConnector().executeStateless(function);

					// Marked loaded right after the call returns, before parsing, so a failure
					// while parsing still leaves it marked.
					type.loaded = true;

					JCO.Structure baseData;
					String modelObjectType = (baseData=function.getExportParameterList().getStructure("BASEDATA")).getString("MODOBJTYPE");
					// A MODOBJTYPE equal to the type's own id means no delegation and is stored as
					// an empty string.
					if (!modelObjectType.equals(type.getObjectType())) {
						type.delegationObjectType = modelObjectType;
					} else {
						type.delegationObjectType = "";
					}
					type.parentObjectType = baseData.getString("PARENT");
					// Released when MODELONLY is 'R' or RELEASED is 'X'.
					type.released = baseData.getString("MODELONLY").equals("R") || baseData.getString("RELEASED").equals("X");
					type.releaseCreated = baseData.getString("CREA_REL");
					type.releaseChanged = baseData.getString("CHAN_REL");
					type.releaseReleased = baseData.getString("REL_REL");
					type.releaseObsolete = baseData.getString("OBSOLETE");

					JCO.Table verbs = function.getTableParameterList().getTable("VERBS");
					JCO.Table parameters = function.getTableParameterList().getTable("PARAMETERS");

					// Key fields are placed by EDITORDER into this fixed array, so they are added
					// in that order; an EDITORDER above 20 or below 1 throws
					// ArrayIndexOutOfBoundsException, which becomes MetaDataAccessException.
					final int maxKeys = 20;
					int keyCount = 0;
					BOKeyField[] keys = new BOKeyField[maxKeys];

					if (verbs.getNumRows() > 0) {
						do {
							String verbType;
							if ((verbType=verbs.getString("VERBTYPE")).equals("K")) {
								keyCount++;
								BOKeyField kf = new BOKeyField(verbs.getString("EDITELEM"), verbs.getString("SHORTTEXT"), verbs.getString("REFSTRUCT"), verbs.getString("REFFIELD"), verbs.getString("INTATYPE"), verbs.getInt("INTLENGTH"), verbs.getInt("OUTLENGTH"), verbs.getString("LOWERCASE").equals("X"), verbs.getString("CONVEXIT"));
								// EDITORDER counts from 1: EDITORDER 2 lands in slot 1.
								keys[verbs.getInt("EDITORDER") - 1] = kf;

							} else if (verbType.equals("M") && verbs.getString("ISAPI").equals("X")) {
								BOMethod m = new BOMethod(verbs.getString("EDITELEM"), verbs.getString("SHORTTEXT"), verbs.getString("ABAPNAME"), verbs.getString("CLASSVERB").equals("X"));
								m.methods = type.methods;
								m.index = type.methods.getSize();
								type.methods.addItem(m, m.getName().toUpperCase());
								m.factoryMethod = verbs.getString("FACTORY").equals("X");
								m.released = verbs.getString("MODELONLY").equals("R");
								m.releaseCreated = verbs.getString("CREA_REL");
								m.releaseObsolete = verbs.getString("OBSOLETE");
								m.usingDialog = verbs.getString("DIALOG").equals("X");
							}
						} while (verbs.nextRow());
					}

					// Reads slots 0 to keyCount-1, so EDITORDER values have to run from 1 without
					// gaps; a gap leaves a null slot there and the next line throws.
					for (int i=0; i < keyCount; i++) {
						BOKeyField kf = keys[i];
						kf.keyFields = type.keyFields;
						kf.index = type.keyFields.getSize();
						type.keyFields.addItem(kf, kf.getName().toUpperCase());
					}

					if (parameters.getNumRows() > 0) {
						do {
							String paramType;
							// PARAMETERS holds two kinds of rows: PARAMTYPE 'R' rows with a
							// FUNCEXCEPT become exceptions of their method, and 'M' rows become
							// parameters. Rows for a verb that is not among the API methods are
							// dropped.
							if ((paramType=parameters.getString("PARAMTYPE")).equals("R")) {
								String exceptionName = parameters.getString("FUNCEXCEPT");
								if (!exceptionName.equals("")) {
									// Exceptions are tied to methods through VERB, so the methods
									// have to exist first, which the VERBS pass has done.
									BOMethod m = type.getBOMethods().getBOMethod(parameters.getString("VERB"));
									if (m != null) {
										BOException x = new BOException(exceptionName, parameters.getString("SHORTTEXT"), parameters.getString("CREA_REL"), parameters.getString("ARBGB"), parameters.getString("MSGNR"), parameters.getString("ELEMENT"));
										x.exceptions = m.exceptions;
										x.index = m.exceptions.getSize();
										m.exceptions.addItem(x, x.getName().toUpperCase());
									}
								}

							} else if (paramType.equals("M")) {
								BOMethod m = type.getBOMethods().getBOMethod(parameters.getString("VERB"));
								if (m != null) {
									BOParameter p;
									// INTATYPE 'u' takes the shorter constructor, which has
									// TABELEM instead of field, type and decimals; other types
									// take the full one.
									if (!parameters.getString("INTATYPE").equals("u")) {
										// A parameter is optional when OBLIGIMP is empty.
										p = new BOParameter(parameters.getString("EDITELEM"), parameters.getString("SHORTTEXT"), parameters.getString("OBLIGIMP").equals(""), parameters.getString("ELEMTYPE"), parameters.getString("FUNCPNAME"), parameters.getString("REFSTRUCT"), parameters.getString("REFFIELD"), parameters.getString("INTATYPE"), parameters.getInt("INTLENGTH"), parameters.getInt("OUTLENGTH"), parameters.getInt("DECIMALS"), parameters.getString("LOWERCASE").equals("X"), parameters.getString("CONVEXIT"), parameters.getString("CREA_REL"));
									} else {
										p = new BOParameter(parameters.getString("EDITELEM"), parameters.getString("SHORTTEXT"), parameters.getString("OBLIGIMP").equals(""), parameters.getString("ELEMTYPE"), parameters.getString("FUNCPNAME"), parameters.getString("REFSTRUCT"), parameters.getInt("INTLENGTH"), parameters.getString("TABELEM").equals("X"), parameters.getString("CREA_REL"));
									}
									// The parameter's index is the count before adding, so indexes
									// follow the row order.
									p.parameters = m.parameters;
									p.index = m.parameters.getSize();
									m.parameters.addItem(p, p.getName().toUpperCase());
								}
							}

						} while (parameters.nextRow());
					}

				} catch (JCO.Exception e) {
					throw new MetaDataAccessConnectionException("initBOType", e);

				} catch (MetaDataAccessException e) {
					throw e;
				} catch (Exception e) {
					throw new MetaDataAccessException("initBOType", e);
				}

			} else {

				JCO.Function function = null;
				try {
					// Older releases need two calls: base data here, verbs and the rest from
					// RPY_OBJECTTYPE_READ.
					function = getConnector().createFunction("SWO_QUERY_BASEDATA");
					if (function == null) {
						throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_BASEDATA");
					}

					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language, "LANGUAGE");
					function.getImportParameterList().setValue("X", "TEXT");
					function.getImportParameterList().setValue(type.getObjectType(), "OBJTYPE");
					getConnector().executeStateless(function);

					// As on the 4.0B path, set right after the call returns.
					type.loaded = true;

					JCO.Structure baseData;
					String modelObjectType = (baseData=function.getExportParameterList().getStructure("BASEDATA")).getString("MODOBJTYPE");
					// As on the 40B path, a model type equal to the object's own type means no
					// delegation, stored as an empty string.
					if (!modelObjectType.equals(type.getObjectType())) {
						type.delegationObjectType = modelObjectType;
					} else {
						type.delegationObjectType = "";
					}
					type.parentObjectType = baseData.getString("PARENT");
					type.released = baseData.getString("MODELONLY").equals("R") || baseData.getString("RELEASED").equals("X");
					type.releaseCreated = baseData.getString("CREA_REL");
					type.releaseChanged = baseData.getString("CHAN_REL");
					// Left empty on this path; only creation and change releases are taken from
					// the base data.
					type.releaseReleased = "";
					type.releaseObsolete = "";

				} catch (JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e);

				} catch (MetaDataAccessException e) {
					throw e;
				} catch (Exception e) {
					throw new MetaDataAccessException(e);
				}

				// The second call reuses the function variable; a failure here leaves the type
				// marked loaded with its base data only.
				try {
					function = getConnector().createFunction("RPY_OBJECTTYPE_READ");
					if (function == null) {
						throw new MetaDataAccessFunctionNotFoundException("RPY_OBJECTTYPE_READ");
					}

					function.getImportParameterList().setValue(type.getObjectType(), "OBJECTTYPE_ID");
					function.getImportParameterList().setValue("R", "CICO_MODE");
					function.getImportParameterList().setValue("X", "WITH_VERBS");
					function.getImportParameterList().setValue("X", "WITH_PARAMETERS");
					function.getImportParameterList().setValue("X", "WITH_EXCEPTIONS");
					// The WITH_ flags ask for verbs, parameters, exceptions and texts in one
					// reply, read from the four tables below.
					function.getImportParameterList().setValue("X", "WITH_TEXTS");

					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language, "LANGUAGE");
					getConnector().executeStateless(function);

					JCO.Table keys = function.getTableParameterList().getTable("KEYFIELDS");
					JCO.Table methods = function.getTableParameterList().getTable("METHODS");
					JCO.Table parameters = function.getTableParameterList().getTable("METHODPARAMS");
					JCO.Table exceptions = function.getTableParameterList().getTable("METHODEXCEPTIONS");

					if (keys.getNumRows() > 0) {
						do {
							// Key field types come from the dictionary field REFSTRUCT-REFFIELD; a
							// missing structure or field fails the whole load with
							// MetaDataAccessNotBasedOnDictionaryException naming the type and
							// element.
							Structure s = getStructure(keys.getString("REFSTRUCT"));
							if (s == null) {
								StringBuffer message = new StringBuffer();
								message.append(type.getObjectType());
								message.append(" - ");
								message.append(keys.getString("EDITELEM"));
								throw new MetaDataAccessNotBasedOnDictionaryException(message.toString());
							}

							Field f = s.getField(keys.getString("REFFIELD"));
							if (f == null) {
								StringBuffer message = new StringBuffer();
								message.append(type.getObjectType());
								message.append(" - ");
								message.append(keys.getString("EDITELEM"));
								throw new MetaDataAccessNotBasedOnDictionaryException(message.toString());
							}
							// Type, lengths, case flag and conversion exit come from the
							// dictionary field; the reply supplies names and texts.
							BOKeyField kf = new BOKeyField(keys.getString("EDITELEM"), keys.getString("SHORTTEXT"), keys.getString("REFSTRUCT"), keys.getString("REFFIELD"), f.getDataTypeABAP(), f.getInternalLength(), f.getOutputLength(), f.isMixedCaseSupported(), f.getConversionExit());
							kf.keyFields = type.keyFields;
							kf.index = type.keyFields.getSize();
							type.keyFields.addItem(kf, kf.getName().toUpperCase());

						} while (keys.nextRow());
					}

					if (methods.getNumRows() > 0) {
						do {
							// Only ISAPI methods are kept; FSTREL gives the creation release, and
							// the obsolete release stays empty.
							if (methods.getString("ISAPI").equals("X")) {
								BOMethod m = new BOMethod(methods.getString("EDITELEM"), methods.getString("SHORTTEXT"), methods.getString("ABAPNAME"), methods.getString("CLASSVERB").equals("X"));
								m.methods = type.methods;
								m.index = type.methods.getSize();
								type.methods.addItem(m, m.getName().toUpperCase());
								m.released = methods.getString("MODELONLY").equals("R");
								m.releaseCreated = methods.getString("FSTREL");
								m.releaseObsolete = "";
								m.usingDialog = methods.getString("DIALOG").equals("X");
							}

						} while (methods.nextRow());
					}

					if (parameters.getNumRows() > 0) {
						do {
							BOMethod m = type.getBOMethods().getBOMethod(parameters.getString("METHOD"));
							if (m != null) {
								BOParameter p;
								// A parameter with REFFIELD is typed from that dictionary field;
								// without one the whole REFSTRUCT is used, and its length comes
								// from the structure.
								if (!parameters.getString("REFFIELD").equals("")) {
									Structure s = getStructure(parameters.getString("REFSTRUCT"));
									if (s == null) {
										throw new MetaDataAccessNotBasedOnDictionaryException(StringUtilities.concatenate(type.getObjectType(), ".", m.getName(), ": ", parameters.getString("EDITELEM")));
									}

									Field f = s.getField(parameters.getString("REFFIELD"));
									if (f == null) {
										throw new MetaDataAccessNotBasedOnDictionaryException(StringUtilities.concatenate(type.getObjectType(), ".", m.getName(), ": ", parameters.getString("EDITELEM")));
									}

									p = new BOParameter(parameters.getString("EDITELEM"), parameters.getString("SHORTTEXT"), parameters.getString("OBLIGIMP").equals(""), parameters.getString("ELEMTYPE"), parameters.getString("FUNCPNAME"), parameters.getString("REFSTRUCT"), parameters.getString("REFFIELD"), f.getDataTypeABAP(), f.getInternalLength(), f.getOutputLength(), f.getDecimals(), f.isMixedCaseSupported(), f.getConversionExit(), parameters.getString("FSTREL"));

								} else {
									Structure s = getStructure(parameters.getString("REFSTRUCT"));
									if (s == null) {
										throw new MetaDataAccessNotBasedOnDictionaryException(StringUtilities.concatenate(type.getObjectType(), ".", m.getName(), ": ", parameters.getString("EDITELEM")));
									}
									p = new BOParameter(parameters.getString("EDITELEM"), parameters.getString("SHORTTEXT"), parameters.getString("OBLIGIMP").equals(""), parameters.getString("ELEMTYPE"), parameters.getString("FUNCPNAME"), parameters.getString("REFSTRUCT"), s.getLength(), parameters.getString("TABELEM").equals("X"), parameters.getString("FSTREL"));
								}
								p.parameters = m.parameters;
								p.index = m.parameters.getSize();
								m.parameters.addItem(p, p.getName().toUpperCase());
							}

						} while (parameters.nextRow());
					}

					if (exceptions.getNumRows() > 0) {
						do {
							String exceptionName = exceptions.getString("FUNCEXCEPT");
							if (!exceptionName.equals("")) {
								BOMethod m = type.getBOMethods().getBOMethod(exceptions.getString("METHOD"));
								if (m != null) {
									// Exception rows use TEXT for the description and EXCEPTION
									// for the element, where the 4.0B path uses SHORTTEXT and
									// ELEMENT.
									BOException x = new BOException(exceptionName, exceptions.getString("TEXT"), exceptions.getString("FSTREL"), exceptions.getString("ARBGB"), exceptions.getString("MSGNR"), exceptions.getString("EXCEPTION"));
									x.exceptions = m.exceptions;
									x.index = m.exceptions.getSize();
									m.exceptions.addItem(x, x.getName().toUpperCase());
								}
							}
						} while (exceptions.nextRow());
					}

					// factoryMethod is derived only after all parameters exist: a method is a
					// factory when every key field is a scalar export of its RFM.
					// hasExportKeyFields reads the method's Rfm, which may load it.
					for (int i=0; i < type.getBOMethods().getSize(); i++) {
						BOMethod m = type.getBOMethods().getBOMethod(i);
						m.factoryMethod = hasExportKeyFields(m);
					}

				} catch (JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e);

				} catch (MetaDataAccessException e) {
					throw e;
				} catch (Exception e) {
					throw new MetaDataAccessException(e);
				}
			}
		}
	}
	// synchronization objects to allow reentrant multi-thread access
	private final Object boTypeLock = new Object();


	/**
	 *  Load the business object types<br>
	 *  Releases before 4.0B list the SAP object types, later releases the API object types
	 */
	@SneakyThrows
	final void loadBOTypes(BOTypes boTypes) {
		// Both paths set objectFactory and add each type under 'name-type', so name 'Customer'
		// with type 'KNA1' gives 'Customer-KNA1'.
		synchronized (boTypeLock) {
			// Before 4.0B only SAP object types are listed. Each one costs an extra
			// RPY_OBJECTTYPE_READ call through getObjectTypeEditElement, and types without any API
			// method are left out.
			if (getPartnerRelease().compareTo("40B") < 0) {
				boTypes.objectFactory = this;
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("SWO_QUERY_OBJTYPES")) == null) throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_OBJTYPES");
					function.getImportParameterList().setValue("X","OBJTYPECLASS_SAP");
					function.getImportParameterList().setValue("*","RELEASED");
					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language,"LANGUAGE");
					getConnector().executeStateless(function);
					JCO.Table objectTypes = function.getTableParameterList().getTable("OBJTYPES");
					if (objectTypes.getNumRows() > 0)
						do {
							String objectType = objectTypes.getString("OBJTYPE");
							String objectName = getObjectTypeEditElement(objectType);
							if (objectName != null) {
								// An empty edit element falls back to the type id as name.
								if (objectName.equals("")) objectName = objectType;
								BOType boType = new BOType(objectName, objectType, objectTypes.getString("SHORTTEXT"));
								boType.types = boTypes;
								boType.index = boTypes.getSize();
								boTypes.addItem(boType, boType.getObjectName() + "-" + boType.getObjectType());
							}
						} while (objectTypes.nextRow());
					// Returns here, so the newer path runs only for 4.0B and later.
					return;
				}
				catch(JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e);
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException(e);
				}
			}
			boTypes.objectFactory = this;
			try {
				JCO.Function function;
				if ((function = getConnector().createFunction("SWO_QUERY_API_OBJTYPES")) == null) throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_API_OBJTYPES");
				try {
					function.getImportParameterList().setValue("X","WITH_INTERNAL_API_METHODS");
				}
				catch(Exception e) {
					// ignore if the parameter does not exist
				}
				function.getImportParameterList().setValue("X","WITH_IMPLEMENTED");
				function.getImportParameterList().setValue("X","WITH_TEXTS");
				function.getImportParameterList().setValue("X","WITH_OBJECT_NAMES");
				String language = getConnector().getUserLanguage();
				function.getImportParameterList().setValue(language,"LANGUAGE");
				getConnector().executeStateless(function);
				JCO.Table objectTypes = function.getTableParameterList().getTable("OBJTYPES");
				if (objectTypes.getNumRows() > 0)
					do {
						// No fallback on this path: an empty OBJNAME is kept as an empty name.
						BOType boType = new BOType(objectTypes.getString("OBJNAME"), objectTypes.getString("OBJTYPE"), objectTypes.getString("SHORTTEXT"));
						boType.types = boTypes;
						boType.index = boTypes.getSize();
						boTypes.addItem(boType, boType.getObjectName() + "-" + boType.getObjectType());
					} while (objectTypes.nextRow());
				return;
			}
			catch(JCO.Exception e) {
				throw new MetaDataAccessConnectionException("initBOTypes",e);
			}
			catch(MetaDataAccessException e) { throw e; }
			catch(Exception e) {
				throw new MetaDataAccessException("initBOTypes",e);
			}
		}
	}

	/**
	 *  Load the business object types<br>
	 *  With interfaceTypes set, load the interface types that have BAPIs (release 4.0B or later)
	 */
	@SneakyThrows
	final void loadBOTypes(BOTypes boTypes, boolean interfaceTypes) {
		// The delegated call enters boTypeLock again on the same thread.
		synchronized (boTypeLock) {
			if (!interfaceTypes) {
				loadBOTypes(boTypes);
				return;
			}
			// Before 4.0B nothing is loaded and objectFactory stays unset.
			if (getPartnerRelease().compareTo("40B") < 0) return;
			boTypes.objectFactory = this;
			try {
				JCO.Function function;
				if ((function = getConnector().createFunction("SWO_QUERY_OBJTYPES")) == null) throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_OBJTYPES");
				try {
					function.getImportParameterList().setValue("X","WITH_INTERNAL_API_METHODS");
				}
				catch(Exception e) {
					// ignore if the parameter does not exist
				}
				// Interface object types are asked for here, not SAP object types.
				function.getImportParameterList().setValue("X","OBJTYPECLASS_IF");
				function.getImportParameterList().setValue("*","RELEASED");
				function.getImportParameterList().setValue("X","WITH_IMPLEMENTED");
				function.getImportParameterList().setValue("X","WITH_OBSOLETE");
				String language = getConnector().getUserLanguage();
				function.getImportParameterList().setValue(language,"LANGUAGE");
				getConnector().executeStateless(function);
				JCO.Table objectTypes = function.getTableParameterList().getTable("OBJTYPES");
				if (objectTypes.getNumRows() > 0)
					do {
						String objectType = objectTypes.getString("OBJTYPE");
						// getHasBAPIs makes one more remote call per row, so the list costs one
						// call per interface type.
						if (getHasBAPIs(objectType)) {
							String objectName = objectTypes.getString("OBJNAME");
							// An empty OBJNAME falls back to the type id, as on the pre-4.0B path.
							if (objectName.equals("")) objectName = objectType;
							BOType boType = new BOType(objectName, objectType, objectTypes.getString("SHORTTEXT"));
							boType.types = boTypes;
							boType.index = boTypes.getSize();
							boTypes.addItem(boType, boType.getObjectName() + "-" + boType.getObjectType());
						}
					} while (objectTypes.nextRow());
				return;
			}
			catch(JCO.Exception e) {
				throw new MetaDataAccessConnectionException("initBOTypes",e);
			}
			catch(MetaDataAccessException e) { throw e; }
			catch(Exception e) {
				throw new MetaDataAccessException("initBOTypes",e);
			}
		}
	}

	/**
	 *  Load description and group for a remote function module
	 */
	@SneakyThrows
	final void loadRfmDescription(Rfm rfm) {
		// we will not detect a change in the logon language here
		synchronized (rfmLock) {
			// The loop body runs once: success breaks and every failure throws.
			while (true) {
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("RFC_FUNCTION_SEARCH")) == null)
						throw new MetaDataAccessFunctionNotFoundException("RFC_FUNCTION_SEARCH");
					// The exact name is sent, so the search returns that module only.
					function.getImportParameterList().setValue(rfm.getName(),"FUNCNAME");
					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language,"LANGUAGE");
					getConnector().executeStateless(function);
					JCO.Table functions = function.getTableParameterList().getTable("FUNCTIONS");
					// Only the first row of FUNCTIONS is read.
					rfm.description = functions.getString("STEXT");
					rfm.groupName = functions.getString("GROUPNAME");
					// Set only once the call has answered, so a failed load is tried again.
					rfm.attributesLoaded = true;
					break;
				}
				catch(JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e); 
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException("initDescriptionRfm",e); 
				}
			}
		}
	}

	/**
	 *  Load the documentation of an object type, its key fields, methods, parameters and exceptions<br>
	 */
	@SneakyThrows
	final void loadBOTypeDocumentation(BOType boType) {
		// we will not detect a change in the logon language here
		synchronized (boTypeLock) {
			// requires release 4.0B or later
			if (getPartnerRelease().compareTo("40B") < 0) return;
			// As in loadRfmDescription, the loop runs once; success returns and failures throw.
			while (true) {
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("SWO_QUERY_OBJTYPE_DOCU")) == null) throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_OBJTYPE_DOCU");

					function.getImportParameterList().setValue(boType.getObjectType(),"OBJTYPE");
					// Only API documentation is asked for, in full, in the logon language.
					function.getImportParameterList().setValue("X","API_ONLY");
					function.getImportParameterList().setValue("X","WITH_COMPLETE_DOCUMENTATION");
					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language,"LANGUAGE");
					getConnector().executeStateless(function);

					// Set before parsing, so a failure while reading lines still marks the
					// documentation loaded.
					boType.documentationLoaded = true;

					JCO.Table documentation = function.getTableParameterList().getTable("DOCUMENTATION");
					int lineIndex = 0;
					int lineCount = 0;
					boolean typeDoc = false;
					boolean keyDoc = false;
					boolean methodDoc = false;
					boolean mpDoc = false;
					boolean mrDoc = false;
					BOKeyField keyField = null;
					BOMethod method = null;
					BOParameter parameter = null;
					BOException exception = null;

					if (documentation.getNumRows() > 0)
						do {
							if (typeDoc) {
								// Type text uses a post-increment directly; the other kinds test
								// ++lineIndex; both end after lineCount lines.
								boType.documentation[lineIndex++] = documentation.getString("DOCU_LINE");
								if (lineIndex >= lineCount) typeDoc = false;
							}
							else
								if (keyDoc) {
									// Lines of an element that was not found are consumed but
									// dropped, so the row count stays in step.
									if (keyField != null) keyField.documentation[lineIndex] = documentation.getString("DOCU_LINE");
									if (++lineIndex >= lineCount) keyDoc = false;
								}
								else
									if (methodDoc) {
										if (method != null) method.documentation[lineIndex] = documentation.getString("DOCU_LINE");
										if (++lineIndex >= lineCount) methodDoc = false;
									}
									else
										if (mpDoc) {
											if (parameter != null) parameter.documentation[lineIndex] = documentation.getString("DOCU_LINE");
											if (++lineIndex >= lineCount) mpDoc = false;
										}
										else
											if (mrDoc) {
												if (exception != null) exception.documentation[lineIndex] = documentation.getString("DOCU_LINE");
												if (++lineIndex >= lineCount) mrDoc = false;
											}
											else {
												String documentationType = documentation.getString("TYPE");
												// LINES is parsed as an integer; a non-numeric value
												// throws NumberFormatException, which becomes
												// MetaDataAccessException.
												lineCount = new Integer(documentation.getString("LINES")).intValue();
												if (documentationType.equals("OB")) {
													// A zero count starts no text block, so the next row
													// is read as a header again.
													if (lineCount > 0) {
														typeDoc = true;
														lineIndex = 0;
														boType.documentation = new String[lineCount];
													}
												}
												else
													if (documentationType.equals("K")) {
														if (lineCount > 0) {
															keyField = boType.getBOKeyFields().getBOKeyField(documentation.getString("DOCU_LINE")); 
															keyDoc = true;
															lineIndex = 0;
															if (keyField != null) keyField.documentation = new String[lineCount];
														}
													}
													else
														if (documentationType.equals("M")) {
															// The method is looked up even for a zero count, so
															// later MP and MR headers attach to it.
															method = boType.getBOMethods().getBOMethod(documentation.getString("DOCU_LINE")); 
															if (lineCount > 0) {
																methodDoc = true;
																lineIndex = 0;
																if (method != null) method.documentation = new String[lineCount];
															}
														}
														else
															if (documentationType.equals("MP")) {
																if (lineCount > 0) {
																	// Parameters and exceptions belong to the most
																	// recent M header; with no method found they are
																	// skipped.
																	parameter = (method != null ? method.getBOParameters().getBOParameter(documentation.getString("DOCU_LINE")) : null); 
																	mpDoc = true;
																	lineIndex = 0;
																	if (parameter != null) parameter.documentation = new String[lineCount];
																}
															}
															else
																if (documentationType.equals("MR")) {
																	if (lineCount > 0) {
																		exception = (method != null ? method.getBOExceptions().getBOException(documentation.getString("DOCU_LINE")) : null); 
																		mrDoc = true;
																		lineIndex = 0;
																		if (exception != null) exception.documentation = new String[lineCount];
																	}
																}
											}										
						} while (documentation.nextRow());
					return;
				}
				catch(JCO.Exception e) {
					throw new MetaDataAccessConnectionException("initDocumentationBOType",e); 
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException("initDocumentationBOType",e); 
				}
			}
		}
	}

	/**
	 *  Load all IDoc types, IDoc type extensions and message types of an IDoc release<br>
	 */
	@SneakyThrows
	final void loadIDocTypes(IDocCatalog iDocCatalog, String iDocRelease) {
		// Loads every IDoc type, extension and message type of one release into the catalog in a
		// single IDOCTYPES_LIST_WITH_MESSAGES call. Each message type gets its own copies of the
		// IDoc types and extensions it names.
		synchronized (iDocLock) {
			while (true) {
				// Extensions are collected in a local list used only for lookups; the catalog
				// keeps the types and the message types.
				IDocTypeExtensions iDocTypeExtensions = new IDocTypeExtensions();
				IDocMessageTypes iDocMessageTypes = iDocCatalog.getMessageTypes();
				IDocTypes iDocTypes = iDocCatalog.getTypes();
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("IDOCTYPES_LIST_WITH_MESSAGES")) == null) throw new MetaDataAccessFunctionNotFoundException("IDOCTYPES_LIST_WITH_MESSAGES");
					function.getImportParameterList().setValue(iDocRelease,"PI_RELEASE");
					getConnector().executeStateless(function);
					JCO.Table messages = function.getTableParameterList().getTable("PT_MESSAGES");
					JCO.Table idocTypes = function.getTableParameterList().getTable("PT_IDOCTYPES");
					JCO.Table extensionTypes = function.getTableParameterList().getTable("PT_EXTTYPES");
					int extensionTypesCount = extensionTypes.getNumRows();
					// Rows are selected by index here, so the table's cursor position does not
					// matter.
					int rowTo = idocTypes.getNumRows();
					for (int rowFrom = 0; rowFrom < rowTo; rowFrom++) {
						idocTypes.setRow(rowFrom);
						IDocType idocType = new IDocType(idocTypes.getString("IDOCTYP")
								, idocTypes.getString("DESCRP")
								, idocTypes.getString("RELEASED")
								, idocTypes.getString("DEVCLASS")
								, idocTypes.getString("GENERATED").equals("X"));
						idocType.factory = this;
						idocType.loadDetail = iDocRelease;
						// Types are keyed by name, and extensions further on find their base type
						// by that name.
						iDocTypes.addItem(idocType, idocType.getName());
					}
					for (int rowFrom = 0; rowFrom < extensionTypesCount; rowFrom++) {
						extensionTypes.setRow(rowFrom);
						IDocTypeExtension idoTypeExtension = new IDocTypeExtension(extensionTypes.getString("CIMTYP")
								, extensionTypes.getString("DESCRP")
								, extensionTypes.getString("RELEASED")
								, extensionTypes.getString("DEVCLASS")
								, extensionTypes.getString("IDOCTYP"));
						idoTypeExtension.factory = this;
						idoTypeExtension.loadDetail = iDocRelease;
						iDocTypeExtensions.addItem(idoTypeExtension, idoTypeExtension.getName());

						// link IDoc type and extension
						String parentIDocTypeName = idoTypeExtension.getIDocTypeName();
						// An extension whose base type is not in this release's list stays in the
						// local list but is linked to no type.
						if (iDocTypes.exists(parentIDocTypeName)) {
							IDocType parentIDocType = iDocTypes.getIDocType(parentIDocTypeName);
							parentIDocType.getIDocTypeExtensions(); // force initialization
							idoTypeExtension.index = parentIDocType.getIDocTypeExtensions().getSize();
							parentIDocType.getIDocTypeExtensions().addItem(idoTypeExtension, idoTypeExtension.getName());
						}
					}
					rowTo = messages.getNumRows();
					for (int row = 0; row < rowTo; row++) {
						messages.setRow(row);
						String messageTypeName = messages.getString("MESTYP");
						IDocMessageType iDocMessageType;
						// A message type is created once; later rows for the same message only add
						// IDoc types and extensions to it.
						if (iDocMessageTypes.exists(messageTypeName)) iDocMessageType = iDocMessageTypes.getIDocMessageType(messageTypeName);
						else {
							iDocMessageType = new IDocMessageType(messageTypeName, messages.getString("DESCRP"));
							iDocMessageType.index = iDocMessageTypes.getSize();
							iDocMessageTypes.addItem(iDocMessageType, iDocMessageType.getName());
						}

						// a message may refer to the same type multiple times so make sure to avoid duplicates
						String idocTypeName = messages.getString("IDOCTYP");
						// A row naming an IDoc type that is not in this release's list adds
						// nothing beyond the message type itself.
						if (iDocTypes.exists(idocTypeName)) {
							if (!iDocMessageType.getIDocTypes().exists(idocTypeName)) {
								// create entry
								IDocType originalEntry = iDocTypes.getIDocType(idocTypeName);
								// Each message type gets its own copy of the IDoc type. Extensions
								// added at the lines below go to the copy and not to the catalog
								// entry. The copy reads its segments through this factory, for the same
								// release.
								IDocType idocType = new IDocType(originalEntry.name, originalEntry.description, originalEntry.release, originalEntry.developmentClass, originalEntry.generated);
								idocType.factory = this;
								idocType.loadDetail = iDocRelease;
								idocType.index = iDocMessageType.getIDocTypes().getSize();
								iDocMessageType.getIDocTypes().addItem(idocType, idocType.getName());
							}
							String cimTypeName = messages.getString("CIMTYP");
							// An extension is attached to the message type's own copy of the IDoc
							// type, found by name; an empty CIMTYP or an unknown extension adds
							// nothing.
							if (!cimTypeName.equals("") && (iDocTypeExtensions.exists(cimTypeName))) {
								IDocType parentIDocType = iDocMessageType.getIDocTypes().getIDocType(idocTypeName);
								IDocTypeExtension originalEntry = iDocTypeExtensions.getIDocTypeExtension(cimTypeName);
								IDocTypeExtension idocTypeExtension = new IDocTypeExtension(originalEntry.name, originalEntry.description, originalEntry.release, originalEntry.developmentClass, originalEntry.iDocTypeName);
								idocTypeExtension.factory = this;
								idocTypeExtension.loadDetail = iDocRelease;
								idocTypeExtension.index = parentIDocType.getIDocTypeExtensions().getSize();
								parentIDocType.getIDocTypeExtensions().addItem(idocTypeExtension, idocTypeExtension.getName());
							}
						}
					}
					return;
				}
				catch(JCO.Exception e) {
					// The exception text is also the message, so the handler keeps the JCo
					// wording.
					throw new MetaDataAccessConnectionException(e.toString(),e);
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException(e.toString(),e);
				}
			}
		}
	}

	/**
	 *	Lookup the name of the corresponding text table.<br>
	 */
	@SneakyThrows
	final void resolveCheckTable(Structure structure) {
		synchronized (structureLock) {
			while (true) {
				// '?' marks a text table not yet looked up. Any other value, including an empty
				// one, is final, so TABLE_NOT_FOUND is kept as an empty string.
				if (!structure.textTable.equals("?")) break;	// already loaded
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("TABLE_GET_TEXTTABLE")) == null) throw new MetaDataAccessFunctionNotFoundException("TABLE_GET_TEXTTABLE");

					function.getImportParameterList().setValue(structure.getName(),"CHECKTABLE");
					getConnector().executeStateless(function);
					// A check table without a text table gives whatever TABNAME the server
					// returns, possibly empty.
					structure.textTable = function.getExportParameterList().getString("TABNAME");
				}
				catch(JCO.AbapException e) {
					if (e.getKey().equalsIgnoreCase("TABLE_NOT_FOUND")) structure.textTable = "";
					else throw new MetaDataAccessConnectionException(e);
				}
				catch(JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e); 
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException(e); 
				}
				// The loop runs once; the break ends it after a lookup or the not-found case.
				break;
			}
		}
	}


	/**
	 *  Mark the languages installed in the system<br>
	 */
	@SneakyThrows
	final void loadInstalledLanguages(Languages languages) {
		// Three sources in turn: STNL_GET_ILANG if present; otherwise the zcsa/installed_languages
		// value from SCP_CHECK_PROFILE; otherwise SCP_LANGUAGES_IN_INSTANCE. Each language key
		// found in the collection is marked installed, and keys not in it are skipped.
		try {
			JCO.Function function = null;
			JCO.Table langTab = null;
			// try STNL_GET_ILANG first
			if ((function = getConnector().createFunction("STNL_GET_ILANG")) != null) {
				getConnector().executeStateless(function);

				langTab = function.getTableParameterList().getTable("LANG_TAB");
				// The table is walked from the first row with nextRow once per pass.
				for (int langIndex = 0 ; langIndex < langTab.getNumRows() ; langIndex++) {
					try {
						Language language = (Language) languages.getInternalItem(langTab.getString("LANG"));
						language.installed = true;
					}
					catch(Exception e) {
						// ignore languages not in the collection
					}
					langTab.nextRow();
				}
			}
			else {
				// fall back to the profile parameter
				boolean parmFound = false;
				if ((function = getConnector().createFunction("SCP_CHECK_PROFILE")) != null) {
					getConnector().executeStateless(function);
					String parmName = null;
					langTab = function.getTableParameterList().getTable("VALUES");
					// The scan stops at the first row named zcsa/installed_languages.
					for (int langIndex = 0 ; langIndex < langTab.getNumRows() && !parmFound; langIndex++) {
						langTab.setRow(langIndex);
						parmName = langTab.getString("PARNAME");
						if (parmName.equals("zcsa/installed_languages")) {
							parmFound = true;
							// The value is a run of one-character language keys, so each character
							// is looked up alone: 'DE' marks languages 'D' and 'E'.
							char[] languageKeys = langTab.getString("PARVALU").toCharArray();
							for (int langIndex2 = 0 ; langIndex2 < languageKeys.length ; langIndex2++)
								try {
									Language language = (Language) languages.getInternalItem(String.valueOf(languageKeys[langIndex2]));
									language.installed = true;
								}
								catch(Exception e) {
									// ignore languages not in the collection
								}
						}
					}
				}
				// The third source is tried only when the profile had no such parameter; when its
				// function is also missing, the method throws.
				if (!parmFound) {
					if ((function = getConnector().createFunction("SCP_LANGUAGES_IN_INSTANCE")) != null) {
						getConnector().executeStateless(function);
						char[] languageKeys = function.getExportParameterList().getString("LANGUAGES").toCharArray();
						for (int langIndex = 0 ; langIndex < languageKeys.length ; langIndex++) {
							try {
								Language language = (Language) languages.getInternalItem(String.valueOf(languageKeys[langIndex]));
								language.installed = true;
							}
							catch(Exception e) {
								// ignore languages not in the collection
							}
						}
					}
					else throw new GenericCollectionFunctionNotFoundException("SCP_LANGUAGES_IN_INSTANCE");
				}
			}
		}
		catch(JCO.Exception e) {
			// These failures become GenericCollection exceptions, unlike the metadata loaders.
			throw new GenericCollectionConnectionException(e);
		}
		catch(GenericCollectionException e) { throw e; }
		catch(Exception e) {
			throw new GenericCollectionException(e); 
		}
	}


	/**
	 *	Get the description of a structure.<br>
	 *	Structures not yet loaded are looked up in the active dictionary.
	 */
	@SneakyThrows
	public final String getStructureDescription(String name) {
		// A loaded structure answers from its own description. Otherwise RPY_TABLE_SELECT is asked
		// for the active version, and anything but exactly one row gives null. The name is passed
		// as given, without upper-casing.
		try {
			Structures structures = getStructures();
			// exists checks the owner's cache only, so getStructure then finds the loaded entry
			// without a remote call.
			if (structures.structures.exists(name)) return getStructure(name).getDescription();

			JCO.Function function;
			// search for other structures, eg occur in structure field
			if ((function = getConnector().createFunction("RPY_TABLE_SELECT")) == null) throw new MetaDataAccessFunctionNotFoundException("RPY_TABLE_SELECT");
			function.getImportParameterList().setValue(name,"TABLE_NAME");
			function.getImportParameterList().setValue("A","ACTIVATION_TYPE"); // active
			getConnector().executeStateless(function);
			JCO.Table tableInfo = function.getTableParameterList().getTable("TABL_INF_TAB");
			if (tableInfo.getNumRows() != 1) return null;
			return tableInfo.getString("SHORTTEXT");
		}
		catch(JCO.AbapException e) {
			throw new MetaDataAccessConnectionException(e); 
		}
		catch(JCO.Exception e) {
			throw new MetaDataAccessConnectionException(e); 
		}
		catch(MetaDataAccessException e) { throw e; }
		catch(Exception e) {
			throw new MetaDataAccessException(e); 
		}
	}

  /**
   * Function names used by several methods; other methods spell theirs inline.
   */
  private static final String BAPI_CONVERSION_INT2EXT = "BAPI_CONVERSION_INT2EXT";
  private static final String BAPI_HELPVALUES_GET = "BAPI_HELPVALUES_GET";
  private static final String RFC_FUNCTION_SEARCH = "RFC_FUNCTION_SEARCH";
  private static final String RPY_TABLE_SELECT = "RPY_TABLE_SELECT";
  private static final String SWO_QUERY_API_METHODS = "SWO_QUERY_API_METHODS";

  /**
   * Reads the structure's short text in the given language, with no caching. When category is set,
   * the referenced type's name is queried instead. Only the first row of TABL_INF_TAB is read.
   */
  @SneakyThrows
  final String readShortText(Structure structure, String language) {

    // Function RPY_TABLE_SELECT
    synchronized (structureLock) {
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
        function.getImportParameterList().setValue(language, "LANGUAGE");

        getConnector().executeStateless(function);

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

  /**
   * Fills base table, description, delivery class, table class and buffering flag once; tableClass
   * '?' marks the not-yet-loaded state.
   */
  @SneakyThrows
  final void loadStructureInfo(Structure structure) {

    synchronized (structureLock) {
      // Any other value, empty included, ends the method, so the remote call is made at most once
      // per structure unless it fails.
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
        String language = getConnector().getUserLanguage();
        function.getImportParameterList().setValue(language, "LANGUAGE");

        getConnector().executeStateless(function);

        // Values come from the first row of TABL_INF_TAB; bufferingAllowed is true for any
        // non-empty BUFFERED value.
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
          // NOT_FOUND stores empty strings and false; tableClass is then no longer '?', so later
          // calls return at once.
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
   * Searches modules by name and group and returns a new Rfms with the hits. Each hit is also
   * merged into knownRfms: new names get an Rfm with description and group, known names reuse the
   * existing object, so both lists share the same objects.
   */
  @SneakyThrows
  final Rfms searchFunctions(Rfms knownRfms, String functionName, String groupName) {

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
          // A null name or group is sent as an empty string; given values are upper-cased.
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
            // The test uses FUNCNAME as the server returns it.
            if (!knownRfms.collection.exists(rfmName)) {
              rfm = new Rfm(rfmName, table.getString("STEXT"), table.getString("GROUPNAME"));
              rfm.rfms = knownRfms;
              knownRfms.add(rfm, rfm.getName());
            }
            else {
              rfm = knownRfms.getRfm(rfmName);
            }
            // Each hit goes into the result list even when it was already known.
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
      // An empty list is returned both for no rows and for NO_FUNCTION_FOUND.
      return rfms;
    }
  }

  public static CheckTableDescriptors getCheckTableDescriptors() {

    // These registries are held by DescriptorRegistry and are not filled in this class, unlike the
    // conversion exit and match code descriptors.
    return DescriptorRegistry.getCheckTableDescriptors();
  }

  public static ConversionExitDescriptors getConversionExitDescriptors() {

    // Returns the static set filled by the static initializer.
    return ObjectFactory.conversionExitDescriptors;
  }

  public static CheckTableDescriptors getOtherCheckTableDescriptors() {

    return DescriptorRegistry.getOtherCheckTableDescriptors();
  }

  /**
   * Returns the BO method for a given interface RFM name, or null if no BAPI
   * method is found.
   */
  @SneakyThrows
  public final BOMethod getBapiForRfmName(String rfmName) {

    synchronized (boMetadataLock) {
      // Before 4.0B the method throws rather than returning null.
      if (getPartnerRelease().compareTo("40B") < 0) {
        throw new MetaDataAccessException("Not supported before 4.0B.");
      }

      String upperRfmName = rfmName.toUpperCase();

      try {
        JCO.Function function = getConnector().createFunction(SWO_QUERY_API_METHODS);
        if (function == null) {
          throw new MetaDataAccessFunctionNotFoundException(SWO_QUERY_API_METHODS);
        }

        try {
          function.getImportParameterList().setValue("X", "WITH_INTERNAL_API_METHODS");
          // WITH_TEXT is set to a blank, not 'X'; a failure setting either parameter is ignored.
          function.getImportParameterList().setValue(" ", "WITH_TEXT");
        }
        catch (Exception exception) {
          // Failure to set these parameters is ignored
        }

        function.getImportParameterList().setValue("X", "WITH_OBJECT_NAMES");

        getConnector().executeStateless(function);

        JCO.Table table = function.getTableParameterList().getTable("API_METHODS");
        boolean foundIt = false;
        if (table.getNumRows() > 0) {
          do {
            // FUNCTION is compared exactly with the upper-cased name; breaking leaves the cursor
            // on the matching row, which the reads further on use.
            if (table.getString("FUNCTION").equals(upperRfmName)) {
              foundIt = true;
              break;
            }
          }
          while (table.nextRow() == true);

          if (foundIt) {
            String objectType = table.getString("OBJTYPE");
            String methodName = table.getString("METHODNAME");
            // getBOTypes may load the type list, entering boTypesLock while boMetadataLock is
            // held.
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
   * Answers false rather than throwing on any failure. A field with fixed values is checked
   * against the fixed-values descriptor of its domain; otherwise its check table is checked
   * against the check-table descriptors. Either way the descriptor's minimum release must not be
   * above the system release.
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
   * Converts an internal value to external form. ALPHA is handled locally; any other supported
   * exit runs through BAPI_CONVERSION_INT2EXT against the sample BAPI field named by its
   * descriptor. The result is cut to length.
   */
  @SneakyThrows
  public final String getExternalValue(String format, String internalValue, int length) {

    // isConversionExitSupported also checks the partner release against the descriptor's minimum.
    if (!isConversionExitSupported(format)) {
      throw new ConversionExitNotSupportedException();
    }

    try {
      // A null internalValue throws NullPointerException here, which becomes
      // ConversionExitException.
      internalValue = internalValue.trim();

      if (format.equalsIgnoreCase("ALPHA")) {
        // Non-numeric values keep their text and are cut from the right: 'AB12X' with length 3
        // gives 'AB1'.
        if (!StringUtilities.containsOnly(internalValue, "0123456789")) {
          if (internalValue.length() <= length) {
            return internalValue;
          }
          else {
            return internalValue.substring(0, length);
          }
        }

        // Numeric values lose their leading zeros: '0000123' gives '123', an all-zero value gives
        // '0', and a longer result keeps its rightmost digits, so '12345' with length 3 gives
        // '345'.
        internalValue = StringUtilities.removeLeadingChar(internalValue, '0');
        if (internalValue.length() == 0) {
          return "0";
        }
        else if (internalValue.length() > length) {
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
      // The row names a BAPI parameter field whose conversion exit is run; ROWNUMBER is 1 for the
      // single row.
      data.setValue(conversionExitDescriptor.objectType, "OBJTYPE");
      data.setValue(conversionExitDescriptor.methodName, "METHOD");
      data.setValue(conversionExitDescriptor.parameterName, "PARAMETER");
      data.setValue(conversionExitDescriptor.fieldName, "FIELD");
      data.setValue(1, "ROWNUMBER");
      data.setValue(internalValue, "INT_FORMAT");

      // Execute
      getConnector().executeStateless(function);

      // Check BAPI return table
      if (returnCodes.getNumRows() > 0) {
        // Any row in RETURN counts as an error, whatever its message type.
        throw new ConversionExitBadBapiReturnCodeException(new BapiMessageInfo(returnCodes).getFormattedMessage());
      }

      // Get value
      String value = data.getString("EXT_FORMAT");
      // External values are cut from the right end, keeping the start.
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

  /**
   * Asks BAPI_HELPVALUES_GET for the column layout only: the value and selection tables are
   * switched off and MAX_OF_ROWS is 1. Returns one HelpvaluesField per description row, with its
   * table, offset, length and texts.
   */
  @SneakyThrows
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
      function.getImportParameterList().setValue(1, "MAX_OF_ROWS");

      // Execute
      getConnector().executeStateless(function);

      // Check RETURN; codes HV013 and S&013 are accepted
      JCO.Structure returnCodes = function.getExportParameterList().getStructure("RETURN");
      // RETURN passes when TYPE is empty or CODE is one of the two accepted codes; any other
      // message throws with the formatted message.
      if (!returnCodes.getString("TYPE").equals("") && !returnCodes.getString("CODE").equals("HV013")
          && !returnCodes.getString("CODE").equals("S&013")) {
        throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(returnCodes).getFormattedMessage());
      }

      // Get all fields
      JCO.Table fieldsTable = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES");
      int fieldCount = fieldsTable.getNumRows();
      // Fields are added in description-row order, which later value splitting relies on for
      // column positions.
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
   * Same as getHelpvaluesFields, but names an explicit search help through EXPLICIT_SHLP.
   */
  @SneakyThrows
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
      // The search help name and type go into the EXPLICIT_SHLP structure, not into top-level
      // parameters.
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

    // The descriptor names no object name; its field goes in as keyRfmParameterName.
    return getHelpvaluesInformation(checkTableDescriptor.objectType, null, checkTableDescriptor.methodName,
        checkTableDescriptor.parameterName, checkTableDescriptor.fieldName);
  }

  /**
   * Reads both layout and values in one call. Each HELPVALUES row is one fixed-width string, split
   * into columns by the layout from the same reply.
   */
  @SneakyThrows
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
      // Rows are padded with 255 blanks, so fields at the end of a short row still cut cleanly.
      String outputBufferPattern = StringUtilities.repeat(" ", 255);
      int length = allFields.getSize();
      String[][] helpvalueTable = new String[valueRowCount][length];
      for (int i = 0; i < valueRowCount; ++i) {
        valuesTable.setRow(i);
        String longLine = valuesTable.getString(0) + outputBufferPattern;
        for (int j = 0; j < length; ++j) {
          HelpvaluesField field = allFields.getHelpvaluesField(j);
          int offset = field.getOffset();
          // Offset 4 and length 3 on 'ABCDxyz' give 'xyz'; an offset past the row length plus the
          // padding throws StringIndexOutOfBoundsException, which becomes
          // GenericCollectionException.
          String fieldValue = longLine.substring(offset, offset + field.getLength()).trim();
          helpvalueTable[i][j] = fieldValue;
        }
      }

      // The row count is passed alongside the table, so an empty reply gives a zero count and an
      // empty array.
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

	/**
	 * Converts an external value to internal form. ALPHA is handled locally; other exits go
	 * through BAPI_CONVERSION_EXT2INT with the descriptor's sample field.
	 */
	public final String getInternalValue(String conversionName, String externalValue, int length) {
		try {
			if (!isConversionExitSupported(conversionName))
				throw new ConversionExitNotSupportedException();

			try {
				externalValue = externalValue.trim();

				if (!conversionName.equalsIgnoreCase("ALPHA")) {
					ConversionExitDescriptor conversionExitDescriptor = conversionExitDescriptors.getConversionExitDescriptor(conversionName);

					JCO.Function function = getConnector().createFunction("BAPI_CONVERSION_EXT2INT");

					if (function == null)
						throw new ConversionExitFunctionNotFoundException("BAPI_CONVERSION_EXT2INT");

					// declare the tables
					JCO.Table dataTable = function.getTableParameterList().getTable("DATA");
					// declare the tables
					JCO.Table returnTable = function.getTableParameterList().getTable("RETURN");

					// one row naming the BAPI parameter whose conversion exit is used
					dataTable.appendRow();
					dataTable.setValue(conversionExitDescriptor.objectType, "OBJTYPE");
					dataTable.setValue(conversionExitDescriptor.methodName, "METHOD");
					dataTable.setValue(conversionExitDescriptor.parameterName, "PARAMETER");
					dataTable.setValue(conversionExitDescriptor.fieldName, "FIELD");
					dataTable.setValue(1, "ROWNUMBER");
					dataTable.setValue(externalValue, "EXT_FORMAT");

					// execute the function
					getConnector().executeStateless(function);

					// lets see the result
					String result;

					// Any row in RETURN fails the conversion, as in getExternalValue.
					if (returnTable.getNumRows() > 0) {
						BapiMessageInfo messageInfo = new BapiMessageInfo(returnTable);

						throw new ConversionExitBadBapiReturnCodeException(messageInfo.getFormattedMessage());
					}

					result = dataTable.getString("INT_FORMAT");

					// A 255-character INT_FORMAT is taken from its right end and other results
					// from the left; with length 10 a 255-character value keeps its last 10
					// characters.
					if (result.length() == 255)
						return result.substring(result.length() - length);
					else if (result.length() > length)
						return result.substring(0, length);
					else
						return result;
				} else if (!StringUtilities.containsOnly(externalValue, "0123456789")) {
					// Non-numeric ALPHA values are upper-cased and cut to length from the right,
					// so 'ab1x' with length 3 gives 'AB1'.
					String upperValue = externalValue.toUpperCase();

					if (upperValue.length() <= length)
						return upperValue;
					else
						return upperValue.substring(0, length);
				} else if (externalValue.length() < length)
					return StringUtilities.repeat("0", length - externalValue.length()) + externalValue;
				else
					return externalValue.substring(externalValue.length() - length);
			} catch (ConversionExitException e) {
				throw e;
			} catch (JCO.Exception e) {
				throw new ConversionExitConnectionException(e.toString(), e);
			} catch (Exception e) {
				throw new ConversionExitException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Fetches help values for a BAPI field with an explicit search help and selection conditions,
	 * up to maximumValuesToReturn rows. Each row is split by the layout passed in, such as the one
	 * getHelpvaluesFieldsForSearchHelp returns.
	 */
	final String[][] getHelpValues(
								   String objectType,
								   String objectName,
								   String methodName,
								   String parameterName,
								   String fieldName,
								   String shlpName,
								   String shlpType,
								   HelpvaluesFields helpvaluesFields,
								   MatchCodeConditions conditions,
								   int maximumValuesToReturn) {

		try {
			try {
				// get the function
				JCO.Function function = getConnector().createFunction("BAPI_HELPVALUES_GET");

				if (function == null)
					throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");

				function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");

				if (objectType != null)
					function.getImportParameterList().setValue(objectType, "OBJTYPE");

				if (objectName != null)
					function.getImportParameterList().setValue(objectName, "OBJNAME");
				
				function.getImportParameterList().setValue(methodName, "METHOD");

				function.getImportParameterList().setValue(parameterName, "PARAMETER");

				if (fieldName != null)
					function.getImportParameterList().setValue(fieldName, "FIELD");

				function.getImportParameterList().setValue(maximumValuesToReturn, "MAX_OF_ROWS");

				// Explicit_SHLP
				JCO.Structure structureExplicitShlp = function.getImportParameterList().getStructure("EXPLICIT_SHLP");

				structureExplicitShlp.setValue(shlpName, "SHLPNAME");
				structureExplicitShlp.setValue(shlpType, "SHLPTYPE");

				// declare the tables
				JCO.Table selectionTable = function.getTableParameterList().getTable("SELECTION_FOR_HELPVALUES");

				// add one selection row per condition
				for (int i = 0, c = conditions.getSize(); i < c; i++) {
					MatchCodeCondition condition;

					condition = (MatchCodeCondition) conditions.conditions.elementAt(i);

					selectionTable.appendRow();
					selectionTable.setValue(condition.fieldName, "SELECT_FLD");

					if (condition.isInclusion)
						selectionTable.setValue("I", "SIGN");
					else
						selectionTable.setValue("E", "SIGN");

					selectionTable.setValue(condition.operator.getSymbol(), "OPTION");

					selectionTable.setValue(condition.lowValue, "LOW");

					if (condition.highValue != null)
						selectionTable.setValue(condition.highValue, "HIGH");
				}

				// execute the function
				getConnector().executeStateless(function);

				JCO.Structure messageStructure = function.getExportParameterList().getStructure("RETURN");

				// HV013 and S&013 pass as in the other help-value calls.
				if (!messageStructure.getString("TYPE").equals("") &&
					!messageStructure.getString("CODE").equals("HV013") &&
					!messageStructure.getString("CODE").equals("S&013"))
					throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(messageStructure).getFormattedMessage());

				JCO.Table table = function.getTableParameterList().getTable("HELPVALUES");

				// Columns come from helpvaluesFields, not from this reply's description table, so
				// the layout passed in has to match the search help.
				String[][] helpvalues = new String[table.getNumRows()][helpvaluesFields.getSize()];

				String blanks = StringUtilities.repeat(" ", 255);

				for (int i = 0, c = table.getNumRows(); i < c; i++) {
					table.setRow(i);

					String row = table.getString(0) + blanks;

					for (int j = 0, cc = helpvaluesFields.getSize(); j < cc; j++) {
						HelpvaluesField field = helpvaluesFields.getHelpvaluesField(j);

						helpvalues[i][j] = row.substring(field.getOffset(), field.getOffset() + field.getLength()).trim();
					}
				}

				return helpvalues;
			} catch (GenericCollectionException e) {
				throw e;
			} catch (JCO.Exception e) {
				throw new GenericCollectionConnectionException(e.toString(), e);
			} catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reads the plain-text documentation of a BAPI field via BAPI_FIELDHELP_GETDOCU, from release
	 * 4.6B on.
	 */
	private StringArray getFieldHelpDocumentation(
												  String objectType,
												  String objectName,
												  String methodName,
												  String parameterName,
												  String fieldName) {

		try {
			// Written as '46B'.compareTo(release) > 0, which holds exactly when the release sorts
			// before '46B'.
			if ("46B".compareTo(getPartnerRelease()) > 0)
				throw new GenericCollectionNotSupportedException("Minimum supported release is 4.6B");

			try {
				// get the function
				JCO.Function function = getConnector().createFunction("BAPI_FIELDHELP_GETDOCU");

				if (function == null)
					throw new GenericCollectionFunctionNotFoundException("BAPI_FIELDHELP_GETDOCU");

				if (objectType != null)
					function.getImportParameterList().setValue(objectType, "OBJTYPE");

				function.getImportParameterList().setValue(methodName, "METHOD");
				function.getImportParameterList().setValue(parameterName, "PARAMETER");
				if (fieldName != null)
					function.getImportParameterList().setValue(fieldName, "FIELD");
				function.getImportParameterList().setValue(getConnector().getUserLanguage(), "LANGUAGE");
				// TEXTFORMAT 'ASC' asks for plain text lines, read from column 0 of TEXT.
				function.getImportParameterList().setValue("ASC", "TEXTFORMAT");

				// execute the function
				getConnector().executeStateless(function);

				JCO.Structure messageStructure = function.getExportParameterList().getStructure("RETURN");
				BapiMessageInfo messageInfo = new BapiMessageInfo(messageStructure);

				// Message number 104 is accepted as well as an OK return code.
				if (!messageInfo.isBapiReturnCodeOkay() && !messageInfo.getMessageNumber().equals("104"))
					throw new GenericCollectionBadBapiReturnCodeException(messageInfo.getFormattedMessage());

				JCO.Table table = function.getTableParameterList().getTable("TEXT");
				String[] helpvalues = new String[table.getNumRows()];

				for (int i = 0, c = table.getNumRows(); i < c; i++) {
					table.setRow(i);

					helpvalues[i] = table.getString(0);
				}

				return new StringArray(helpvalues);
			} catch (GenericCollectionException e) {
				throw e;
			} catch (JCO.Exception e) {
				throw new GenericCollectionConnectionException(e.toString(), e);
			} catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Returns the search helps that SAP offers for the given BAPI parameter.
	 */
	public final MatchCodes getMatchCodes(
										  String objectType,
										  String objectName,
										  String methodName,
										  String parameterName,
										  String fieldName) {

		try {
			// Same 4.6B minimum as the documentation call.
			if ("46B".compareTo(getPartnerRelease()) > 0)
				throw new GenericCollectionNotSupportedException("Minimum supported release is 4.6B");

			// create the object to return
			MatchCodes matchCodes = new MatchCodes();

			// The collection keeps the query parameters and this factory alongside the search
			// helps.
			matchCodes.objectName = objectName;
			matchCodes.objectType = objectType;
			matchCodes.methodName = methodName;
			matchCodes.parameterName = parameterName;
			matchCodes.fieldName = fieldName;
			matchCodes.factory = this;

			try {
				// get the function
				JCO.Function function = getConnector().createFunction("BAPI_HELPVALUES_GET_SEARCHHELP");

				if (function == null)
					throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET_SEARCHHELP");

				if (objectType != null)
					function.getImportParameterList().setValue(objectType, "OBJTYPE");

				if (objectName != null)
					function.getImportParameterList().setValue(objectName, "OBJNAME");
				
				function.getImportParameterList().setValue(methodName, "METHOD");

				function.getImportParameterList().setValue(parameterName, "PARAMETER");

				if (fieldName != null)
					function.getImportParameterList().setValue(fieldName, "FIELD");

				// execute the function
				getConnector().executeStateless(function);

				JCO.Structure messageStructure = function.getExportParameterList().getStructure("RETURN");

				// Any message in RETURN throws here; no codes are accepted, unlike the help-value
				// calls.
				if (!messageStructure.getString("TYPE").equals(""))
					throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(messageStructure).getFormattedMessage());

				// the search helps found
				JCO.Table table = function.getTableParameterList().getTable("SHLP_FOR_HELPVALUES_GET");

				// Each search help becomes a MatchCode keyed by SHLPNAME, with its type and title.
				for (int i = 0, c = table.getNumRows(); i < c; i++) {
					table.setRow(i);

					MatchCode matchCode = new MatchCode();

					matchCode.description = table.getString("TITLE");
					matchCode.name = table.getString("SHLPNAME");
					matchCode.type = table.getString("SHLPTYPE");
					matchCode.matchCodes = matchCodes;

					matchCodes.items.add(matchCode, matchCode.getName());
				}

				return matchCodes;
			} catch (GenericCollectionException e) {
				throw e;
			} catch (JCO.Exception e) {
				throw new GenericCollectionConnectionException(e.toString(), e);
			} catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public static MatchCodesDescriptors getMatchCodesDescriptors() {
		return matchCodesDescriptors;
	}

	public final MatchCodes getMatchCodesForCustomer() {
		// Loaded once under customerLock through the KUNNR descriptor; a failure leaves the field
		// null, so the next call tries again.
		synchronized (customerLock) {
			if (customerMatchCodes == null)
				customerMatchCodes = getMatchCodesForDataElement("KUNNR");

			return customerMatchCodes;
		}
	}

	/**
	 * Looks up the descriptor for a data element and queries its sample BAPI field; the descriptor
	 * gives no object name, so null is passed.
	 */
	public final MatchCodes getMatchCodesForDataElement(String dataElement) {
		try {
			MatchCodesDescriptor descriptor = getMatchCodesDescriptors().getMatchCodesDescriptor(dataElement);

			if (descriptor == null)
				throw new GenericCollectionNotSupportedException("Data element not supported: " + dataElement);

			// A descriptor whose minimum release is above the partner release is refused without a
			// remote call.
			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease()) > 0)
				throw new GenericCollectionNotSupportedException();

			return getMatchCodes(
					descriptor.objectType,
					null,
					descriptor.methodName,
					descriptor.parameterName,
					descriptor.fieldName);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Keeps descriptors whose minimum release sorts at or below the partner release: with release
	 * '46C' both '46B' entries stay, with '45B' neither does.
	 */
	public final MatchCodesDescriptors getSupportedMatchCodesDescriptors() {
		MatchCodesDescriptors result = new MatchCodesDescriptors();
		MatchCodesDescriptors all = getMatchCodesDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			MatchCodesDescriptor descriptor = all.getMatchCodesDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease()) <= 0)
				result.descriptors.add(descriptor, descriptor.name);

		}

		return result;
	}

	/**
	 * Cached per upper-case data element in docCache; only data elements with a descriptor whose
	 * release is met are supported.
	 */
	public final String[] getDataElementDocumentation(String dataElement) {
		try {
			synchronized (docLock) {
				dataElement = dataElement.toUpperCase();
				StringArray stringArray = (StringArray) docCache.getItem(dataElement);

				if (stringArray != null)
					return stringArray.values;

				DataElementDescriptor dataElementDescriptor = getDataElementDescriptors().getDataElementDescriptor(dataElement);

				if (dataElementDescriptor == null)
					throw new GenericCollectionNotSupportedException("Data element not supported: " + dataElement);

				if (dataElementDescriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease()) > 0)
					throw new GenericCollectionNotSupportedException();

				stringArray = getFieldHelpDocumentation(
														dataElementDescriptor.objectType,
														null,
														dataElementDescriptor.methodName,
														dataElementDescriptor.parameterName,
														dataElementDescriptor.fieldName);

				// Cached only after a successful read, so failures are retried.
				docCache.add(dataElement, stringArray);

				return stringArray.values;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}


	public final MatchCodes getMatchCodesForSupplier() {
		// The same lazy pattern as for customers applies, guarded by supplierLock.
		synchronized (supplierLock) {
			if (supplierMatchCodes == null)
				supplierMatchCodes = getMatchCodesForDataElement("LIFNR");

			return supplierMatchCodes;
		}
	}

	/**
	 * Returns the object type's edit element when it has at least one API method, and null when it
	 * has none. EDITELEM is read from OBJECTTYPE_INFO, not from the method row.
	 */
	private String getObjectTypeEditElement(String objectType) {
		try {
			try {
				// get a function to run
				JCO.Function function = getConnector().createFunction("RPY_OBJECTTYPE_READ");

				if (function == null)
					throw new MetaDataAccessFunctionNotFoundException("RPY_OBJECTTYPE_READ");

				// set the import parameter
				function.getImportParameterList().setValue(objectType, "OBJECTTYPE_ID");

				function.getImportParameterList().setValue("R", "CICO_MODE");
				function.getImportParameterList().setValue("X", "WITH_VERBS");

				// execute the function
				getConnector().executeStateless(function);

				JCO.Table table = function.getTableParameterList().getTable("METHODS");

				// The first ISAPI method ends the scan; an empty METHODS table returns null.
				if (table.getNumRows() > 0)
					do {
						// is it an API method?
						if (table.getString("ISAPI").equals("X")) {
							JCO.Structure structure = function.getExportParameterList().getStructure("OBJECTTYPE_INFO");

							return structure.getString("EDITELEM");
						}
					} while (table.nextRow());

				return null;
			} catch (JCO.Exception e) {
				throw new MetaDataAccessConnectionException(e);
			} catch (MetaDataAccessException e) {
				throw e;
			} catch (Exception e) {
				throw new MetaDataAccessException(e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public final SapData getSapData() {
		return sapData;
	}

	/**
	 * Same release filter as getSupportedMatchCodesDescriptors, over the data element descriptors.
	 */
	public final DataElementDescriptors getSupportedDataElementDescriptors() {
		DataElementDescriptors result = new DataElementDescriptors();
		DataElementDescriptors all = getDataElementDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			DataElementDescriptor descriptor = all.getDataElementDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease()) <= 0)
				result.descriptors.add(descriptor, descriptor.name);

		}

		return result;
	}

	/**
	 * Same filter; check-table descriptors are added through register rather than a direct add.
	 */
	public final CheckTableDescriptors getSupportedCheckTableDescriptors() {
		CheckTableDescriptors result = new CheckTableDescriptors();
		CheckTableDescriptors all = getCheckTableDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			CheckTableDescriptor descriptor = all.getCheckTableDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease()) <= 0)
				result.register(descriptor);

		}

		return result;
	}

	public final CheckTableDescriptors getSupportedOtherCheckTableDescriptors() {
		CheckTableDescriptors result = new CheckTableDescriptors();
		CheckTableDescriptors all = getOtherCheckTableDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			CheckTableDescriptor descriptor = all.getCheckTableDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease()) <= 0)
				result.register(descriptor);

		}

		return result;
	}

	/**
	 * Same filter over the static conversion exit descriptors.
	 */
	public final ConversionExitDescriptors getSupportedConversionExitDescriptors() {
		ConversionExitDescriptors result = new ConversionExitDescriptors();
		ConversionExitDescriptors all = getConversionExitDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			ConversionExitDescriptor descriptor = all.getConversionExitDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease()) <= 0)
				result.descriptors.add(descriptor, descriptor.name);

		}

		return result;
	}

	/**
	 * Same filter over the fixed-values descriptors.
	 */
	public final FixedValuesDescriptors getSupportedFixedValuesDescriptors() {
		FixedValuesDescriptors result = new FixedValuesDescriptors();
		FixedValuesDescriptors all = getFixedValuesDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			FixedValuesDescriptor descriptor = all.getFixedValuesDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease()) <= 0)
				result.descriptors.add(descriptor, descriptor.name);

		}

		return result;
	}
	final Object sharedLock = new Object();

/**
* Takes a set of clients and loads them with valid
* data.
*
* @param  clients The set of clients that is to be loaded with valid data.
*/
	final void loadClients(Clients clients) {
		try {
		int codeOffset = 0;
		int codeLength = 0;
		int descriptionOffset = 0;
		int descriptionLength = 0;
		int cityOffset = 0;
		int cityLength = 0;

		FieldTexts codeTexts = new FieldTexts();
		FieldTexts descriptionTexts = new FieldTexts();

			JCO.Function function = null;
			JCO.Table descriptionTable = null;
			JCO.Table valueTable = null;
			JCO.Structure exportStructure = null;

			// Returns at once after a full load; itemsLoaded is set only at the very end.
			if (clients.itemsLoaded) {
				return;
			}

			// Clients need no conversion exit, hence the empty name.
			clients.conversionName = "";

			int numRows = 0;
			int numDescriptionRows = 0;

			try {

			// Call bapi
				function = getConnector().createFunction("BAPI_HELPVALUES_GET");
				if (function == null) {
					throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");
				}
				function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
				function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");
				// Clients are read as help values of the MANDT field of KNA1's CheckExistence,
				// parameter CustomerData.
				function.getImportParameterList().setValue("KNA1", "OBJTYPE"); // Client
				function.getImportParameterList().setValue("CheckExistence", "METHOD");
				function.getImportParameterList().setValue("CustomerData", "PARAMETER");
				function.getImportParameterList().setValue("MANDT", "FIELD");

				getConnector().executeStateless(function);

			// Check the bapi return code
				exportStructure = function.getExportParameterList().getStructure("RETURN");
				// The return is judged by isBapiReturnCodeOkay alone; the help-value codes
				// accepted elsewhere are not special here.
				if (!JCoUtilities.isBapiReturnCodeOkay(exportStructure)) {
					throw new GenericCollectionBadBapiReturnCodeException((new BapiMessageInfo(exportStructure)).getFormattedMessage());
				}			

			// Initialise the variables
				descriptionTable = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES");
				valueTable = function.getTableParameterList().getTable("HELPVALUES");
				numDescriptionRows = descriptionTable.getNumRows();
				numRows = valueTable.getNumRows();

			// Extract the description details
				for (int i = 0; i < numDescriptionRows; i++) {
					descriptionTable.setRow(i);

						// Only the MANDT, MTEXT and ORT01 columns are used; a missing column
						// leaves its offset and length at 0.
						if (descriptionTable.getString("FIELDNAME").equals("MANDT")) {
							codeOffset = descriptionTable.getInt("OFFSET");
							codeLength = descriptionTable.getInt("LENG");

							codeTexts.description = descriptionTable.getString("FIELDTEXT");
							codeTexts.columnHeading = descriptionTable.getString("REPTEXT");
							codeTexts.labelLong = descriptionTable.getString("SCRTEXT_L");
							codeTexts.labelMedium = descriptionTable.getString("SCRTEXT_M");
							codeTexts.labelShort = descriptionTable.getString("SCRTEXT_S");
						}	
						else
								if (descriptionTable.getString("FIELDNAME").equals("MTEXT")) {
								descriptionOffset = descriptionTable.getInt("OFFSET");
								descriptionLength = descriptionTable.getInt("LENG");

								descriptionTexts.description = descriptionTable.getString("FIELDTEXT");
								descriptionTexts.columnHeading = descriptionTable.getString("REPTEXT");
								descriptionTexts.labelLong = descriptionTable.getString("SCRTEXT_L");
								descriptionTexts.labelMedium = descriptionTable.getString("SCRTEXT_M");
								descriptionTexts.labelShort = descriptionTable.getString("SCRTEXT_S");
							}
							else
								if (descriptionTable.getString("FIELDNAME").equals("ORT01")) {
									cityOffset = descriptionTable.getInt("OFFSET");
									cityLength = descriptionTable.getInt("LENG");
								}
				}

			// Extract the values
			    for (int i = 0; i < numRows; i++) {
			    		valueTable.setRow(i);
					String data = valueTable.getString(0);
					Client client = new Client();
						// subStringRTrim cuts each column by offset and length and trims the right
						// end: offset 0, length 3 on '800Test' gives '800'.
						client.internalCode = StringUtilities.subStringRTrim(data, codeOffset, codeLength);
						client.description = StringUtilities.subStringRTrim(data, descriptionOffset, descriptionLength);
						client.city = StringUtilities.subStringRTrim(data, cityOffset, cityLength);
						client.collection = clients;
					clients.addItem(client);
				}
				// Texts and lengths are set after the items, just before the loaded flags.
				clients.codeFieldTexts = codeTexts;
				clients.descriptionFieldTexts = descriptionTexts;
				clients.codeLength = codeLength;
				clients.descriptionLength = descriptionLength;
				// itemsLoaded is set only after every row is added, so a failed load leaves it false
				// and the next call queries again. Items added before the failure are not removed.
				clients.itemsLoaded = true;
		        // loaded is left false while itemsLoaded becomes true.
		        clients.loaded = false;

			}
            catch (GenericCollectionException gce) {
			throw gce;
			}
		catch (JCO.Exception je) {
				throw new GenericCollectionConnectionException(je.toString(), je);
			}
		catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Loads every company code from BAPI_COMPANYCODE_GETLIST. Lengths come from the reply's field
	 * metadata and texts from the dictionary structure BAPI0002_1.
	 */
	final void loadCompanyCodes(CompanyCodes companyCodes) {
		try {
		JCO.Function function = null;
			JCO.Table codeTable = null;
		JCO.Structure exportStructure = null;

		if (companyCodes.itemsLoaded) {
			return;
		}
		int numRows = 0;

		try {
			// Call bapi
				function = getConnector().createFunction("BAPI_COMPANYCODE_GETLIST");
			if (function == null) {
				throw new GenericCollectionFunctionNotFoundException("BAPI_COMPANYCODE_GETLIST");
			}
			getConnector().executeStateless(function);

			// Check the bapi return code
				exportStructure = function.getExportParameterList().getStructure("RETURN");
			if (!JCoUtilities.isBapiReturnCodeOkay(exportStructure)) {
				throw new GenericCollectionBadBapiReturnCodeException((new BapiMessageInfo(exportStructure)).getFormattedMessage());
			}

			codeTable =	function.getTableParameterList().getTable("COMPANYCODE_LIST");
			numRows = codeTable.getNumRows();
	
			for (int i = 0; i < numRows; i++) {
					codeTable.setRow(i);
				// Each row gives code and name; the collection is passed so the item links back to
				// it.
				companyCodes.addItem(new CompanyCode(codeTable.getString("COMP_CODE"),codeTable.getString("COMP_NAME"), companyCodes));
			}

			companyCodes.codeLength = codeTable.getField("COMP_CODE").getLength();
			companyCodes.descriptionLength = codeTable.getField("COMP_NAME").getLength();
			// getStructure may load BAPI0002_1 with its own remote call under structureLock.
			companyCodes.codeFieldTexts = (getStructures().getStructure("BAPI0002_1")).getField("COMP_CODE").getFieldTexts();
			companyCodes.descriptionFieldTexts = (getStructures().getStructure("BAPI0002_1")).getField("COMP_NAME").getFieldTexts();

			// Set last, so a failure anywhere earlier leaves it false and the next call repeats
			// the load.
			companyCodes.itemsLoaded = true;
		}
		catch (GenericCollectionException gce) {
			throw gce;
		}
		catch (JCO.Exception je) {
				throw new GenericCollectionConnectionException(je.toString(), je);
			}
		catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Same pattern as loadCompanyCodes, with BAPI_CONTROLLINGAREA_GETLIST and texts from
	 * BAPI0004_1.
	 */
	final void loadControllingAreas(ControllingAreas controllingAreas) {
		try {
		JCO.Function function = null;
			JCO.Table areaTable = null;
		JCO.Structure exportStructure = null;

		if (controllingAreas.itemsLoaded) {
			return;
		}
		int numRows = 0;

		try {
			// Call bapi
				function = getConnector().createFunction("BAPI_CONTROLLINGAREA_GETLIST");
			if (function == null) {
				throw new GenericCollectionFunctionNotFoundException("BAPI_CONTROLLINGAREA_GETLIST");
			}
			getConnector().executeStateless(function);

			// Check the bapi return code
				exportStructure = function.getExportParameterList().getStructure("RETURN");
			if (!JCoUtilities.isBapiReturnCodeOkay(exportStructure)) {
				throw new GenericCollectionBadBapiReturnCodeException((new BapiMessageInfo(exportStructure)).getFormattedMessage());
			}

			areaTable =	function.getTableParameterList().getTable("CONTROLLINGAREA_LIST");
			numRows = areaTable.getNumRows();
			for (int i = 0; i < numRows; i++) {
					areaTable.setRow(i);
				controllingAreas.addItem(new ControllingArea(areaTable.getString("CO_AREA"), areaTable.getString("NAME"), controllingAreas));
			}

			controllingAreas.codeLength = areaTable.getField("CO_AREA").getLength();
			controllingAreas.descriptionLength = areaTable.getField("NAME").getLength();
			// getStructure may load BAPI0004_1 here with a remote call.
			controllingAreas.codeFieldTexts = (getStructures().getStructure("BAPI0004_1")).getField("CO_AREA").getFieldTexts();
			controllingAreas.descriptionFieldTexts = (getStructures().getStructure("BAPI0004_1")).getField("NAME").getFieldTexts();

			controllingAreas.itemsLoaded = true;
		}
		catch (GenericCollectionException gce) {
			throw gce;
		}
		catch (JCO.Exception je) {
				throw new GenericCollectionConnectionException(je.toString(), je);
			}
		catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Converts every internal code of a collection in one BAPI_CONVERSION_INT2EXT call and indexes
	 * the items by external code. loaded is set first, so a failure still marks the collection
	 * loaded.
	 */
	final void convertToExternal(GenericCollection genericCollection) {
		try {
		genericCollection.loaded = true;
		if (!isConversionExitSupported(genericCollection.conversionName)) {
			throw new ConversionExitNotSupportedException();
		}

		JCO.Function function = null;
		JCO.Table dataTable = null;
		JCO.Table returnTable = null;

		try {
			// Call bapi
				function = getConnector().createFunction("BAPI_CONVERSION_INT2EXT");
			if (function == null) {
				throw new ConversionExitFunctionNotFoundException("BAPI_CONVERSION_INT2EXT");
			}
			String externalCode= "";

			ConversionExitDescriptor ced = getConversionExitDescriptors().getConversionExitDescriptor(genericCollection.conversionName);

			dataTable = function.getTableParameterList().getTable("DATA");
			returnTable = function.getTableParameterList().getTable("RETURN");

			int tcount = genericCollection.internalItems.getSize();
			// One DATA row per item; ROWNUMBER carries the item's index, so results can be matched
			// back.
			dataTable.appendRows(tcount);

		// Fills one DATA row per internal item
			for (int i = 0; i < tcount; i++){    
				dataTable.setRow(i);
				dataTable.setValue(ced.objectType, "OBJTYPE");
				dataTable.setValue(ced.methodName, "METHOD");
				dataTable.setValue(ced.parameterName, "PARAMETER");
				dataTable.setValue(ced.fieldName, "FIELD");
				dataTable.setValue(i, "ROWNUMBER");
				dataTable.setValue( ((GenericItem)genericCollection.internalItems.getItem(i)).getInternalCode(), "INT_FORMAT");
			}

			getConnector().executeStateless(function);

			// Any row in RETURN fails the whole batch; no item gets an external code then.
			if ( returnTable.getNumRows() > 0 ) {
				throw new ConversionExitBadBapiReturnCodeException((new BapiMessageInfo(returnTable)).getFormattedMessage());
			}

			for (int i = 0; i < tcount; i++) {
				dataTable.setRow(i);
				externalCode = dataTable.getString("EXT_FORMAT");
				// Items are found by the returned ROWNUMBER, not by row position, so a reply in
				// another order still lands on the right item.
				int rnumber = dataTable.getInt("ROWNUMBER");
				((GenericItem)genericCollection.internalItems.getItem(rnumber)).externalCode = externalCode;
				genericCollection.externalItems.add(((GenericItem)genericCollection.internalItems.getItem(rnumber)), externalCode);
			}
		}
		catch (ConversionExitException cee) {
			throw cee;
		}
		catch (JCO.Exception je) {
			throw new ConversionExitConnectionException(je.toString(), je);
		}
		catch (Exception e) {
			throw new ConversionExitException(e.toString(), e);
		}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reads the segment tree, fields and fixed values of an IDoc type or extension for one release
	 * into iDocSegments, and returns the base type from PE_HEADER PRETYP. Unknown segment, object
	 * or relation gives an empty string.
	 */
	final String readIDocType(String idocType, String cimType, IDocSegments iDocSegments, String baseTypeRequest) {
		try {
		synchronized(iDocLock) {
			JCO.Function function = null;
			JCO.Table segmentTable = null;
			JCO.Table fieldTable = null;
			JCO.Table valueTable = null;
			JCO.Structure header = null;
			// Holds every segment by name, whatever its level, so parents, fields and values can
			// be found; iDocSegments receives only the top-level ones.
			IDocSegments iDocSegments2 = new IDocSegments();

			try {
				function = getConnector().createFunction("IDOCTYPE_READ_COMPLETE");
				if (function == null) {
					throw new MetaDataAccessFunctionNotFoundException("IDOCTYPE_READ_COMPLETE");
				}

				function.getImportParameterList().setValue(idocType, "PI_IDOCTYP");
				function.getImportParameterList().setValue(cimType, "PI_CIMTYP");
				// The release is upper-cased, matching the keys of the catalog cache.
				function.getImportParameterList().setValue(baseTypeRequest.toUpperCase(), "PI_RELEASE");

				getConnector().executeStateless(function);

				segmentTable = function.getTableParameterList().getTable("PT_SEGMENTS");
				fieldTable = function.getTableParameterList().getTable("PT_FIELDS");
				valueTable = function.getTableParameterList().getTable("PT_FVALUES");
				header = function.getExportParameterList().getStructure("PE_HEADER");

				String baseTypeResult = header.getString("PRETYP");
				IDocSegment iDocSegment;
				IDocSegment iDocParentSegment;
				int numRows = segmentTable.getNumRows();
				for (int i = 0; i < numRows; i++) {
						segmentTable.setRow(i);
					String segmentNumber = segmentTable.getString("NR");
						// Numbers are zero-padded to four digits, so '7' becomes '0007' and
						// top-level segments compare equal to '0000'.
						segmentNumber = StringUtilities.repeat("0", (4-segmentNumber.length())) + segmentNumber;
					String parentSegmentNumber = segmentTable.getString("PARPNO");
						parentSegmentNumber = StringUtilities.repeat("0", (4-parentSegmentNumber.length())) + parentSegmentNumber;
					iDocSegment = new IDocSegment(segmentNumber,	segmentTable.getString("SEGMENTTYP"), segmentTable.getString("SEGMENTDEF"), (segmentTable.getString("QUALIFIER").equals("X")), segmentTable.getInt("SEGLEN"), segmentTable.getString("PARSEG"), parentSegmentNumber,(segmentTable.getString("PARFLG").equals("X")), (segmentTable.getString("MUSTFL").equals("X")), new Long(segmentTable.getString("OCCMIN")), new Long(segmentTable.getString("OCCMAX")), segmentTable.getInt("HLEVEL"), segmentTable.getString("DESCRP"), (segmentTable.getString("GRP_MUSTFL").equals("X")), new Long(segmentTable.getString("GRP_OCCMIN")), new Long(segmentTable.getString("GRP_OCCMAX")), segmentTable.getString("REFSEGTYP"));
					iDocSegments2.addItem(iDocSegment, iDocSegment.getName());
					// Parent number '0000' marks a top-level segment; others go under the parent
					// named by PARSEG, which has to come earlier in the table.
					if (iDocSegment.getParentNumber().equals("0000")) {
						iDocSegment.index = iDocSegments.getSize();
						iDocSegments.addItem(iDocSegment, iDocSegment.getName());
					}
					else {
						iDocParentSegment = iDocSegments2.getIDocSegment(iDocSegment.getParentSegmentName());
						// Called once so the child collection exists before its size is read for
						// the index.
						iDocParentSegment.getChildren();
						iDocSegment.index = iDocParentSegment.getChildren().getSize();
						iDocParentSegment.getChildren().addItem(iDocSegment, iDocSegment.getName());
					}
				}

				int fieldCount = fieldTable.getNumRows();
				IDocSegmentField iDocSegmentField;
				for (int i = 0; i < fieldCount; i++) {
						fieldTable.setRow(i);
					iDocSegmentField = new IDocSegmentField(fieldTable.getString("FIELDNAME"), fieldTable.getString("DESCRP"), fieldTable.getInt("INTLEN"), fieldTable.getInt("EXTLEN"), fieldTable.getInt("FIELD_POS"), fieldTable.getInt("BYTE_FIRST"), fieldTable.getInt("BYTE_LAST"), fieldTable.getString("ROLLNAME"), fieldTable.getString("DOMNAME"), fieldTable.getString("DATATYPE"), fieldTable.getString("ISOCODE").equals("X"), fieldTable.getString("VALUETAB"));
					// Fields find their segment by SEGMENTTYP among all segments, at any level.
					iDocParentSegment = iDocSegments2.getIDocSegment(fieldTable.getString("SEGMENTTYP"));
					iDocParentSegment.getIDocSegmentFields();
					iDocSegmentField.index = iDocParentSegment.getIDocSegmentFields().getSize();
					iDocParentSegment.getIDocSegmentFields().addItem(iDocSegmentField, iDocSegmentField.getName());
				}
				IDocSegmentFieldValue iDocSegmentFieldValue;
				int valueCount = valueTable.getNumRows();
				for (int i = 0; i < valueCount; i++) {
					valueTable.setRow(i);
					iDocSegmentFieldValue = new IDocSegmentFieldValue(valueTable.getString("DESCRP"), valueTable.getString("FLDVALUE_L"), valueTable.getString("FLDVALUE_H"));
					// A value whose segment or field is not found is dropped by the empty handler.
					try {
						IDocSegment iDocSegment2 = iDocSegments2.getIDocSegment(valueTable.getString("STRNAME"));
						IDocSegmentField iDocSegmentField2 = (iDocSegment2.getIDocSegmentFields())
							.getIDocSegmentField(valueTable.getString("FIELDNAME"));
						IDocSegmentFieldValues iDocSegmentFieldValues = iDocSegmentField2.getIDocSegmentFieldValues();
						iDocSegmentFieldValue.index = iDocSegmentFieldValues.list.size();
						iDocSegmentFieldValues.list.add(iDocSegmentFieldValue);
					}	catch(Exception ex) { }
				}
				return baseTypeResult;
			}
			catch (JCO.AbapException jae) {
				if	((jae.getKey().equalsIgnoreCase("SEGMENT_UNKNOWN")) || (jae.getKey().equalsIgnoreCase("OBJECT_UNKNOWN")) || (jae.getKey().equalsIgnoreCase("RELATION_NOT_FOUND")))	{
					// These three keys mean the type or a part of it is unknown; they give an
					// empty base type instead of an error.
					return "";
				} else {
					throw new MetaDataAccessConnectionException(jae);
				}
			}
			catch (JCO.Exception je) {
				throw new MetaDataAccessConnectionException(je);
			}
			catch (MetaDataAccessException mdae) {
				throw mdae;
			}
			catch (Exception e) {
				throw new MetaDataAccessException(e);
			}
		}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

/**
* Takes a set of units of measure and loads it with valid data.
*
* @param unitsOfMeasure The set of units that is to be loaded with valid data.
*/
	final void loadUnitsOfMeasure(UnitsOfMeasure unitsOfMeasure) {
		try {
		int codeOffset = 0;
		int codeLength = 0;
		int descriptionOffset = 0;
		int descriptionLength = 0;
		int isoOffset = 0;
		int isoLength = 0;

		FieldTexts codeTexts = new FieldTexts();
		FieldTexts descriptionTexts = new FieldTexts();

			JCO.Function function = null;
			JCO.Table descriptionTable = null;
			JCO.Table valueTable = null;
			JCO.Structure exportStructure = null;

			// Returns at once after a full load.
			if (unitsOfMeasure.itemsLoaded) {
				return;
			}

			// CUNIT is the conversion exit recorded for the units.
			unitsOfMeasure.conversionName = "CUNIT";

			int numRows = 0;
			int numDescriptionRows = 0;

			try {

			// Call bapi
				function = getConnector().createFunction("BAPI_HELPVALUES_GET");
				if (function == null) {
					throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");
				}
				function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
				function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");
					// Units come from the BASE_UOM field of BUS1001 GetDetail, parameter
					// MaterialGeneralData.
					function.getImportParameterList().setValue("BUS1001", "OBJTYPE");
				function.getImportParameterList().setValue("GetDetail", "METHOD");
          function.getImportParameterList().setValue("MaterialGeneralData", "PARAMETER");
          function.getImportParameterList().setValue("BASE_UOM", "FIELD");

					getConnector().executeStateless(function);

			// Check the bapi return code
				exportStructure = function.getExportParameterList().getStructure("RETURN");
				if (!JCoUtilities.isBapiReturnCodeOkay(exportStructure)) {
					throw new GenericCollectionBadBapiReturnCodeException((new BapiMessageInfo(exportStructure)).getFormattedMessage());
				}			

			// Initialise the variables
				descriptionTable = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES");
				valueTable = function.getTableParameterList().getTable("HELPVALUES");
				numDescriptionRows = descriptionTable.getNumRows();
				numRows = valueTable.getNumRows();

			// Extract the description details
				for (int i = 0; i < numDescriptionRows; i++) {
					descriptionTable.setRow(i);

						// MSEHI is the code, MSEHL the description and MSEH3 the external code;
						// any other column is ignored.
						if (descriptionTable.getString("FIELDNAME").equals("MSEHI")) {
							codeOffset = descriptionTable.getInt("OFFSET");
							codeLength = descriptionTable.getInt("LENG");

							codeTexts.description = descriptionTable.getString("FIELDTEXT");
							codeTexts.columnHeading = descriptionTable.getString("REPTEXT");
							codeTexts.labelLong = descriptionTable.getString("SCRTEXT_L");
							codeTexts.labelMedium = descriptionTable.getString("SCRTEXT_M");
							codeTexts.labelShort = descriptionTable.getString("SCRTEXT_S");
						}	
						else
								if (descriptionTable.getString("FIELDNAME").equals("MSEHL")) {
								descriptionOffset = descriptionTable.getInt("OFFSET");
								descriptionLength = descriptionTable.getInt("LENG");

								descriptionTexts.description = descriptionTable.getString("FIELDTEXT");
								descriptionTexts.columnHeading = descriptionTable.getString("REPTEXT");
								descriptionTexts.labelLong = descriptionTable.getString("SCRTEXT_L");
								descriptionTexts.labelMedium = descriptionTable.getString("SCRTEXT_M");
								descriptionTexts.labelShort = descriptionTable.getString("SCRTEXT_S");
							}
							else
								if (!(descriptionTable.getString("FIELDNAME").equals("TXDIM"))
										&& descriptionTable.getString("FIELDNAME").equals("MSEH3")) { 
										isoOffset = descriptionTable.getInt("OFFSET");
										isoLength = descriptionTable.getInt("LENG");
									}
				}

			// Extract the values
			    for (int i = 0; i < numRows; i++) {
			    		valueTable.setRow(i);
					String data = valueTable.getString(0);
						UnitOfMeasure unitOfMeasure = new UnitOfMeasure();
					unitOfMeasure.internalCode = StringUtilities.subStringRTrim(data, codeOffset, codeLength);
					// The external code comes from the reply itself, so no conversion call is
					// needed for units.
					unitOfMeasure.externalCode = StringUtilities.subStringRTrim(data, isoOffset, isoLength);
					unitOfMeasure.description = StringUtilities.subStringRTrim(data, descriptionOffset, descriptionLength);
						unitOfMeasure.collection = unitsOfMeasure;
					unitsOfMeasure.addItem(unitOfMeasure);
					// Units are also indexed by external code here, while convertToExternal fills
					// that index for other collections.
					unitsOfMeasure.externalItems.add(unitOfMeasure, unitOfMeasure.externalCode);
				}
				unitsOfMeasure.codeFieldTexts = codeTexts;
				unitsOfMeasure.descriptionFieldTexts = descriptionTexts;
				unitsOfMeasure.codeLength = codeLength;
				unitsOfMeasure.descriptionLength = descriptionLength;
				unitsOfMeasure.itemsLoaded = true;
				// Unlike loadClients and loadValuationAreas, loaded is set to true.
				unitsOfMeasure.loaded = true;

			}
      catch (GenericCollectionException gce) {
        throw gce;
      } catch (JCO.Exception je) {
        throw new GenericCollectionConnectionException(je.toString(), je);
      } catch (Exception e) {
        throw new GenericCollectionException(e.toString(), e);
      }
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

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
            if (objValuationAreas.itemsLoaded)
                return;

            // Valuation areas need no conversion exit.
            objValuationAreas.conversionName = "";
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
                // Valuation areas come from the VAL_AREA field of BUS6001 CheckAccountAssignment,
                // parameter ChangedCodingblock.
                oImport.setValue("BUS6001", "OBJTYPE");
                oImport.setValue("CheckAccountAssignment", "METHOD");
                oImport.setValue("ChangedCodingblock", "PARAMETER");
                oImport.setValue("VAL_AREA", "FIELD");

                // Execute the RFM
                getConnector().executeStateless(oBapiAllHelpValuesGet);

                // Check that return structure is okay
                oExport = oBapiAllHelpValuesGet.getExportParameterList();
                oStructure = oExport.getStructure("RETURN");
                // The return is judged by isBapiReturnCodeOkay alone, as in loadClients.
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
                // Value rows are read by index; each is one fixed-width string.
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
                        oCodeFieldTexts.columnHeading = oDescription
                                .getString("REPTEXT");
                        oCodeFieldTexts.labelLong = oDescription
                                .getString("SCRTEXT_L");
                        oCodeFieldTexts.labelMedium = oDescription
                                .getString("SCRTEXT_M");
                        oCodeFieldTexts.labelShort = oDescription
                                .getString("SCRTEXT_S");
                        oCodeFieldTexts.description = oDescription
                                .getString("FIELDTEXT");
                    } else if (oDescription.getString("FIELDNAME").equals("BUTXT")) {
                        // Description field
                        iDescriptionOffset = oDescription.getInt("OFFSET");
                        iDescriptionLength = oDescription.getInt("LENG");
                        oDescriptionFieldTexts.columnHeading = oDescription
                                .getString("REPTEXT");
                        oDescriptionFieldTexts.labelLong = oDescription
                                .getString("SCRTEXT_L");
                        oDescriptionFieldTexts.labelMedium = oDescription
                                .getString("SCRTEXT_M");
                        oDescriptionFieldTexts.labelShort = oDescription
                                .getString("SCRTEXT_S");
                        oDescriptionFieldTexts.description = oDescription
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
                    // Column 0 holds the whole row, cut apart by the offsets found in the
                    // description table.
                    strValue = oValue.getString(0);

                    // Load the valuation areas
                    oValuationArea = new ValuationArea();
                    strInternalCode = StringUtilities.subStringRTrim(strValue,
                            iCodeOffset, iCodeLength);
                    oValuationArea.internalCode = strInternalCode;
                    strDescription = StringUtilities.subStringRTrim(strValue,
                            iDescriptionOffset, iDescriptionLength);
                    oValuationArea.description = strDescription;
                    strCompanyCodeCode = StringUtilities.subStringRTrim(strValue,
                            iCompanyCodeOffset, iCompanyCodeLength);
                    // The company code is kept on the item, but it has no field texts of its own.
                    oValuationArea.companyCodeCode = strCompanyCodeCode;

                    // Add it
                    oValuationAreas = objValuationAreas;
                    oValuationArea.collection = oValuationAreas;
                    // The item's collection link is set before it is added.
                    objValuationAreas.addItem(oValuationArea);
                }

                // Other field texts
                objValuationAreas.codeFieldTexts = oCodeFieldTexts;
                objValuationAreas.descriptionFieldTexts = oDescriptionFieldTexts;

                // Stuff we know about
                objValuationAreas.codeLength = iCodeLength;
                objValuationAreas.descriptionLength = iDescriptionLength;

                // Finish up completely
                objValuationAreas.itemsLoaded = true;
                // After a successful load, itemsLoaded is set and loaded is cleared. Only
                // itemsLoaded is tested at the top of this method, so a second call returns early.
                objValuationAreas.loaded = false;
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
            // Rethrow without declaring the checked exception
            throw sneakyThrow(throwable);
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
        BOType oType = objMethod.methods.type;

        // Current key field and parameters
        BOKeyField oBOKeyField;
        RfmParameter oRfmParameter;
        BOParameter oBOParameter;

        // Counts
        int iBOKeyFieldCount = oType.getBOKeyFields().getSize();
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
            String strAttributeName = oBOKeyField.getName();

            // Does the RFM parameter exist
            if (!oRfm.getRfmParameters().exists(strAttributeName))
                return true;

            // Is the RFM parameter an import?
            oRfmParameter = oRfm.getRfmParameter(strAttributeName);
            // The parameter has to be a scalar import; a table, structure or export-only parameter
            // gives true.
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
        // Unknown names give false; known ones need a partner release at or above the descriptor's
        // minimum: 'EAN11' at 45B is supported on '46C' and not on '40B'.
        ConversionExitDescriptor oConversionExitDescriptor;

        // Check if exists
        if (conversionExitDescriptors.exists(strConversionExit) == false)
            return false;

        // Get the descriptor
        oConversionExitDescriptor = conversionExitDescriptors
                .getConversionExitDescriptor(strConversionExit);

        if (getPartnerRelease().compareTo(
                oConversionExitDescriptor.minimumSupportedRelease) >= 0)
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
        BOType oType = objMethod.methods.type;

        // Current key field and parameter
        BOKeyField oBOKeyField;
        RfmParameter oRfmParameter;

        // Counts
        int iBOKeyFieldCount = oType.getBOKeyFields().getSize();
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
            // Each key field has to be a scalar export; the first one that is not ends the check
            // with false.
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
        // A method is usable only when hasImportKeyFields finds nothing wrong.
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
            if (objCompanyCode.loaded)
                return;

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
                // FN021 is accepted besides an OK code; other failures throw with the structure's
                // toString rather than the formatted message.
                if (!JCoUtilities.isBapiReturnCodeOkay(oStructure)
                        && !oStructure.getString("CODE").equals("FN021"))
                    throw new GenericCollectionBadBapiReturnCodeException(
                            oStructure.toString());

                // Copy over the parameters
                oStructure = oExport.getStructure("COMPANYCODE_DETAIL");

                objCompanyCode.city = oStructure.getString("CITY");
                objCompanyCode.countryCode = oStructure.getString("COUNTRY");
                objCompanyCode.currencyCode = oStructure.getString("CURRENCY");
                objCompanyCode.languageCode = oStructure.getString("LANGU");
                objCompanyCode.chartOfAccountsCode = oStructure
                        .getString("CHRT_ACCTS");
                objCompanyCode.fiscalYearVariantCode = oStructure
                        .getString("FY_VARIANT");
                objCompanyCode.vatRegistrationNumber = oStructure
                        .getString("VAT_REG_NO");
                // All fields come from COMPANYCODE_DETAIL; codes and their ISO forms are stored
                // side by side.
                objCompanyCode.companyCode = oStructure.getString("COMPANY");
                objCompanyCode.addressNumber = oStructure.getString("ADDR_NO");
                objCompanyCode.countryCodeISO = oStructure
                        .getString("COUNTRY_ISO");
                objCompanyCode.currencyCodeISO = oStructure
                        .getString("CURRENCY_ISO");
                objCompanyCode.languageCodeISO = oStructure
                        .getString("LANGU_ISO");

                // Loaded status
                objCompanyCode.loaded = true;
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
            throw sneakyThrow(throwable);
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
        try {
            // If not unloaded, don't bother!
            if (!objCompanyCode.controllingAreaCode.equals("?"))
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
                // A failed search is not an error here: the code becomes empty and no exception is
                // thrown.
                if (!JCoUtilities.isBapiReturnCodeOkay(oStructure))
                    objCompanyCode.controllingAreaCode = "";
                else
                    // Copy over
                    objCompanyCode.controllingAreaCode = oExport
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
            throw sneakyThrow(throwable);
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
            if (objControllingArea.loaded)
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
                // A bad return throws with the structure's toString.
                if (!JCoUtilities.isBapiReturnCodeOkay(oStructure))
                    throw new GenericCollectionBadBapiReturnCodeException(
                            oStructure.toString());

                // Copy over the parameters
                oStructure = oExport.getStructure("CONTROLLINGAREA_DETAIL");

                objControllingArea.currencyCode = oStructure
                        .getString("CURRENCY");
                objControllingArea.chartOfAccountsCode = oStructure
                        .getString("CHRT_ACCTS");
                objControllingArea.fiscalYearVariantCode = oStructure
                        .getString("FY_VARIANT");

                // Loaded status
                objControllingArea.loaded = true;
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
            throw sneakyThrow(throwable);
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
        // Loads help values into objCollection or into child collections below it; see the
        // key-field walk further on.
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

                // Without key fields every value row goes straight into objCollection. With them,
                // each row first walks down from objCollection: the first key value picks an item,
                // whose child with arrKeyFieldChildIds[0] is the next collection, and so on.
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
                    // A column matching strCodeField is never taken as key or description.
                    if (strText.equals(strCodeField)) {
                        // Internal code field
                        iCodeOffset = oDescription.getInt("OFFSET");
                        iCodeLength = oDescription.getInt("LENG");
                        oCodeFieldTexts.columnHeading = oDescription
                                .getString("REPTEXT");
                        oCodeFieldTexts.labelLong = oDescription
                                .getString("SCRTEXT_L");
                        oCodeFieldTexts.labelMedium = oDescription
                                .getString("SCRTEXT_M");
                        oCodeFieldTexts.labelShort = oDescription
                                .getString("SCRTEXT_S");
                        oCodeFieldTexts.description = oDescription
                                .getString("FIELDTEXT");
                    } else {
                        // Is it a key field?
                        boolean bFoundKeyField = false;
                        // Key columns are matched in arrKeyFields order, and their offsets and
                        // lengths are stored at the same index.
                        for (j = 0; j < iKeyFieldCount; j++) {
                            if (oDescription.getString("FIELDNAME").equals(
                                    arrKeyFields[j])) {
                                arrKeyOffsets[j] = oDescription.getInt("OFFSET");
                                arrKeyLengths[j] = oDescription.getInt("LENG");
                                bFoundKeyField = true;
                                break;
                            }
                        }
                        // Description is the last column in table order that matches any
                        // candidate, because later matches overwrite earlier ones.
                        if (!bFoundKeyField) {
                            // Is it one of the description fields?
                            iLength = arrDescriptionField.length;
                            for (j = 0; j < iLength; j++) {
                                if (oDescription.getString("FIELDNAME").equals(
                                        arrDescriptionField[j])) {
                                    // Save description information
                                    iDescriptionOffset = oDescription
                                            .getInt("OFFSET");
                                    iDescriptionLength = oDescription
                                            .getInt("LENG");
                                    oDescriptionFieldTexts.columnHeading = oDescription
                                            .getString("REPTEXT");
                                    oDescriptionFieldTexts.labelLong = oDescription
                                            .getString("SCRTEXT_L");
                                    oDescriptionFieldTexts.labelMedium = oDescription
                                            .getString("SCRTEXT_M");
                                    oDescriptionFieldTexts.labelShort = oDescription
                                            .getString("SCRTEXT_S");
                                    oDescriptionFieldTexts.description = oDescription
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
                        arrKeyValues[j] = StringUtilities.subStringRTrim(strValue,
                                arrKeyOffsets[j], arrKeyLengths[j]);

                    // Make sure that parent exists in collection - if not skip
                    // the item
                    objParentCollection = objCollection;
                    bParentExists = true;
                    // Any missing item or child marks the row to be skipped; the loop still runs
                    // to its end.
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
                        ((SpecificItem) objItem).internalCode = strCode;
                        strDescription = StringUtilities.subStringRTrim(
                                strValue, iDescriptionOffset,
                                iDescriptionLength);
                        ((SpecificItem) objItem).description = strDescription;
                        ((SpecificItem) objItem).collection = objParentCollection;
                        objParentCollection.addItem((GenericItem) objItem);

                        // Save field texts
                        objParentCollection.codeFieldTexts = oCodeFieldTexts;
                        objParentCollection.descriptionFieldTexts = oDescriptionFieldTexts;

                        // Save known values
                        objParentCollection.itemChildCount = iChildCount;
                        objParentCollection.codeLength = iCodeLength;
                        objParentCollection.descriptionLength = iDescriptionLength;

                        // Get conversion name from structure definition
                        objParentCollection.conversionName = getStructure(
                                strStructure).getField(strCodeField)
                                .getConversionExit();
                    }
                }

                // Set loaded
                objCollection.itemsLoaded = true;
            } catch (GenericCollectionException objException) {
                throw objException;
            } catch (Exception objException) {
                // JCo failures land here too, wrapped without their cause and without the
                // connection variant.
                throw new GenericCollectionException(objException.toString());
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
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
            if (objCurrency.loaded)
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
                // A bad return throws before loaded is set, so the next call tries again.
                if (!JCoUtilities.isBapiReturnCodeOkay(oStructure))
                    throw new GenericCollectionBadBapiReturnCodeException(
                            new BapiMessageInfo(oStructure).getFormattedMessage());

                // Copy over the parameters
                oStructure = oExport.getStructure("CURRENCY_DECIMALS");

                objCurrency.isoCode = oStructure.getString("CURRENCY_ISO");
                // CURDECIMALS is the number of decimals stored for the currency.
                objCurrency.decimals = oStructure.getInt("CURDECIMALS");

                // Loaded status
                objCurrency.loaded = true;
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
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs each registered exit on the sample '?Q1' with length 16 and prints the outcome. On a
     * connection error it reconnects the client and goes on with the next exit.
     */
    public final void testAllConversionsToExternal() {
        ConversionExitDescriptor oConversionExitDescriptor;
        int iSuccessCount = 0;

        System.out.println("Start of conversion to external test");
        System.out.println("------------------------------------");

        for (int i = 0; i < conversionExitDescriptors.getSize(); i++) {
            oConversionExitDescriptor = conversionExitDescriptors
                    .getConversionExitDescriptor(i);
            try {
                // Lets the checked exceptions of the conversion be caught below
                if (false)
                    throw (ConversionExitConnectionException) null;
                if (false)
                    throw (ConversionExitNotSupportedException) null;
                // ALPHA is handled locally, so its run makes no remote call.
                getExternalValue(oConversionExitDescriptor.name, "?Q1", 16);
                iSuccessCount++;
            } catch (ConversionExitConnectionException e) {
                System.out
                        .println("Conversion to external unsuccessful for exit: "
                                + oConversionExitDescriptor.name
                                + ". Reason: " + e);
                System.out.println("Exit already marked as dangerous: "
                        + oConversionExitDescriptor.dangerous);
                System.out.println("------------------------------------");
                try {
                    // Failures of the reconnect are ignored, so the next exit may fail on the same
                    // connection.
                    getConnector().getClient().disconnect();
                    getConnector().getClient().connect();
                } catch (Exception f) {
                }
            } catch (ConversionExitNotSupportedException e) {
                System.out
                        .println("Conversion exit not supported before release: "
                                + oConversionExitDescriptor.minimumSupportedRelease);
                System.out.println("------------------------------------");
            } catch (ConversionExitException e) {
                System.out
                        .println("Conversion to external unsuccessful for exit: "
                                + oConversionExitDescriptor.name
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

	/**
	 * Runs every known conversion exit towards the internal format and prints the results.
	 */
	public final void testAllConversionsToInternal() {
		System.out.println("Start of conversion to internal test");
		System.out.println("------------------------------------");
		int successCount = 0;
		// Iterates the static descriptors shared by all instances. Each exit is tried once, and
		// only conversions that throw nothing count toward successCount.
		for (int i = 0; i <  ObjectFactory.conversionExitDescriptors.getSize(); i++) {
			ConversionExitDescriptor ced = ObjectFactory.conversionExitDescriptors.getConversionExitDescriptor(i);
			try {
				// getInternalValue does not declare these; the statements let the handlers below compile
				if (false) {
					throw (ConversionExitConnectionException) null;
				}
				if (false) {
					throw (ConversionExitNotSupportedException) null;
				}
				// Same sample value and length as the external test, so both runs feed the exits
				// the same input.
				getInternalValue(ced.name, "?Q1", 16);
				successCount++;
			}
			catch (ConversionExitConnectionException cece) {
				System.out.println("Conversion to internal unsuccessful for exit: " + ced.name +
				". Reason: " + cece);
				System.out.println("Exit already marked as dangerous: " + String.valueOf(ced.dangerous));
				System.out.println("------------------------------------");
				
				try {
					// The client is dropped and reopened after a connection error; failures of
					// that are ignored.
					getConnector().getClient().disconnect();
					getConnector().getClient().connect();
				}
				catch (Exception e1) {
					
				}
				
			}
			catch (ConversionExitNotSupportedException cense) {
				System.out.println("Conversion exit not supported before release: " + ced.minimumSupportedRelease);
				System.out.println("------------------------------------");
			}
			catch (ConversionExitException ce) {
				System.out.println("Conversion to internal unsuccessful for exit: " + ced.name + ". Reason: " + ce);
				System.out.println("------------------------------------");
			}
		}
		System.out.println("Successful conversions to internal: " + String.valueOf(successCount));
		System.out.println("End of conversion to internal test");
		System.out.println("------------------------------------");
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any Throwable passes through unchanged;
		// callers write 'throw sneakyThrow(e)' only so the compiler sees the path end.
		throw (T) thrown;
	}

	/**
	 * Access to the specific and generic collections of the connected SAP system.
	 */
	public class SapData {
		
		/**
		 * Always the enclosing factory; the methods read its package fields directly.
		 */
		private ObjectFactory objectFactory;
		
		SapData() 
		{
			objectFactory = ObjectFactory.this;
		}
		
	
	
		/**
		 * Returns the languages that are installed in the system.
		 */
		public Language[] getInstalledLanguages() {
			// Filters on each language's isInstalled flag and copies the matches into an array in
			// collection order.
			ArrayList<Language> installedLanguages =new ArrayList<Language>();
			final Languages languages = getLanguages();
			for (int i = 0; i < languages.getSize(); i++) {
				Language language;
				if ((language = languages.getLanguage(i)).isInstalled())
					installedLanguages.add(language);
			}
			final Language[] installedLanguageArray = new Language[installedLanguages.size()];
			for (int i = 0; i < installedLanguages.size(); i++)
				installedLanguageArray[i] = installedLanguages.get(i);
			return installedLanguageArray;
		}

		/**
		 * Returns the Languages collection.
		 */
		public Languages getLanguages() {
			// initialize is called on each access; the collection decides whether it loads again.
			objectFactory.languages.initialize(objectFactory);
			return objectFactory.languages;
		}

		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getProcurementTypes() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForFixedValues("BESKZ");
		}

		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getMaterialGroups() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T023");
		}
		

		/**
		* Get generic collection for the fixed values of a domain.
		* <p>
		* If the collection is cached, the cached collection is returned. Otherwise, the 
		* collection is added to the cache.
		*/
		public GenericCollection getGenericCollectionForFixedValues(String objectType, String method, String parameter, String field, String domainName) {
			// Builds a two-column code/description collection from BAPI_HELPVALUES_GET for a
			// domain's fixed values, cached under 'FV' plus the upper-case domain name. The reply
			// has to have exactly two description rows, both for the domain, with the code column
			// named '_LOW'.
			try {
				synchronized (objectFactory.cacheLock) {
					GenericCollection result;
					domainName = domainName.toUpperCase();
					if ((result = (GenericCollection) objectFactory.cache.getItem("FV" + domainName)) != null) {
						return result;
					} else {
						try {
							JCO.Function function;
							if ((function = objectFactory.getConnector().createFunction("BAPI_HELPVALUES_GET")) == null)
								throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");
							function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
							function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");
							function.getImportParameterList().setValue(objectType, "OBJTYPE");
							function.getImportParameterList().setValue(method, "METHOD");
							function.getImportParameterList().setValue(parameter, "PARAMETER");
							if (field != null)
								function.getImportParameterList().setValue(field, "FIELD");
							objectFactory.getConnector().executeStateless(function);
							JCO.Structure ret;
							// Any message in RETURN fails here; no codes are accepted, unlike the
							// check-table variant.
							if (!(ret = function.getExportParameterList().getStructure("RETURN")).getString("TYPE").equals(""))
								throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(ret).getFormattedMessage());
							JCO.Table descriptions;
							int d;
							if ((d = (descriptions = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES")).getNumRows()) != 2)
								throw new GenericCollectionNotTwoColumnsException();
							int pseudoFieldRow = -1;
							for (int i = 0; i < d; i++) {
								descriptions.setRow(i);
								String tn;
								// Both rows have to belong to the domain itself; a row from
								// another table ends the method.
								if (!(tn = descriptions.getString("TABNAME")).equals(domainName))
									throw new GenericCollectionNotSupportedException("Table name " + tn + " not equal to domain name " + domainName);
								String fn;
								if ((fn = descriptions.getString("FIELDNAME")).equals("_LOW"))
									pseudoFieldRow = i;
							} // End for
							if (pseudoFieldRow < 0)
								throw new GenericCollectionNotSupportedException("Pseudo field _LOW not found in metadata table.");
							// With exactly two rows, the other row is 1 minus the _LOW row: 0
							// gives 1, and 1 gives 0.
							int otherRow = 1 - pseudoFieldRow;
							result = new GenericCollection(objectFactory);
							descriptions.setRow(pseudoFieldRow);
							result.conversionName = "";
							result.codeLength = descriptions.getInt("LENG");
							result.codeFieldTexts.columnHeading = descriptions.getString("REPTEXT");
							result.codeFieldTexts.description = descriptions.getString("FIELDTEXT");
							result.codeFieldTexts.labelLong = descriptions.getString("SCRTEXT_L");
							result.codeFieldTexts.labelMedium = descriptions.getString("SCRTEXT_M");
							result.codeFieldTexts.labelShort = descriptions.getString("SCRTEXT_S");
							int codeOffset = descriptions.getInt("OFFSET");
							descriptions.setRow(otherRow);
							result.descriptionLength = descriptions.getInt("LENG");
							result.descriptionFieldTexts.columnHeading = descriptions.getString("REPTEXT");
							result.descriptionFieldTexts.description = descriptions.getString("FIELDTEXT");
							result.descriptionFieldTexts.labelLong = descriptions.getString("SCRTEXT_L");
							result.descriptionFieldTexts.labelMedium = descriptions.getString("SCRTEXT_M");
							result.descriptionFieldTexts.labelShort = descriptions.getString("SCRTEXT_S");
							int descriptionOffset = descriptions.getInt("OFFSET");
							JCO.Table data = function.getTableParameterList().getTable("HELPVALUES");
							String padding;
							padding = StringUtilities.repeat(" ", 255);
							int n = data.getNumRows();
				
							for (int i = 0; i < n; i++) {
								data.setRow(i);
								// String.valueOf turns a null row into 'null' before padding.
								String otherCombined = String.valueOf(data.getString(0)) + padding;
								String code = otherCombined.substring(codeOffset, codeOffset + result.codeLength).trim();
								String description = otherCombined.substring(descriptionOffset, descriptionOffset + result.descriptionLength).trim();
								result.addItem(new GenericItem(code, description, result));
							}
						} catch (GenericCollectionException gce) {
							throw gce;
						} catch (JCO.Exception jex) {
							throw new GenericCollectionConnectionException(jex.toString(), jex);
						} catch (Exception ex) {
							throw new GenericCollectionException(ex.toString(), ex);
						}
						// Cached only after all items are read; a failure caches nothing.
						objectFactory.cache.add("FV" + domainName, result);
						return result;
					}
				}
			} catch (Throwable undeclared) {
				throw sneakyThrow(undeclared);
			}
		}

		/**
		* Return the Countries collection.
		*/
		public Countries getCountries() {
			// attach hands the collection this factory; loading is left to the collection.
			objectFactory.countries.attach(objectFactory);
			return objectFactory.countries;
		}

		/**
		 * Return the Clients collection.
		 */
		public Clients getClients() {
			objectFactory.clients.attach(objectFactory);
			return objectFactory.clients;
		}
		
		/**
		 * Return the valuationAreas collection.
		 */
		public ValuationAreas getValuationAreas() {
			objectFactory.valuationAreas.load(objectFactory);
			return objectFactory.valuationAreas;
		}
		
		/**
		 * Return the unitsOfMeasure collection.
		 */
		public UnitsOfMeasure getUnitsOfMeasure() {
			objectFactory.unitsOfMeasure.load(objectFactory);
			return objectFactory.unitsOfMeasure;
		}
		
		/**
		 * Return the CompanyCodes collection.
		 */
		public CompanyCodes getCompanyCodes() {
			objectFactory.companyCodes.attach(objectFactory);
			return objectFactory.companyCodes;
		}
		
		/**
		 * Return the controllingAreas collection.
		 */
		public ControllingAreas getControllingAreas() {
			objectFactory.controllingAreas.attach(objectFactory);
			return objectFactory.controllingAreas;
		}
		
		/**
		 * Return the currencies collection.
		 */
		public Currencies getCurrencies() {
			objectFactory.currencies.loadCurrencies(objectFactory);
			return objectFactory.currencies;
		}
	
		/**
		* Returns the specific collection that a dependent check table belongs to.
		*/
		public GenericCollection getParentCollectionForCheckTable(String tableName) throws GenericCollectionNotSupportedException {
			String tn;
			// Maps dependent check tables to the specific collection that owns them: T001L goes to
			// plants and TVKOV to sales organizations. Other names throw.
			if ((tn = tableName.toUpperCase()).equals("T001L"))
				return getPlants();
			if (tn.equals("T005S"))
				return getCountries();
			if (tn.equals("T042Z"))
				return getCountries();
			if (tn.equals("T16FC"))
				return getPOReleaseGroups();
			if (tn.equals("T16FS"))
				return getPOReleaseGroups();
			if (tn.equals("T438M"))
				return getPlants();
			if (tn.equals("TVKOV"))
				return getSalesOrganizations();
			if (tn.equals("TVTA"))
				return getSalesOrganizations();
			if (tn.equals("TVKBZ"))
				return getSalesOrganizations();
			throw new GenericCollectionNotSupportedException();
		}
	
	
		/**
		 * Get generic collection for a check table. 
		 * <p>
		 * If the collection is cached, the cached collection is returned. Otherwise, the 
		 * collection is added to the cache.
		 */
		public GenericCollection getGenericCollectionForCheckTable(String objectType, String method, String parameter, String field, String tableName) {
			// Builds a code/description collection for a check table from help values, cached
			// under 'CT' plus the upper-case table name. Two columns are taken as they are; three
			// are allowed only when one is a client column of the table, with data type CLNT,
			// which is then left out.
			try {
				synchronized (objectFactory.cacheLock) {
					GenericCollection result;
					tableName = tableName.toUpperCase();
					if ((result = (GenericCollection) objectFactory.cache.getItem("CT" + tableName)) != null) {
						return result;
					} else {
						try {
							JCO.Function function;
							if ((function = objectFactory.getConnector().createFunction("BAPI_HELPVALUES_GET")) == null)
								throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");
							function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
							function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");
							function.getImportParameterList().setValue(objectType, "OBJTYPE");
							function.getImportParameterList().setValue(method, "METHOD");
							function.getImportParameterList().setValue(parameter, "PARAMETER");
							if (field != null)
								function.getImportParameterList().setValue(field, "FIELD");
							objectFactory.getConnector().executeStateless(function);
							JCO.Structure ret;
							// HV013 and S&013 are accepted; other messages throw with the table
							// name put in front.
							if (!(ret = function.getExportParameterList().getStructure("RETURN")).getString("TYPE").equals(""))
								if (!(ret.getString("CODE").equals("HV013") || (ret.getString("CODE").equals("S&013"))))
									throw new GenericCollectionBadBapiReturnCodeException("Check table: " + tableName + "\n" + new BapiMessageInfo(ret).getFormattedMessage());
							JCO.Table descriptions;
							int d;
							// Three columns pass only when a column of the table itself has data
							// type CLNT.
							if ((d = (descriptions = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES")).getNumRows()) == 3) {
								boolean isNeedClNT = false;
								for (int i = 0; i < d; i++) {
									descriptions.setRow(i);
									String tn2 = descriptions.getString("TABNAME");
									String fn2 = descriptions.getString("FIELDNAME");
									Structure s;
									Field f;
									if (tn2.equals(tableName)) {
										if ((s = objectFactory.getStructure(tn2)) == null)
											throw new GenericCollectionNotSupportedException("Table name not found in SAP: " + tn2);
										if ((f = s.getField(fn2)) != null && f.getDataTypeDD().equals("CLNT")) {
											isNeedClNT = true;
											break;
										}
									}
								}
								if (!isNeedClNT) throw new GenericCollectionNotTwoColumnsException(tableName);
							}
							// Fewer than two or more than three columns never work.
							if (d < 2 || d > 3)
								throw new GenericCollectionNotTwoColumnsException(tableName);
							int codeRow = -1;
							int descriptionRow = -1;
							for (int i = 0; i < d; i++) {
								descriptions.setRow(i);
								String tn2 = descriptions.getString("TABNAME");
								String fn2 = descriptions.getString("FIELDNAME");
								Structure s;
								Field f;
								// The code column is a key field of the table itself that is not
								// the client; any other non-client column, of this or another
								// table, becomes the description. With several candidates the last
								// one wins.
								if (tn2.equals(tableName)) {
									if ((s = objectFactory.getStructure(tn2)) == null)
										throw new GenericCollectionNotSupportedException("Table name not found in SAP: " + tn2);
									if ((f = s.getField(fn2)) != null && f.isKeyField() && !f.getDataTypeDD().equals("CLNT")) {
										codeRow = i;
										continue;
									}
								}
								if ((s = objectFactory.getStructure(tn2)) == null)
									throw new GenericCollectionNotSupportedException("Table name not found in SAP: " + tn2);
								if ((f = s.getField(fn2)) == null || !f.getDataTypeDD().equals("CLNT"))
									descriptionRow = i;
							} // End row scan loop
							if (codeRow < 0 || descriptionRow < 0)
								throw new GenericCollectionNotSupportedException("Code and/or description column could not be identified.");
							result = new GenericCollection(objectFactory);
							descriptions.setRow(codeRow);
							// The code field's conversion exit is stored on the collection.
							result.conversionName = objectFactory.getStructure(tableName).getField(descriptions.getString("FIELDNAME")).getConversionExit();
							result.codeLength = descriptions.getInt("LENG");
							result.codeFieldTexts.columnHeading = descriptions.getString("REPTEXT");
							result.codeFieldTexts.description = descriptions.getString("FIELDTEXT");
							result.codeFieldTexts.labelLong = descriptions.getString("SCRTEXT_L");
							result.codeFieldTexts.labelMedium = descriptions.getString("SCRTEXT_M");
							result.codeFieldTexts.labelShort = descriptions.getString("SCRTEXT_S");
							int codeOffset = descriptions.getInt("OFFSET");
							descriptions.setRow(descriptionRow);
							result.descriptionLength = descriptions.getInt("LENG");
							result.descriptionFieldTexts.columnHeading = descriptions.getString("REPTEXT");
							result.descriptionFieldTexts.description = descriptions.getString("FIELDTEXT");
							result.descriptionFieldTexts.labelLong = descriptions.getString("SCRTEXT_L");
							result.descriptionFieldTexts.labelMedium = descriptions.getString("SCRTEXT_M");
							result.descriptionFieldTexts.labelShort = descriptions.getString("SCRTEXT_S");
							int descriptionOffset = descriptions.getInt("OFFSET");
							JCO.Table data = function.getTableParameterList().getTable("HELPVALUES");
							String padding;
							padding = StringUtilities.repeat(" ", 255);
							int n = data.getNumRows();
							for (int i = 0; i < n; i++) {
								data.setRow(i);
								String otherCombined = String.valueOf(data.getString(0)) + padding;
								String code = otherCombined.substring(codeOffset, codeOffset + result.codeLength).trim();
								String description = otherCombined.substring(descriptionOffset, descriptionOffset + result.descriptionLength).trim();
								result.addItem(new GenericItem(code, description, result));
							}
						} catch (GenericCollectionException gce) {
							throw gce;
						} catch (JCO.Exception jex) {
							throw new GenericCollectionConnectionException(jex.toString(), jex);
						} catch (Exception ex) {
							throw new GenericCollectionException(ex.toString(), ex);
						}
						// Cached only after all items are read.
						objectFactory.cache.add("CT" + tableName, result);
						return result;
					}
				}
			} catch (Throwable undeclared) {
				throw sneakyThrow(undeclared);
			}
		}
	
	
		/**
		 * Return the sales organizations collection.
		 */
		public SalesOrganizations getSalesOrganizations() {
			objectFactory.salesOrganizations.load(objectFactory);
			return objectFactory.salesOrganizations;
		}
		
		/**
		 * Get a generic collection for a check table.
		 */
		public GenericCollection getGenericCollectionForCheckTable(String tableName) throws GenericCollectionNotSupportedException {
			String tn;
			// Tables with a dedicated collection return it, so 'T005' returns getCountries. Others
			// need a check-table descriptor whose minimum release is met, and are then built
			// generically.
			if ((tn = tableName.toUpperCase()).equals("T000"))
				return getClients();
			if (tn.equals("T001"))
				return getCompanyCodes();
			if (tn.equals("T001K"))
				return getValuationAreas();
			if (tn.equals("T001W"))
				return getPlants();
			if (tn.equals("T002"))
				return getLanguages();
			if (tn.equals("T005"))
				return getCountries();
			if (tn.equals("T006"))
				return getUnitsOfMeasure();
			if (tn.equals("T006I"))
				return getUnitsOfMeasureISO();
			if (tn.equals("T16FG"))
				return getPOReleaseGroups();
			if (tn.equals("T024"))
				return getPurchasingGroups();
			if (tn.equals("TCURC"))
				return getCurrencies();
			if (tn.equals("TKA01"))
				return getControllingAreas();
			if (tn.equals("TVKO"))
				return getSalesOrganizations();
			CheckTableDescriptor ctd;
			if ((ctd =  ObjectFactory.getCheckTableDescriptors().getCheckTableDescriptor(tn)) != null) {
				if (ctd.getMinimumSupportedRelease().compareTo(objectFactory.getPartnerRelease()) <= 0)
					return getGenericCollectionForCheckTable(ctd.objectType, ctd.methodName, ctd.parameterName, ctd.fieldName, ctd.name);
				else throw new GenericCollectionNotSupportedException();
			}
			else {
				throw new GenericCollectionNotSupportedException("Table not supported: " + tn);
			}
		}
		/**
		 * Get generic collection for the fixed values of a domain.
		 * <p>
		 * The domain must be known and supported by the release of the connected system.
		 */
		public GenericCollection getGenericCollectionForFixedValues(String domainName) throws GenericCollectionNotSupportedException {
			FixedValuesDescriptor fvd;
			// The domain name is passed as given to the descriptor lookup; the generic builder
			// upper-cases it afterwards.
			if ((fvd =  ObjectFactory.getFixedValuesDescriptors().getFixedValuesDescriptor(domainName)) != null) {
				if (fvd.getMinimumSupportedRelease().compareTo(objectFactory.getPartnerRelease()) <= 0)
					return getGenericCollectionForFixedValues(fvd.objectType, fvd.methodName, fvd.parameterName, fvd.fieldName, fvd.name);
				else throw new GenericCollectionNotSupportedException();
			}
			else {
				throw new GenericCollectionNotSupportedException("Domain not supported: " + domainName);
			}
		}
		
		/**
		 * Return the purchasingGroups collection.
		 */
		public PurchasingGroups getPurchasingGroups() {
			objectFactory.purchasingGroups.initialize(objectFactory);
			return objectFactory.purchasingGroups;
		}
		
		/**
		 * Return the plants collection.
		 */
		public Plants getPlants() {
			objectFactory.plants.initialize(objectFactory);
			return objectFactory.plants;
		}
		
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getFiscalYearVariants() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T009");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getPurchasingOrganizations() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T024E");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getIndustries() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T016");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getSalesDocumentTypes() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("TVAK");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getCustomerGroups() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T151");
		}
		
		/**
		 * Return the unitsOfMeasureISO collection.
		 */
		public UnitsOfMeasureISO getUnitsOfMeasureISO() {
			objectFactory.unitsOfMeasureISO.load(objectFactory);
			return objectFactory.unitsOfMeasureISO;
		}
		
		/**
		 * Return the purchase order release groups collection (T16FG).
		 */
		public POReleaseGroups getPOReleaseGroups() {
			objectFactory.poReleaseGroups.initialize(objectFactory);
			return objectFactory.poReleaseGroups;
		}
		
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getMaterialTypes() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T134");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getShippingConditions() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("TVSB");
		}
	
	
		/**
		 * Return an array of all generic collections supported by the system: first those of the
		 * supported check tables, then those of the supported fixed values domains.
		 * This method throws a GenericCollectionNotSupportedException if there is any problem making or retrieving
		 * one or more of the genericCollections.
		 */
		public GenericCollection[] getAllGenericCollections() throws GenericCollectionNotSupportedException {
			CheckTableDescriptors supportedCheckTables = objectFactory.getSupportedCheckTableDescriptors();
			FixedValuesDescriptors supportedFixedValuesTables = objectFactory.getSupportedFixedValuesDescriptors();
			int checkTables = supportedCheckTables.getSize();
			int fixedValuesTables = supportedFixedValuesTables.getSize();
			GenericCollection[] gcs = new GenericCollection[checkTables + fixedValuesTables];
			int j = 0;
			// Check tables fill indexes 0 to checkTables-1 and domains the rest: 3 and 2 give an
			// array of 5 with domains at 3 and 4.
			for (int i = j; i < checkTables; i++) {
				CheckTableDescriptor ctd = supportedCheckTables.getCheckTableDescriptor(i);
				gcs[i] = getGenericCollectionForCheckTable(ctd.getName());
			}
			j = checkTables + fixedValuesTables;
			for (int i = checkTables; i < j; i++) {
				FixedValuesDescriptor fvd = supportedFixedValuesTables.getFixedValuesDescriptor(i - checkTables);
				gcs[i] = getGenericCollectionForFixedValues(fvd.getName());
			}
			return gcs;
		}
		
		
		/**
		 * Return all specific collections.
		 */
		public SpecificCollection[] getAllSpecificCollections() {
			// Calls all 13 getters in turn, each of which prepares its collection.
			SpecificCollection[] allSpecificCollections = new SpecificCollection[13];
			allSpecificCollections[0] = getClients();
			allSpecificCollections[1] = getCompanyCodes();
			allSpecificCollections[2] = getControllingAreas();
			allSpecificCollections[3] = getCountries();
			allSpecificCollections[4] = getCurrencies();
			allSpecificCollections[5] = getLanguages();
			allSpecificCollections[6] = getPlants();
			allSpecificCollections[7] = getPOReleaseGroups();
			allSpecificCollections[8] = getPurchasingGroups();
			allSpecificCollections[9] = getSalesOrganizations();
			allSpecificCollections[10] = getUnitsOfMeasure();
			allSpecificCollections[11] = getUnitsOfMeasureISO();
			allSpecificCollections[12] = getValuationAreas();
			return allSpecificCollections;
		}
	}
  
  // Sample BAPIs whose fields use each match code and conversion exit, with the minimum release
  static
  {
    // KUNNR and LIFNR are the data elements that getMatchCodesForCustomer and
    // getMatchCodesForSupplier ask for, so these two entries back those methods.
    matchCodesDescriptors = new MatchCodesDescriptors();
    matchCodesDescriptors.addDescriptor("KUNNR", "BUS2032", "CreateFromDat1", "OrderPartners", "PARTN_NUMB", "46B");
    matchCodesDescriptors.addDescriptor("LIFNR", "LFA1", "Find", "ResultTab", "VENDOR_NO", "46B");
    
    // The release strings in these entries are compared with the partner release by
    // isConversionExitSupported and by getSupportedConversionExitDescriptors.
    conversionExitDescriptors = new ConversionExitDescriptors();
    // ALPHA is also converted locally by getExternalValue and getInternalValue, so its entry only
    // takes part in the support check.
    conversionExitDescriptors.register("ALPHA", "BUS0002", "GetDetail", "CompanycodeAddress", "ADDR_NO", "40B", false);
    conversionExitDescriptors.register("AOBAR", "BUS2002", "Getdetail", "ERelation", "RELATION_TYPE", "40B", true);
    conversionExitDescriptors.register("AUART", "BUS2030", "CreateFromData", "OrderHeaderIn", "DOC_TYPE", "40B", false);
    conversionExitDescriptors.register("BEKNZ", "BUS2072", "GetDetail", "LineItem", "DR_CR_IND", "40B", false);
    // CUNIT is also the exit that loadUnitsOfMeasure records for its collection.
    conversionExitDescriptors.register("CUNIT", "BUS6010", "Check", "DocItems", "ACTIVITYUN", "40B", true);
    conversionExitDescriptors.register("GJAHR", "BUS2012", "GetDetail", "PoItems", "SEASON_YR", "40B", true);
    conversionExitDescriptors.register("ISOLA", "BUS1003", "GetCharacteristics", "LanguInt", "", "40B", true);
    conversionExitDescriptors.register("ISTAT", "BUS1057", "GetRequestsAndLeaves", "Requests", "ISTAT_REQ", "40B", false);
    conversionExitDescriptors.register("KONPR", "BUS2072", "GetDetail", "LineItemStatKeyFig", "WBS_ELEM", "40B", true);
    conversionExitDescriptors.register("MATN1", "BUS6010", "Check", "DocItems", "MATERIAL", "40B", false);
    conversionExitDescriptors.register("NUMCV", "BUS6010", "Check", "DocItems", "RECOPERATN", "40B", false);
    conversionExitDescriptors.register("PARVW", "BUS2030", "CreateFromData", "OrderPartners", "PARTN_ROLE", "40B", false);
    conversionExitDescriptors.register("PDATE", "APPLICANT", "CreateFromData", "DateOfBirth", "", "40B", true);
    conversionExitDescriptors.register("POSID", "BUS1057", "ExistenceCheck", "FromPosition", "", "40B", false);
    conversionExitDescriptors.register("PROJN", "BUS6010", "Check", "DocItems", "REC_WBS_EL", "40B", false);
    conversionExitDescriptors.register("SCOPE", "BUS2001", "CreateFromData", "ProjectDefinitionStr", "OBJECTCLASS", "40B", true);
    conversionExitDescriptors.register("AFIMC", "BUS1027", "GetConsUnits", "ConsUnitList", "CONSUNIT", "45B", false);
    conversionExitDescriptors.register("BFIMC", "BUS1025", "GetItems", "ConsItemList", "CONSITEM", "45B", false);
    conversionExitDescriptors.register("CFOBR", "BUS2030", "Change", "InquiryItemIn", "CFOP_CODE", "45B", true);
    conversionExitDescriptors.register("EAN11", "BUS3032", "GetItems", "AssortmentlistPos", "EAN_UPC", "45B", false);
    conversionExitDescriptors.register("EXCRT", "BUS2032", "ChangeFromData", "ConditionsIn", "CONEXCHRAT", "45B", true);
    conversionExitDescriptors.register("MEASR", "BUS1057", "SaveEntityReplicas", "Measures", "MEASR_EXT", "45B", false);
    conversionExitDescriptors.register("OBART", "BUS1057", "SaveValueReplicas", "Values", "OBJECTTYPE", "45B", true);
    conversionExitDescriptors.register("PARC1", "HRMASTER", "SaveReplicaMultiple", "EmployeeArchivedObjects", "EE_DATA_ARCHIVING_STATUS", "45B", true);
    conversionExitDescriptors.register("PERKZ", "BUS1001001", "Clone", "ClientData", "PERIOD_IND_EXPIRATION_DATE", "45B", true);
    conversionExitDescriptors.register("SPDEV", "BUS4003", "Change", "Bapiadprt", "PRINT_DEST", "45B", true);
    conversionExitDescriptors.register("TIMEA", "BUS2015", "ConfirmDecentral", "HeaderDeadlines", "TIMETYPE", "45B", false);
    conversionExitDescriptors.register("TPLNR", "BUS2045", "StatInterface", "SampleHeader", "FUNCT_LOC", "45B", true);
    conversionExitDescriptors.register("ABPSN", "BUS6010", "Check", "DocItems", "REC_WBS_EL", "46B", false);
    conversionExitDescriptors.register("ABPSP", "BUS6029", "Check", "AccountAssignments", "WBS_ELEM", "46B", true);
    conversionExitDescriptors.register("AKTPA", "HRMASTER", "SaveReplicaMultiple", "PdObjectStandardProfiles", "ACT_MAINT", "46B", false);
    conversionExitDescriptors.register("DTYPE", "LIKP", "ConfirmDecentral", "Extension2", "TYPE", "46B", false);
    conversionExitDescriptors.register("OMEGA", "HRMASTER", "SaveReplicaMultiple", "PdObjectWorkEvaluatResult", "EVALUATION_POINTS", "46B", false);
    conversionExitDescriptors.register("SGENR", "BUS6010", "Check", "DocItems", "SRE_BUILDING", "46B", false);
    conversionExitDescriptors.register("SGRNR", "BUS6010", "Check", "DocItems", "SRE_PROPERTY", "46B", false);
    conversionExitDescriptors.register("SMENR", "BUS6010", "Check", "DocItems", "SRE_RENT_UNIT", "46B", false);
    conversionExitDescriptors.register("SWENR", "BUS6010", "Check", "DocItems", "SRE_BUS_ENT", "46B", false);
    conversionExitDescriptors.register("TSTPS", "BEBAC", "ReadMultiple", "FromTimeStamp", "", "46B", true);
    conversionExitDescriptors.register("USTYP", "USER", "Change", "Logondata", "USTYP", "46B", false);
    conversionExitDescriptors.register("XUTYP", "USER", "Clone", "Profiles", "BAPITYPE", "46B", false);
  }
}
