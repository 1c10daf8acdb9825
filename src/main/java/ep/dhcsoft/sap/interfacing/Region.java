package ep.dhcsoft.sap.interfacing;

/**
 * Class provide the region attributes
 * </p>
 *
 */
public final
class Region extends SpecificItem

{
/**
 * default constructor
 */
Region()
{
}
}
