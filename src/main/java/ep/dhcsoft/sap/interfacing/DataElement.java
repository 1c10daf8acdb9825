package ep.dhcsoft.sap.interfacing;

import java.util.HashMap;

import lombok.SneakyThrows;

/**
* Provides access to metadata about a data element in an SAP system.
* Examples for data elements are MATNR (for material numbers), WERKS (for
* plant codes) etc.<BR>
* The method toString() returns a String representation of the data
* element.<BR>
* The implementation of this class caches the results from the SAP
* system, so the SAP system is accessed as little as possible.
*/
public final class DataElement
{
  ObjectFactory factory;
  String        name;
  String        domainName;
  String        checkTable;
  String        conversionExit;
  String        dataTypeABAP;
  String        dataTypeDD;
  String        parameterId;
  String        referenceTable;
  String        referenceField;
  boolean       fixedValuesListDefined;
  boolean       searchHelpSupported;
  boolean       signedNumber;
  boolean       mixedCaseSupported;
  boolean       writingChangeDocuments;
  int           internalLength;
  int           length;
  int           outputLength;
  int           decimals;
  /**
   * This default is used by the package constructor only. The public constructor replaces it with
   * its argument.
   */
  FieldTexts    fieldTexts = new FieldTexts();
  /**
   * Texts per requested language code, keyed by the caller's code. The map is created on the first
   * call to getFieldTexts(String) that gets past the logon-language check.
   */
  HashMap       fieldTextsCache = null;


  DataElement()
  {}


  public DataElement (ObjectFactory factory,
                      String        name,
                      String        domainName,
                      String        checkTable,
                      String        conversionExit,
                      String        dataTypeABAP,
                      String        dataTypeDD,
                      String        parameterId,
                      String        referenceTable,
                      String        referenceField,
                      boolean       fixedValuesListDefined,
                      boolean       searchHelpSupported,
                      boolean       signedNumber,
                      boolean       mixedCaseSupported,
                      boolean       writingChangeDocuments,
                      int           internalLength,
                      int           length,
                      int           outputLength,
                      int           decimals,
                      FieldTexts    fieldTexts)
  {
    this.factory                = factory;
    this.name                   = name;
    this.domainName             = domainName;
    this.checkTable             = checkTable;
    this.conversionExit         = conversionExit;
    this.dataTypeABAP           = dataTypeABAP;
    this.dataTypeDD             = dataTypeDD;
    this.parameterId            = parameterId;
    this.referenceTable         = referenceTable;
    this.referenceField         = referenceField;
    this.fixedValuesListDefined = fixedValuesListDefined;
    this.searchHelpSupported    = searchHelpSupported;
    this.signedNumber           = signedNumber;
    this.mixedCaseSupported     = mixedCaseSupported;
    this.writingChangeDocuments = writingChangeDocuments;
    this.internalLength         = internalLength;
    this.length                 = length;
    this.outputLength           = outputLength;
    this.decimals               = decimals;
    this.fieldTexts             = fieldTexts;
  }


/**
* Returns the name of this data element (e.g. MATNR).
*/
  public final String getName()
  {
    return name;
  }


/**
* Returns documentation for this data element.
*/
  public final String [] getDocumentation()
  {
    try
    {
      // Documentation is fetched on every call and not cached. Any exception gives null instead of
      // being thrown.
      return factory.getDataElementDocumentation (getName());
    }
    catch (Exception e)
    {
      return null;
    }
  }


/**
* Returns the name of the check table for this data element. The result may
* be an empty String if no check table is defined for this data element.
*/
  public final String getCheckTable()
  {
    return checkTable;
  }


/**
* Returns the name of the conversion exit for this data element.
* The result may be an empty String if no conversion exit is defined for
* this data element.
*/
  public final String getConversionExit()
  {
    return conversionExit;
  }


/**
* Returns the ABAP data type for this data element.
*/
  public final String getDataTypeABAP()
  {
    return dataTypeABAP;
  }


  public final String getDataTypeDD()
  {
    return dataTypeDD;
  }


  public final int getDecimals()
  {
    return decimals;
  }


/**
* Returns a descriptive String of this data element. This corresponds to the
* "short text" of a data element in SE11.
*/
  public final String getDescription()
  {
    return getFieldTexts().getDescription();
  }


/**
* Returns the name of the domain of this data element.
*/
  public final String getDomainName()
  {
    return domainName;
  }


/**
* Retrieves the FieldTexts holding descriptive texts in the logon language
* of the connected SAP system. The logon language is available as the ISO
* language of the connector's attributes.
*/
  public final FieldTexts getFieldTexts()
  {
    return fieldTexts;
  }


/**
* Retrieves the FieldTexts holding descriptive texts in the specified
* language. If this data element is not available in the specified
* language, a {@link MetaDataAccessException} is thrown.<BR>
* Performance notice:
* This method is synchronized and relatively slow, also because it may
* cache results. To improve performance, you should call this method only
* when necessary and use the results repeatedly.
* @param    language   This is the language, coded as a 2-byte ISO language
*                      code.
*/
  @SneakyThrows
  public final synchronized FieldTexts getFieldTexts (String language)
  {
    try
    {
      String         lang;
      FieldTexts     texts;
      Language       lng;
      Languages      lngs;

      // Work out the external code of the logon language, so the default texts can be returned
      // without a load.
      lang = factory.getConnector().getAttributes().getISOLanguage();

      // A null, empty or space-led ISO language counts as missing. The user language is then
      // mapped through the SAP language table.
      if (lang == null || lang.equals ("") || lang.startsWith (" "))
      {
        lang = factory.getConnector().getUserLanguage();
        try
        {
          lang = factory.getSapData().getLanguages().getInternalItem (lang).getExternalCode();
        }
        catch (Exception e)
        {
          // If the mapping fails, lang becomes null and the shortcut below is skipped rather than
          // the call failing.
          lang = null;
        }
      }

      // A null language throws NullPointerException here, which the last catch wraps in a
      // MetaDataAccessException.
      if (lang != null && language.equals (lang))
      {
        return getFieldTexts();
      }

      // A new map is empty, so the lookup only runs on later calls.
      if (fieldTextsCache == null) fieldTextsCache = new HashMap();
      else if ((texts = (FieldTexts)fieldTextsCache.get (language)) != null)
        return texts;


      lngs = factory.getSapData().getLanguages();
      // A second check against the user language, in case the attribute language differed from it.
      // A null lng ends up as a wrapped exception.
      lng  = lngs.getLanguage (factory.getConnector().getUserLanguage());

      if (language.equals (lng.getExternalCode())) return getFieldTexts();

      // Checks run in order: the code is well formed, the language is defined in SAP, then
      // installed. Each failure throws its own message.
      if (! ep.dhcsoft.java.Languages.existsCode2Char (language))
        throw new MetaDataAccessException (
          language + " is not a 2-byte ISO language code.");

      if ((lng = (Language)lngs.getExternalItem (language)) == null)
        throw new MetaDataAccessException (
          language + " is not defined in SAP.");

      if (! lng.installed)
        throw new MetaDataAccessException (
          language + " is not installed in SAP.");

      // The load uses the internal SAP code, but the result is cached under the code the caller
      // passed.
      texts = factory.getDataElementFieldTexts (getName(), lng.getInternalCode());
      fieldTextsCache.put (language, texts);

      return texts;
    }
    catch (MetaDataAccessException mdae)
    {
      // Rethrown unchanged so the specific messages above are not wrapped by the generic handler
      // below.
      throw mdae;
    }
    catch (Exception e)
    {
      throw new MetaDataAccessException ("Exception when retrieving texts.", e);
    }
  }


/**
* Returns the internal length of this data element.
*/
  public final int getInternalLength()
  {
    return internalLength;
  }


/**
* Returns the physical length of this data element.
*/
  public final int getLength()
  {
    return length;
  }


/**
* Returns the output length of this data element.
*/
  public final int getOutputLength()
  {
    return outputLength;
  }


/**
* Returns the name of the parameter for automatic setting of input fields,
* or an empty String if not set.
*/
  public final String getParameterId()
  {
    return parameterId;
  }


/**
* Returns the name of the component of the selected structure or table that
* this data element is derived from. If no such entry exists an empty String
* is returned.
*/
  public final String getReferenceField()
  {
    return referenceField;
  }


/**
* Returns the name of the table from which the component specified in method
* getReferenceField() is taken. If no such entry exists an empty String
* is returned.
*/
  public final String getReferenceTable()
  {
    return referenceTable;
  }


  public final boolean isFixedValuesListDefined()
  {
    return fixedValuesListDefined;
  }


/**
* Indicates whether help values are available for this data element, either
* from a fixed values list or from a check table whose delivery class is
* neither A nor L.
*/
  public final boolean isHelpvaluesSupported()
  {
    Structure struct;


    // Search help is required first. A fixed values list alone is then enough, otherwise a check
    // table is needed.
    if (! isSearchHelpSupported()) return false;

    if (isFixedValuesListDefined()) return true;

    if (getCheckTable().equals (""))  return false;

    // Reached only with a non-empty check table name. The structure's delivery class decides the
    // result.
    struct = factory.getStructure (getCheckTable());

    if (struct.getDeliveryClass().equals ("A") || 
        struct.getDeliveryClass().equals ("L")) return false;

    return true;
  }


  public final boolean isMixedCaseSupported()
  {
    return mixedCaseSupported;
  }


/**
* Indicates whether this data element supports search help.
*/
  public final boolean isSearchHelpSupported()
  {
    return searchHelpSupported;
  }


  public final boolean isSignedNumber()
  {
    return signedNumber;
  }


  public final boolean isWritingChangeDocuments()
  {
    return writingChangeDocuments;
  }


/**
* Returns a textual description of this data element.
*/
  public final String toString()
  {
    StringBuffer sb = new StringBuffer();
    String       eol;


    // Lines are separated with the platform separator, so the output differs between systems.
    eol = System.getProperty ("line.separator");

    sb.append (getClass().getName() + " {");
    sb.append (eol);
    sb.append (" Data element name: ");
    sb.append (this.getName());
    sb.append (eol);
    sb.append (" Domain name: ");
    sb.append (this.getDomainName());
    sb.append (eol);
    sb.append (" Description: ");
    // Always uses the default field texts, not a language-specific set.
    sb.append (this.getFieldTexts().getDescription());
    sb.append (eol);
    sb.append ("}");

    return sb.toString();
  }
}
