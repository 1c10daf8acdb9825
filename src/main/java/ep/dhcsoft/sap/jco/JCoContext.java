/*
 * Extends the connector so that several remote calls can share one client, and with it one server
 * session, for a BAPI transaction. startSapTransaction sets the transaction flag and pins a
 * client. execute runs functions on it and releases the client only while no transaction is open,
 * and commit, rollback and cancel end the transaction and release it. The overridden getClient and
 * releaseClient replace per-call pooling with a single held contextClient, and inherited methods
 * such as getAttributes go through these overrides.
 */
package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;

public final class JCoContext extends JCoComponentConnector {

    /**
     * While true, releaseClient(Client) does nothing and releaseClient() throws, which keeps the
     * pinned client in place.
     */
    private boolean transactionStarted = false;
    /**
     * The pool-mode client held by this context; it stays null in direct mode and after each
     * release.
     */
    private JCO.Client contextClient = null;

    public JCoContext(JCO.Client connection, IRepository repository) {
       super(connection, repository);
    }

    public JCoContext(JCO.Pool pool, IRepository repository) throws ARAsoftException {
       super(pool, repository);
    }

    public JCoContext(String poolName, IRepository repository) {
       super(poolName, repository);
    }

    public final void startSapTransaction() throws SessionAlreadyStartedException {
        if (this.transactionStarted)
            throw new SessionAlreadyStartedException("An SAP transaction has already been started.");
        // The flag is set before getClient, so the client taken here is held rather than released.
        // When no live client can be had, the transaction is cancelled again.
        this.transactionStarted = true;
        try {
            this.getClient();
        } catch (Throwable t) {
            this.cancelSapTransaction();
            throw sneakyThrow(t);
        }
    }

    /**
     * The flag is cleared first because releaseClient() refuses to run while a transaction is
     * open; any release error is ignored.
     */
    public final void cancelSapTransaction() {
        this.transactionStarted = false;
        try {
            this.releaseClient();
        } catch (Exception e) {
            ;
        }
    }

    /**
     * execute keeps the client because the flag is still set, and the finally block ends the
     * transaction whether or not the commit succeeds. Without a started transaction, execute
     * releases the client itself.
     */
    public final void commitSapTransaction() {
        try {
            try {
                JCO.Function bapiCommit = this.createFunction("BAPI_TRANSACTION_COMMIT");
                this.execute(bapiCommit);
            } catch (Exception e) {
                if (e instanceof ARAsoftException) {
                    throw (ARAsoftException) e;
                }
                throw new ARAsoftException("Problem invoking BAPI_TRANSACTION_COMMIT.", e);
            } finally {
                this.cancelSapTransaction();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    public final boolean isTransactionStarted() {
        return this.transactionStarted;
    }

    /**
     * The RETURN structure is read after the client has been released, from the function object's
     * own export list.
     */
    public final BapiMessageInfo commitSapTransactionAndWait() {
        try {
            JCO.Function bapiCommit;
            try {
                bapiCommit = this.createFunction("BAPI_TRANSACTION_COMMIT");
                // JCo's setValue takes the value first, so this sets WAIT to X and makes the
                // commit wait for the update.
                bapiCommit.getImportParameterList().setValue("X", "WAIT");
                this.execute(bapiCommit);
            } catch (Exception e) {
                if (e instanceof ARAsoftException) {
                    throw (ARAsoftException) e;
                }
                throw new ARAsoftException("Problem invoking BAPI_TRANSACTION_COMMIT.", e);
            } finally {
                this.cancelSapTransaction();
            }

            return new BapiMessageInfo(bapiCommit.getExportParameterList().getStructure("RETURN"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same pattern as commitSapTransaction: the transaction ends in the finally block even when
     * the rollback fails.
     */
    public final void rollbackSapTransaction() {
        try {
            try {
                JCO.Function bapiRollback = this.createFunction("BAPI_TRANSACTION_ROLLBACK");
                this.execute(bapiRollback);
            } catch (Exception e) {
                if (e instanceof ARAsoftException) {
                    throw (ARAsoftException) e;
                }
                throw new ARAsoftException("Problem invoking BAPI_TRANSACTION_ROLLBACK.", e);
            } finally {
                this.cancelSapTransaction();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    /**
     * In pool mode the client is taken once and then returned on every call until releaseClient()
     * clears it. Unlike the base class, a dead client is kept here, not handed back.
     */
    public final JCO.Client getClient() {
        try {
            try {
                if (this.mConnection != null) {
                    if (!this.mConnection.isAlive()) {
                        throw new ARAsoftException("Connection to SAP is not alive.");
                    } else {
                        return this.mConnection;
                    }
                } else {
                    if (this.contextClient == null) {
                        this.contextClient = this.mPool.getPoolManager().getClient(this.mPool.getName());
                    }

                    if (!this.contextClient.isAlive()) {
                        throw new ARAsoftException("Pool connection to SAP is not alive.");
                    } else {
                        return this.contextClient;
                    }
                }
            } catch (ARAsoftException e) {
                throw e;
            } catch (Exception e) {
                throw new ARAsoftException("Problem getting a JCO.Client object.", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * After returning the pool client, the method returns early so the direct-connection reset is
     * skipped; in direct mode it only resets the connection.
     */
    public final void releaseClient() {
        try {
            if (this.transactionStarted)
                throw new SessionAlreadyStartedException();

            if (this.contextClient != null) {
                try {
                    if (this.contextClient != null) {
                        this.mPool.getPoolManager().releaseClient(this.contextClient);
                        this.contextClient = null;
                    }
                } catch (Exception e) {
                   ;
                }
                return;
            }
            if (this.mConnection != null) {
                this.mConnection.reset();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Inherited code that releases clients lands here, so during a transaction the pinned client
     * stays in place. Clients that belong to neither mode are left untouched.
     */
    public final void releaseClient(JCO.Client client) {
        if (this.transactionStarted)
           return;
        try {
            if (client == this.contextClient || client == this.mConnection) {
               this.releaseClient();
            }
        } catch (Exception e) {
           ;
        }
    }

    /**
     * Outside a transaction every call releases its client afterwards, so each call runs in its
     * own session.
     */
    public final void execute(JCO.Function function) {
        try {
            JCO.Client client = this.getClient();
            this.executeInternal(client, function);
        } finally {
            if (!this.transactionStarted) {
                this.releaseClient();
            }
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The base class's copy is private, so this class needs its own.
        throw (T) thrown;
    }
}
