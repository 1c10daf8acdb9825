/*
 * Valuation area item that also carries a company code, returned as stored and null until it is
 * assigned.
 */
package ep.dhcsoft.sap.interfacing;

public final class ValuationArea extends SpecificItem {
    String companyCodeCode;

    ValuationArea() {
        super();
    }

    public final String getCompanyCodeCode() {
        return(companyCodeCode);
    }
}
