package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;

/**
* Holds a list of {@link DataElementDescriptor data element descriptors} and
* provides access to it.
*/
  public final class DataElementDescriptors
{
  SmartCollection descriptors = new SmartCollection();


  DataElementDescriptors()
  {}


  final void addDescriptor (String name,
                            String objectType,
                            String methodName, String parameterName,
                            String fieldName,
                            String minimumSupportedRelease)
  {
    DataElementDescriptor desc;

    
    desc = new DataElementDescriptor (name, objectType, methodName, parameterName, fieldName, minimumSupportedRelease);
    // The key is the already upper-cased name, matching the upper-casing in exists and
    // getDataElementDescriptor(String).
    descriptors.add (desc, desc.name);
  }


/**
* Checks for the existence of the named data element in this object.
* The check is done case-insensitive.
*/
  public final boolean exists (String name)
  {
    // Upper-casing here makes "matnr" and "MATNR" find the same entry. A null name throws
    // NullPointerException.
    return descriptors.exists (name.toUpperCase());
  }


/**
* Returns the <I>i</I>th data element descriptor.
*/
  public final DataElementDescriptor getDataElementDescriptor (int i)
  {
    return (DataElementDescriptor)descriptors.getItem (i);
  }


/**
* Returns the named data element descriptor.
* Data element names are treated in a case-insensitive manner, so the
* name may be in either upper or lower case.
*/
  public final DataElementDescriptor getDataElementDescriptor (String name)
  {
    // The same case rule as exists, so any name for which exists returns true is found here.
    return (DataElementDescriptor)descriptors.getItem (name.toUpperCase());
  }


/**
* Returns the number of data elements defined in this object.
*/
  public final int getSize()
  {
    return descriptors.getSize();
  }
}
