/*
 * Signals that a conversion exit is not supported; it extends ConversionExitException, whose
 * handlers therefore catch it.
 */
package ep.dhcsoft.sap.interfacing;

public class ConversionExitNotSupportedException extends
		ConversionExitException {

	private static final long serialVersionUID = -8416462604096374729L;

	public ConversionExitNotSupportedException() {
		super();
	}

	public ConversionExitNotSupportedException(Exception ex) {
		super(ex);
	}

	public ConversionExitNotSupportedException(String msg) {
		super(msg);
	}

	public ConversionExitNotSupportedException(String msg, Exception ex) {
		super(msg, ex);
	}

}
