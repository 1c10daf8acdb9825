package standin;

import com.sap.mw.jco.JCO;

/**
 * Stand-in SAP system (not SAP's code): one call of a function module as its handler sees it:
 * the parameters, the logon session, the system's data and dictionary, and small helpers to read
 * import values, copy data rows into parameters, put T100 messages into RETURN and raise ABAP
 * exceptions.
 */
public final class Call {

    public final JCO.Function function;
    public final SapSystem.Session session;
    public final Data data;
    public final Dictionary dictionary;

    Call(JCO.Function function, SapSystem.Session session, Data data, Dictionary dictionary) {
        this.function = function;
        this.session = session;
        this.data = data;
        this.dictionary = dictionary;
    }

    /** The import parameter's value as text (right-trimmed), "" when the call has no such one. */
    public String in(String name) {
        JCO.ParameterList p = function.getImportParameterList();
        return p.hasField(name) ? p.getString(name) : "";
    }

    /** The language given in the import parameter, else the logon language, else the system's. */
    public String language(String parameter) {
        String l = in(parameter);
        if (l.length() == 0) l = session.language;
        return l.length() > 0 ? l : data.setting("system_language", "E");
    }

    public JCO.ParameterList exports() {
        return function.getExportParameterList();
    }

    /** A table parameter (or a table-typed export parameter). */
    public JCO.Table table(String name) {
        JCO.ParameterList t = function.getTableParameterList();
        return t.hasField(name) ? t.getTable(name) : exports().getTable(name);
    }

    /** A table parameter to fill: emptied first, as an ABAP SELECT INTO TABLE does. */
    public JCO.Table result(String name) {
        JCO.Table t = table(name);
        t.deleteAllRows();
        return t;
    }

    /** Sets an export parameter when the call has it. */
    public void out(String name, Object value) {
        if (exports().hasField(name)) exports().setValue(value, name);
    }

    /** Copies the row's columns into the record's fields of the same name. */
    public static void fill(JCO.Record record, Data.Row row) {
        String[] columns = row.table().header();
        for (int i = 0; i < columns.length; i++) {
            String c = columns[i].trim();
            if (record.hasField(c)) record.setValue(row.get(c), c);
        }
    }

    /** Appends one table row per data row, copying the columns of the same name. */
    public static void append(JCO.Table table, Data.Row[] rows) {
        for (int i = 0; i < rows.length; i++) {
            table.appendRow();
            fill(table, rows[i]);
        }
    }

    /** Sets fields of a record from {field, value, field, value, ...}, where the record has them. */
    public static void set(JCO.Record record, String[] fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2)
            if (record.hasField(fieldsAndValues[i])) record.setValue(fieldsAndValues[i + 1], fieldsAndValues[i]);
    }

    /** The ABAP exception of this function module with that key, to throw. */
    public JCO.AbapException raise(String key) {
        Data.Row r = data.table("FUPARAREF").first(new String[] {"FUNCNAME", function.getName(), "PARAMTYPE", "X", "PARAMETER", key});
        return new JCO.AbapException(key, r == null || r.get("STEXT").length() == 0 ? key : r.get("STEXT"));
    }

    /** Whether a value matches an SAP search pattern: * for any characters, "" or * for all. */
    public static boolean matches(String value, String pattern) {
        if (pattern.length() == 0) return true;
        StringBuffer regex = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '*') regex.append(".*");
            else if (c == '+') regex.append('.');
            else regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return value.matches(regex.toString());
    }

    /** Puts a message of table T100 (logon language) into a RETURN record: TYPE, ID, NUMBER, CODE, MESSAGE, MESSAGE_V1..4. */
    public void message(JCO.Record r, String type, String id, String number, String[] variables) {
        String[] v = new String[4];
        for (int i = 0; i < 4; i++) v[i] = i < variables.length ? variables[i] : "";
        Data.Row t = dictionary.text("T100", new String[] {"ARBGB", id, "MSGNR", number}, "SPRSL", language(""));
        String text = t == null ? id + number : format(t.get("TEXT"), v);
        set(r, new String[] {
            "TYPE", type, "ID", id, "NUMBER", number, "CODE", id + number, "MESSAGE", text.trim(),
            "MESSAGE_V1", v[0], "MESSAGE_V2", v[1], "MESSAGE_V3", v[2], "MESSAGE_V4", v[3],
        });
    }

    /** Puts the variables into &1..&4 and, in order, into plain &. */
    public static String format(String text, String[] v) {
        StringBuffer b = new StringBuffer();
        int next = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '&' && i + 1 < text.length() && text.charAt(i + 1) >= '1' && text.charAt(i + 1) <= '4') {
                b.append(v[text.charAt(++i) - '1']);
            } else if (ch == '&' && next < 4) {
                b.append(v[next++]);
            } else {
                b.append(ch);
            }
        }
        return b.toString();
    }
}
