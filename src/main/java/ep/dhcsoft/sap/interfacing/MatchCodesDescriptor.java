package ep.dhcsoft.sap.interfacing;

public final class MatchCodesDescriptor {
    String name;
    String functionName;
    String tableName;
    String keyField;
    String textField;
    private String minimumSupportedRelease;

    MatchCodesDescriptor(){}

    MatchCodesDescriptor(final String name,
								 final String functionName,
								 final String tableName,
								 final String keyField,
								 final String textField,
								 final String minimumSupportedRelease) {
	
	// Stored upper-cased so that the upper-cased lookups in MatchCodesDescriptors find it; a null
	// name throws NullPointerException.
	this.name                       = name.toUpperCase();
	this.functionName               = functionName;
	this.tableName                  = tableName;
	this.keyField                   = keyField;
	this.textField                  = textField;
	this.minimumSupportedRelease    = minimumSupportedRelease;
    }

    public final String getMinimumSupportedRelease() {
	return this.minimumSupportedRelease;
    }
    
    public final String getName() {
	return this.name;
    }
}
