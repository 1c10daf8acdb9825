package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_MESSAGE_GETDETAIL (ID, NUMBER, LANGUAGE, MESSAGE_V1..4)
 * gives the message text of table T100 with its variables put in, in MESSAGE, and its long text
 * (table DOKTL, ID NA, OBJECT class and number) in TEXT. When the message does not exist, or has
 * no long text, RETURN carries the message of class BD (103 or 104) that says so.
 */
public final class BAPI_MESSAGE_GETDETAIL implements Handler {

    public void call(Call c) {
        String id = c.in("ID"), number = c.in("NUMBER"), language = c.language("LANGUAGE");
        String[] v = {c.in("MESSAGE_V1"), c.in("MESSAGE_V2"), c.in("MESSAGE_V3"), c.in("MESSAGE_V4")};
        Data.Row m = c.dictionary.text("T100", new String[] {"ARBGB", id, "MSGNR", number}, "SPRSL", language);
        if (m == null) {
            c.message(c.exports().getStructure("RETURN"), "E", "BD", "103", new String[] {id, number});
            return;
        }
        c.out("MESSAGE", Call.format(m.get("TEXT"), v));
        Data.Row[] lines = c.data.table("DOKTL").select(new String[] {"ID", "NA", "OBJECT", id + number, "LANGU", m.get("SPRSL")});
        if (lines.length == 0) {
            c.message(c.exports().getStructure("RETURN"), "I", "BD", "104", new String[] {id, number});
            return;
        }
        JCO.Table text = c.result("TEXT");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].get("TDLINE");
            for (int k = 0; k < 4; k++) line = line.replace("&V" + (k + 1) + "&", v[k]);
            text.appendRow();
            text.setValue(line, 0);
        }
    }
}
