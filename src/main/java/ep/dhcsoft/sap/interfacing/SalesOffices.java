/*
 * Typed collection of sales offices; items are looked up by position or by national key and cast
 * to SalesOffice.
 */
package ep.dhcsoft.sap.interfacing;

public final class SalesOffices extends SpecificCollection {
    SalesOffices() {
        super();
    }

    SalesOffices(ObjectFactory factory) {
        super(factory);
    }

    public final SalesOffice getSalesOffice(int index) {
        return((SalesOffice)getItem(index));
    }

    public final SalesOffice getSalesOffice(String nationalKey) {
        return((SalesOffice)getInternalItem(nationalKey));
    }
}
