/*
 * Top-level collection of sales organizations and the root from which channels, divisions and
 * offices load. Its load method fetches the organizations through one factory help-value call that
 * is given the cached item and collection classes.
 */
package ep.dhcsoft.sap.interfacing;

public final class SalesOrganizations extends SpecificCollection {
    private static java.lang.Class organizationClass;
    private static java.lang.Class organizationsClass;

    SalesOrganizations() {
        super();
    }

    public final SalesOrganization getSalesOrganization(int index) {
        return((SalesOrganization)getItem(index));
    }

    public final SalesOrganization getSalesOrganization(String nationalKey) {
        return((SalesOrganization)getInternalItem(nationalKey));
    }

    /**
     * Loads at most once per collection and returns early once itemsLoaded is set. The factory is
     * stored before loading because child loaders reach it through collection.factory.
     */
    final synchronized void load(ObjectFactory oc) {
        if(itemsLoaded) {
            return;
        }

        factory = oc;

        // The item and collection classes are resolved once into static fields, and a failed
        // lookup is rethrown as NoClassDefFoundError.
        if(organizationClass == null) {
            try {
                organizationClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.SalesOrganization");
            }
            catch (java.lang.ClassNotFoundException e) {
                throw(new java.lang.NoClassDefFoundError(e.getMessage()));
            }
        }

        if(organizationsClass == null) {
            try {
                organizationsClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.SalesOrganizations");
            }
            catch (java.lang.ClassNotFoundException e) {
                throw(new java.lang.NoClassDefFoundError(e.getMessage()));
            }
        }

        // Unlike the child loaders, this call uses loadHelpValue with no key fields and passes
        // this collection itself as the target.
        oc.loadHelpValue
        ("TVKO", 1, "BUS2032", "CreateFromDat2", "OrderHeaderIn", "SALES_ORG", "VKORG", "VTEXT",
         this, organizationClass, organizationsClass
        );
    }
}
