/*
 * A client entry that adds only a city, set from within the package, to the common item data.
 */
package ep.dhcsoft.sap.interfacing;

public final class Client extends SpecificItem {

	String city;

	Client() {
	}

	public final String getCity() {
		return city;
	}

}
