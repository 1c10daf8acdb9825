package ep.dhcsoft.java;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Implementation of a general exception of the library.
 */
public class ARAsoftException extends Exception {

	/**
	 * Keep this value fixed so that serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -227144389572682331L;
	/**
	 * Keeps the origin exception.
	 */
	private Throwable originalException = null;

	/**
	 * Holds an internal copyright object.
	 */
	private static final Copyright copyright = new Copyright();

	/**
	 * Contructs a default instance of <code>ARAsoftException</code>
	 */
	public ARAsoftException() {
		super();
	}

	/**
	 * Returns the component information of the library.
	 * The string looks like:
	 * <pre>
	 * <i>component name</i>
	 * Release: <i>versioning string</i>
	 * <i>copyright notice</i>
	 * </pre>
	 * 
	 * @return the component information string
	 */
	public static String getCopyright() {
		return copyright.toString();
	}

	/**
	 * Wrapper for built-in public void printStackTrace() which ensures that 
	 * the most detailed message will be included in the stack trace.
	 */
	public void printStackTrace() {

		Throwable throwable = this;

		// Follows the chain of wrapped ARAsoftExceptions and prints only the innermost exception,
		// which carries the most detail.
		while (throwable instanceof ARAsoftException) {
			ARAsoftException aae = (ARAsoftException) throwable;
			Throwable originalThrowable = aae.getOriginalException();

			if (originalThrowable == null) {
				if (throwable == this) {
					// Calling this.printStackTrace() here would re-enter this method without end,
					// so the Throwable implementation prints this exception directly.
					super.printStackTrace();
				} else {
					// A nested ARAsoftException with no origin prints through its own override,
					// which ends in its super branch.
					throwable.printStackTrace();
				}
				return;
			}
			throwable = originalThrowable;
		}
		// Reached at the first wrapped exception that is not an ARAsoftException.
		throwable.printStackTrace();
	}
	
	/**
	 * Wrapper for built-in public void printStackTrace(PrintStream s) which ensures that 
	 * the most detailed message will be included in the stack trace.
	 * 
	 * @param s PrintStream to use for output
	 */
	public void printStackTrace(PrintStream s) {

		Throwable throwable = this;

		while (throwable instanceof ARAsoftException) {
			ARAsoftException aae = (ARAsoftException) throwable;
			Throwable originalThrowable = aae.getOriginalException();

			if (originalThrowable == null) {
				if (throwable == this) {
					super.printStackTrace(s);
				} else {
					throwable.printStackTrace(s);
				}
				return;
			}
			throwable = originalThrowable;
		}
		throwable.printStackTrace(s);
	}

	/**
	 * Wrapper for built-in public void printStackTrace(PrintWriter s) which ensures that
	 * the most detailed message will be included in the stack trace.
	 * 
	 * @param s PrintWriter to use for output
	 */
	public void printStackTrace(PrintWriter s) {

		Throwable throwable = this;

		while (throwable instanceof ARAsoftException) {
			ARAsoftException aae = (ARAsoftException) throwable;
			Throwable originalThrowable = aae.getOriginalException();

			if (originalThrowable == null) {
				if (throwable == this) {
					super.printStackTrace(s);
				} else {
					throwable.printStackTrace(s);
				}
				return;
			}
			throwable = originalThrowable;
		}
		throwable.printStackTrace(s);
	}
	
	/**
	 * Constructs an instance of <code>ARAsoftException</code>
	 * 
	 * @param origin Exception to be enriched.
	 */
	public ARAsoftException(Throwable origin) {
		// origin must not be null. Its message is copied once, at construction.
		super(origin.getMessage());
		this.originalException = origin;
	}
	
	/**
	 * Constructor
	 * 
	 * @param message the detail message.
	 */
	public ARAsoftException(String message) {
		super(message);
	}
	
	/**
	 * Constructs an instance of <code>ARAsoftException</code>
	 * 
	 * @param newMessage the new detail message.
	 * @param origin the origin exception (from catch clause).
	 */
	public ARAsoftException(String newMessage, Throwable origin) {
		// The two messages are joined by a newline, for example "read failed\nfile missing". A
		// null origin message appears as the text "null".
		super(newMessage + '\n' + origin.getMessage());
		this.originalException = origin;
	}
	
	/**
	 * Gets the origin exception.
	 * 
	 * @return the origin exception (from catch clause).
	 */
	public Throwable getOriginalException() {
		return originalException;
	}
	
	/**
	 * Gets the detailed message.
	 * 
	 * @return the detailed message.
	 */
	public String getMessage() {
		// Without an origin the message is prefixed with the class name, for example
		// "ep.dhcsoft.java.ARAsoftException: text".
		if (originalException == null) {
			return getClass().getName() + ": " + super.getMessage();
		}
		return super.getMessage() + '\n' + "Original exception:" + '\n' + originalException.toString();
	}
	
}
