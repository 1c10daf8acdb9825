package ep.dhcsoft.sap.interfacing;

/**
* Holds information about a domain in the SAP system. Objects of this type
* are either created by an {@link ObjectFactory}, or returned by such objects.
*/
  public class Domain
{
  /**
   * All fields are final and set only by the package-private constructor, so a domain does not
   * change after it is created. The class itself is not final.
   */
  private final String name;
  private final boolean mixedCaseSupported;
  private final boolean signedNumber;
  private final boolean fixedValuesListDefined;
  private final String checkTable;
  private final String conversionExit;
  private final String dataTypeDD;
  private final int length;
  private final int outputLength;
  private final int decimals;
  private final String description;


  /**
   * The parameter order differs from the field order. The three flags come as
   * fixedValuesListDefined, signedNumber, mixedCaseSupported, and the two strings come before
   * them, so callers must keep this order.
   */
  Domain (String name,
          String checkTable,
          String conversionExit,
          boolean fixedValuesListDefined, boolean signedNumber,
          boolean mixedCaseSupported,
          String dataTypeDD, int length, int outputLength, int decimals,
          String description)
  {
    this.name = name;
    this.checkTable = checkTable;
    this.conversionExit = conversionExit;
    this.fixedValuesListDefined = fixedValuesListDefined;
    this.signedNumber = signedNumber;
    this.mixedCaseSupported = mixedCaseSupported;
    this.dataTypeDD = dataTypeDD;
    this.length = length;
    this.outputLength = outputLength;
    this.decimals = decimals;
    this.description = description;
  }


/**
* Returns a descriptive String of this domain. This corresponds to the
* "short text" of a domain in SE11.
*/
  public String getDescription()
  {
    return description;
  }


  public int getLength()
  {
    return length;
  }


  public int getOutputLength()
  {
    return outputLength;
  }


  public int getDecimals()
  {
    return decimals;
  }


  public String getDataTypeDD()
  {
    return dataTypeDD;
  }


/**
* Returns the name of this domain (e.g. MATNR).
*/
  public String getName()
  {
    return name;
  }


  public boolean isSignedNumber()
  {
    return signedNumber;
  }


  public boolean isFixedValuesListDefined()
  {
    return fixedValuesListDefined;
  }


  public boolean isMixedCaseSupported()
  {
    return mixedCaseSupported;
  }


/**
* Returns the name of the check table for this domain. The result may
* be an empty String if no check table is defined for this domain.
*/
  public String getCheckTable()
  {
    return checkTable;
  }


/**
* Returns the name of the conversion exit for this domain.
* The result may be an empty String if no conversion exit is defined for
* this domain.
*/
  public String getConversionExit()
  {
    return conversionExit;
  }


/**
* Returns a textual description of this domain.
*/
  public String toString()
  {
    // Only the name and description are included, each on its own line using the platform line
    // separator.
    StringBuffer sb = new StringBuffer();
    String       eol;


    eol = System.getProperty ("line.separator");

    sb.append (getClass().getName() + " {");
    sb.append (eol);
    sb.append (" Domain name: ");
    sb.append (this.getName());
    sb.append (eol);
    sb.append (" Description: ");
    sb.append (this.getDescription());
    sb.append (eol);
    sb.append ("}");

    return sb.toString();
  }
}
