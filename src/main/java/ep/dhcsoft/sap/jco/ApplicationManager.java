/*
 * Keeps one Application per application name for the whole process, creating it from the given
 * properties on the first request and returning the stored one afterwards. All three lookups
 * synchronize on the single instance, so creation and lookup do not interleave.
 */
package ep.dhcsoft.sap.jco;

import ep.dhcsoft.java.ARAsoftException;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ApplicationManager {

	private static final ApplicationManager instance = new ApplicationManager();
	private final Map applications = new HashMap();

	private ApplicationManager() {
		super();
	}

	public static ApplicationManager getSingleInstance() {
		return instance;
	}

	public final synchronized Application getApplication(Properties properties) {
		String applicationName = properties.getProperty("dhcsoft.application.name", "$$DEFAULT");
		Object existing = null;
		if ((existing = applications.get(applicationName)) != null) {
			return (Application)existing;
		} else {
			// If construction throws, nothing is stored. Later calls with the same name get this
			// instance back, and the other properties they pass are ignored.
			Application application = new Application(properties);
			applications.put(applicationName, application);
			return application;
		}	
	}

	public final synchronized boolean existsApplication(String applicationName) {
		Object existing = null;
		if ((existing = applications.get(applicationName)) != null) {
			return true;
		} else {
			return false;
		}
	}

	public final synchronized Application getExistingApplication(String applicationName) throws ARAsoftException {
		Object existing = null;
		if ((existing = applications.get(applicationName)) != null) {
			return (Application)existing;
		} else {
			throw new ARAsoftException("Application does not exist.");
		}
	}

}
