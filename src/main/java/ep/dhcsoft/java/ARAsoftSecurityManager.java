package ep.dhcsoft.java;

/**
 * Since the <code>getClassContext()</code> method is <code>protected</code>
 * the class <code>ARAsoftSecurityManager</code> internally derives from 
 * <code>SecurityManager</code> to connect to the <code>getClassContext()</code> 
 * method.
 */
public final class ARAsoftSecurityManager extends SecurityManager {

	/**
	 * Gets the class which called the class calling this method.
	 * 
	 * <br><br>
	 * <p>Call hierarchy of <code>getCallingClass()</code>
	 * <pre>
	 * class CA is calling: 	
	 * 		class CB is calling:
	 * 			class CC is calling:
	 * 				class ARAsoftSecurityManager - 
	 * 					returns the class object of class CB
	 * </pre>
	 */
	public static Class getCallingClass() { 
		
		ARAsoftSecurityManager sm = new ARAsoftSecurityManager();
		// Element 0 of the class context is this class, element 1 is the caller of
		// getCallingClass, and element 2 is that caller's caller.
		Class[] classContext = sm.getClassContext();

		// The depth is fixed, so calling this through another helper method shifts the result by
		// one frame.
		return classContext[2];
	}
	
	/**
	 * Gets all potential calling classes of the methods in the current stack.
	 * 
	 * @return Class[] containing the array of stack classes
	 */
	public static Class[] getCallingClasses() { 
		
		ARAsoftSecurityManager sm = new ARAsoftSecurityManager();
		
		// Element 0 of the result is this class itself.
		return sm.getClassContext();
	}

}
