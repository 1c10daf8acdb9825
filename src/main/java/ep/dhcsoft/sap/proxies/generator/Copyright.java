package ep.dhcsoft.sap.proxies.generator;

import ep.dhcsoft.java.StringUtilities;

public final class Copyright
{
  /**
   * Package-private, so only classes in this package can create instances.
   */
  Copyright() {}

  public final String toString()
  {
    return getComponentInfo();
  }

  public static String getCopyrightString()
  {
    return "Copyright (c) 2002-2009 Sampleware Ltd. All rights reserved.";
  }

  public static String getRelease()
  {
    return "E4.0.0";
  }

  public static String getComponentName()
  {
    return "Sampleware JCo Proxy Generator";
  }

  public static String getComponentInfo()
  {
    final String lineSeparator = StringUtilities.getLineSeparator();

    return new StringBuffer(getComponentName()).
      append(lineSeparator).append("Release: ").append(getRelease()).
      append(lineSeparator).append(getCopyrightString()).toString();
  }
}
