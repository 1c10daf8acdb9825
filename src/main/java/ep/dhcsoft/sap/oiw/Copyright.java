/*
 * Static component identification strings. toString and getComponentInfo join them into one block.
 */
package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.StringUtilities;

public final class Copyright
{
    Copyright()
    { return; }

    public final String toString()
    { return getComponentInfo(); }

    public static String getCopyrightString()
    {
        return("Copyright (c) 2002-2008 Example Vendor. All rights reserved.");
    }
    public static String getRelease()
    {
        return("5.0.0");
    }
    public static String getComponentName()
    {
        return("Example OpenInformationWarehouse Library");
    }
    public static String getComponentInfo()
    {
        String separator = StringUtilities.getLineSeparator();

        return(getComponentName() + separator + "Release: " + getRelease() + separator + getCopyrightString());
    }
}
