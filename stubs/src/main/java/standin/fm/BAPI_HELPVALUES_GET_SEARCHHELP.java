package standin.fm;

import java.util.ArrayList;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_HELPVALUES_GET_SEARCHHELP (OBJTYPE, METHOD, PARAMETER,
 * FIELD of a BAPI field, as in table BAPIFIELDS) lists the elementary search helps of the field in
 * SHLP_FOR_HELPVALUES_GET (SHLPNAME, SHLPTYPE SH, TITLE in the logon language): those of its data
 * element's search help (the elementary ones of a collective one), else those listing its check
 * table. RETURN: HV010 unknown field, HV011 no search help.
 */
public final class BAPI_HELPVALUES_GET_SEARCHHELP implements Handler {

    public void call(Call c) {
        JCO.Structure ret = c.exports().getStructure("RETURN");
        String[] key = {c.in("OBJTYPE"), c.in("METHOD"), c.in("PARAMETER"), c.in("FIELD")};
        Data.Row f = BAPI_HELPVALUES_GET.field(c, key);
        if (f == null) {
            c.message(ret, "E", "HV", "010", key);
            return;
        }
        ArrayList names = new ArrayList();
        String shlp = c.data.table("DD04L").first("ROLLNAME", f.get("ROLLNAME")).get("SHLPNAME");
        Data.Row[] rows = c.data.table("DD31S").select("SHLPNAME", shlp);
        for (int i = 0; i < rows.length; i++) names.add(rows[i].get("SUBSHLP"));
        if (rows.length == 0 && shlp.length() > 0) names.add(shlp);
        rows = f.get("CHECKTABLE").length() == 0 ? new Data.Row[0] : c.data.table("DD30L").select("SELMETHOD", f.get("CHECKTABLE"));
        for (int i = 0; names.isEmpty() && i < rows.length; i++) names.add(rows[i].get("SHLPNAME"));
        if (names.isEmpty()) {
            c.message(ret, "E", "HV", "011", key);
            return;
        }
        JCO.Table t = c.result("SHLP_FOR_HELPVALUES_GET");
        for (int i = 0; i < names.size(); i++) {
            Data.Row title = c.dictionary.text("DD30T", "SHLPNAME", (String) names.get(i), "DDLANGUAGE", c.language(""));
            t.appendRow();
            Call.set(t, new String[] {"SHLPNAME", (String) names.get(i), "SHLPTYPE", "SH", "TITLE", title == null ? "" : title.get("DDTEXT")});
        }
    }
}
