/*
 * Holds one check table's name, the object type, method, parameter and field it belongs to, and
 * the lowest release that supports it.
 */
package ep.dhcsoft.sap.interfacing;

/**
 * Defines a (potential) check table.
 */
public final class CheckTableDescriptor {

	String name;

	String objectType;
	String methodName;
	String parameterName;

	String fieldName;

	private String minimumSupportedRelease;

	CheckTableDescriptor(String name, String objectType, String methodName,
			String parameterName, String fieldName,
			String minimumSupportedRelease) {
		// The name is stored upper-cased so that CheckTableDescriptors, which upper-cases every
		// queried name, finds it in any case; a null name throws NullPointerException here.
		this.name = name.toUpperCase();
		this.objectType = objectType;
		this.methodName = methodName;
		this.parameterName = parameterName;
		this.fieldName = fieldName;
		this.minimumSupportedRelease = minimumSupportedRelease;
	}

	public final String getMinimumSupportedRelease() {
		return minimumSupportedRelease;
	}

	public final String getName() {
		return name;
	}

}
