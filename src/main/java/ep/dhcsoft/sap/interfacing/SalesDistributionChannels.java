/*
 * Typed collection of sales distribution channels; both getters cast the item found by position or
 * by national key, so an entry of another type fails with ClassCastException.
 */
package ep.dhcsoft.sap.interfacing;

public final class SalesDistributionChannels extends SpecificCollection {
    SalesDistributionChannels() {
        super();
    }

    SalesDistributionChannels(ObjectFactory factory) {
        super(factory);
    }

    public final SalesDistributionChannel getSalesDistributionChannel(int index) {
        return((SalesDistributionChannel)getItem(index));
    }

    public final SalesDistributionChannel getSalesDistributionChannel(String nationalKey) {
        return((SalesDistributionChannel)getInternalItem(nationalKey));
    }
}
