package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): SWO_QUERY_API_OBJTYPES lists in OBJTYPES the object types
 * of class SAP (table BOR_OBJTYPES) that have API methods (BOR_VERBS, ISAPI X; with
 * WITH_IMPLEMENTED only those with a function module), with object names (WITH_OBJECT_NAMES)
 * and short texts (WITH_TEXTS).
 */
public final class SWO_QUERY_API_OBJTYPES implements Handler {

    public void call(Call c) {
        boolean implemented = c.in("WITH_IMPLEMENTED").equals("X");
        Data.Row[] types = c.data.table("BOR_OBJTYPES").select("OBJTYPECLASS", "SAP");
        JCO.Table result = c.result("OBJTYPES");
        for (int i = 0; i < types.length; i++) {
            Data.Row[] methods = c.data.table("BOR_VERBS").select(new String[] {"OBJTYPE", types[i].get("OBJTYPE"), "VERBTYPE", "M", "ISAPI", "X"});
            boolean api = false;
            for (int m = 0; m < methods.length; m++) api |= !implemented || methods[m].get("ABAPNAME").length() > 0;
            if (!api) continue;
            result.appendRow();
            Call.set(result, new String[] {
                "OBJTYPE", types[i].get("OBJTYPE"), "OBJNAME", c.in("WITH_OBJECT_NAMES").equals("X") ? types[i].get("OBJNAME") : "",
                "SHORTTEXT", c.in("WITH_TEXTS").equals("X") ? types[i].get("SHORTTEXT") : "",
            });
        }
    }
}
