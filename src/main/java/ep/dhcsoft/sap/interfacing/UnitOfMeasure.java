/*
 * Unit of measure item with no fields or children beyond those of SpecificItem.
 */
package ep.dhcsoft.sap.interfacing;

public final class UnitOfMeasure extends SpecificItem {
    UnitOfMeasure() {
        super();
    }
}
