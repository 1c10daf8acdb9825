package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): DDIF_FIELDINFO_GET (TABNAME, FIELDNAME, LFIELDNAME, LANGU,
 * ALL_TYPES). For a table or structure: its fields in DFIES_TAB (with ALL_TYPES also the
 * components of nested structures; below release 4.6A nested structures are laid out flat), the
 * header in X030L_WA, the kind in DDOBJTYPE; one field
 * asked for also goes to DFIES_WA with its fixed values. For a data element: DFIES_WA (and one
 * DFIES_TAB row), DDOBJTYPE DTEL. For a table type: DDOBJTYPE TTYP, X030L_WA-REFNAME its row
 * type. NOT_FOUND for anything else.
 */
public final class DDIF_FIELDINFO_GET implements Handler {

    public void call(Call c) {
        String name = c.in("TABNAME"), fieldname = c.in("FIELDNAME"), lfieldname = c.in("LFIELDNAME");
        String language = c.language("LANGU");
        Dictionary d = c.dictionary;
        JCO.Table tab = c.result("DFIES_TAB"), fixed = c.result("FIXED_VALUES");
        JCO.Structure header = c.exports().getStructure("X030L_WA");
        Call.set(header, new String[] {"TABNAME", name});
        Dictionary.Field[] fields;
        if (d.isTable(name)) {
            fields = c.session.release.compareTo("46A") < 0 ? d.flatFields(name)
                    : c.in("ALL_TYPES").equals("X") || lfieldname.length() > 0 ? d.allFields(name) : d.fields(name);
            String kind = d.table(name).get("TABCLASS");
            c.out("DDOBJTYPE", kind);
            int keys = 0, keylen = 0, top = d.fields(name).length;
            for (int i = 0; i < fields.length; i++)
                if (fields[i].keyflag.equals("X") && fields[i].lfieldname.indexOf('-') < 0) {
                    keys++;
                    keylen = fields[i].offset + fields[i].intlen;
                }
            Call.set(header, new String[] {
                "TABTYPE", kind.equals("TRANSP") ? "T" : kind.equals("POOL") ? "P" : kind.equals("CLUSTER") ? "C" : kind.equals("VIEW") ? "V" : "J",
                "TABLEN", raw(d.length(name)), "FLDCNT", raw(top), "KEYCNT", raw(keys), "KEYLEN", raw(keylen),
            });
        } else if (d.isTableType(name)) {
            c.out("DDOBJTYPE", "TTYP");
            Call.set(header, new String[] {"TABTYPE", "L", "REFNAME", c.data.table("DD40L").first("TYPENAME", name).get("ROWTYPE")});
            return;
        } else if (d.isDataElement(name)) {
            c.out("DDOBJTYPE", "DTEL");
            fields = new Dictionary.Field[] {d.element(name)};
            fieldname = "";
        } else {
            throw c.raise("NOT_FOUND");
        }
        Dictionary.Field one = null;
        for (int i = 0; i < fields.length; i++) {
            if (fieldname.length() > 0 && !(fields[i].fieldname.equals(fieldname) && fields[i].lfieldname.indexOf('-') < 0)) continue;
            if (lfieldname.length() > 0 && !fields[i].lfieldname.equals(lfieldname)) continue;
            tab.appendRow();
            d.dfies(tab, fields[i], language);
            one = fields[i];
        }
        if (tab.getNumRows() == 0 && fields.length > 0) throw c.raise("NOT_FOUND");
        if (tab.getNumRows() != 1) return;
        d.dfies(c.exports().getStructure("DFIES_WA"), one, language);
        if (one.domname.length() == 0) return;
        Data.Row[] values = c.data.table("DD07T").select(new String[] {"DOMNAME", one.domname, "DDLANGUAGE", language});
        if (values.length == 0) values = c.data.table("DD07T").select(new String[] {"DOMNAME", one.domname, "DDLANGUAGE", c.data.setting("system_language", "E")});
        for (int i = 0; i < values.length; i++) {
            fixed.appendRow();
            Call.set(fixed, new String[] {
                "LOW", values[i].get("DOMVALUE_L"), "HIGH", values[i].get("DOMVALUE_H"),
                "OPTION", values[i].get("DOMVALUE_H").length() > 0 ? "BT" : "EQ", "DDLANGUAGE", values[i].get("DDLANGUAGE"),
                "DDTEXT", values[i].get("DDTEXT"),
            });
        }
    }

    /** A number as the two raw bytes of an X030L length field, in hex. */
    private static String raw(int n) {
        String h = Integer.toHexString(n & 0xFFFF).toUpperCase();
        return "0000".substring(h.length()) + h;
    }
}
