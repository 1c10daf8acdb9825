package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_CONVERSION_INT2EXT converts each row of DATA (a BAPI
 * field as in table BAPIFIELDS, INT_FORMAT) into EXT_FORMAT with the conversion exit of the
 * field's domain: ALPHA by its rule, the others by table CONVERSION_EXITS (a table with a column
 * of internal and of external values, in the logon language where it has one). A field without an
 * exit keeps its value. Each row that cannot be converted puts a message into RETURN: HV010
 * unknown field, CX002 exit not available, CX003 value not found. BAPI_CONVERSION_EXT2INT runs
 * the same the other way.
 */
public final class BAPI_CONVERSION_INT2EXT implements Handler {

    public void call(Call c) {
        convert(c, true);
    }

    static void convert(Call c, boolean toExternal) {
        JCO.Table data = c.table("DATA"), ret = c.result("RETURN");
        String from = toExternal ? "INT_FORMAT" : "EXT_FORMAT";
        for (int i = 0; i < data.getNumRows(); i++) {
            data.setRow(i);
            String[] key = {data.getString("OBJTYPE"), data.getString("METHOD"), data.getString("PARAMETER"), data.getString("FIELD")};
            String value = data.getString(from).trim(), result = null, exit = "";
            Data.Row f = BAPI_HELPVALUES_GET.field(c, key);
            Data.Row x = null;
            if (f != null) {
                Dictionary.Field e = c.dictionary.element(f.get("ROLLNAME"));
                exit = e.convexit;
                x = c.data.table("CONVERSION_EXITS").first("CONVEXIT", exit);
                if (exit.length() == 0) result = value;
                else if (exit.equals("ALPHA")) result = alpha(value, e.leng, toExternal);
                else if (x != null) result = lookup(c, x, value, toExternal);
            }
            if (result != null) {
                data.setValue(result, toExternal ? "EXT_FORMAT" : "INT_FORMAT");
                continue;
            }
            ret.appendRow();
            if (f == null) c.message(ret, "E", "HV", "010", key);
            else if (x == null) c.message(ret, "E", "CX", "002", new String[] {exit});
            else c.message(ret, "E", "CX", "003", new String[] {value, exit});
            ret.setValue(data.getString("ROWNUMBER"), "ROW");
        }
    }

    /** ALPHA: a number goes out without leading zeros and in right-aligned with zeros; other values stay. */
    private static String alpha(String value, int length, boolean toExternal) {
        if (!value.matches("[0-9]+")) return value;
        if (toExternal) return value.replaceFirst("^0+(?=.)", "");
        StringBuffer b = new StringBuffer(value);
        while (b.length() < length) b.insert(0, '0');
        return b.toString();
    }

    /** The other value of the row of the exit's table that holds the value, in the logon language, else the system's; null if none. */
    private static String lookup(Call c, Data.Row x, String value, boolean toExternal) {
        String from = x.get(toExternal ? "INTERNAL" : "EXTERNAL"), to = x.get(toExternal ? "EXTERNAL" : "INTERNAL");
        String column = x.get("LANGUAGE");
        String[] languages = {c.language(""), c.data.setting("system_language", "E")};
        Data.Row[] rows = BAPI_HELPVALUES_GET.rows(c, x.get("TABNAME"));
        for (int l = 0; l < languages.length; l++)
            for (int i = 0; i < rows.length; i++)
                if ((column.length() == 0 || rows[i].get(column).equals(languages[l])) && rows[i].get(from).equalsIgnoreCase(value))
                    return rows[i].get(to);
        return null;
    }
}
