/*
 * ISO unit of measure item; it adds nothing to SpecificItem.
 */
package ep.dhcsoft.sap.interfacing;

public final class UnitOfMeasureISO extends SpecificItem { //T006I
    UnitOfMeasureISO() {
        super();
    }
}
