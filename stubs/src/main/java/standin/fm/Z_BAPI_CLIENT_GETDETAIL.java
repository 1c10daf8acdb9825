package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): Z_BAPI_CLIENT_GETDETAIL, a BAPI of the stand-in system's
 * business object Client, reads the client CLIENTID of table T000 into CLIENT_DETAIL, a
 * structure with a nested address (laid out flat below release 4.6A); NOT_FOUND when none.
 */
public final class Z_BAPI_CLIENT_GETDETAIL implements Handler {

    public void call(Call c) {
        Data.Row t000 = c.data.table("T000").first("MANDT", c.in("CLIENTID"));
        if (t000 == null) throw c.raise("NOT_FOUND");
        JCO.Structure detail = c.exports().getStructure("CLIENT_DETAIL");
        Call.set(detail, new String[] {"MANDT", t000.get("MANDT"), "MTEXT", t000.get("MTEXT")});
        Call.set(detail.hasField("ADDRESS") ? (JCO.Record) detail.getStructure("ADDRESS") : detail, new String[] {"CITY", t000.get("ORT01"), "CURRENCY", t000.get("MWAER")});
    }
}
