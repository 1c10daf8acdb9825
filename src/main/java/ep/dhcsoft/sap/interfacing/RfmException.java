package ep.dhcsoft.sap.interfacing;

/**
 * Class provide the functionality for retrieving the name and description
 * of the RFM exception.
 * </p>
 */
public
final class RfmException
{
  private String name;
  private String description;
/**
 * constructor
 */
RfmException(String name, String description)
{
        // Name and description are set only here; the class offers no setters.
        this.name = name;
        this.description = description;
}
/**
 * Retrieves the description of the RFM exception.
 *
 * @return String description of the RFM exception.
 */
public
final String getDescription()
{
return description;
}
/**
 * Retrieves the name  of the RFM exception.
 *
 * @return String name  of the RFM exception.
 */
public
final String getName()
{
return name;
}
}
