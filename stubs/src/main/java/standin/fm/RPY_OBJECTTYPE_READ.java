package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RPY_OBJECTTYPE_READ (OBJECTTYPE_ID) gives the header of an
 * object type (table BOR_OBJTYPES; EDITELEM its object name) in OBJECTTYPE_INFO; with WITH_VERBS
 * its key fields in KEYFIELDS and methods in METHODS (table BOR_VERBS), with WITH_PARAMETERS the
 * method parameters in METHODPARAMS and with WITH_EXCEPTIONS the method exceptions in
 * METHODEXCEPTIONS (table BOR_PARAMETERS). NOT_FOUND when the type is unknown.
 */
public final class RPY_OBJECTTYPE_READ implements Handler {

    public void call(Call c) {
        String type = c.in("OBJECTTYPE_ID");
        Data.Row o = c.data.table("BOR_OBJTYPES").first("OBJTYPE", type);
        if (o == null) throw c.raise("NOT_FOUND");
        Call.set(c.exports().getStructure("OBJECTTYPE_INFO"), new String[] {"OBJTYPE", type, "EDITELEM", o.get("OBJNAME"), "SHORTTEXT", o.get("SHORTTEXT")});
        if (c.in("WITH_VERBS").equals("X")) {
            append(c.result("KEYFIELDS"), c.data.table("BOR_VERBS").select(new String[] {"OBJTYPE", type, "VERBTYPE", "K"}));
            append(c.result("METHODS"), c.data.table("BOR_VERBS").select(new String[] {"OBJTYPE", type, "VERBTYPE", "M"}));
        }
        if (c.in("WITH_PARAMETERS").equals("X"))
            append(c.result("METHODPARAMS"), c.data.table("BOR_PARAMETERS").select(new String[] {"OBJTYPE", type, "PARAMTYPE", "M"}));
        if (c.in("WITH_EXCEPTIONS").equals("X"))
            append(c.result("METHODEXCEPTIONS"), c.data.table("BOR_PARAMETERS").select(new String[] {"OBJTYPE", type, "PARAMTYPE", "R"}));
    }

    private static void append(JCO.Table table, Data.Row[] rows) {
        for (int i = 0; i < rows.length; i++) {
            table.appendRow();
            Call.fill(table, rows[i]);
            Call.set(table, new String[] {
                "METHOD", rows[i].get("VERB"), "FSTREL", rows[i].get("CREA_REL"), "EXCEPTION", rows[i].get("ELEMENT"), "TEXT", rows[i].get("SHORTTEXT"),
            });
        }
    }
}
