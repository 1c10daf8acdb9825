package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): SWO_QUERY_OBJTYPE_INFO (OBJTYPE) gives the base data of an
 * object type (table BOR_OBJTYPES) in BASEDATA, its key fields and methods (BOR_VERBS) in VERBS
 * and its method parameters and exceptions (BOR_PARAMETERS) in PARAMETERS. ABAP type and lengths
 * of a key field or parameter come from the dictionary field REFSTRUCT-REFFIELD; a structure or
 * table parameter has type u and the length of REFSTRUCT. OBJTYPE_NOT_FOUND when unknown.
 */
public final class SWO_QUERY_OBJTYPE_INFO implements Handler {

    public void call(Call c) {
        String type = c.in("OBJTYPE");
        Data.Row o = c.data.table("BOR_OBJTYPES").first("OBJTYPE", type);
        if (o == null) throw c.raise("OBJTYPE_NOT_FOUND");
        Call.fill(c.exports().getStructure("BASEDATA"), o);
        append(c, c.result("VERBS"), c.data.table("BOR_VERBS").select("OBJTYPE", type));
        append(c, c.result("PARAMETERS"), c.data.table("BOR_PARAMETERS").select("OBJTYPE", type));
    }

    private static void append(Call c, JCO.Table table, Data.Row[] rows) {
        for (int i = 0; i < rows.length; i++) {
            table.appendRow();
            Call.fill(table, rows[i]);
            String structure = rows[i].get("REFSTRUCT"), field = rows[i].get("REFFIELD");
            if (field.length() > 0) {
                Dictionary.Field f = c.dictionary.field(structure, field);
                Call.set(table, new String[] {
                    "INTATYPE", f.inttype, "INTLENGTH", String.valueOf(f.intlen), "OUTLENGTH", String.valueOf(f.outputlen),
                    "DECIMALS", String.valueOf(f.decimals), "LOWERCASE", f.lowercase, "CONVEXIT", f.convexit,
                });
            } else if (structure.length() > 0) {
                Call.set(table, new String[] {"INTATYPE", "u", "INTLENGTH", String.valueOf(c.dictionary.length(structure))});
            }
        }
    }
}
