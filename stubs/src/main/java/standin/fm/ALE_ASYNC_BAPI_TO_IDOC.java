package standin.fm;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): ALE_ASYNC_BAPI_TO_IDOC (OBJECTNAME, METHOD) gives the IDoc
 * type and message type of the BAPI's ALE interface (table BOR_ALE) in BAPI_ALE_INTERFACE;
 * NO_ALE_INTERFACE when it has none.
 */
public final class ALE_ASYNC_BAPI_TO_IDOC implements Handler {

    public void call(Call c) {
        Data.Row r = c.data.table("BOR_ALE").first(new String[] {"OBJNAME", c.in("OBJECTNAME"), "METHOD", c.in("METHOD")});
        if (r == null) throw c.raise("NO_ALE_INTERFACE");
        Call.fill(c.exports().getStructure("BAPI_ALE_INTERFACE"), r);
    }
}
