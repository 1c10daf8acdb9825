/*
 * Typed collection of units of measure, filled by the factory's loadUnitsOfMeasure.
 */
package ep.dhcsoft.sap.interfacing;

public final class UnitsOfMeasure extends SpecificCollection {
    UnitsOfMeasure() {
        super();
    }

    public final UnitOfMeasure getUnitOfMeasure(int index) {
        return((UnitOfMeasure)getItem(index));
    }

    public final UnitOfMeasure getUnitOfMeasure(String nationalKey) {
        return((UnitOfMeasure)getInternalItem(nationalKey));
    }

    final synchronized void load(ObjectFactory oc) {
        if(itemsLoaded) {
            return;
        }

        // The factory is stored before loading; once itemsLoaded is true, a later call returns at
        // once.
        factory = oc;
        oc.loadUnitsOfMeasure(this);
    }
}
