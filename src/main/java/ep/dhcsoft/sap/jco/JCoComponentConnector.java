/*
 * Wraps an SAP JCo connection and a function repository so that remote function modules can be
 * created, executed and traced, and session and system details can be read once and cached. A
 * constructor selects direct mode, with one fixed client, or pool mode, with a pool and a client
 * taken at construction. In the normal flow, createFunction builds a function, executeStateless
 * picks a client and passes it to executeInternal, and non-held clients are handed back through
 * releaseClient. Lazy getters fill their caches on first use under separate locks, and checked
 * failures escape unchecked through sneakyThrow.
 */
package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;

import java.util.Date;

public class JCoComponentConnector {

    /**
     * Separate monitors let loading system parameters, user data and language proceed without
     * blocking one another; getSapRelease shares userLock with getUserId because both fields are
     * filled together.
     */
    private final Object systemParamsLock = new Object();
    private final Object userLock = new Object();
    private final Object languageLock = new Object();
    /**
     * functionTrace prints scalar parameters to standard output after each call, and
     * functionTraceHtml writes HTML snapshots before and after each call.
     */
    private boolean functionTrace = false;
    private boolean functionTraceHtml = false;
    private static final Copyright copyright = new Copyright();
    private IRepository repository = null;
    /**
     * A non-null value means direct mode; getClient checks it first, and only the first
     * constructor sets it.
     */
    protected JCO.Client mConnection = null;
    /**
     * Taken from the pool by the pool constructors and kept, so executeStateless can reuse it
     * without handing it back.
     */
    private JCO.Client pooledClient = null;
    protected JCO.Pool mPool = null;
    private String sapDateFormat = null;
    private String sapDecimalSymbol = null;
    private String userId = null;
    private String userLanguage = null;
    private String sapRelease;
    /**
     * Filled on the first getAttributes call and returned from then on.
     */
    private JCO.Attributes attributes;

    /**
     * The checked ARAsoftException from the null check leaves through sneakyThrow, so this
     * constructor declares nothing.
     */
    public JCoComponentConnector(JCO.Client connection, IRepository repository) {
        try {
            if (connection == null || repository == null)
                throw new ARAsoftException("Connection and/or repository are/is null.");
            this.mConnection = connection;
            this.repository = repository;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes a client from the pool at once through getClient, so construction fails if the pool
     * cannot supply a live client.
     */
    public JCoComponentConnector(JCO.Pool pool, IRepository repository) throws ARAsoftException {
        if (pool == null || repository == null) {
            throw new ARAsoftException("Pool and/or repository are/is null.");
        } else {
            this.mPool = pool;
            this.repository = repository;
            this.pooledClient = this.getClient();
        }
    }

    /**
     * Resolves the pool by name through the process-wide pool manager; an unknown name fails
     * before the repository is checked.
     */
    public JCoComponentConnector(String poolName, IRepository repository) {
        try {
            this.mPool = JCO.getClientPoolManager().getPool(poolName);
            if (this.mPool == null) {
                throw new ARAsoftException("Pool does not exist.");
            } else if (repository == null) {
                throw new ARAsoftException("Repository is null.");
            } else {
                this.repository = repository;
                this.pooledClient = this.getClient();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String getCopyright() {
        return copyright.toString();
    }

    /**
     * Sets a process-wide JCo property, so it affects every connector, not only this one.
     */
    public static void setHtmlTableMaxRows(String value) {
        JCO.setProperty("jco.html.table_max_rows", value);
    }

    public void setFunctionTrace(boolean value) {
        this.functionTrace = value;
    }

    public boolean getFunctionTrace() {
        return this.functionTrace;
    }

    public void setFunctionTraceHTML(boolean value) {
        this.functionTraceHtml = value;
    }

    public boolean getFunctionTraceHTML() {
        return this.functionTraceHtml;
    }

    /**
     * Upper-cases the name before lookup, so "rfcping" resolves the same as "RFCPING". Returns
     * null when the repository has no template, and wraps any lookup failure.
     */
    public JCO.Function createFunction(String functionName) {
        try {
            try {
                IFunctionTemplate ft = this.repository.getFunctionTemplate(functionName.toUpperCase());
                return ft == null ? null : ft.getFunction();
            } catch (Exception e) {
                throw new ARAsoftException("Problem retrieving JCO.Function object.", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public IRepository getRepository() {
        return this.repository;
    }

    /**
     * Direct mode returns the same connection on every call. Pool mode takes a fresh client from
     * the pool manager on each call, which the caller must give back through releaseClient.
     */
    public JCO.Client getClient() {
        try {
            try {
                if (this.mConnection != null) {
                    if (!this.mConnection.isAlive()) {
                        throw new ARAsoftException("Direct connection to SAP is not alive.");
                    } else {
                        return this.mConnection;
                    }
                } else {
                    JCO.Client client = this.mPool.getPoolManager().getClient(this.mPool.getName());
                    if (!client.isAlive()) {
                        // A dead pooled client is returned to the pool before throwing, so the
                        // failure does not keep it out of the pool.
                        this.releaseClient(client);
                        throw new ARAsoftException("Pool connection to SAP is not alive.");
                    } else {
                        return client;
                    }
                }
            } catch (ARAsoftException e) {
                // Lets this method's own exceptions pass unchanged, so only foreign exceptions get
                // the generic wrapper.
                throw e;
            } catch (Exception e) {
                throw new ARAsoftException("Problem getting a JCO.Client object.", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Pooled clients go back to the pool, while a direct client is only reset. Null is ignored,
     * and release errors are swallowed. Locking on the client waits for any executeInternal
     * running on it, since that method locks the same monitor.
     */
    public void releaseClient(JCO.Client client) {
        if (client != null) {
            synchronized (client) {
                try {
                    if (client.isPooled()) {
                        JCO.releaseClient(client);
                    } else {
                        client.reset();
                    }
                } catch (Exception e) {
                    ;
                }
            }
        }
    }

    /**
     * Any failure, including a dead connection or a missing RFCPING, yields false instead of an
     * exception.
     */
    public boolean isConnectionValid() {
        try {
            JCO.Function rfcPing = this.createFunction("RFCPING");
            this.executeStateless(rfcPing);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same ping as isConnectionValid, but failures propagate: ARAsoftException passes unchanged
     * and anything else is wrapped.
     */
    public void rfcPing() {
        try {
            try {
                JCO.Function rfcPing = this.createFunction("RFCPING");
                this.executeStateless(rfcPing);
            } catch (Exception e) {
                if (e instanceof ARAsoftException) {
                    throw (ARAsoftException) e;
                }
                throw new ARAsoftException("Problem invoking RFCPING.", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void executeStateless(JCO.Function function) {
        JCO.Client client = null;

        try {
            // Reuse the client held since construction unless it is busy with a stateful call
            if (this.pooledClient != null && (this.pooledClient.getState() & JCO.STATE_BUSY) != JCO.STATE_BUSY) {
                client = this.pooledClient;
            } else {
                client = this.getClient();
            }

            this.executeInternal(client, function);
        } finally {
            // Only clients obtained from getClient are handed back. In direct mode pooledClient is
            // null, so the direct connection is reset after each call. If getClient threw, client
            // is still null and releaseClient ignores it.
            if (client != this.pooledClient) {
                this.releaseClient(client);
            }

        }

    }

    /**
     * Trace failures are swallowed so that tracing cannot abort a call, while exceptions from the
     * execute itself propagate to the caller.
     */
    protected void executeInternal(JCO.Client client, JCO.Function function) {
        String filePrefix = "";
        if (this.functionTraceHtml) {
            try {
                // Conversation id plus a fresh TID gives both snapshot files of one call the same
                // prefix. getAttributes may take and release a client of its own on first use.
                filePrefix = "JCo_" + this.getAttributes().getCPICConversationID() + "_" + client.createTID() + "_";
                function.writeHTML(filePrefix + "Before.html");
            } catch (Exception e) {
                ;
            }
        }

        // Serialises calls on a shared client, such as pooledClient or the direct connection,
        // across threads.
        synchronized (client) {
            client.execute(function);
        }

        if (this.functionTraceHtml) {
            try {
                function.writeHTML(filePrefix + "After.html");
            } catch (Exception e) {
                ;
            }
        }

        // Only scalar fields are listed. For example, an import field X holding A adds "X='A'; "
        // to the one-line output.
        if (this.functionTrace) {
            try {
                JCO.ParameterList importList = null;
                JCO.ParameterList exportList = null;
                StringBuffer buffer = new StringBuffer();
                buffer.append("Function invoked: ").append(function.getName()).append(" ");
                buffer.append("* Scalar Import Parameters: ");
                importList = function.getImportParameterList();
                int i;
                if (importList != null) {
                    for(i = 0; i < importList.getFieldCount(); ++i) {
                        if (!importList.isStructure(i) && !importList.isTable(i)) {
                            buffer.append(importList.getName(i));
                            buffer.append("='");
                            buffer.append(importList.getString(i));
                            buffer.append("'; ");
                        }
                    }
                }

                buffer.append("* Scalar Export Parameters: ");
                exportList = function.getExportParameterList();
                if (exportList != null) {
                    for(i = 0; i < exportList.getFieldCount(); ++i) {
                        if (!exportList.isStructure(i) && !exportList.isTable(i)) {
                            buffer.append(exportList.getName(i));
                            buffer.append("='");
                            buffer.append(exportList.getString(i));
                            buffer.append("'; ");
                        }
                    }
                }

                System.out.println(buffer.toString());
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * Synchronized on this, so concurrent first calls fetch the attributes only once. Failures are
     * rewrapped with the original message, and the client is released even then.
     */
    public synchronized JCO.Attributes getAttributes() {
        try {
            if (this.attributes != null) {
                return this.attributes;
            } else {
                JCO.Client client = null;
                try {
                    client = this.getClient();
                    this.attributes = client.getAttributes();
                } catch (Exception e) {
                    throw new ARAsoftException(e.getMessage(), e);
                } finally {
                    this.releaseClient(client);
                }

                return this.attributes;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * sapRelease has no loader of its own; it is filled as a side effect of getUserId, which
     * reenters userLock safely.
     */
    public String getSapRelease() {
        synchronized (this.userLock) {
            if (this.sapRelease == null) {
                this.getUserId();
            }

            return this.sapRelease;
        }
    }

    /**
     * Both userId and sapRelease come from the same attributes object, so they always describe one
     * session.
     */
    public String getUserId() {
        synchronized (this.userLock) {
            if (this.userId == null) {
                JCO.Attributes attributes = this.getAttributes();
                this.userId = attributes.getUser();
                this.sapRelease = attributes.getPartnerRelease();
            }

            return this.userId;
        }
    }

    /**
     * In pool mode this uses a fresh client for the lookup and hands it back even if the lookup
     * throws.
     */
    public Date getSapDateAndTime() {
        JCO.Client client = null;

        try {
            client = this.getClient();
            return JCoUtilities.getSapDateAndTime(client, this.getRepository());
        } finally {
            this.releaseClient(client);
        }
    }

    /**
     * The first call to either this getter or getSapDecimalSymbol loads both values in one remote
     * call, so the other getter then finds its value cached.
     */
    public String getSapDateFormat() {
        synchronized (this.systemParamsLock) {
            if (this.sapDateFormat == null) {
                this.loadSapSystemParameters();
            }

            return this.sapDateFormat;
        }
    }

    public String getSapDecimalSymbol() {
        synchronized (this.systemParamsLock) {
            if (this.sapDecimalSymbol == null) {
                this.loadSapSystemParameters();
            }

            return this.sapDecimalSymbol;
        }
    }

    /**
     * A language from the session attributes is kept unless it is null, empty or a single blank;
     * otherwise it is looked up through the dictionary function.
     */
    public String getUserLanguage() {
        try {
            synchronized (this.languageLock) {
                if (this.userLanguage == null) {
                    String language = this.getAttributes().getLanguage();
                    if (language != null && !language.equals("") && !language.equals(" ")) {
                        this.userLanguage = language;
                    } else {
                        try {
                            JCO.Function function = this.createFunction("DDIF_FIELDINFO_GET");
                            if (function == null) {
                                throw new ARAsoftException("DDIF_FIELDINFO_GET not found in the SAP system.");
                            }

                            // JCo's setValue takes the value first, so this sets TABNAME to DFIES
                            // and FIELDNAME to LANGU.
                            function.getImportParameterList().setValue("DFIES", "TABNAME");
                            function.getImportParameterList().setValue("LANGU", "FIELDNAME");
                            this.executeStateless(function);
                            JCO.Table returnedTable = function.getTableParameterList().getTable("DFIES_TAB");
                            // Reads the LANGU column of the returned table's current row.
                            this.userLanguage = returnedTable.getString("LANGU");
                        } catch (ARAsoftException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new ARAsoftException("Problem invoking DDIF_FIELDINFO_GET.", e);
                        }
                    }
                }

                return this.userLanguage;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs under systemParamsLock from both getters; one stateless call fills both cached fields.
     */
    private void loadSapSystemParameters() {
        try {
            try {
                JCO.Function function = this.createFunction("RFC_GET_SAP_SYSTEM_PARAMETERS");
                if (function == null) {
                    throw new ARAsoftException("RFC_GET_SAP_SYSTEM_PARAMETERS not found in the SAP system.");
                }

                this.executeStateless(function);
                this.sapDateFormat = function.getExportParameterList().getString("DATE_FORMAT");
                this.sapDecimalSymbol = function.getExportParameterList().getString("DECIMAL_SIGN");
            } catch (ARAsoftException e) {
                throw e;
            } catch (Exception e) {
                throw new ARAsoftException("Problem invoking RFC_GET_SAP_SYSTEM_PARAMETERS.", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so the cast is never checked and the
        // original throwable propagates unchanged. The return type exists only so callers can
        // write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
