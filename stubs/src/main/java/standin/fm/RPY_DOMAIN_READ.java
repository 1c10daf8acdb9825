/*
 * Looks up the domain, raising NOT_FOUND if absent, then fills DOMA_INF and one DOMA_VALUES row
 * per fixed value, read in the requested language or else the system_language setting.
 */
package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RPY_DOMAIN_READ (DOMA_NAME, LANGUAGE) gives the domain in
 * DOMA_INF and its fixed values in DOMA_VALUES, texts in the language; NOT_FOUND when unknown.
 */
public final class RPY_DOMAIN_READ implements Handler {

    public void call(Call c) {
        String name = c.in("DOMA_NAME"), language = c.language("LANGUAGE");
        Data.Row d = c.dictionary.domain(name);
        if (d == null) throw c.raise("NOT_FOUND");
        Data.Row text = c.dictionary.text("DD01T", "DOMNAME", name, "DDLANGUAGE", language);
        Data.Row[] values = c.data.table("DD07T").select(new String[] {"DOMNAME", name, "DDLANGUAGE", language});
        if (values.length == 0) values = c.data.table("DD07T").select(new String[] {"DOMNAME", name, "DDLANGUAGE", c.data.setting("system_language", "E")});
        String leng = d.get("LENG"), outputlen = d.get("OUTPUTLEN");
        Call.set(c.exports().getStructure("DOMA_INF"), new String[] {
            "DOMANAME", name, "LANGUAGE", text == null ? "" : text.get("DDLANGUAGE"), "DATATYPE", d.get("DATATYPE"),
            "LENGTH", leng, "OUTPUTLEN", outputlen.length() > 0 ? outputlen : leng, "DECIMALS", d.get("DECIMALS"),
            "LOWERCASE", d.get("LOWERCASE"), "SIGNFLAG", d.get("SIGNFLAG"), "VALUEEXIST", values.length > 0 ? "X" : "",
            "VALUETABLE", d.get("ENTITYTAB"), "CONVEXIT", d.get("CONVEXIT"), "SHORTTEXT", text == null ? "" : text.get("DDTEXT"),
        });
        JCO.Table t = c.result("DOMA_VALUES");
        for (int i = 0; i < values.length; i++) {
            t.appendRow();
            Call.set(t, new String[] {
                "DOMANAME", name, "VALPOSN", values[i].get("VALPOSN"), "LANGUAGE", values[i].get("DDLANGUAGE"),
                "DOMVALUE", values[i].get("DOMVALUE_L"), "DOMVAL_HI", values[i].get("DOMVALUE_H"), "SHORTTEXT", values[i].get("DDTEXT"),
            });
        }
    }
}
