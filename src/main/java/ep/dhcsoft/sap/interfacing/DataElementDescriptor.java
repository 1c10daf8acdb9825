package ep.dhcsoft.sap.interfacing;

/**
* A descriptor for a data element. A data element descriptor provides less
* information than a {@link DataElement data element} object - for example, it
* does not provide a check table. For information about the other data
* contained in a data element object, see the 
* documentation of the class <I>DataElement</I>.
*/
  public final class DataElementDescriptor
{
  String   name;
  String   objectType;
  String   methodName;
  String   parameterName;
  String   fieldName;
  /**
   * Unlike the other fields, this one is private and is read only through its getter.
   */
  private String minimumSupportedRelease;


  DataElementDescriptor (String name,
                           String objectType,
                           String methodName, String parameterName,
                           String fieldName, String minimumSupportedRelease)
  {
    // The name is upper-cased so that the upper-cased keys used by DataElementDescriptors match. A
    // null name throws NullPointerException.
    this.name           = name.toUpperCase();
    this.objectType     = objectType;
    this.methodName     = methodName;
    this.parameterName  = parameterName;
    this.fieldName      = fieldName;
    this.minimumSupportedRelease = minimumSupportedRelease;
  }


/**
* Returns the minimum supported release of this data element.
*/
  public final String getMinimumSupportedRelease()
  {
    return minimumSupportedRelease;
  }


/**
* Returns the name of this data element (e.g. MATNR).
*/
  public final String getName()
  {
    return name;
  }
}
