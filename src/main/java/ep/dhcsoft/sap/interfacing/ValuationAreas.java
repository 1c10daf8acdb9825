/*
 * Typed collection of valuation areas whose load passes itself to the factory's
 * loadValuationAreas.
 */
package ep.dhcsoft.sap.interfacing;

public final class ValuationAreas extends SpecificCollection {
    ValuationAreas() {
        super();
    }

    public final ValuationArea getValuationArea(int index) {
        return((ValuationArea)getItem(index));
    }

    public final ValuationArea getValuationArea(String nationalKey) {
        return((ValuationArea)getInternalItem(nationalKey));
    }

    /**
     * Guarded by the instance lock and itemsLoaded, so calls made after a completed load do
     * nothing.
     */
    final synchronized void load(ObjectFactory oc) {
        if(itemsLoaded) {
            return;
        }

        factory = oc;
        oc.loadValuationAreas(this);
    }
}
