package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.StringUtilities;

import java.util.HashMap;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

//--------------------------------------------------------------------------------------------------
/// <summary>
///   The application programmer uses this class to access an SAP DDIC field's meta data.
/// </summary>
//--------------------------------------------------------------------------------------------------
public final class Field {

  //~ Variables ----------------------------------------------------------------------------------

  int index;
  /**
   * A field is scalar only while both structure and table are false. Every scalar getter checks
   * this first and throws MetaDataAccessNotScalarException otherwise.
   */
  String name;
  boolean structure;
  boolean table;

  // Name of the nested structure for structure or table fields; the rest applies to scalar fields
  String nestedStructureName;
  /**
   * The scalar attributes below are read directly only when dataElementName is empty. Otherwise
   * most getters ask the referenced data element through fields.objectFactory. checkTable, offset,
   * keyField, searchHelpSupported and fixedValuesListDefined are always read from this field.
   */
  String checkTable;
  String conversionExit;
  String dataTypeABAP;
  String dataTypeDD;
  String dataElementName;
  String domainName;
  FieldTexts fieldTexts;
  String referenceTable;
  String referenceField;
  String parameterId;
  boolean writingChangeDocuments;
  boolean searchHelpSupported;
  boolean keyField;
  boolean fixedValuesListDefined;
  boolean mixedCaseSupported;
  boolean signedNumber;
  int decimals;
  int internalLength;
  int outputLength;
  int length;
  int offset;

  /**
   * This is the owning collection. Every data element lookup and the structure name in toString go
   * through it, so it must be set before those are used.
   */
  Fields fields;

  //~ Constructors -------------------------------------------------------------------------------

  Field() {
  }

  //~ Methods ------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's check table.
  /// </summary>
  ///
  /// <returns>
  ///   The field's check table. If the field has no check table, returns the empty string.
  /// </returns>
  ///
  /// <exception cref="MetaDataAccessNotScalarException">
  ///   The user tried to access scalar data on a non-scalar field. To establish the field's type,
  ///   use {@link #isScalar isScalar()}.
  /// </exception>
  //------------------------------------------------------------------------------------------------

  public final String getCheckTable() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    return checkTable;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's conversion exit.
  /// </summary>
  ///
  /// <returns>
  ///   The field's conversion exit.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final String getConversionExit() {

    // This method declares no checked exception, yet rethrow still passes
    // MetaDataAccessNotScalarException and any lookup failure to the caller unchanged. The same
    // pattern is used by the other getters without a throws clause.
    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      // A data element reference overrides the field's own value. An empty name means the field
      // carries its own Data Dictionary attributes.
      if (!getDataElementName().equals(""))
        return fields.objectFactory.getDataElement(getDataElementName()).getConversionExit();

      return conversionExit;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's data element.
  /// </summary>
  ///
  /// <returns>
  ///   The field's data element. If the field has no Data Dictionary reference, returns the
  ///   empty string.
  /// </returns>
  ///
  /// <exception cref="MetaDataAccessNotScalarException">
  ///   The user tried to access scalar data on a non-scalar field. To establish the field's type,
  ///   use {@link #isScalar isScalar()}.
  /// </exception>
  //------------------------------------------------------------------------------------------------

  public final String getDataElementName() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    return dataElementName;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's ABAP data type.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getDataTypeABAP() {

    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      if (!getDataElementName().equals(""))
        return fields.objectFactory.getDataElement(getDataElementName()).getDataTypeABAP();

      return dataTypeABAP;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's data type defined in the Data Dictionary.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getDataTypeDD() {

    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      if (!getDataElementName().equals(""))
        return fields.objectFactory.getDataElement(getDataElementName()).getDataTypeDD();

      return dataTypeDD;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's number of decimals defined in the Data Dictionary.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final int getDecimals() {

    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      if (!getDataElementName().equals(""))
        return fields.objectFactory.getDataElement(getDataElementName()).getDecimals();

      return decimals;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's description.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getDescription() {

    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      return getFieldTexts().getDescription();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the data element's documentation.
  /// </summary>
  ///
  /// <returns>
  ///   The data element's documentation. If the field has no data element reference or the
  ///   documentation cannot be read, returns null.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final String[] getDocumentation() {

    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      // Failures while reading the documentation become null here. The scalar check sits outside
      // this try, so a non-scalar field still throws instead of returning null.
      try {
        if (getDataElementName().equals(""))
          return null;
        else
          return fields.objectFactory.getDataElementDocumentation(getDataElementName());
      }
      catch (Exception ex) {
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the name of the domain the field is based on.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getDomainName() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    if (!getDataElementName().equals(""))
      return fields.objectFactory.getDataElement(getDataElementName()).getDomainName();

    return domainName;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the <i>Texts</i> instance for accessing this field's language-dependent texts.
  ///   The returned object is based on the current internal language.
  /// </summary>
  ///
  /// <returns>
  ///   The <i>Texts</i> instance. If this field has no data element reference,
  ///   returns the field's own texts.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final FieldTexts getFieldTexts() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    String dataElementName;

    // This always uses the current internal language. With no data element it falls back to the
    // field's own texts. getFieldTexts(String) returns null in that case instead.
    if (!(dataElementName = getDataElementName()).equals(""))
      return fields.objectFactory.getDataElement(dataElementName).getFieldTexts();
    else
      return fieldTexts;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the <i>Texts</i> instance for accessing this field's language-dependent texts
  ///   in the specified language.
  /// </summary>
  ///
  /// <param name="language">
  ///   The language of the required texts.
  /// </param>
  ///
  /// <returns>
  ///   The <i>Texts</i> instance. If this field has no data element reference, returns the
  ///   null object.
  /// </returns>
  ///
  /// <exception cref="MetaDataAccessException">
  ///   The specified value for the parameter <i>language</i> is not an ISO two-character language
  ///   code, or it is not defined in SAP, or it is not installed in SAP, or the texts could not
  ///   be read.
  /// </exception>
  //------------------------------------------------------------------------------------------------

  public final synchronized FieldTexts getFieldTexts(String language) {

    // The method is synchronized on this Field instance, which serializes the lazy creation and
    // filling of the text cache through this field.
    try {
      // The code is upper-cased before anything else, so the cache key and every comparison ignore
      // case. A null language throws NullPointerException even before the scalar check.
      String languageUpper = language.toUpperCase();

      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      try {
        String dataElementName;

        // Without a data element there are no per-language texts to load, so null is returned
        // rather than the field's own texts.
        if ((dataElementName = getDataElementName()).equals(""))
          return null;

        DataElement dataElement;

        // The per-language cache is created on first use and is keyed by the upper-cased language
        // code.
        if ((dataElement = fields.objectFactory.getDataElement(dataElementName)).fieldTextsCache == null)
          dataElement.fieldTextsCache = new HashMap();

        FieldTexts texts;

        if ((texts = (FieldTexts) dataElement.fieldTextsCache.get(languageUpper)) != null)
          return texts;

        Language currentLanguage = null;
        Languages languages = fields.objectFactory.getSapData().getLanguages();

        // Check if FieldTexts should be loaded based on the current user language
        if (languageUpper.equals(
             languages.getLanguage(fields.objectFactory.getConnector().getUserLanguage()).getExternalCode()))
          return getFieldTexts();

        // Make sure the language is defined in SAP

        if (!ep.dhcsoft.java.Languages.existsCode2Char(languageUpper))
          throw new MetaDataAccessException(languageUpper + " is not a 2-byte ISO language code.");

        // The checks run in this order, so the message names the first reason that fails: not an
        // ISO code, unknown to SAP, then not installed.
        if ((currentLanguage = (Language) languages.getExternalItem(languageUpper)) == null)
          throw new MetaDataAccessException(languageUpper + " is not defined in SAP.");

        if (!currentLanguage.installed)
          throw new MetaDataAccessException(languageUpper + " is not installed in SAP.");

        // Texts are loaded for the whole owning structure, passing both the internal and the
        // external language code. The data element is then asked again for the texts in that
        // language.
        fields.objectFactory.loadStructureFieldTexts(
          fields.structure,
          currentLanguage.getInternalCode(),
          languageUpper);

        return fields.objectFactory.getDataElement(dataElementName).getFieldTexts(languageUpper);
      }
      catch (MetaDataAccessException ex) {
        // A MetaDataAccessException is rethrown as is so its message is kept. Any other exception
        // is wrapped with the context getFieldTexts.
        throw ex;
      }
      catch (Exception ex) {
        throw new MetaDataAccessException("getFieldTexts",ex);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's index.
  /// </summary>
  ///
  /// <returns>
  ///   The field's index.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final int getIndex() {
    return index;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's internal length defined in the Data Dictionary.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final int getInternalLength() {

    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      if (!getDataElementName().equals(""))
        return fields.objectFactory.getDataElement(getDataElementName()).getInternalLength();

      return internalLength;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's length defined in the Data Dictionary.
  /// </summary>
  ///
  /// <exception cref="MetaDataAccessNotScalarException">
  ///   The user tried to access scalar data on a non-scalar field. To establish the field's type,
  ///   use {@link #isScalar isScalar()}.
  /// </exception>
  //------------------------------------------------------------------------------------------------

  public final int getLength() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    if (!getDataElementName().equals(""))
      return fields.objectFactory.getDataElement(getDataElementName()).getLength();

    return length;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's name.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getName() {
    return name;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the {@linkplain Structure} instance corresponding to the nested ABAP structure.
  /// </summary>
  ///
  /// <returns>
  ///   The {@linkplain Structure} instance corresponding to the nested ABAP structure.
  /// </returns>
  ///
  /// <exception cref="MetaDataAccessScalarException">
  ///   The field is scalar.
  /// </exception>
  //------------------------------------------------------------------------------------------------

  public final Structure getNestedStructure() throws MetaDataAccessScalarException {

    // Only structure and table fields have a nested structure. Its name is resolved against all
    // structures known to the object factory.
    if (isScalar())
      throw new MetaDataAccessScalarException();

    return fields.objectFactory.findStructure(fields.objectFactory.getStructures(),nestedStructureName);
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's nested ABAP structure name.
  /// </summary>
  ///
  /// <returns>
  ///   The nested ABAP structure name when the field contains a nested structure or an
  ///   internal table. If the field is scalar, throws a MetaDataAccessScalarException.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final String getNestedStructureName() {

    try {
      if (isScalar())
        throw new MetaDataAccessScalarException();

      return nestedStructureName;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's offset within the structure.
  /// </summary>
  ///
  /// <returns>
  ///   The field's offset.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final int getOffset() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    return offset;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's output length defined in the Data Dictionary.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final int getOutputLength() {

    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      if (!getDataElementName().equals(""))
        return fields.objectFactory.getDataElement(getDataElementName()).getOutputLength();

      return outputLength;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the field's parameter ID.
  /// </summary>
  ///
  /// <returns>
  ///   The field's parameter ID.
  /// </returns>
  //------------------------------------------------------------------------------------------------

  public final String getParameterId() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    if (!getDataElementName().equals(""))
      return fields.objectFactory.getDataElement(getDataElementName()).getParameterId();

    return parameterId;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the name of the field in the reference table.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getReferenceField() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    if (!getDataElementName().equals(""))
      return fields.objectFactory.getDataElement(getDataElementName()).getReferenceField();

    return referenceField;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns the name of the reference table.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String getReferenceTable() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    if (!getDataElementName().equals(""))
      return fields.objectFactory.getDataElement(getDataElementName()).getReferenceTable();

    return referenceTable;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether the field has a list of fixed values defined.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final boolean isFixedValuesListDefined() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    return fixedValuesListDefined;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether currently the user can request the value help for this field.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final boolean isHelpvaluesSupported() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    // The order of the checks decides the result. Without search help the answer is false. A fixed
    // values list gives true regardless of the check table. Otherwise a non-empty check table is
    // required whose structure has a delivery class other than A or L.
    if (!isSearchHelpSupported())
      return false;

    if (isFixedValuesListDefined())
      return true;

    if (getCheckTable().equals(""))
      return false;

    Structure struc;

    // The check table name is resolved to a structure through the object factory. The delivery
    // class comparison is case-sensitive.
    if ((struc = fields.objectFactory.getStructure(getCheckTable())).getDeliveryClass().equals("A") ||
          struc.getDeliveryClass().equals("L"))
      return false;

    return true;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether the field belongs to the key.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final boolean isKeyField() {

    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      return keyField;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether the field supports mixed-case character strings defined in the Data
  ///   Dictionary.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final boolean isMixedCaseSupported() {

    try {
      if (!isScalar())
        throw new MetaDataAccessNotScalarException();

      if (!getDataElementName().equals(""))
        return fields.objectFactory.getDataElement(getDataElementName()).isMixedCaseSupported();

      return mixedCaseSupported;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether the field contains a single value.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final boolean isScalar() {
    // A field with both flags set is also treated as non-scalar.
    return !(isStructure() || isTable());
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether this is a field with search help supported.
  /// </summary>
  ///
  /// <exception cref="MetaDataAccessNotScalarException">
  ///   The user tried to access scalar data on a non-scalar field. To establish the field's type,
  ///   use {@link #isScalar isScalar()}.
  /// </exception>
  //------------------------------------------------------------------------------------------------

  public final boolean isSearchHelpSupported() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    return searchHelpSupported;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether the field is a signed number.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final boolean isSignedNumber() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    if (!getDataElementName().equals(""))
      return fields.objectFactory.getDataElement(getDataElementName()).signedNumber;

    return signedNumber;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether the field contains a structure.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final boolean isStructure() {
    return structure;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether the field contains an internal table.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final boolean isTable() {
    return table;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Indicates whether changes to the field are written to change documents.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final boolean isWritingChangeDocuments() throws MetaDataAccessNotScalarException {

    if (!isScalar())
      throw new MetaDataAccessNotScalarException();

    if (!getDataElementName().equals(""))
      return fields.objectFactory.getDataElement(getDataElementName()).isWritingChangeDocuments();

    return writingChangeDocuments;
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Returns a string that represents the current field.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final String toString() {

    StringBuffer sb = new StringBuffer();
    String NL = StringUtilities.getLineSeparator();

    sb.append(getClass().getName() + " {");
    sb.append(NL);

    sb.append(" Structure name: ");
    // This requires the owning collection and its structure to be set even for the plain name
    // lines.
    sb.append(fields.structure.getName());
    sb.append(NL);

    sb.append(" Field name: ");
    sb.append(getName());
    sb.append(NL);

    if (isScalar()) {
      sb.append(" Data element name: ");
      // Each getter is wrapped separately, so a failing lookup prints <Error> on that line only
      // and the rest is still written.
      try {
        sb.append(getDataElementName());
      }
      catch(Exception ex) {
        sb.append("<Error>");
      }
      sb.append(NL);

      sb.append(" Domain name: ");
      try {
       sb.append(getDomainName());
      }
      catch(Exception ex) {
        sb.append("<Error>");
      }
      sb.append(NL);

      sb.append(" Description: ");
      try {
        sb.append(getFieldTexts().getDescription());
      }
      catch(Exception ex) {
        sb.append("<Error>");
      }
      sb.append(NL);
    }
    else if (isStructure()) {
      sb.append(" Field contains a structure.");
      sb.append(NL);

      sb.append(" Implementing structure name: ");
      try {
       sb.append(getNestedStructureName());
      }
      catch(Exception ex) {
        sb.append("<Error>");
      }
      sb.append(NL);
    }
    else if (isTable()) {
      sb.append(" Field contains a table.");
      sb.append(NL);

      sb.append(" Implementing structure name: ");
      try {
       sb.append(getNestedStructureName());
      }
      catch(Exception ex) {
        sb.append("<Error>");
      }
      sb.append(NL);
    }

    sb.append("}");

    return sb.toString();
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Exports field's attributes as XML.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  public final void toXML(XMLStreamWriter xml)
  throws MetaDataAccessNotScalarException, XMLStreamException {
        
    // This works only for scalar fields. For a structure or table field, getFieldTexts throws
    // MetaDataAccessNotScalarException after the FI start tag has already been written. Child
    // elements always appear in this order: NA, DE, CT, DA, DD, IL, LE, DC, KY.
    xml.writeStartElement("FI");            

    xml.writeStartElement("NA");
    xml.writeCharacters(getName());
    xml.writeEndElement();

    xml.writeStartElement("DE");
    // The description is written as a CDATA section, so characters such as < and & are not
    // escaped.
    xml.writeCData(getFieldTexts().getDescription());
    xml.writeEndElement();

    xml.writeStartElement("CT");
    xml.writeCharacters(getCheckTable());
    xml.writeEndElement();
        
    xml.writeStartElement("DA");
    xml.writeCharacters(getDataTypeABAP());
    xml.writeEndElement();
    
    xml.writeStartElement("DD");
    xml.writeCharacters(getDataTypeDD());
    xml.writeEndElement();
        
    xml.writeStartElement("IL");
    xml.writeCharacters(Integer.toString(getInternalLength()));
    xml.writeEndElement();
        
    xml.writeStartElement("LE");
    xml.writeCharacters(Integer.toString(getLength()));
    xml.writeEndElement();
        
    xml.writeStartElement("DC");
    xml.writeCharacters(Integer.toString(getDecimals()));
    xml.writeEndElement();

    xml.writeStartElement("KY");
    // The flag is written as the literal string true or false.
    xml.writeCharacters(isKeyField() ? "true" : "false");
    xml.writeEndElement();

    xml.writeEndElement();
  }

  //------------------------------------------------------------------------------------------------
  /// <summary>
  ///   Rethrows the given throwable, including checked exceptions, without declaring it.
  /// </summary>
  //------------------------------------------------------------------------------------------------

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so the original throwable is thrown unchanged. At the
    // call sites T is inferred as RuntimeException, which lets checked exceptions leave methods
    // that do not declare them. This method never returns; the RuntimeException return type only
    // lets callers write throw rethrow(...) so that the compiler sees the path end.
    throw (T) thrown;
  }
}
