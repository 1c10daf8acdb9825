package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): SWO_QUERY_OBJTYPES lists in OBJTYPES the object types of
 * table BOR_OBJTYPES of class SAP (OBJTYPECLASS_SAP) and interface types (OBJTYPECLASS_IF); with
 * RELEASED X only released ones, without WITH_OBSOLETE no obsolete ones.
 */
public final class SWO_QUERY_OBJTYPES implements Handler {

    public void call(Call c) {
        Data.Table types = c.data.table("BOR_OBJTYPES");
        JCO.Table result = c.result("OBJTYPES");
        for (int i = 0; i < types.size(); i++) {
            Data.Row t = types.row(i);
            String kind = t.get("OBJTYPECLASS");
            if (!(kind.equals("SAP") && c.in("OBJTYPECLASS_SAP").equals("X") || kind.equals("IF") && c.in("OBJTYPECLASS_IF").equals("X"))) continue;
            if (c.in("RELEASED").equals("X") && !t.get("RELEASED").equals("X")) continue;
            if (!c.in("WITH_OBSOLETE").equals("X") && t.get("OBSOLETE").length() > 0) continue;
            result.appendRow();
            Call.fill(result, t);
        }
    }
}
