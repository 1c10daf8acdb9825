package ep.dhcsoft.sap.interfacing;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class provide the functionality for retrieving information
 * concerning RFM parameters/attributes.
 * </p>
 */
public
final class RfmParameter
{
         /**
          * Package-private fields, filled in by the package's loader. The class computes nothing
          * at construction.
          */
         String name;
         String description;
        boolean optional;
        boolean structure;
        boolean table;
        boolean tableParameter;
        boolean importParameter;
        boolean exportParameter;
          /**
           * For a parameter not based on the dictionary, this holds the data type name or data
           * element name, not a structure.
           */
          String structureName;
          String fieldName;
        boolean basedOnDictionaryReference;
          String dataTypeABAP;
            int scalarInternalLength;
            int scalarDecimals;
          String scalarDefaultDefinition;
RfmParameters parameters;
/**
 * default constructor
 */
RfmParameter()
{
}
/**
 * Retrieves the name of the RfmParameter
 *
 * @return String the name of the RfmParameter
 */
public
final String getName()
{
return name;
}
/**
 * Retrieves the description of the RfmParameter
 *
 * @return String the description of the RfmParameter
 */
public
final String getDescription()
{
return description;
}
/**
 * Retrieves an Structure object if it exists
 *
 * @return Structure alias the structure object
 */
public
final Structure getStructure()
 throws
  MetaDataAccessNotBasedOnDictionaryException,
  MetaDataAccessScalarException
{
// The scalar test comes first, so a scalar without dictionary reference always gets the scalar
// exception.
if      (this.isScalar())
         throw new MetaDataAccessScalarException();
else if (! this.isBasedOnDictionaryReference())
         throw new MetaDataAccessNotBasedOnDictionaryException();
else     return parameters.rfm.rfms.objectFactory.getStructure(structureName);
}
/**
 * Retrieves the name of this structure or table type.
 * Returns null when the RFM parameter is not based on a dictionary reference.
 *
 * @return String the structure name, or null
 */
public
final String getStructureName()
{
// Hides structureName for non-dictionary parameters, because there it holds a type name instead.
if (isBasedOnDictionaryReference())
  return structureName;
else
  return null;
}
/**
 * Test if the RFMParameter is based on a sap dictionary reference
 *
 * @return boolean true if based on dictionary reference,
 * otherwise it returns false.
 */
public final
boolean isBasedOnDictionaryReference()
{
return basedOnDictionaryReference;
}
/**
 * Tests the consistency of this parameter i.e. whether its meta data
 * could be retrieved from the back-end dictionary:
 * <UL>
 * <LI>a scalar needs a field or a dictionary data type;</LI>
 * <LI>a structure or table needs its structure.</LI>
 * </UL>
 * @return boolean true when parameter appears to be consistent
 */
public final
boolean isConsistent()
{
// Any exception, including a null type name, is reported as false rather than thrown.
try {

    if (this.isScalar())
    {
       // Dictionary scalars need a resolvable field; other scalars only need a non-empty type
       // name.
       if (this.isBasedOnDictionaryReference())
         if (this.getScalarField() != null ) return true;
         else                                           return false;
       else
         if (! this.getScalarDataTypeDD().equals("")) return true;
         else                                                return false;
    }
    else if (this.isStructure())
    {
       // Structures and tables are both checked through the structure named by structureName.
       if (this.getStructure() != null ) return true;
         else                                              return false;
    }
    else if (this.isTable())
    {
       if (this.getStructure() != null ) return true;
         else                                              return false;
    }
    else                                                   return false;
    } catch (Exception e) { return false; }
}
/**
 * true, when this is an export parameter.
 *
 * @return boolean returns true when export parameter
 */
public final
boolean isExportParameter()
{
return exportParameter;
}
/**
 * true, when this is a import parameter.
 *
 * @return boolean returns true when import parameter
 */
public final
boolean isImportParameter()
{
return importParameter;
}
/**
 * true, when this is a one of the table parameters.
 *
 * @return boolean returns true when table parameters
 */
public final
boolean isTableParameter()
{
return tableParameter;
}
/**
 * true, when this is a table parameter.
 *
 * @return boolean returns true when table parameter
 */
public final
boolean isTable()
{
return table;
}
/**
 * true, when this is a structure parameter.
 *
 * @return boolean returns true when structure parameter
 */
public final
boolean isStructure()
{
return structure;
}
/**
 * true, when this is a mandatory parameter.
 *
 * @return boolean returns true when mandatory parameter
 */
public final
boolean isMandatory()
{
   // Mandatory is exactly the negation of optional; there is no third state.
   if (isOptional()) return false;
   else return true;
}
/**
 * true, when this is a optional parameter.
 *
 * @return boolean returns true when optional parameter
 */
public final
boolean isOptional()
{
return optional;
}
/**
 * true, when this is a scalar parameter.
 *
 * @return boolean returns true when scalar parameter
 */
public final
boolean isScalar()
{
// Any parameter that is neither structure nor table counts as scalar. tableParameter plays no part
// here.
return (!(isStructure() || isTable()));
}
/**
 * tests whether a fixed values list is defined for the scalar field.
 */
public final boolean
  isScalarFixedValuesListDefined()
 throws
  MetaDataAccessNotBasedOnDictionaryException,
  MetaDataAccessNotScalarException {
  // Same guard order as the other dictionary accessors: first scalar, then dictionary reference,
  // then the field lookup through the structure.
  if (! this.isScalar() )
    throw new MetaDataAccessNotScalarException();
  else if (! this.isBasedOnDictionaryReference())
    throw new MetaDataAccessNotBasedOnDictionaryException();
  else return parameters.rfm.rfms.objectFactory.getStructure(structureName).getField(fieldName).isFixedValuesListDefined();
}
/**
 * tests whether help values are supported for the scalar field.
 */
public final boolean
  isScalarHelpvaluesSupported()
 throws
  MetaDataAccessNotBasedOnDictionaryException,
  MetaDataAccessNotScalarException {
  if (! this.isScalar() )
    throw new MetaDataAccessNotScalarException();
  else if (! this.isBasedOnDictionaryReference())
    throw new MetaDataAccessNotBasedOnDictionaryException();
  else return parameters.rfm.rfms.objectFactory.getStructure(structureName).getField(fieldName).isHelpvaluesSupported();
}
/**
 * tests whether the scalar field is defined as mixed case.
 *
 * @return boolean true when the dictionary field supports mixed case.
 */
public final
boolean isScalarMixedCaseSupported()
 throws
  MetaDataAccessNotBasedOnDictionaryException,
  MetaDataAccessNotScalarException
{
if (! this.isScalar() )
   throw new MetaDataAccessNotScalarException();
else if (! this.isBasedOnDictionaryReference())
   throw new MetaDataAccessNotBasedOnDictionaryException();
else return parameters.rfm.rfms.objectFactory.getStructure(structureName).getField(fieldName).isMixedCaseSupported();
}
/**
 * retrieves the internal length.
 *
 * @return int internal length of the parameter.
 */
public final int
 getScalarInternalLength()
 throws
   MetaDataAccessNotScalarException
{
// Read from the stored value, so no dictionary reference is needed.
if (!this.isScalar())
  throw new MetaDataAccessNotScalarException();
else
  return scalarInternalLength;
}
/**
 * Retrieves the check table for the scalar parameters.
 * Throws an exception when not scalar or not based on a dictionary reference.
 *
 * @return String the check table
 */
public final
String getScalarCheckTable()
 throws
  MetaDataAccessNotBasedOnDictionaryException,
  MetaDataAccessNotScalarException
{
if (!this.isScalar())
  throw new MetaDataAccessNotScalarException();
else if (!this.isBasedOnDictionaryReference())
  throw new MetaDataAccessNotBasedOnDictionaryException();
else
  return parameters.rfm.rfms.objectFactory.getStructure(structureName).getField(fieldName).getCheckTable();
}
/**
 * Retrieves the name of the DataElement on which this scalar is based.
 *
 * @return String the DataElement
 */
public final String
getScalarDataElementName()
 throws
  MetaDataAccessNotBasedOnDictionaryException,
  MetaDataAccessNotScalarException
{
// Without a dictionary reference, structureName is returned as the data element name.
if (!this.isScalar())
  throw new MetaDataAccessNotScalarException();
else if (this.isBasedOnDictionaryReference())
  {
   Field field = this.getScalarField();
   return field.getDataElementName();
  }
else
  return structureName;
}
/**
 * Retrieves the conversion exit for the scalar parameters.
 * Throws an exception when not scalar or not based on a dictionary reference.
 *
 * @return String the conversionExit
 */
public final String
getScalarConversionExit() throws
                           MetaDataAccessNotBasedOnDictionaryException,
                           MetaDataAccessNotScalarException
{
   if (! this.isScalar())
      throw new MetaDataAccessNotScalarException();
   else if (! this.isBasedOnDictionaryReference())
      throw new MetaDataAccessNotBasedOnDictionaryException();
   else
      return parameters.rfm.rfms.objectFactory.getStructure(structureName).getField(fieldName).getConversionExit();
}
/**
 * Retrieves the scalar data type as defined at ABAP level.
 *
 * @return String scalar data type at ABAP level
 */
public final String getScalarDataTypeABAP()
 throws
  MetaDataAccessNotScalarException
{
if (!this.isScalar())
  throw new MetaDataAccessNotScalarException();
else
  return dataTypeABAP;
}
/**
 * Retrieves the data type as defined in the repository ABAP Dictionary.
 *
 * @return String scalar date type as it is known in the repository;
 * it returns the parameter datatype otherwise.
 */
public final String getScalarDataTypeDD()
 throws
  MetaDataAccessNotScalarException
{
// Without a dictionary reference, the stored structureName is the type itself. isConsistent relies
// on it being non-empty.
if (!this.isScalar())
  throw new MetaDataAccessNotScalarException();
else if (!this.isBasedOnDictionaryReference())
  return structureName;
else
  return parameters.rfm.rfms.objectFactory.getStructure(structureName).getField(fieldName).getDataTypeDD();
}
/**
 * Retrieves the scalar number of decimals.
 *
 * @return int number of decimals for scalar.
 */
public final int getScalarDecimals()
 throws
  MetaDataAccessNotScalarException
{
if (!this.isScalar())
  throw new MetaDataAccessNotScalarException();
else
  return scalarDecimals;
}
/**
 * Returns the default definition for this scalar parameter.
 *
 * @return String the default definitoin.
 */
public final String getScalarDefaultDefinition()
 throws
  MetaDataAccessNotImportException,
  MetaDataAccessNotScalarException
{
// Defaults exist only for import parameters; the scalar test is made first.
if (! this.isScalar())
  throw new MetaDataAccessNotScalarException();
else if (! this.isImportParameter())
  throw new MetaDataAccessNotImportException();
else
  return scalarDefaultDefinition;
}
/**
 * Returns the default value for this scalar parameter, when the default definition can
 * be interpreted as a literal. For sy-langu and sy-uname the language and user id of
 * the connector are returned, for sy-datum and sy-datlo the current date.
 *
 * @return String the default value.  It will return null when no default is defined.
 */
public final String getScalarDefaultValue()
 throws
  MetaDataAccessException
{
 // Converts the ABAP default definition into a value: literals unquoted, some system fields
 // resolved locally.
 SimpleDateFormat dateFormat;
     Date date;

     String def;
// test whether this is a scalar parameter.
     if (! this.isScalar())
        throw new MetaDataAccessNotScalarException();
// The default value is interpreted only for import parameters.
     else if (! this.isImportParameter())
       throw new MetaDataAccessNotImportException();
     else {
       def = scalarDefaultDefinition;
       // An empty definition means no default, which is different from a blank value.
       if (def.equals("")) return null;
       // SPACE and an empty quoted literal both give the empty string.
       if ((def.equals("SPACE")) || (def.equals("''"))) return "";
       try {
          // Only these two connector calls are wrapped; their failures reach the caller as
          // MetaDataAccessException.
          if (def.equals("SY-LANGU")) return  this.parameters.rfm.rfms.objectFactory.getConnector().getUserLanguage();
          if (def.equals("SY-UNAME")) return  this.parameters.rfm.rfms.objectFactory.getConnector().getUserId();
         } catch (Exception e) { throw new MetaDataAccessException(e); }
       // Today's date in the JVM's default time zone, as eight digits: year, month, day.
       if (def.equals("SY-DATUM")) {
            dateFormat = new SimpleDateFormat("yyyyMMdd");
            date = new Date();
            def = dateFormat.format(date);
            return def;
        }
       // Same as SY-DATUM here; no separate local time zone is applied.
       if (def.equals("SY-DATLO")) {
            dateFormat = new SimpleDateFormat("yyyyMMdd");
            date = new Date();
            def = dateFormat.format(date);
            return def;
        }
       // A quoted literal loses its outer quotes, so 'X' gives X. Anything else, such as a
       // constant name, is returned unchanged.
       if (    def.startsWith("'") && def.endsWith("'"))
          return def.substring(1,def.length() - 1);
       else return def;
   }
}
/**
 * Retrieves an Field object for the scalar parameter,
 * if this does represent a scalar parameter.
 *
 * @return Field object contained within a Structure object
 */
public final Field getScalarField()
 throws
  MetaDataAccessNotBasedOnDictionaryException,
  MetaDataAccessNotScalarException
{
// Resolves the field from the structure and field names stored for this parameter.
if (! this.isScalar() )
  throw new MetaDataAccessNotScalarException();
else if (! this.isBasedOnDictionaryReference())
  throw new MetaDataAccessNotBasedOnDictionaryException();
else return parameters.rfm.rfms.objectFactory.getStructure(structureName).getField(fieldName);
}
/**
 * Retrieves the name of the field in the structurename.
 *
 * @return String the name of the field in the structurename.
 */
public final
String       getScalarFieldName()
 throws
  MetaDataAccessNotScalarException
{
    // Only the scalar test applies; for non-dictionary scalars this returns whatever fieldName
    // holds.
    if (! this.isScalar())
       throw new MetaDataAccessNotScalarException();
    else return fieldName;
}
/**
 * Retrieves the length of this scalar parameter.
 * Throws an exception when not scalar or
 * when the parameter is not based on a dictionary reference
 *
 *@return int lenght of this scalar parameter
 */
public final
int getScalarLength()
 throws
  MetaDataAccessNotBasedOnDictionaryException,
  MetaDataAccessNotScalarException
{
if (! this.isScalar() )
  throw new MetaDataAccessNotScalarException();
else if (! this.isBasedOnDictionaryReference())
  throw new MetaDataAccessNotBasedOnDictionaryException();
else return parameters.rfm.rfms.objectFactory.getStructure(structureName).getField(fieldName).getLength();
}
/**
 * Retrieves the output length of the scalar paramter
 * It throws a MetaDataAccessNotScalarException
 * or a MetaDataAccessNotBasedOnDictionaryException when
 * the parameter is not scalar or not based on a dictionary reference
 *
 * @return int the output length of this scalar parameter
 */
public final
int getScalarOutputLength()
 throws
  MetaDataAccessNotBasedOnDictionaryException,
  MetaDataAccessNotScalarException
{
if (! this.isScalar() )
  throw new MetaDataAccessNotScalarException();
else if (! this.isBasedOnDictionaryReference())
  throw new MetaDataAccessNotBasedOnDictionaryException();
else return parameters.rfm.rfms.objectFactory.getStructure(structureName).getField(fieldName).getOutputLength();
}
}
