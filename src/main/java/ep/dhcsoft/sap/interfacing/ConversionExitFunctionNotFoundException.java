/*
 * Signals that the function behind a conversion exit cannot be found; message and cause go
 * unchanged to ConversionExitException.
 */
package ep.dhcsoft.sap.interfacing;

public class ConversionExitFunctionNotFoundException extends
		ConversionExitException {

	private static final long serialVersionUID = -8838698733590850005L;

	public ConversionExitFunctionNotFoundException() {
		super();
	}

	public ConversionExitFunctionNotFoundException(Exception ex) {
		super(ex);
	}

	public ConversionExitFunctionNotFoundException(String msg) {
		super(msg);
	}

	public ConversionExitFunctionNotFoundException(String msg, Exception ex) {
		super(msg, ex);
	}

}
