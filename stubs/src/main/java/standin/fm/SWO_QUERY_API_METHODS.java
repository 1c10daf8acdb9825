package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): SWO_QUERY_API_METHODS lists in API_METHODS the API methods
 * (table BOR_VERBS, ISAPI X) that have a function module, with their object type, object name
 * (WITH_OBJECT_NAMES) and short text (WITH_TEXT).
 */
public final class SWO_QUERY_API_METHODS implements Handler {

    public void call(Call c) {
        Data.Row[] methods = c.data.table("BOR_VERBS").select(new String[] {"VERBTYPE", "M", "ISAPI", "X"});
        JCO.Table result = c.result("API_METHODS");
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].get("ABAPNAME").length() == 0) continue;
            Data.Row o = c.data.table("BOR_OBJTYPES").first("OBJTYPE", methods[i].get("OBJTYPE"));
            result.appendRow();
            Call.set(result, new String[] {
                "OBJTYPE", o.get("OBJTYPE"), "OBJNAME", c.in("WITH_OBJECT_NAMES").equals("X") ? o.get("OBJNAME") : "",
                "METHODNAME", methods[i].get("EDITELEM"), "FUNCTION", methods[i].get("ABAPNAME"),
                "SHORTTEXT", c.in("WITH_TEXT").equals("X") ? methods[i].get("SHORTTEXT") : "",
            });
        }
    }
}
