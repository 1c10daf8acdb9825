/*
 * Typed SpecificCollection of POReleaseStrategy items. POReleaseGroup creates one per group
 * through the factory constructor before loading strategies into it.
 */
package ep.dhcsoft.sap.interfacing;

public final class POReleaseStrategies extends SpecificCollection
{

    POReleaseStrategies()
    {
    }


    POReleaseStrategies(ObjectFactory of)
    {
        super(of);
    }


    public final POReleaseStrategy getPOReleaseStrategy(int pos)
    {
        return (POReleaseStrategy)this.getItem(pos);
    }


    public final POReleaseStrategy getPOReleaseStrategy(String id)
    {
		return (POReleaseStrategy)this.getInternalItem(id);
    }
}
