package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_TRANSACTION_ROLLBACK. The stand-in keeps no pending
 * updates, so there is nothing to undo and RETURN stays empty: success.
 */
public final class BAPI_TRANSACTION_ROLLBACK implements Handler {

    public void call(Call c) {
    }
}
