/*
 * Signals a bad RFC return code during a conversion exit; as a ConversionExitException subtype,
 * handlers for the base class receive it, with message and cause passed unchanged.
 */
package ep.dhcsoft.sap.interfacing;

public class ConversionExitBadRfcReturnCodeException extends
		ConversionExitException {

	private static final long serialVersionUID = 5300991527877420228L;

	public ConversionExitBadRfcReturnCodeException() {
		super();
	}

	public ConversionExitBadRfcReturnCodeException(Exception ex) {
		super(ex);
	}

	public ConversionExitBadRfcReturnCodeException(String msg) {
		super(msg);
	}

	public ConversionExitBadRfcReturnCodeException(String msg, Exception ex) {
		super(msg, ex);
	}

}
