package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_FIELDHELP_GETDOCU (OBJTYPE, METHOD, PARAMETER, FIELD of
 * a BAPI field, as in table BAPIFIELDS; LANGUAGE) gives the documentation of the field's data
 * element (table DOKTL, ID DE) in TEXT, in the language, else in the system language. RETURN:
 * HV010 unknown field, HV104 when the data element has no documentation.
 */
public final class BAPI_FIELDHELP_GETDOCU implements Handler {

    public void call(Call c) {
        JCO.Structure ret = c.exports().getStructure("RETURN");
        String[] key = {c.in("OBJTYPE"), c.in("METHOD"), c.in("PARAMETER"), c.in("FIELD")};
        Data.Row f = BAPI_HELPVALUES_GET.field(c, key);
        if (f == null) {
            c.message(ret, "E", "HV", "010", key);
            return;
        }
        String element = f.get("ROLLNAME");
        Data.Table doktl = c.data.table("DOKTL");
        Data.Row[] lines = doktl.select(new String[] {"ID", "DE", "OBJECT", element, "LANGU", c.language("LANGUAGE")});
        if (lines.length == 0) lines = doktl.select(new String[] {"ID", "DE", "OBJECT", element, "LANGU", c.data.setting("system_language", "E")});
        if (lines.length == 0) c.message(ret, "I", "HV", "104", new String[] {element});
        JCO.Table text = c.result("TEXT");
        for (int i = 0; i < lines.length; i++) {
            text.appendRow();
            text.setValue(lines[i].get("TDLINE"), 0);
        }
    }
}
