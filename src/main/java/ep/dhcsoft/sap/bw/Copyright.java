package ep.dhcsoft.sap.bw;

import ep.dhcsoft.java.StringUtilities;

public final class Copyright
{

Copyright()
	{ }

/**
 * Same text as getComponentInfo.
 */
public final String toString()
	{ return getComponentInfo(); }

public static String getCopyrightString()
	{ return "Copyright (c) 2008 Acme Software GmbH. All rights reserved."; }

public static String getRelease()
	{ return "5.0.0"; }

public static String getComponentName()
	{ return "Acme Business Warehouse Library"; }

public static String getComponentInfo()
{
	String ls = StringUtilities.getLineSeparator();
	return new StringBuffer(getComponentName())
		.append(ls).append("Release: ").append(getRelease())
		.append(ls).append(getCopyrightString()).toString();	
}

}
