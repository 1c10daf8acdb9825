/*
 * SpecificItem with an installed flag that stays false unless package code sets the
 * package-private field.
 */
package ep.dhcsoft.sap.interfacing;

public final class Language extends SpecificItem {
    boolean installed = false;

    Language() {
    }

    public final boolean isInstalled() {
        return this.installed;
    }

}
