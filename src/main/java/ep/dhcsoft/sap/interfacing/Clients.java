package ep.dhcsoft.sap.interfacing;

public final class Clients extends SpecificCollection {

	Clients() {
	}

	public final Client getClient(int index) {
		return (Client) getItem(index);
	}

	public final Client getClient(String clientNumber) {
		return (Client) getInternalItem(clientNumber);
	}

	/**
	 * Loads all clients through the factory once. After itemsLoaded is set, later calls keep the first
	 * factory and do nothing.
	 */
	final synchronized void attach(ObjectFactory factory) {
		if (itemsLoaded)
			return;
		this.factory = factory;
		factory.loadClients(this);
	}

}
