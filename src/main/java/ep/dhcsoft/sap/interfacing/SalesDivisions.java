/*
 * Typed collection of sales divisions, returning items by position or by national key, cast to
 * SalesDivision.
 */
package ep.dhcsoft.sap.interfacing;

public final class SalesDivisions extends SpecificCollection {
    SalesDivisions() {
        super();
    }

    SalesDivisions(ObjectFactory factory) {
        super(factory);
    }

    public final SalesDivision getSalesDivision(int index) {
        return((SalesDivision)getItem(index));
    }

    public final SalesDivision getSalesDivision(String nationalKey) {
        return((SalesDivision)getInternalItem(nationalKey));
    }
}
