/*
 * ARAsoftException subclass with no state of its own, built with or without a message.
 */
package ep.dhcsoft.sap.jco;

import ep.dhcsoft.java.ARAsoftException;

public class DifferentThreadException extends ARAsoftException {

	private static final long serialVersionUID = 5938411622461395838L;

	public DifferentThreadException() {
		super();
	}
	
	public DifferentThreadException(String msg) {
		super(msg);
	}

}
