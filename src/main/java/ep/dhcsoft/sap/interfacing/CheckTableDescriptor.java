package ep.dhcsoft.sap.interfacing;

/**
 * Defines a (potential) check table.
 */
public final class CheckTableDescriptor {

	String name;

	String keyField;
	String textField;
	String descriptionField;

	String languageField;

	private String minimumSupportedRelease;

	CheckTableDescriptor(String name, String keyField, String textField,
			String descriptionField, String languageField,
			String minimumSupportedRelease) {
		// The name is upper-cased so it matches the upper-cased keys used by
		// CheckTableDescriptors. A null name throws NullPointerException here.
		this.name = name.toUpperCase();
		this.keyField = keyField;
		this.textField = textField;
		this.descriptionField = descriptionField;
		this.languageField = languageField;
		this.minimumSupportedRelease = minimumSupportedRelease;
	}

	public final String getMinimumSupportedRelease() {
		return minimumSupportedRelease;
	}

	public final String getName() {
		return name;
	}

}
