/*
 * SpecificItem subtype with no members beyond a package-private constructor; PaymentMethods casts
 * its items to it.
 */
package ep.dhcsoft.sap.interfacing;

public final class PaymentMethod extends SpecificItem
{

    PaymentMethod()
    {
    }
}
