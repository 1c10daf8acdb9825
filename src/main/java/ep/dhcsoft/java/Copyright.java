package ep.dhcsoft.java;

/**
 * Internally used class to carry the library's copyright information.
 */
public final class Copyright {

	/**
	 * Package-private constructor; instances are created only within this package.
	 */
	Copyright() {
		super();
	}
	
	/**
	 * @return the component information of the library as a string
	 */
	public final String toString() {
		// ARAsoftException.getCopyright returns this text.
		return getComponentInfo();
	}
	
	/**
	 * Gets the (internal) copyright description.
	 * 
	 * @return <code>String</code> containing the copyright notice.
	 */
	public static String getCopyrightString() {
		return "Copyright (c) 2002-2008 Example Software Ltd. All rights reserved.";
	}

	/**
	 * Gets the (internal) release description.
	 * 
	 * @return <code>String</code> containing the current release description.
	 */
	public static String getRelease() {
		return "5.0.0";
	}

	/**
	 * Gets the (internal) title description.
	 * 
	 * @return <code>String</code> containing the current component.
	 */
	public static String getComponentName() {
		return "Example Java Library";
	}

	/**
	 * Gets the (internal) description of the component, its release and its copyright notice.
	 * The string looks like:
	 * <pre>
	 * <i>component name</i>
	 * Release: <i>versioning string</i>
	 * <i>copyright notice</i>
	 * </pre>
	 * 
	 * @return <code>String</code> containing the component information.
	 */
	public static String getComponentInfo() {

		String lineSep = StringUtilities.getLineSeparator();
		StringBuffer s = new StringBuffer(getComponentName());

		s.append(lineSep);
		s.append("Release: ").append(getRelease()).append(lineSep);
		s.append(getCopyrightString());
		
		return s.toString();
	}
}
