package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.JCO;

import java.util.Vector;

/**
 * Connection Pool Manager.
 * 
 * You need not instantiate this class extension.
 *
 */
public class PoolManager implements JCO.PoolChangedListener {

	/**
	 * The instance is created on the first getSingleInstance call and then reused.
	 */
	private static PoolManager singleInstance;
	private Vector pools;

	/**
	 * Initializes the Connection Pool Manager and returns the single instance.
	 * 
	 * Use this to establish the Connection Pool Manager, like in
	 *   PoolManager mgr = PoolManager.getSingleInstance();
	 * and then register and unregister pool names.
	 * @return The single instance of this class.
	 */
	public static PoolManager getSingleInstance() {
		if (singleInstance == null) {
			singleInstance = new PoolManager();
		}
		return singleInstance;
	}

	/**
	 * Initializes the Connection Pool Manager.
	 */
	private PoolManager() {
		pools = new Vector();
		// Listening on the global client pool manager means poolChanged fires for every pool. The
		// pools list decides which ones are reported.
		JCO.getClientPoolManager().addPoolChangedListener(this);
	}

	/**
	 * Registers a Connection Pool.
	 * 
	 * This is a convenient method that adds the connection pool to the Pool Manager's "watch list".
	 * Registered pools will be queried and reported by poolChanged().
	 * @param	pool Pool object
	 */
	public void register(JCO.Pool pool) {
		// Registering the same pool twice has no effect.
		if (!pools.contains(pool)) {
			pools.add(pool);
		}
	}

	/**
	 * Registers a Connection Pool.
	 * 
	 * This is a convenient method that adds the connection pool name to the Pool Manager's "watch list".
	 * Registered pools will be queried and reported by poolChanged().
	 * @param	poolName The name of the pool
	 */
	public void register(String poolName) {
		// An unknown pool name is ignored without error.
		JCO.Pool pool = JCO.getClientPoolManager().getPool(poolName);
		if (pool == null) {
			return;
		}
		if (!pools.contains(pool)) {
			pools.add(pool);
		}
	}

	/**
	 * Unregisters a Connection Pool.
	 * 
	 * This is a convenient method that removes the connection pool from the Pool Manager's "watch list".
	 * @param pool
	 */
	public void unregister(JCO.Pool pool) {
		if (pools.contains(pool)) {
			pools.remove(pool);
		}
	}

	/**
	 * Unregisters a Connection Pool.
	 * 
	 * This is a convenient method that removes the connection pool from the Pool Manager's "watch list".
	 * @param poolName
	 */
	public void unregister(String poolName) {
		// An unknown pool name is ignored without error.
		JCO.Pool pool = JCO.getClientPoolManager().getPool(poolName);
		if (pool == null) {
			return;
		}
		if (pools.contains(pool)) {
			pools.remove(pool);
		}
	}

	/**
	 * Called by JCO API when a pool has changed.
	 * 
	 * You need not invoke this method - it is handled internally by the JCO API.
	 */
	public void poolChanged(JCO.Pool pool) {
		// Changes to pools that are not registered are ignored.
		if (pools.contains(pool)) {
			// display pool information in system.out
			System.out.println(getPoolInfo(pool));
		}
	}

	/**
	 * Returns meaningful pool information.
	 * 
	 * This method can but need not be used to display information.
	 * 
	 * @param	pool	The Pool object
	 * @return	String	Pool information
	 */
	public static String getPoolInfo(JCO.Pool pool) {
		// Each value sits on its own line after a tab-separated label, with no trailing newline.
		StringBuffer msg =
			new StringBuffer("Information for connection pool:\t")
				.append(pool.getName())
				.append("\n")
				.append("  Maximum number of connections:\t")
				.append(pool.getMaxConnections())
				.append("\n")
				.append("  Max. number of pooled connections:\t")
				.append(pool.getMaxPoolSize())
				.append("\n")
				.append("  Number of active (open) connections:\t")
				.append(pool.getCurrentPoolSize())
				.append("\n")
				.append("  No. of connections currently in use:\t")
				.append(pool.getNumUsed())
				.append("\n")
				.append("  Max. number of connections in use:\t")
				.append(pool.getMaxUsed());
		return msg.toString();
	}

}
