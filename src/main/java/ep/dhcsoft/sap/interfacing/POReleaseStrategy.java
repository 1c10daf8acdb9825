/*
 * Bare SpecificItem subtype, used as the item class for strategies loaded by POReleaseGroup.
 */
package ep.dhcsoft.sap.interfacing;

public final class POReleaseStrategy extends SpecificItem
{

    POReleaseStrategy()
    {
    }
}
