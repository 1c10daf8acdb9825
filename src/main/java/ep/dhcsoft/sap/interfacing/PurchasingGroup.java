package ep.dhcsoft.sap.interfacing;

/**
 * Class provide the purchasing group attributes
 */
public final
class PurchasingGroup extends SpecificItem
{
/**
 * default constructor
 */
PurchasingGroup()
{
}

}
