package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.StringUtilities;

/**
 * Provides information about this component.
 */
public final class Copyright {

	Copyright() {
	}

	public final String toString() {
		return Copyright.getComponentInfo();
	}

	public static String getCopyrightString() {
		return "Copyright (c) 1999-2008 Acme GmbH. All rights reserved.";
	}

	public static String getRelease() {
		return "5.0.0";
	}

	public static String getComponentName() {
		return "Acme ObjectFactory";
	}

	public static String getComponentInfo() {
		// The separator comes from StringUtilities, so the three parts appear on separate lines.
		String sep = StringUtilities.getLineSeparator();
		return Copyright.getComponentName() + sep + "Release: "
				+ Copyright.getRelease() + sep
				+ Copyright.getCopyrightString();
	}

}
