/*
 * Typed SpecificCollection of PaymentMethod items. It has a factory constructor for the
 * superclass, and id lookups go through getInternalItem rather than the position-based getItem.
 */
package ep.dhcsoft.sap.interfacing;

public final class PaymentMethods extends SpecificCollection
{

    PaymentMethods()
    {
    }


    PaymentMethods(ObjectFactory of)
    {
        super(of);
    }


    public final PaymentMethod getPaymentMethod(int pos)
    {
        return (PaymentMethod)this.getItem(pos);
    }


    public final PaymentMethod getPaymentMethod(String id)
    {
		return (PaymentMethod)this.getInternalItem(id);
    }
}
