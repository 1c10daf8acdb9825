package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): Z_STANDIN_CLIENT_READ, a customer function module of the
 * stand-in system. Reads a client of table T000 by its number (CLIENT), or the first one in a
 * city (CITY), into CLIENT_DATA, a structure with a nested address; NOT_FOUND when none.
 */
public final class Z_STANDIN_CLIENT_READ implements Handler {

    public void call(Call c) {
        String client = c.in("CLIENT");
        Data.Row t000 = client.length() > 0 ? c.data.table("T000").first("MANDT", client) : c.data.table("T000").first("ORT01", c.in("CITY"));
        if (t000 == null) throw c.raise("NOT_FOUND");
        JCO.Structure data = c.exports().getStructure("CLIENT_DATA");
        Call.set(data, new String[] {"MANDT", t000.get("MANDT"), "MTEXT", t000.get("MTEXT")});
        Call.set(data.getStructure("ADDRESS"), new String[] {"CITY", t000.get("ORT01"), "CURRENCY", t000.get("MWAER")});
    }
}
