package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RFC_GET_FUNCTION_INTERFACE (FUNCNAME) gives the parameters
 * of a function module in PARAMS, from table FUPARAREF. A parameter's type is a dictionary
 * reference: "TABLE-FIELD" (a field, also along a path of nested structures), a structure or
 * table, a table type (a table of its row type) or a data element; its ABAP type and lengths
 * come from the dictionary. FU_NOT_FOUND for a function module that table TFDIR does not hold.
 */
public final class RFC_GET_FUNCTION_INTERFACE implements Handler {

    public void call(Call c) {
        if (c.data.table("TFDIR").first("FUNCNAME", c.in("FUNCNAME")) == null) throw c.raise("FU_NOT_FOUND");
        Data.Row[] rows = c.data.table("FUPARAREF").select("FUNCNAME", c.in("FUNCNAME"));
        JCO.Table params = c.result("PARAMS");
        int[] position = new int[128], offset = new int[128];
        for (int i = 0; i < rows.length; i++) {
            Data.Row r = rows[i];
            String kind = r.get("PARAMTYPE"), type = r.get("STRUCTURE"), tab = type, field = "", exid = "";
            int length = 0, decimals = 0;
            if (type.indexOf('-') > 0) {
                tab = type.substring(0, type.indexOf('-'));
                field = type.substring(type.indexOf('-') + 1);
                Dictionary.Field f = c.dictionary.field(tab, field);
                if (f == null) throw new IllegalStateException("Stand-in interface of " + r + ": no field " + type);
                if (c.session.release.compareTo("46A") < 0) field = f.fieldname; // laid out flat, no path
                exid = f.inttype;
                length = f.intlen;
                decimals = f.decimals;
            } else if (c.dictionary.isTable(type)) {
                exid = kind.equals("T") ? "h" : "u";
                length = c.dictionary.length(type);
            } else if (c.dictionary.isTableType(type)) {
                exid = "h";
                tab = c.data.table("DD40L").first("TYPENAME", type).get("ROWTYPE");
                length = 8;
            } else if (c.dictionary.isDataElement(type)) {
                Dictionary.Field f = c.dictionary.element(type);
                exid = f.inttype;
                length = f.intlen;
                decimals = f.decimals;
            } else if (!kind.equals("X")) {
                throw new IllegalStateException("Stand-in interface of " + r + ": unknown type " + type);
            }
            char k = kind.charAt(0);
            params.appendRow();
            Call.set(params, new String[] {
                "PARAMCLASS", kind, "PARAMETER", r.get("PARAMETER"), "TABNAME", tab, "FIELDNAME", field, "EXID", exid,
                "POSITION", String.valueOf(++position[k]), "OFFSET", String.valueOf(offset[k]),
                "INTLENGTH", String.valueOf(length), "DECIMALS", String.valueOf(decimals),
                "DEFAULT", r.get("DEFAULTVAL"), "PARAMTEXT", r.get("STEXT"), "OPTIONAL", r.get("OPTIONAL"),
            });
            offset[k] += length;
        }
    }
}
