/*
 * Sales office item; it has no child collections because getChild comes from SpecificItem.
 */
package ep.dhcsoft.sap.interfacing;

public final class SalesOffice extends SpecificItem { //TVKBZ
    SalesOffice() {
        super();
    }
}
