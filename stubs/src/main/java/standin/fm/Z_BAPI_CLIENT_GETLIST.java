package standin.fm;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): Z_BAPI_CLIENT_GETLIST, a BAPI of the stand-in system's
 * business object Client, lists the clients of table T000 in CLIENT_LIST, those of one city
 * when CITY is given.
 */
public final class Z_BAPI_CLIENT_GETLIST implements Handler {

    public void call(Call c) {
        Data.Table t000 = c.data.table("T000");
        Call.append(c.result("CLIENT_LIST"), c.in("CITY").length() > 0 ? t000.select("ORT01", c.in("CITY")) : t000.select(new String[0]));
    }
}
