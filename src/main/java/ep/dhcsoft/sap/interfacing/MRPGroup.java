/*
 * SpecificItem subtype with no members beyond a package-private constructor; MRPGroups casts its
 * items to it.
 */
package ep.dhcsoft.sap.interfacing;

public final class MRPGroup extends SpecificItem {

    MRPGroup() {
    }
}
