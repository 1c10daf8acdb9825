/*
 * Builds one named client-pool setup from a Properties object and holds everything derived from
 * it. The constructor registers a JCo client pool, named by the pool-name property or else the
 * application name, and applies an optional connection cap. It then obtains the repository for the
 * pool's system from ExtendedRepositoryManager and wraps pool and repository in a
 * JCoComponentConnector. The getters hand out these objects. The IDoc repository is created on
 * first request, and the object store is a shared map with no further rules.
 */
package ep.dhcsoft.sap.jco;

import com.sap.mw.idoc.IDoc;
import com.sap.mw.idoc.jco.JCoIDoc;
import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.sap.interfacing.ObjectFactory;

import java.util.Hashtable;
import java.util.Properties;

import lombok.SneakyThrows;

public final class Application {

	private final String applicationName;
	private final Properties properties;
	private final JCO.Pool pool;
	private final JCoRepository jcoRepository;
	private final JCoComponentConnector jcoComponentConnector;
	private String poolName;
	private final Hashtable objectStore = new Hashtable();

	@SneakyThrows
	public Application(Properties properties) {
		super();
		this.properties = properties;

		try {
			
			// Both names have defaults: with neither property set, the application and its pool
			// are both called "$$DEFAULT".
			applicationName = this.properties.getProperty("dhcsoft.application.name", "$$DEFAULT");

			poolName = this.properties.getProperty("dhcsoft.application.jco.poolname", applicationName);
	
			// The array-size property defaults to 50 and must parse as an integer; a bad value
			// fails here and ends in the catch below.
			JCO.addClientPool(
				poolName, 
				Integer.valueOf(this.properties.getProperty("dhcsoft.application.jco.max_pool_arraysize", "50")).intValue(),  
				this.properties);
	
			pool = JCO.getClientPoolManager().getPool(poolName);
			
			String maxConnections = this.properties.getProperty("dhcsoft.application.jco.max_pool_connections");
			// The connection cap is optional; a value that does not parse is ignored and the pool
			// keeps whatever limit addClientPool gave it.
			if (maxConnections != null) {
				try {
					pool.setMaxConnections(Integer.valueOf(maxConnections).intValue());
				} catch (Exception ee) {
				}	
			}
			// Language is not matched (false) and creation is allowed (true), so this yields the
			// first repository registered for the pool's system, or a new one if that system has
			// none.
			jcoRepository = ExtendedRepositoryManager.getSingleInstance().getRepository(false,pool, true);
			jcoComponentConnector = new JCoComponentConnector(pool, jcoRepository);

		} catch (Exception ee) {
			
			// Unregisters the pool by name before rethrowing, so a failed construction does not
			// leave the name taken.
			JCO.removeClientPool(poolName);
			throw new ARAsoftException(ee);
			
		}
	}

	public final String getName() {
		return this.applicationName;
	}

	public final JCO.Pool getPool() {
		return pool;
	}

	public final Properties getProperties() {
		return properties;
	}

	public final JCoRepository getJCoRepository() {
		return jcoRepository;
	}

	public final JCoComponentConnector getJCoComponentConnector() {
		return jcoComponentConnector;
	}
	
	public final ObjectFactory getObjectFactory() {
		return getJCoRepository().getObjectFactory();
	}

	private IDoc.Repository idocRepository = null;
	
	/**
	 * Synchronized so that concurrent first calls create the IDoc repository only once; it is
	 * built from the pool name.
	 */
	public final synchronized IDoc.Repository getIDocRepository() {
		if (idocRepository == null) {
			idocRepository = JCoIDoc.createRepository(this.poolName, this.poolName);
		}
		return this.idocRepository;
	}
	
	public final Hashtable getObjectStore() {
		return objectStore;
	}
	
}
