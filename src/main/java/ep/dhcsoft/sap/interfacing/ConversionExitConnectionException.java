/*
 * Signals a connection problem during a conversion exit; each constructor forwards its message and
 * cause to ConversionExitException without change.
 */
package ep.dhcsoft.sap.interfacing;

public class ConversionExitConnectionException extends
		ConversionExitException {

	private static final long serialVersionUID = 4779172300589670059L;

	public ConversionExitConnectionException() {
		super();
	}

	public ConversionExitConnectionException(Exception ex) {
		super(ex);
	}

	public ConversionExitConnectionException(String msg) {
		super(msg);
	}

	public ConversionExitConnectionException(String msg, Exception ex) {
		super(msg, ex);
	}

}
