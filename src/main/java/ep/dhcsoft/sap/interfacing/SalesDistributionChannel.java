/*
 * Sales distribution channel item whose divisions are loaded lazily. The first call to
 * getSalesDivisions on any channel gives every channel of every sales organization a divisions
 * collection. It then runs one factory load keyed on the organization and channel fields, and
 * later calls return the stored collection.
 */
package ep.dhcsoft.sap.interfacing;

public final class SalesDistributionChannel extends SpecificItem {
    private SalesDivisions salesDivisions = null;
    private static java.lang.Class divisionClass;
    private static java.lang.Class divisionsClass;

    SalesDistributionChannel() {
        super();
    }

    /**
     * Index 0 is the only child, the divisions; any other index gives null.
     */
    public final SpecificCollection getChild(int index) {
        if(index == 0) {
            return getSalesDivisions();
        }
        return null;
    }

    public final SalesDivision getSalesDivision(int index) {
        return((SalesDivision)getSalesDivisions().getItem(index));
    }

    public final SalesDivision getSalesDivision(String nationalKey) {
        return((SalesDivision)getSalesDivisions().getInternalItem(nationalKey));
    }

    public final SalesDivisions getSalesDivisions() {
        // The lock is the shared SalesOrganizations object rather than this channel, so the null
        // check and the loop run as one step for all channels, and a second caller waits and then
        // finds its collection already set. Reaching the channels inside the loop takes the same
        // lock again, which Java allows.
        SalesOrganizations salesOrganizations = collection.factory.getSapData().getSalesOrganizations();
        synchronized(salesOrganizations) {
            if(salesDivisions != null) {
                return(salesDivisions);
            }

            // Every channel gets an empty collection; the single load below fills them all.
            for(int i=0; i < salesOrganizations.getSize(); i++) {
                SalesOrganization salesOrganization = salesOrganizations.getSalesOrganization(i);
                for(int j=0; j < salesOrganization.getSalesDistributionChannels().getSize(); j++) {
                    SalesDistributionChannel salesDistributionChannel = salesOrganization.getSalesDistributionChannel(j);
                    salesDistributionChannel.salesDivisions = new SalesDivisions(collection.factory);
                }
            }

            // The class objects are looked up once and kept in static fields, and a missing class
            // surfaces as NoClassDefFoundError.
            if(divisionClass == null) {
                try {
                    divisionClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.SalesDivision");
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw(new java.lang.NoClassDefFoundError(e.getMessage()));
                }
            }

            if(divisionsClass == null) {
                try {
                    divisionsClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.SalesDivisions");
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw(new java.lang.NoClassDefFoundError(e.getMessage()));
                }
            }

            // The two key field names, VKORG and VTWEG, are passed with a zero-filled int array of
            // the same length, two.
            collection.factory.loadHelpValueByFields
            ("TVTA", 1, "BUS1071", "GetSalesArea", "Division", "", "SPART", "VTEXT_SPA",
             salesOrganizations, divisionClass, divisionsClass, new String[]{"VKORG", "VTWEG"}, new int[2]
            );
            return(salesDivisions);
        }
    }
}
