/*
 * SpecificItem subtype with only a package-private constructor; it is the item class
 * POReleaseGroup loads into each group's POReleaseCodes.
 */
package ep.dhcsoft.sap.interfacing;

public final class POReleaseCode extends SpecificItem {

    POReleaseCode() {
    }
}
