/*
 * Signals a bad BAPI return code during a conversion exit; its four constructors hand message and
 * cause straight to ConversionExitException, so catching that base also catches this.
 */
package ep.dhcsoft.sap.interfacing;

public class ConversionExitBadBapiReturnCodeException extends
		ConversionExitException {

	private static final long serialVersionUID = 4056388028249264303L;

	public ConversionExitBadBapiReturnCodeException() {
		super();
	}

	public ConversionExitBadBapiReturnCodeException(Exception ex) {
		super(ex);
	}

	public ConversionExitBadBapiReturnCodeException(String msg) {
		super(msg);
	}

	public ConversionExitBadBapiReturnCodeException(String msg, Exception ex) {
		super(msg, ex);
	}

}
