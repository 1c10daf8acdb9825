package ep.dhcsoft.sap.interfacing;

/**
 * Class provide the functionality for retrieving (meta data stored in the
 * dictionary)information concerning the function modules
 * </p>
 */
public
final class Rfm
{
  private String name;
          String description;
         String groupName;
        /**
         * Both flags start false, so metadata is fetched lazily on first access.
         */
        boolean detailsLoaded = false;
        boolean attributesLoaded = false;
RfmParameters rfmParameters;
RfmExceptions rfmExceptions;
         /**
          * Must be set before any lazy loading or source reading, since both go through its object
          * factory.
          */
         Rfms rfms = null;
/**
 * constructor
 */
Rfm(String name)
{
        this.name = name;
}
Rfm(String name,String description, String groupName)
{
        this.name = name;
        this.description = description;
        this.groupName = groupName;
        // Description and group come from the caller, so the getters never ask the back end for
        // them.
        this.attributesLoaded = true;
}

/**
 * Retrieves the ABAP source code of the function module
 * @return String[] an array contains the source code of the the function
 * module organized line wise.
 */
public
final String[] getSourceCode()
{
        String[] sourceCode;
        String include = null;
        int index1 = 0;
        int index2 = 0;

        // The group's top include is named from the group name, so group ABC reads LABCUXX.
        sourceCode = rfms.objectFactory.readAbapSource("L"+ getGroupName() +"UXX");
        // the line ending with a quote and the module name names the include holding it
        for (int i = 0; i<sourceCode.length; i++)
        {
         // Finds the line ending in a quote followed by the module name. The include is the text
         // between the first space and the first dot: INCLUDE LABCU01. "MYFUNC gives LABCU01.
         if (sourceCode[i].endsWith('"'+getName()))
         {
                index1 = (sourceCode[i].indexOf(' ')+1);
                index2 = (sourceCode[i].indexOf('.'));
                include = sourceCode[i].substring(index1,index2);
                break;
     }
}
        // If no line matches, include stays null and that null is passed on.
        return rfms.objectFactory.readAbapSource(include);
}
/**
 * Retrieves the function module description
 * @return String returns the function module description
 */
public
final String getDescription()
{
        if (!attributesLoaded) loadAttributes();
        return description;
}
/**
 * Retrieves the function module group name
 * @return String returns the function module group name
 */
public
final String getGroupName()
{
        if (!attributesLoaded) loadAttributes();
        return groupName;
}
/**
 * Retrieves the function module name
 * @return String the function module name
 */
public final
String getName()
{
return name;
}
/**
 * Retrieves an RFMException object if the name provided
 * relates to one of the exceptions the RFM raises
 *
 * @return RFMException that is specific to the RFM which has raised the exception
 * @param the name uniquely identifying the exception to be retrieved
 */
public final
RfmException getRfmException(String name)
{
return getRfmExceptions().getRfmException(name);
}
/**
 * Retrieves an RFMException object by means of the integer position
 * of the exceptin in the collection of exceptions
 *
 * @return RFMException that is specific to the RFM which has raised the exception
 * @param       int the integer position of the exception to be retrieved
 */
public final
RfmException getRfmException(int index)
{
return getRfmExceptions().getRfmException(index);
}
/**
 * Retrieves the collection object containing the exceptions raised by this RFM
 *
 * @return RFMExceptions collection containing the exceptions raised by this RFM
 */
public final
RfmExceptions getRfmExceptions()
{
        if (! detailsLoaded) loadDetails();
return rfmExceptions;
}
/**
 * Retrieves an RFMParameter object if the name provided
 * (converted to uppercase) matches with the RFMParameter name
 *
 * @return RFMParameter specified by the name argument
 * @param the name uniquely identifying the RFM parameter to be retrieved
 */
public final
RfmParameter getRfmParameter(String name)
{
return getRfmParameters().getRfmParameter(name);
}
/**
 * Retrieves an RFMParameter object by means of the integer position
 * of the RFMParameter in the collection of RFMParameters
 *
 * @return RFMParameter specified by the index argument
 * @param       int the integer position of the RFM parameter to be retrieved
 */
public final
RfmParameter getRfmParameter(int index)
{
return getRfmParameters().getRfmParameter(index);
}
/**
 * Retrieves the collection object contining the parameters of this RFM
 *
 * @return RFMParameters collection containing the parameters of this RFM
 */
public final
RfmParameters getRfmParameters()
{
        if (! detailsLoaded) loadDetails();
return rfmParameters;
}
/**
 * Loads the metadata (parameters and exceptions) of the function module
 * at the back end through the object factory.
 */
private void loadDetails()
{
// detailsLoaded is not set here, so every caller checks the flag before calling.
rfms.objectFactory.loadRfm(getName(),this);
}
/**
 * Loads the description and group name of the function module
 * through the object factory.
 */
private
void loadAttributes()
{
rfms.objectFactory.loadRfmDescription(this);
}

/**
 * Tests whether all parameters of this function module are consistent
 *
 * @return boolean true when every parameter is consistent, false otherwise
 * or when testing fails
 */
public final
boolean isConsistent()
{
   // Loading happens outside the try, so a load failure propagates instead of giving false.
   if (! detailsLoaded) this.loadDetails();
   try {

      int num = this.getRfmParameters().getSize();
       // Stops at the first inconsistent parameter; any exception while testing counts as
       // inconsistent.
       for (int i = 0; i < num ; i++)
         if (! this.getRfmParameters().getRfmParameter(i).isConsistent()) return false;
     return true;
    } catch (Exception e) { return false; }
}
}
