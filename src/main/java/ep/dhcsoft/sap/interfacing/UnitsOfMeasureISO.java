/*
 * Collection of ISO units of measure, loaded once through the factory's generic help-value loader,
 * with the item and collection classes looked up by name.
 */
package ep.dhcsoft.sap.interfacing;

public final class UnitsOfMeasureISO extends SpecificCollection {
    private static java.lang.Class unitOfMeasureISOClass;
    private static java.lang.Class unitsOfMeasureISOClass;

    UnitsOfMeasureISO() {
        super();
    }

    public final UnitOfMeasureISO getUnitOfMeasureISO(int index) {
        return((UnitOfMeasureISO)getItem(index));
    }

    public final UnitOfMeasureISO getUnitOfMeasureISO(String nationalKey) {
        return((UnitOfMeasureISO)getInternalItem(nationalKey));
    }

    final synchronized void load(ObjectFactory oc) {
        if(itemsLoaded) {
            return;
        }

        // Stored first so that the collection has its factory before items are loaded into it.
        factory = oc;

        // Both classes are cached in static fields; a ClassNotFoundException is turned into
        // NoClassDefFoundError.
        if(unitOfMeasureISOClass == null) {
            try {
                unitOfMeasureISOClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.UnitOfMeasureISO");
            }
            catch (java.lang.ClassNotFoundException e) {
                throw(new java.lang.NoClassDefFoundError(e.getMessage()));
            }
        }

        if(unitsOfMeasureISOClass == null) {
            try {
                unitsOfMeasureISOClass = java.lang.Class.forName("ep.dhcsoft.sap.interfacing.UnitsOfMeasureISO");
            }
            catch (java.lang.ClassNotFoundException e) {
                throw(new java.lang.NoClassDefFoundError(e.getMessage()));
            }
        }

        // Uses the same loader as SalesOrganizations.load, with this collection as the target and
        // no key fields.
        oc.loadHelpValue
        ("T006I", 0, "BUS1001", "GetDetail", "MaterialGeneralData", "BASE_UOM_ISO", "ISOCODE", "ISOTXT",
         this, unitOfMeasureISOClass, unitsOfMeasureISOClass
        );
    }
}
