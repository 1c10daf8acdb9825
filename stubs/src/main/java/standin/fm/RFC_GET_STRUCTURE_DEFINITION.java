package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RFC_GET_STRUCTURE_DEFINITION (TABNAME) gives the flat
 * fields of a structure in FIELDS (nested structures laid out in place) and its length in
 * TABLENGTH; TABLE_NOT_ACTIVE for an unknown structure.
 */
public final class RFC_GET_STRUCTURE_DEFINITION implements Handler {

    public void call(Call c) {
        String tab = c.in("TABNAME");
        if (!c.dictionary.isTable(tab)) throw c.raise("TABLE_NOT_ACTIVE");
        Dictionary.Field[] fields = c.dictionary.flatFields(tab);
        JCO.Table t = c.result("FIELDS");
        for (int i = 0; i < fields.length; i++) {
            t.appendRow();
            Call.set(t, new String[] {
                "TABNAME", tab, "FIELDNAME", fields[i].fieldname, "POSITION", String.valueOf(fields[i].position),
                "OFFSET", String.valueOf(fields[i].offset), "INTLENGTH", String.valueOf(fields[i].intlen),
                "DECIMALS", String.valueOf(fields[i].decimals), "EXID", fields[i].inttype,
            });
        }
        c.out("TABLENGTH", Integer.valueOf(c.dictionary.length(tab)));
    }
}
