package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_CONTROLLINGAREA_GETLIST lists the controlling areas of
 * table TKA01 in CONTROLLINGAREA_LIST (CO_AREA, NAME).
 */
public final class BAPI_CONTROLLINGAREA_GETLIST implements Handler {

    public void call(Call c) {
        Data.Table tka01 = c.data.table("TKA01");
        JCO.Table list = c.result("CONTROLLINGAREA_LIST");
        for (int i = 0; i < tka01.size(); i++) {
            list.appendRow();
            Call.set(list, new String[] {"CO_AREA", tka01.row(i).get("KOKRS"), "NAME", tka01.row(i).get("BEZEI")});
        }
    }
}
