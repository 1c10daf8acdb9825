/*
 * Loads the country list once through the factory's generic help value loader, passing fixed table
 * and field names together with the Country and Countries class objects; countries are then read
 * by position or by ISO code.
 */
package ep.dhcsoft.sap.interfacing;

/**
 * Represents all countries that have been defined in SAP.
 */
public final class Countries extends SpecificCollection {

	Countries() {
	}

	public final Country getCountry(int index) {
		return (Country) getItem(index);
	}

	public final Country getCountry(String isoCountryCode) {
		return (Country) getInternalItem(isoCountryCode);
	}

	/**
	 * Synchronized with the itemsLoaded check, so concurrent callers cannot run the load twice,
	 * and a call after loading keeps the first factory.
	 */
	final synchronized void attach(ObjectFactory factory) {
		if (itemsLoaded)
			return;
		this.factory = factory;
		Class itemClass, collectionClass;
		try {
			itemClass = Class.forName("ep.dhcsoft.sap.interfacing.Country");
			collectionClass = Class.forName("ep.dhcsoft.sap.interfacing.Countries");
		} catch (ClassNotFoundException ex) {
			// The checked exception becomes an error, so attach declares none; it can only occur
			// when either class is missing at run time.
			throw new NoClassDefFoundError(ex.getMessage());
		}
		factory.loadHelpValue("T005", 2, "BUS0002", "GetDetail", "CompanycodeDetail", "COUNTRY", "LAND1", "LANDX",
				this, itemClass, collectionClass);
	}

}
