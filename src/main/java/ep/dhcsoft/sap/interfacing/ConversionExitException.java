/*
 * The base exception for conversion exit failures; catching it covers the bad return code,
 * connection, function-not-found and not-supported subtypes, and all four constructors defer to
 * ARAsoftException.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.ARAsoftException;

public class ConversionExitException extends ARAsoftException {

	private static final long serialVersionUID = 4860216310084343748L;

	public ConversionExitException() {
		super();
	}

	public ConversionExitException(Exception ex) {
		super(ex);
	}

	public ConversionExitException(String msg) {
		super(msg);
	}

	public ConversionExitException(String msg, Exception ex) {
		super(msg, ex);
	}

}
