package ep.dhcsoft.sap.interfacing;

public final class ConversionExitDescriptor {

	String name;
	String inputFormat, outputFormat;
	String functionModule, functionGroup;
	String minimumSupportedRelease;

	boolean dangerous;

	ConversionExitDescriptor(String exitName, String inputFormat,
			String outputFormat, String functionModule, String functionGroup,
			String minimumSupportedRelease, boolean isConsmode) {
		// The name is upper-cased to match the keys used by ConversionExitDescriptors.
		name = exitName.toUpperCase();
		this.inputFormat = inputFormat;
		this.outputFormat = outputFormat;
		this.functionModule = functionModule;
		this.functionGroup = functionGroup;
		this.minimumSupportedRelease = minimumSupportedRelease;
		// The isConsmode flag is what isDangerous reports.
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
