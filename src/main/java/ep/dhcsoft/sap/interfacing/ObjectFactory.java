package ep.dhcsoft.sap.interfacing;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IMetaData;
import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.SoftCollection;
import ep.dhcsoft.sap.jco.JCoComponentConnector;
import ep.dhcsoft.sap.jco.JCoUtilities;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class ObjectFactory
{  
  private static final Copyright copyright = new Copyright();
  
  /**
   * Each cache has its own monitor, so loading one kind of metadata never blocks a load of another
   * kind.
   */
  private final Object rfmLock = new Object();
  private final Object biTypesLock = new Object();
  private final Object boTypesLock = new Object();
  private final Object cacheLock = new Object();
  private final Object structureLock = new Object();
  private final Object dataElementLock = new Object();
  private final Object docLock = new Object();
  private final Object iDocLock = new Object();
  private final Object domainLock = new Object();
  private final Object customerLock = new Object();
  /**
   * This lock is package-visible, unlike the others, so classes in this package can synchronize on
   * it.
   */
  final Object descriptorLock = new Object();
  
  private JCoComponentConnector connector = null;
  private Rfms rfms = null;
  private Structures structures = null;
  private String cachedRelease = null;
  SoftCollection cache;
  private SoftCollection docCache = null;

  public static void main(String args[])
  {
    System.out.println(copyright.toString());
  }
  
  public ObjectFactory(JCoComponentConnector connector)
  {
    try
    {
      if((new Date()).after(new GregorianCalendar(2099, 12, 1).getTime()))
      {
        throw new ARAsoftException("This evaluation copy has expired.");
      }
      
      // All fields are reset before the connector argument is checked, so the caches exist even
      // though construction may still fail.
      this.connector = null;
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
      
      boTypes = null;
      biTypes = null;
      boTreeRoot = null;
      rfms = null;
      structures = null;
      iDocCache = new SoftCollection(10);
      docCache = new SoftCollection(10);
      cachedRelease = null;
      cache = new SoftCollection(50);
      customerMatchCodes = null;
      matchCodesByKey = null;
      dataElementBuffer = new HashMap();
      domainCache = new SoftCollection(50);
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
        // Release codes are compared as plain strings, so "31H" sorts below "40B" and "46C". A
        // lower release is rejected, and the connector reference is dropped first.
        if(this.connector.getAttributes().getPartnerRelease().compareTo("31H") < 0)
        {
          this.connector = null;
          throw new ARAsoftException("Minimum supported SAP release is 3.1H");
        }
      }
      catch (ARAsoftException arasoftexception)
      {
        throw arasoftexception;
      }
      catch (Exception exception)
      {
        throw new ARAsoftException(exception.toString(), exception);
      }
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }  
  
  /**
   * Reads program source code from the connected SAP system.
   */
  public final String[] readAbapSource(String sourceName)
  {
    try
    {
      JCO.Function function;
      try
      {
        if((function = getConnector().createFunction("RFC_READ_DEVELOPMENT_OBJECT")) == null)
          throw new MetaDataAccessFunctionNotFoundException("RFC_READ_DEVELOPMENT_OBJECT");

        function.getImportParameterList().setValue(sourceName, "PROGRAM");
        getConnector().executeStateless(function);
      
        JCO.Table table = function.getTableParameterList().getTable("QTAB");
        // The array is sized from the row count, so an empty QTAB gives an empty array.
        String[] fileContents = new String[table.getNumRows()];
        for(int i = 0; i < fileContents.length; i++)
        {
          // Column 0 is read from the current row, so the cursor must move with nextRow on every
          // pass.
          fileContents[i] = table.getString(0);
          table.nextRow();
        }
      
        return fileContents;
      }
      catch(MetaDataAccessException metadataaccessexception)
      {
        throw metadataaccessexception;
      }
      catch(JCO.Exception jcoexception)
      {
        throw new MetaDataAccessConnectionException("readAbapSource", jcoexception);
      }
      catch(Exception exception)
      {
        throw new MetaDataAccessException("readAbapSource", exception);
      }
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Fills the given Rfm in place, or builds a new one when rfm is null. It returns null if the
   * repository has no template for the name.
   */
  private Rfm buildRfm(String rfmName, Rfm rfm)
  {
    try
    {
      synchronized(rfmLock)
      {
        // The name is upper-cased, so lookups in the repository and in getRfms() use one spelling.
        rfmName = rfmName.toUpperCase();
      
        IFunctionTemplate functiontemplate;
        if((functiontemplate = getConnector().getRepository().getFunctionTemplate(rfmName)) == null)
        {
          return null;
        }
        
        Rfm tmpRfm;
        if(rfm == null)
        {
          tmpRfm = new Rfm(rfmName);
          tmpRfm.rfms = getRfms();
        }
        else
        {
          tmpRfm = rfm;
        }

        // The flag is set before the parameters are filled in. Other code taking rfmLock will only
        // ever see the finished state.
        tmpRfm.detailsLoaded = true;
        
        tmpRfm.rfmExceptions = new RfmExceptions();
        JCO.AbapException exceptionList[];
        if((exceptionList = functiontemplate.getExceptionList()) != null)
        {
          for(int k = 0; k < exceptionList.length; k++)
          {
            RfmException rfmexception = new RfmException(exceptionList[k].getKey(), exceptionList[k].getMessage());
            tmpRfm.rfmExceptions.add(rfmexception, rfmexception.getName());
          }
        }
        
        (tmpRfm.rfmParameters = new RfmParameters()).rfm = tmpRfm;
        IMetaData metaData;
        if((metaData = functiontemplate.getTableParameterList()) != null)
        {
          for(int l = 0; l < metaData.getFieldCount(); l++)
          {
            RfmParameter parameter;
            (parameter = new RfmParameter()).parameters = tmpRfm.rfmParameters;
            // On table and structure parameters, -1 for decimals and length and a null ABAP type
            // mark them as non-scalar.
            parameter.dataTypeABAP = null;
            parameter.scalarDecimals = -1;
            parameter.scalarDefaultDefinition = null;
            parameter.description = metaData.getDescription(l);
            parameter.fieldName = null;
            parameter.scalarInternalLength = -1;
            parameter.optional = metaData.isOptional(l);
            parameter.exportParameter = false;
            parameter.importParameter = false;
            parameter.tableParameter = true;
            parameter.structure = false;
            parameter.table = true;
            parameter.name = metaData.getName(l);
            parameter.basedOnDictionaryReference = true;
            parameter.structureName = metaData.getTabName(l);
            tmpRfm.rfmParameters.add(parameter, parameter.getName());
          }
      
        }
        if((metaData = functiontemplate.getExportParameterList()) != null)
        {
          for(int i1 = 0; i1 < metaData.getFieldCount(); i1++)
          {
            RfmParameter parameter;
            (parameter = new RfmParameter()).parameters = tmpRfm.rfmParameters;
            parameter.name = metaData.getName(i1);
            parameter.description = metaData.getDescription(i1);
            // Export parameters are always recorded as optional, whatever the template says.
            parameter.optional = true;
            parameter.exportParameter = true;
            parameter.importParameter = false;
            parameter.tableParameter = false;
            parameter.scalarDefaultDefinition = null;
            if(metaData.isTable(i1))
            {
              parameter.dataTypeABAP = null;
              parameter.scalarDecimals = -1;
              parameter.fieldName = null;
              parameter.scalarInternalLength = -1;
              parameter.structure = false;
              parameter.table = true;
              parameter.basedOnDictionaryReference = true;
              parameter.structureName = metaData.getTabName(i1);
            }
            else if(metaData.isStructure(i1))
            {
              parameter.dataTypeABAP = null;
              parameter.scalarDecimals = -1;
              parameter.fieldName = null;
              parameter.scalarInternalLength = -1;
              parameter.structure = true;
              parameter.table = false;
              parameter.basedOnDictionaryReference = true;
              parameter.structureName = metaData.getTabName(i1);
            }
            else
            {
              // Scalars start without a dictionary reference. The interface lookup further down
              // may set it.
              parameter.dataTypeABAP = String.valueOf(JCoUtilities.convertJCoTypeToAbapType(metaData.getType(i1)));
              parameter.scalarDecimals = metaData.getDecimals(i1);
              parameter.fieldName = null;
              parameter.scalarInternalLength = metaData.getLength(i1);
              parameter.structure = false;
              parameter.table = false;
              parameter.basedOnDictionaryReference = false;
              parameter.structureName = null;
            }
            
            tmpRfm.rfmParameters.add(parameter, parameter.getName());
          }
          
        }
        if((metaData = functiontemplate.getImportParameterList()) != null)
        {
          for(int j1 = 0; j1 < metaData.getFieldCount(); j1++)
          {
            RfmParameter parameter;
            (parameter = new RfmParameter()).parameters = tmpRfm.rfmParameters;
            parameter.name = metaData.getName(j1);
            parameter.description = metaData.getDescription(j1);
            parameter.optional = metaData.isOptional(j1);
            parameter.exportParameter = false;
            parameter.importParameter = true;
            parameter.tableParameter = false;
            if(metaData.isTable(j1))
            {
              parameter.dataTypeABAP = null;
              parameter.scalarDecimals = -1;
              parameter.scalarDefaultDefinition = null;
              parameter.fieldName = null;
              parameter.scalarInternalLength = -1;
              parameter.structure = false;
              parameter.table = true;
              parameter.basedOnDictionaryReference = true;
              parameter.structureName = metaData.getTabName(j1);
              
              // A parameter that is both exported and imported is kept once
              RfmParameter existing = tmpRfm.getRfmParameter(parameter.getName());
              if(existing == null)
              {
                tmpRfm.rfmParameters.add(parameter, parameter.getName());
              }
              else
              {
                existing.importParameter = true;
              }
            }
            else if(metaData.isStructure(j1))
            {
              parameter.dataTypeABAP = null;
              parameter.scalarDecimals = -1;
              parameter.scalarDefaultDefinition = null;
              parameter.fieldName = null;
              parameter.scalarInternalLength = -1;
              parameter.structure = true;
              parameter.table = false;
              parameter.basedOnDictionaryReference = true;
              parameter.structureName = metaData.getTabName(j1);

              RfmParameter existing = tmpRfm.getRfmParameter(parameter.getName());
              if(existing == null)
              {
                tmpRfm.rfmParameters.add(parameter, parameter.getName());
              }
              else
              {
                existing.importParameter = true;
              }
              
            }
            else
            {
              parameter.dataTypeABAP = String.valueOf(JCoUtilities.convertJCoTypeToAbapType(metaData.getType(j1)));
              parameter.scalarDecimals = metaData.getDecimals(j1);
              parameter.scalarDefaultDefinition = metaData.getDefault(j1);
              parameter.fieldName = null;
              parameter.scalarInternalLength = metaData.getLength(j1);
              parameter.structure = false;
              parameter.table = false;
              parameter.basedOnDictionaryReference = false;
              parameter.structureName = null;

              RfmParameter existing = tmpRfm.getRfmParameter(parameter.getName());
              if(existing == null)
              {
                tmpRfm.rfmParameters.add(parameter, parameter.getName());
              }
              else
              {
                existing.importParameter = true;
                // For a scalar that is both exported and imported, the default value is taken from
                // the import list.
                existing.scalarDefaultDefinition = metaData.getDefault(j1);
              }
            }
          }
        }
        // Only a newly built Rfm is registered. A caller-supplied one is assumed to be in the
        // collection already.
        if(tmpRfm != rfm)
        {
          getRfms().add(tmpRfm, tmpRfm.getName());
        }
        // The interface lookup costs an extra round trip, so it runs only when at least one scalar
        // parameter needs its dictionary field resolved.
        if(tmpRfm.getRfmParameters().getScalarParameters().getSize() > 0)
        {
          // Resolve the dictionary structure and field that each scalar parameter refers to
          JCO.Function interfaceFunction = null;
          try
          {
            if((interfaceFunction = getConnector().createFunction("RFC_GET_FUNCTION_INTERFACE")) == null)
              throw new MetaDataAccessFunctionNotFoundException("RFC_GET_FUNCTION_INTERFACE");

            interfaceFunction.getImportParameterList().setValue(tmpRfm.getName(), "FUNCNAME");
            String userLanguage = getConnector().getUserLanguage();
            interfaceFunction.getImportParameterList().setValue(userLanguage, "LANGUAGE");
            getConnector().executeStateless(interfaceFunction);
      
            JCO.Table paramsTable = interfaceFunction.getTableParameterList().getTable("PARAMS");
            for(int i = 0; i < paramsTable.getNumRows(); i++)
            {
              // Rows whose PARAMCLASS is "X" are skipped.
              if(!paramsTable.getString("PARAMCLASS").equals("X"))
              {
                RfmParameter parameter = tmpRfm.getRfmParameters().getRfmParameter(paramsTable.getString("PARAMETER"));
                if(parameter != null && parameter.isScalar())
                {
                  // A dashed FIELDNAME points into nested structures. For example, TABNAME "T"
                  // with "A-B-C" gives the path {A, B, C}. The path goes T.A to the nested
                  // structure S1, then S1.B to S2, and the result is structure S2 with field C.
                  if(paramsTable.getString("FIELDNAME").indexOf("-") > -1)
                  {
                    // Follow the nested structures along the dash-separated path down to the last field
                    StringTokenizer tokenizer = new StringTokenizer(paramsTable.getString("FIELDNAME"), "-");
                    String fieldPath[] = new String[tokenizer.countTokens()];
                    int tokenIndex = 0;
                    // This collects every token into fieldPath in order.
                    for(; tokenizer.hasMoreTokens(); fieldPath[tokenIndex++] = tokenizer.nextToken());
                    String struct = paramsTable.getString("TABNAME");
                    // Every level but the last names a structure field. The last entry is the
                    // field itself.
                    for(int level = 0; level < fieldPath.length - 1; level++)
                    {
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
                  // A dictionary reference counts only when both the structure name and the field
                  // name are non-empty.
                  parameter.basedOnDictionaryReference = !parameter.structureName.equals("") && !parameter.fieldName.equals("");
                }
              }
              // The cursor advances on every pass, including skipped rows, so it stays in step
              // with i.
              paramsTable.nextRow();
            }
          }
          catch(MetaDataAccessException metadataaccessexception)
          {
            throw metadataaccessexception;
          }
          catch(JCO.Exception jcoexception)
          {
            throw new MetaDataAccessConnectionException(jcoexception);
          }
          catch(Exception exception1)
          {
            // Failures here are reported as coming from getRfm.
            throw new MetaDataAccessException("getRfm", exception1);
          }
        }
        return tmpRfm;
      }
    }
    catch(Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Package entry point for refilling an Rfm whose details have not been loaded yet.
   */
  final Rfm loadRfm(String s, Rfm rfm)
  {
    return buildRfm(s, rfm);
  }

  final boolean hasRfm(Rfms rfms, String rfmName)
  {
    // buildRfm takes rfmLock again. Java monitors are reentrant, so the nested lock does not
    // deadlock.
    synchronized(rfmLock)
    {
      // A name already in the collection is answered without a round trip to the system.
      if(rfms.collection.exists(rfmName))
        return true;

      // A successful build also registers the new Rfm, so the next call finds it in the
      // collection.
      if(buildRfm(rfmName, null) == null)
        return false;
    
      return true;
    }
  }
  
  public final BOTypes getBITypes()
  {
    // Business-object types are loaded lazily, once, while the lock is held. Concurrent first
    // callers therefore share one instance.
    synchronized(biTypesLock)
    {
      if(biTypes == null)
      {
        biTypes = new BOTypes();
        loadBOTypesFiltered(biTypes, true);
      }
      return biTypes;
    }
  }

  private BOTypes boTypes;
  private BOTypes biTypes;
  
  public final BOTreeNode getBORTreeRoot()
  {
    // The tree root and getBOTypes share boTypesLock.
    synchronized(boTypesLock)
    {
      if(boTreeRoot == null)
      {
        boTreeRoot = new BOTreeNode();
        initBOTreeNode(boTreeRoot);
      }
      return boTreeRoot;
    }
  }
  
  public final BOTypes getBOTypes()
  {
    synchronized(boTypesLock)
    {
      if(boTypes == null)
      {
        boTypes = new BOTypes();
        loadBOTypes(boTypes);
      }
      return boTypes;
    }
  }

  public static String getCopyright()
  {
    return copyright.toString();
  }

  public final String getDefaultForScalarImportParameter(String functionName, String parameterName) throws MetaDataAccessException
  {
    Rfm rfm = getRfm(functionName);
    RfmParameter rfmparameter = rfm.getRfmParameters().getRfmParameter(parameterName);
    return rfmparameter.getScalarDefaultValue();
  }

  public final boolean getHasBAPIs(String boName)
  {
    try
    {
      String swo_release = getPartnerRelease2();
      // Below release "40B" (string order), the answer comes from getObjectTypeEditElement and no
      // function call is made.
      if(swo_release.compareTo("40B") < 0)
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

        // PARAMETERS is deactivated, so JCo does not transfer that table. Only VERBS is read.
        function.getTableParameterList().setActive(false, "PARAMETERS");
        function.getImportParameterList().setValue(boName, "OBJTYPE");
        getConnector().executeStateless(function);
        JCO.Table table = function.getTableParameterList().getTable("VERBS");
        
        // The guard is needed because the do/while reads the current row before it tests nextRow.
        if(table.getNumRows() > 0)
        {
          do
          {
            String verbType = table.getString("VERBTYPE");
            // An object type has BAPIs if any verb has VERBTYPE "M" and ISAPI "X".
            if(verbType.equals("M") && table.getString("ISAPI").equals("X"))
              return true;
          }
          while(table.nextRow());
        }
        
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

  private SoftCollection iDocCache;
  
  public final IDocTypes getIDocTypes(String releaseKey)
  {
    // The key is upper-cased before lookup, so "46c" and "46C" share one catalog entry.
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
   * The no-argument overloads use the release reported by getPartnerRelease2.
   */
  public final IDocTypes getIDocTypes()
  {
    return getIDocTypes(getPartnerRelease2());
  }

  public final IDocType getIDocType(String iDocTypeName)
  {
    return getIDocType(iDocTypeName, getPartnerRelease2());
  }

  private SapData sapData;
  
  Clients clients = null;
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

  private MatchCodes customerMatchCodes;
  private MatchCodes matchCodesByKey;
  private BOTreeNode boTreeRoot;
  private Map dataElementBuffer;
  
  private SoftCollection domainCache;
  private static ConversionExitDescriptors conversionExitDescriptors;
  private static MatchCodesDescriptors matchCodesDescriptors;
  
  // Sample BAPIs whose fields use each match code and conversion exit, with the minimum release
  static
  {
    matchCodesDescriptors = new MatchCodesDescriptors();
    matchCodesDescriptors.addDescriptor("KUNNR", "BUS2032", "CreateFromDat1", "OrderPartners", "PARTN_NUMB", "46B");
    matchCodesDescriptors.addDescriptor("LIFNR", "LFA1", "Find", "ResultTab", "VENDOR_NO", "46B");
    
    conversionExitDescriptors = new ConversionExitDescriptors();
    // The arguments are the exit name, the business object, the method, the parameter, the field
    // and the minimum release, followed by a flag.
    conversionExitDescriptors.register("ALPHA", "BUS0002", "GetDetail", "CompanycodeAddress", "ADDR_NO", "40B", false);
    conversionExitDescriptors.register("AOBAR", "BUS2002", "Getdetail", "ERelation", "RELATION_TYPE", "40B", true);
    conversionExitDescriptors.register("AUART", "BUS2030", "CreateFromData", "OrderHeaderIn", "DOC_TYPE", "40B", false);
    conversionExitDescriptors.register("BEKNZ", "BUS2072", "GetDetail", "LineItem", "DR_CR_IND", "40B", false);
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
