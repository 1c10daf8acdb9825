package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RFC_FUNCTION_SEARCH (FUNCNAME and GROUPNAME patterns with *,
 * LANGUAGE) lists the function modules of table TFDIR in FUNCTIONS, short texts from TFTIT;
 * NO_FUNCTION_FOUND when none match.
 */
public final class RFC_FUNCTION_SEARCH implements Handler {

    public void call(Call c) {
        String name = c.in("FUNCNAME"), group = c.in("GROUPNAME"), language = c.language("LANGUAGE");
        Data.Table tfdir = c.data.table("TFDIR");
        JCO.Table functions = c.result("FUNCTIONS");
        for (int i = 0; i < tfdir.size(); i++) {
            Data.Row f = tfdir.row(i);
            if (!Call.matches(f.get("FUNCNAME"), name) || !Call.matches(f.get("AREA"), group)) continue;
            Data.Row text = c.dictionary.text("TFTIT", "FUNCNAME", f.get("FUNCNAME"), "SPRAS", language);
            functions.appendRow();
            Call.set(functions, new String[] {
                "FUNCNAME", f.get("FUNCNAME"), "GROUPNAME", f.get("AREA"), "STEXT", text == null ? "" : text.get("STEXT"),
            });
        }
        if (functions.getNumRows() == 0) throw c.raise("NO_FUNCTION_FOUND");
    }
}
