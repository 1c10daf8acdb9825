/*
 * Sales organization item whose distribution channels are loaded lazily. The first
 * getSalesDistributionChannels call on any organization gives every organization in the owning
 * collection a channels collection. It then runs one factory load keyed on VKORG, and every later
 * call returns the stored collection.
 */
package ep.dhcsoft.sap.interfacing;

public final class SalesOrganization extends SpecificItem { //TVKO
    private SalesDistributionChannels channels = null;
    private static java.lang.Class channelClass;
    private static java.lang.Class channelsClass;

    SalesOrganization() {
        super();
    }

    /**
     * Index 0 gives the channels; other indexes give null.
     */
    public final SpecificCollection getChild(int index) {
        if(index == 0) {
            return getSalesDistributionChannels();
        }
        return(null);
    }

    public final SalesDistributionChannel getSalesDistributionChannel(int index) {
        return((SalesDistributionChannel)getSalesDistributionChannels().getItem(index));
    }

    public final SalesDistributionChannel getSalesDistributionChannel(String nationalKey) {
        return((SalesDistributionChannel)getSalesDistributionChannels().getInternalItem(nationalKey));
    }

    public final SalesDistributionChannels getSalesDistributionChannels() {
        // The owning collection is the lock, the same SalesOrganizations object that the channel
        // and division loaders lock, so the three levels load one at a time.
        synchronized(collection) {
            if(channels != null) {
                return(channels);
            }

            // Every sales organization gets an empty channels collection; the single load below fills them all.
            for(int i=0; i < collection.getSize(); i++) {
                // The cast needs the owning collection to be a SalesOrganizations; otherwise it
                // throws ClassCastException.
                SalesOrganization salesOrganization = ((SalesOrganizations)collection).getSalesOrganization(i);
                salesOrganization.channels = new SalesDistributionChannels(collection.factory);
            }

            if(channelClass == null) {
                try {
                    channelClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.SalesDistributionChannel");
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw(new java.lang.NoClassDefFoundError(e.getMessage()));
                }
            }

            if(channelsClass == null) {
                try {
                    channelsClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.SalesDistributionChannels");
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw(new java.lang.NoClassDefFoundError(e.getMessage()));
                }
            }

            // One key field name, VKORG, is passed with a one-element int array holding zero.
            collection.factory.loadHelpValueByFields
            ("TVKOV", 1, "BUS1071", "GetSalesArea", "DistrChan", "", "VTWEG", "VTEXT",
             (SpecificCollection)collection, channelClass, channelsClass, new String[]{"VKORG"}, new int[]{0}
            );
            return(channels);
        }
    }
}
