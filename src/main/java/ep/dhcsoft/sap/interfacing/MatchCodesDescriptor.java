/*
 * Value holder for one descriptor: a name stored upper-cased, the object type, method, parameter
 * and field names, and a minimum supported release.
 */
package ep.dhcsoft.sap.interfacing;

public final class MatchCodesDescriptor {
    String name;
    String objectType;
    String methodName;
    String parameterName;
    String fieldName;
    private String minimumSupportedRelease;

    MatchCodesDescriptor(){}

    MatchCodesDescriptor(final String name,
								 final String objectType,
								 final String methodName,
								 final String parameterName,
								 final String fieldName,
								 final String minimumSupportedRelease) {
	
	// Upper-casing here matches the upper-cased keys MatchCodesDescriptors uses for lookups. A
	// null name throws NullPointerException.
	this.name                       = name.toUpperCase();
	this.objectType                 = objectType;
	this.methodName                 = methodName;
	this.parameterName              = parameterName;
	this.fieldName                  = fieldName;
	this.minimumSupportedRelease    = minimumSupportedRelease;
    }

    public final String getMinimumSupportedRelease() {
	return this.minimumSupportedRelease;
    }
    
    public final String getName() {
	return this.name;
    }
}
