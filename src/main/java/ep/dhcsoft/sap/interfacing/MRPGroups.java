/*
 * Typed SpecificCollection of MRPGroup items. The factory constructor passes the factory to the
 * superclass, and id lookups use getInternalItem with the id as given.
 */
package ep.dhcsoft.sap.interfacing;

public final class MRPGroups extends SpecificCollection
{

    MRPGroups()
    {
    }


    MRPGroups(ObjectFactory of)
    {
        super(of);
    }


    public final MRPGroup getMRPGroup(int pos)
    {
        return (MRPGroup)getItem(pos);
    }


    public final MRPGroup getMRPGroup(String id)
    {
		return (MRPGroup)this.getInternalItem(id);
    }
}
