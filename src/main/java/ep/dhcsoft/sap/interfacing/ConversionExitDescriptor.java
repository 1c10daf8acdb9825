/*
 * Describes one conversion exit by name and where it applies, meaning object type, method,
 * parameter and field, together with the lowest supported release and a dangerous flag.
 */
package ep.dhcsoft.sap.interfacing;

public final class ConversionExitDescriptor {

	String name;
	String objectType, methodName;
	String parameterName, fieldName;
	String minimumSupportedRelease;

	boolean dangerous;

	ConversionExitDescriptor(String exitName, String objectType,
			String methodName, String parameterName, String fieldName,
			String minimumSupportedRelease, boolean isConsmode) {
		// Upper-cased so that ConversionExitDescriptors lookups, which upper-case the query, match
		// in any case; a null name throws NullPointerException.
		name = exitName.toUpperCase();
		this.objectType = objectType;
		this.methodName = methodName;
		this.parameterName = parameterName;
		this.fieldName = fieldName;
		this.minimumSupportedRelease = minimumSupportedRelease;
		// The dangerous flag is the isConsmode argument, stored unchanged.
		dangerous = isConsmode;
	}

	public final String getMinimumSupportedRelease() {
		return minimumSupportedRelease;
	}

	public final String getName() {
		return name;
	}

	public final boolean isDangerous() {
		return dangerous;
	}

}
