/*
 * Sales division item whose sales offices are loaded lazily, one level below the distribution
 * channels. Its first getSalesOffices call walks organizations, channels and divisions and gives
 * every division an offices collection. It then runs a single factory load keyed on organization,
 * channel and division, and keeps the result for later calls.
 */
package ep.dhcsoft.sap.interfacing;

public final class SalesDivision extends SpecificItem { //TVTA
    private SalesOffices salesOffices = null;
    private static java.lang.Class officeClass;
    private static java.lang.Class officesClass;

    SalesDivision() {
        super();
    }

    /**
     * Only index 0 has a child collection, the offices.
     */
    public final SpecificCollection getChild(int index) {
        if(index == 0) {
            return getSalesOffices();
        }
        return(null);
    }

    public final SalesOffice getSalesOffice(int index) {
        return((SalesOffice)getSalesOffices().getItem(index));
    }

    public final SalesOffice getSalesOffice(String nationalKey) {
        return((SalesOffice)getSalesOffices().getInternalItem(nationalKey));
    }

    public final SalesOffices getSalesOffices() {
        // The lock is the same SalesOrganizations object that the channel and organization loaders
        // use, so the nested loads in the loop take it again instead of deadlocking.
        SalesOrganizations salesOrganizations = collection.factory.getSapData().getSalesOrganizations();
        synchronized(salesOrganizations) {
            if(salesOffices != null) {
                return(salesOffices);
            }

            // Every division gets an empty collection; the single load below fills them all.
            for(int i=0; i < salesOrganizations.getSize(); i++) {
                SalesOrganization salesOrganization = salesOrganizations.getSalesOrganization(i);
                for(int j=0; j < salesOrganization.getSalesDistributionChannels().getSize(); j++) {
                    SalesDistributionChannel salesDistributionChannel = salesOrganization.getSalesDistributionChannel(j);
                    // The first time, getSalesDivisions may itself run the division load here,
                    // under the lock already held.
                    for(int k=0; k < salesDistributionChannel.getSalesDivisions().getSize(); k++) {
                        SalesDivision salesDivision = salesDistributionChannel.getSalesDivision(k);
                        salesDivision.salesOffices = new SalesOffices(collection.factory);
                    }
                }
            }

            // Both classes are resolved once and kept in static fields; a ClassNotFoundException
            // becomes NoClassDefFoundError.
            if(officeClass == null) {
                try {
                    officeClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.SalesOffice");
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw(new java.lang.NoClassDefFoundError(e.getMessage()));
                }
            }

            if(officesClass == null) {
                try {
                    officesClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.SalesOffices");
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw(new java.lang.NoClassDefFoundError(e.getMessage()));
                }
            }

            // The three key field names, VKORG, VTWEG and SPART, are passed with a zero-filled int
            // array of length three.
            collection.factory.loadHelpValueByFields
            ("TVKBZ", 0, "BUS2032", "Simulate", "OrderHeaderIn", "SALES_OFF", "VKBUR", "BEZEI",
             salesOrganizations, officeClass, officesClass, new String[]{"VKORG", "VTWEG", "SPART"}, new int[3]
            );
            return(salesOffices);
        }
    }
}
