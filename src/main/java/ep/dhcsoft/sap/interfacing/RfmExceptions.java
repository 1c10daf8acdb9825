package ep.dhcsoft.sap.interfacing;

/**
 * Class provide the functionality for
 * retrieving information concerning the function module exceptions
 * </p>
 */
public
final class RfmExceptions extends BOCollection
{
/**
 * default constructor
 */
RfmExceptions()
{
}
/**
 * RfmException exception by specifying an integer
 *
 * @return RfmException retruns the RfmException specified
 * by the integer argument
 * @param               int index to the RfmException
 */
public
final RfmException getRfmException(int index)
{
 // Position refers to the order in which the exceptions were added.
 return (RfmException)getItem(index);
}
/**
 * RfmException exception by specifying its name
 *
 * @return RfmException retruns the RfmException specified
 * by the name argument (converted to uppercase)
 * @param               name the name of the RfmException
 */
public
final RfmException getRfmException(String name)
{
 // Names are stored in uppercase, so lookup is case-insensitive. A null name throws
 // NullPointerException.
 return (RfmException)getItem(name.toUpperCase());
}
}
