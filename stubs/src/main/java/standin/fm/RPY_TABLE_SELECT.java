package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RPY_TABLE_SELECT (TABLE_NAME, LANGUAGE) gives the header of
 * a table or structure in TABL_INF_TAB (short text in the language); NOT_FOUND when unknown.
 */
public final class RPY_TABLE_SELECT implements Handler {

    public void call(Call c) {
        String name = c.in("TABLE_NAME");
        Data.Row t = c.dictionary.table(name);
        if (t == null) throw c.raise("NOT_FOUND");
        Data.Row text = c.dictionary.text("DD02T", "TABNAME", name, "DDLANGUAGE", c.language("LANGUAGE"));
        JCO.Table info = c.result("TABL_INF_TAB");
        info.appendRow();
        Call.set(info, new String[] {
            "TABLNAME", name, "LANGUAGE", text == null ? "" : text.get("DDLANGUAGE"),
            "SHORTTEXT", text == null ? "" : text.get("DDTEXT"), "TABLCLASS", t.get("TABCLASS"),
            "SQLTAB", t.get("SQLTAB"), "DELIVERYCL", t.get("CONTFLAG"), "BUFFERED", t.get("BUFFERED"),
        });
    }
}
