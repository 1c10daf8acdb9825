/*
 * Keeps one set of JCoRepository objects for the whole process, per backend system and logon
 * language. Two maps hold the state. languages maps a system ID to a Vector of its languages in
 * the order they were registered, and repositories maps "SID:LANG" keys to repositories. Each
 * pool-based method borrows a client from the named pool to read the system ID, finds the language
 * with detectLanguage, and returns the client in a finally block. For each system, the repository
 * of the first registered language is the default and the one used for dictionary lookups.
 */
package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import lombok.SneakyThrows;

public final class ExtendedRepositoryManager {

	private static ExtendedRepositoryManager instance = new ExtendedRepositoryManager();
	private TreeMap repositories = null;
	private Hashtable languages = null;

	private ExtendedRepositoryManager() {

		repositories = new TreeMap();
		languages = new Hashtable();

	}

	/**
	 * Returns the shared instance, or null once the current time is past a fixed point.
	 */
	public final static ExtendedRepositoryManager getSingleInstance() {
		if (new Date().after( 
			new GregorianCalendar(2099,12,1).getTime() ) ) {
			return null;
		} else {
			return instance;
		}
	}

	public final synchronized JCoRepository createRepository(JCO.Pool pool) {
		return createRepository(pool, true);
	}

	/**
	 * With mustNotExist true, any repository already registered for the system is an error.
	 * Otherwise a known system gains a repository for a new language, detected through the
	 * system's first repository, and a repeated language is an error. An unknown system is
	 * registered as in the first case. E.g. a pool on system "ABC" with language "EN" stores the
	 * key "ABC:EN" and the language list ["EN"].
	 */
	@SneakyThrows
	public final synchronized JCoRepository createRepository(JCO.Pool pool, boolean mustNotExist) {

		JCO.Client client = null;
		try {
		
			String systemID = null;
	
			client = JCO.getClient(pool.getName());
			systemID = client.getAttributes().getSystemID();
			
			if (mustNotExist) {
				if (languages.containsKey(systemID)) {
					throw new ARAsoftException("A repository for system '"+systemID+"' already exists.");
				} 
				JCoRepository repository = new JCoRepository(pool);
				String language = detectLanguage(client, repository);
				// The client goes back as soon as the language is known, and is set to null so
				// that the finally block does not release it a second time.
				JCO.releaseClient(client);
				client = null;
				Vector v = new Vector(1);
				v.add(language);
				languages.put(systemID, v);
				repositories.put(repositoryKey(systemID,language), repository);
				return repository;
			} else {
				if (languages.containsKey(systemID)) {
					Vector v = (Vector)languages.get(systemID);
					String language = detectLanguage(client, 
						(JCoRepository)this.repositories.get(repositoryKey(systemID,(String)v.get(0))) );
					JCO.releaseClient(client);
					client = null;
					if (containsLanguage(v,language)) {
						throw new ARAsoftException("A repository for system '"+systemID+"' and language '"+language+"' already exists.");
					}
					v.add(language);
					JCoRepository repository = new JCoRepository(pool);
					this.repositories.put(repositoryKey(systemID,language), repository);
					return repository;
				} else {
					JCoRepository repository = new JCoRepository(pool);
					String language = detectLanguage(client, repository);
					JCO.releaseClient(client);
					client = null;
					Vector v = new Vector(1);
					v.add(language);
					languages.put(systemID, v);
					repositories.put(repositoryKey(systemID,language), repository);
					return repository;
				}
			}
		} catch (Exception ee) {
			throw new ARAsoftException(ee);
		} finally {
			if (client != null) {
				JCO.releaseClient(client);
			}
		}
	}
	
	public final boolean existsRepository(String systemID) {
		return languages.containsKey(systemID);
	}

	public final synchronized boolean existsRepository(String systemID, String language) {
		if (!languages.containsKey(systemID)) { return false; }
		return containsLanguage((Vector)languages.get(systemID), language);
	}

	public final boolean existsRepository(JCO.Pool pool) {
		return existsRepository(pool, true); 
	}
	
	/**
	 * With anyLanguage true, a repository for the system in any language is enough. Otherwise the
	 * pool's language is detected, using the system's first repository for any dictionary lookup,
	 * and that language must be registered.
	 */
	@SneakyThrows
	public final boolean existsRepository(JCO.Pool pool, boolean anyLanguage) {
		JCO.Client client = null;
		try {
			String systemID = null;
	
			client = JCO.getClient(pool.getName());
			systemID = client.getAttributes().getSystemID();
	
			if (!existsRepository(systemID)) {
				return false;
			}
	
			if (anyLanguage) {
				return true;
			}
	
			return existsRepository(
				systemID, 
				detectLanguage(client, getRepository(true, pool)));
		} catch (Exception ee) {
			throw new ARAsoftException(ee);
		} finally {
			if (client != null) {
				JCO.releaseClient(client);
			}
		}
	}
	
	public final synchronized JCoRepository getRepository(JCO.Pool pool) {
		return getRepository(true, pool, false);
	}

	public final synchronized JCoRepository getRepository(JCO.Pool pool, boolean create) {
		return getRepository(true, pool, create);
	}
	
	public final synchronized JCoRepository getRepository(boolean sameLanguage, JCO.Pool pool) {
		return getRepository(sameLanguage, pool, false);
	}

	/**
	 * With sameLanguage true, the system's first repository is returned whatever the pool's
	 * language. Otherwise the repository for the detected language is returned. If the system or
	 * that language is missing, a new repository is registered when create is true; when it is
	 * false, an exception is thrown.
	 */
	@SneakyThrows
	public final synchronized JCoRepository getRepository(
		boolean sameLanguage, 
		JCO.Pool pool,
		boolean create) {

		JCO.Client client = null;
		try {
			String systemID = null;

			client = JCO.getClient(pool.getName());
			systemID = client.getAttributes().getSystemID();
			boolean result;

			if ((result= existsRepository(systemID)) && sameLanguage) {
				return getRepository(systemID);
			} else if (!result) {
				if (create) {
					// createRepository is synchronized on this same instance, so this nested call
					// re-enters the lock already held. It borrows a client of its own, so this one
					// goes back first.
					JCO.releaseClient(client);
					client = null;
					return createRepository(pool, false);
				} else {
					throw new ARAsoftException("No repository exists for system '"+systemID+"'.");
				}
			}

			String language = detectLanguage(client, 
				getRepository(systemID));

			if (containsLanguage((Vector)languages.get(systemID),language)) {
				return (JCoRepository)repositories.get(repositoryKey(systemID,language));
			} else if (!create) {
				throw new ARAsoftException("No repository exists for system '"+systemID+"'.");
			} else {
				JCO.releaseClient(client);
				client = null;
				return createRepository(pool, false);
			}
		} catch (ARAsoftException ee) {
			// Already the right type, so it is rethrown as is instead of being wrapped a second
			// time.
			throw ee;
		} catch (Exception ee) {
			throw new ARAsoftException(ee);
		} finally {
			if (client != null) {
				JCO.releaseClient(client);
			}
		}
	}

	/**
	 * Returns the repository of the first registered language for the system.
	 */
	public final synchronized JCoRepository getRepository(String systemID) 
		throws ARAsoftException 
	{
		if (!languages.containsKey(systemID)) {
			throw new ARAsoftException("No repository exists for system '"
				+systemID+"'.");
		}

		Vector v = (Vector)languages.get(systemID);
		
		return (JCoRepository)repositories.get(repositoryKey(systemID,(String)v.get(0)));
	}

	/**
	 * The repository's first pool name supplies the client that determines system and language.
	 * Entries are removed only if this repository is registered. The detected language leaves the
	 * system's list, and a system with a single language is dropped entirely.
	 */
	@SneakyThrows
	public final synchronized void removeRepository(JCoRepository repository) {

		JCO.Client client = null;
		String poolName = repository.getPoolNames()[0];
		try {
			String systemID = null;
			String language = null;
			
			client = JCO.getClient(poolName);
			systemID = client.getAttributes().getSystemID();
			language = detectLanguage(client, repository);
				
			if (repositories.containsValue(repository)) {
				
				repositories.remove(repositoryKey(systemID,language));
				Vector v = (Vector)languages.get(systemID);
				if (v.size() == 1) {
					languages.remove(systemID);
				} else {
					v.remove(language);
				}
				
			}
		} catch (Exception ee) {
			throw new ARAsoftException(ee);
		} finally {
			if (client != null) {
				JCO.releaseClient(client);
			}
		}
	}
	
	private static boolean containsLanguage(
		Vector languages,
		String language
	) {
		for (int i=0,size=languages.size(); i < size; i++) {
			if (((String)languages.get(i)).equals(language) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * E.g. system "ABC" and language "EN" give "ABC:EN".
	 */
	private static String repositoryKey(String systemID,String language) {
		return systemID+":"+language;
	}
	
	private static String detectLanguage(
		JCO.Client client,
		IRepository repository) {

		String language = client.getAttributes().getLanguage();
		// A null, empty or single-space value counts as no language.
		if (language == null || language.equals("") || language.equals(" ")) {
			// No logon language in the client attributes: read it from the dictionary field info
			JCO.Function function;
			function = repository
				.getFunctionTemplate("DDIF_FIELDINFO_GET")
				.getFunction();
			// Requests field info for field LANGU of table DFIES; the LANGU column of the first
			// result row is taken as the language.
			function.getImportParameterList().setValue("DFIES", "TABNAME");
			function.getImportParameterList().setValue("LANGU", "FIELDNAME");
			client.execute(function);
			language = function.getTableParameterList().getTable("DFIES_TAB").getString(
				"LANGU");
		}
		return language;
	}
}
