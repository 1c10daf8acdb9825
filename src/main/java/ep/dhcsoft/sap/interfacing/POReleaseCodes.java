/*
 * Typed SpecificCollection of POReleaseCode items. POReleaseGroup builds one per group with the
 * factory constructor, and id lookups go through getInternalItem.
 */
package ep.dhcsoft.sap.interfacing;

public final class POReleaseCodes extends SpecificCollection
{

    POReleaseCodes()
    {
    }


    POReleaseCodes(ObjectFactory of)
    {
        super(of);
    }


    public final POReleaseCode getPOReleaseCode(int pos)
    {
        return (POReleaseCode) this.getItem(pos);
    }


    public final POReleaseCode getPOReleaseCode(String id)
    {
		return (POReleaseCode)this.getInternalItem(id);
    }
}
