package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.JCO;

/**
 * ABAP Object Proxy exception.
 * 
 */
public class ProxyException extends Exception {

	private static final long serialVersionUID = -6193053362267577332L;
	protected JCO.AbapException exception;

	/**
	 * Constructor.
	 * @param	e The AbapException to be encapsulated.
	 */
	public ProxyException(JCO.AbapException e) {
		// No message is passed to the superclass, so getMessage returns null. The details live in
		// the wrapped exception.
		this.exception = e;
	}

	/**
	 * Returns the Encapsulated AbapException.
	 * @return AbapException
	 */
	public JCO.AbapException getJCoAbapException() {
		return exception;
	}
	
}
