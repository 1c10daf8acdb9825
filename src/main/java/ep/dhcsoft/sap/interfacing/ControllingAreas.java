package ep.dhcsoft.sap.interfacing;

public final class ControllingAreas extends SpecificCollection {

	ControllingAreas() {
	}

	public final ControllingArea getControllingArea(int index) {
		return (ControllingArea) getItem(index);
	}

	public final ControllingArea getControllingArea(String controllingArea) {
		return (ControllingArea) getInternalItem(controllingArea);
	}

	/**
	 * Loads all controlling areas once. After itemsLoaded is set, later calls do nothing.
	 */
	final synchronized void attach(ObjectFactory factory) {
		if (itemsLoaded)
			return;
		this.factory = factory;
		factory.loadControllingAreas(this);
	}

}
