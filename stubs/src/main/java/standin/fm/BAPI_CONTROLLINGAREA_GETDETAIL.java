package standin.fm;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_CONTROLLINGAREA_GETDETAIL (CONTROLLINGAREAID) gives the
 * controlling area of table TKA01 in CONTROLLINGAREA_DETAIL; RETURN KI101 when it does not exist.
 */
public final class BAPI_CONTROLLINGAREA_GETDETAIL implements Handler {

    public void call(Call c) {
        String id = c.in("CONTROLLINGAREAID");
        Data.Row t = c.data.table("TKA01").first("KOKRS", id);
        if (t == null) {
            c.message(c.exports().getStructure("RETURN"), "E", "KI", "101", new String[] {id});
            return;
        }
        Call.set(c.exports().getStructure("CONTROLLINGAREA_DETAIL"), new String[] {
            "CO_AREA", id, "NAME", t.get("BEZEI"), "CURRENCY", t.get("WAERS"), "CHRT_ACCTS", t.get("KTOPL"), "FY_VARIANT", t.get("LMONA"),
        });
    }
}
