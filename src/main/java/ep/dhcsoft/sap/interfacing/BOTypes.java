/*
 * Holds the loaded business object types and finds them by object name or object type, comparing
 * case-insensitively in a linear scan that stops at the first match. Each BOType reaches the
 * objectFactory field through its types field to load its own details and documentation.
 */
package ep.dhcsoft.sap.interfacing;

public final class BOTypes extends BOCollection {

	ObjectFactory objectFactory;

	BOTypes() {
	}

	/**
	 * A null name gives false, since equalsIgnoreCase(null) is false; getBOTypeByObjectName
	 * applies the same test and returns the entry instead of true.
	 */
	public final boolean existsByObjectName(String objectName) {
		for (int i = 0; i < getSize(); i++) {
			BOType boType = (BOType) getItem(i);
			if (boType.getObjectName().equalsIgnoreCase(objectName))
				return true;
		}
		return false;
	}

	public final boolean existsByObjectType(String objectType) {
		for (int i = 0; i < getSize(); i++) {
			BOType boType = (BOType) getItem(i);
			if (boType.getObjectType().equalsIgnoreCase(objectType))
				return true;
		}
		return false;
	}

	public final BOType getBOType(int index) {
		// A ClassCastException follows if the item at this position is not a BOType.
		return (BOType) getItem(index);
	}

	public final BOType getBOTypeByObjectName(String objectName) {
		for (int i = 0; i < getSize(); i++) {
			BOType boType = (BOType) getItem(i);
			if (boType.getObjectName().equalsIgnoreCase(objectName))
				return boType;
		}
		return null;
	}

	public final BOType getBOTypeByObjectType(String objectType) {
		for (int i = 0; i < getSize(); i++) {
			BOType boType = (BOType) getItem(i);
			if (boType.getObjectType().equalsIgnoreCase(objectType))
				return boType;
		}
		return null;
	}

}
