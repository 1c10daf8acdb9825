package ep.dhcsoft.sap.jco;

import ep.dhcsoft.java.StringUtilities;

public final class Copyright {
	

	Copyright() {
		super();
	}

	public final String toString() {
		return getComponentInfo();
	}

	public static String getCopyrightString() {
		return "Copyright (c) 2002-2008 Examplesoft GmbH. All rights reserved.";
	}
	
	public static String getRelease() {
		return "5.0.0";
	}

	public static String getComponentName() {
		return "Examplesoft JCo Support Library";
	}
	
	/**
	 * Three lines joined with the platform line separator.
	 */
	public static String getComponentInfo() {
		String lf = StringUtilities.getLineSeparator();
		return (
			"Examplesoft JCo Support Library" 										+ lf +
			"Release: " + getRelease() 												+ lf + 
			"Copyright (c) 2002-2008 Examplesoft GmbH. All rights reserved.");
	}
}
