package standin.fm;

import java.util.ArrayList;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_HELPVALUES_GET (OBJTYPE, METHOD, PARAMETER, FIELD of a
 * BAPI field, EXPLICIT_SHLP, MAX_OF_ROWS, SELECTION_FOR_HELPVALUES) gives the input help of the
 * field: its columns in DESCRIPTION_FOR_HELPVALUES (DFIES, OFFSET in the line) and its values in
 * HELPVALUES, one fixed-width line each. Table BAPIFIELDS names the field's data element and check
 * table. The values come from the search help given, else from the check table (the search help
 * listing it, or its fields and the non-key fields of its text table), else from the fixed values
 * of the domain (columns _LOW and _TEXT), else from the data element's search help. Tables with a
 * client give the logon client's rows; texts come in the logon language. RETURN: HV010 unknown
 * field, HV011 no input help, HV012 unknown search help, HV014 bad selection option, HV013 no
 * values. The static helpers serve the other BAPIs on BAPI fields.
 */
public final class BAPI_HELPVALUES_GET implements Handler {

    private static final String OPTIONS = " EQ NE GT GE LT LE BT NB CP NP ";

    public void call(Call c) {
        JCO.Structure ret = c.exports().getStructure("RETURN");
        String[] key = {c.in("OBJTYPE"), c.in("METHOD"), c.in("PARAMETER"), c.in("FIELD")};
        Data.Row f = field(c, key);
        if (f == null) {
            c.message(ret, "E", "HV", "010", key);
            return;
        }
        String language = c.language(""), shlp = c.function.getImportParameterList().getStructure("EXPLICIT_SHLP").getString("SHLPNAME");
        String check = f.get("CHECKTABLE");
        Dictionary.Field element = c.dictionary.element(f.get("ROLLNAME"));
        ArrayList columns = new ArrayList(), rows = new ArrayList();
        if (shlp.length() == 0 && check.length() > 0) {
            Data.Row s = c.data.table("DD30L").first("SELMETHOD", check);
            if (s != null) shlp = s.get("SHLPNAME");
            else values(c, check, generated(c, check), columns, rows, language);
        } else if (shlp.length() == 0 && element.valexi.length() > 0) {
            Dictionary.Field text = c.dictionary.element("AS4TEXT");
            columns.add(new Object[] {element.domname, "_LOW", element});
            columns.add(new Object[] {element.domname, "_TEXT", text});
            Data.Row[] values = c.data.table("DD07T").select(new String[] {"DOMNAME", element.domname, "DDLANGUAGE", language});
            if (values.length == 0) values = c.data.table("DD07T").select(new String[] {"DOMNAME", element.domname, "DDLANGUAGE", c.data.setting("system_language", "E")});
            for (int i = 0; i < values.length; i++) rows.add(new String[] {values[i].get("DOMVALUE_L"), values[i].get("DDTEXT")});
        } else if (shlp.length() == 0) {
            shlp = elementary(c, c.data.table("DD04L").first("ROLLNAME", element.rollname).get("SHLPNAME"));
        }
        if (shlp.length() > 0) {
            Data.Row s = c.data.table("DD30L").first("SHLPNAME", shlp);
            if (s == null || s.get("SELMETHOD").length() == 0) {
                c.message(ret, "E", "HV", "012", new String[] {shlp});
                return;
            }
            ArrayList sources = new ArrayList();
            Data.Row[] p = c.data.table("DD32S").select("SHLPNAME", shlp);
            for (int i = 0; i < p.length; i++) {
                String tab = p[i].get("TABNAME"), field = p[i].get("TABFIELD");
                sources.add(new String[] {tab.length() > 0 ? tab : s.get("SELMETHOD"), field.length() > 0 ? field : p[i].get("FIELDNAME"), p[i].get("FIELDNAME")});
            }
            values(c, s.get("SELMETHOD"), sources, columns, rows, language);
        }
        if (columns.isEmpty()) {
            c.message(ret, "E", "HV", "011", key);
            return;
        }
        JCO.Table selection = c.table("SELECTION_FOR_HELPVALUES");
        for (int i = 0; i < selection.getNumRows(); i++) {
            selection.setRow(i);
            if (OPTIONS.indexOf(" " + selection.getString("OPTION") + " ") < 0) {
                c.message(ret, "E", "HV", "014", new String[] {selection.getString("OPTION")});
                return;
            }
        }
        JCO.Table description = c.result("DESCRIPTION_FOR_HELPVALUES");
        String[] names = new String[columns.size()];
        int[] lengths = new int[names.length];
        for (int i = 0, offset = 0; i < names.length; offset += lengths[i++]) {
            Object[] column = (Object[]) columns.get(i);
            Dictionary.Field d = (Dictionary.Field) column[2];
            names[i] = (String) column[1];
            lengths[i] = d.leng;
            description.appendRow();
            c.dictionary.dfies(description, d, language);
            Call.set(description, new String[] {"TABNAME", (String) column[0], "FIELDNAME", names[i], "POSITION", String.valueOf(i + 1), "OFFSET", String.valueOf(offset)});
        }
        JCO.Table values = c.result("HELPVALUES");
        int max = Integer.parseInt(c.in("MAX_OF_ROWS").trim().length() == 0 ? "0" : c.in("MAX_OF_ROWS").trim());
        for (int r = 0; r < rows.size() && (max <= 0 || values.getNumRows() < max); r++) {
            String[] row = (String[]) rows.get(r);
            if (!selected(selection, names, row)) continue;
            StringBuffer line = new StringBuffer();
            for (int i = 0; i < row.length; i++) {
                String v = row[i].length() > lengths[i] ? row[i].substring(0, lengths[i]) : row[i];
                line.append(v);
                for (int j = v.length(); j < lengths[i]; j++) line.append(' ');
            }
            values.appendRow();
            values.setValue(line.toString(), 0);
        }
        if (values.getNumRows() == 0) c.message(ret, "I", "HV", "013", new String[0]);
    }

    /** The columns of a check table without search help: its fields (not the client) and its text table's texts. */
    private static ArrayList generated(Call c, String check) {
        ArrayList sources = new ArrayList();
        Dictionary.Field[] fields = c.dictionary.fields(check);
        for (int i = 0; i < fields.length; i++)
            if (!fields[i].datatype.equals("CLNT") || !clientDependent(fields))
                sources.add(new String[] {check, fields[i].fieldname, fields[i].fieldname});
        String text = c.dictionary.textTable(check);
        fields = c.dictionary.fields(text);
        for (int i = 0; i < fields.length; i++)
            if (!fields[i].keyflag.equals("X")) sources.add(new String[] {text, fields[i].fieldname, fields[i].fieldname});
        return sources;
    }

    /** Fills the columns ({table, name, dictionary field}) and the rows of the sources {table, field, name}, by the rows of table tab. */
    private static void values(Call c, String tab, ArrayList sources, ArrayList columns, ArrayList rows, String language) {
        for (int i = 0; i < sources.size(); i++) {
            String[] s = (String[]) sources.get(i);
            columns.add(new Object[] {s[0], s[2], c.dictionary.field(s[0], s[1])});
        }
        Data.Row[] data = rows(c, tab);
        for (int r = 0; r < data.length; r++) {
            String[] row = new String[sources.size()];
            for (int i = 0; i < row.length; i++) {
                String[] s = (String[]) sources.get(i);
                Data.Row from = s[0].equals(tab) ? data[r] : join(c, s[0], tab, data[r], language);
                row[i] = from == null ? "" : from.get(s[1]);
            }
            rows.add(row);
        }
    }

    /** The row of table tab that belongs to the row of table from: same values in their common key fields, the client, the language. */
    static Data.Row join(Call c, String tab, String from, Data.Row row, String language) {
        ArrayList key = new ArrayList();
        String languageColumn = null;
        Dictionary.Field[] fields = c.dictionary.fields(tab);
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].fieldname;
            if (!fields[i].keyflag.equals("X")) continue;
            if (fields[i].datatype.equals("CLNT")) {
                key.add(name);
                key.add(c.session.client);
            } else if (c.dictionary.field(from, name) != null) {
                key.add(name);
                key.add(row.get(name));
            } else if (fields[i].datatype.equals("LANG")) {
                languageColumn = name;
            }
        }
        String[] k = (String[]) key.toArray(new String[0]);
        return languageColumn == null ? c.data.table(tab).first(k) : c.dictionary.text(tab, k, languageColumn, language);
    }

    /** Whether the fields have a client key field besides other key fields. */
    static boolean clientDependent(Dictionary.Field[] fields) {
        int keys = 0;
        boolean client = false;
        for (int i = 0; i < fields.length; i++) {
            if (!fields[i].keyflag.equals("X")) continue;
            keys++;
            client |= fields[i].datatype.equals("CLNT");
        }
        return client && keys > 1;
    }

    /** The rows of a table, of the logon client when the table has one. */
    static Data.Row[] rows(Call c, String tab) {
        Data.Table t = c.data.table(tab);
        if (clientDependent(c.dictionary.fields(tab))) return t.select("MANDT", c.session.client);
        Data.Row[] all = new Data.Row[t.size()];
        for (int i = 0; i < all.length; i++) all[i] = t.row(i);
        return all;
    }

    /** The elementary search help: the first one of a collective search help, else the one named. */
    static String elementary(Call c, String shlp) {
        Data.Row s = c.data.table("DD31S").first("SHLPNAME", shlp);
        return s == null ? shlp : s.get("SUBSHLP");
    }

    /** The row of table BAPIFIELDS for {OBJTYPE, METHOD, PARAMETER, FIELD}, names compared in any case; null if none. */
    static Data.Row field(Call c, String[] key) {
        Data.Table t = c.data.table("BAPIFIELDS");
        String[] columns = {"OBJTYPE", "METHOD", "PARAMETER", "FIELD"};
        for (int r = 0; r < t.size(); r++) {
            boolean match = true;
            for (int i = 0; match && i < columns.length; i++) match = t.row(r).get(columns[i]).equalsIgnoreCase(key[i].trim());
            if (match) return t.row(r);
        }
        return null;
    }

    /** Whether a row passes the selection: for each field, one of its I lines (if any) and none of its E lines. */
    private static boolean selected(JCO.Table selection, String[] names, String[] row) {
        for (int i = 0; i < selection.getNumRows(); i++) {
            selection.setRow(i);
            String field = selection.getString("SELECT_FLD");
            String v = "";
            for (int j = 0; j < names.length; j++) if (names[j].equals(field)) v = row[j];
            boolean included = false, hasIncludes = false;
            for (int j = 0; j < selection.getNumRows(); j++) {
                selection.setRow(j);
                if (!selection.getString("SELECT_FLD").equals(field)) continue;
                boolean match = matches(selection.getString("OPTION"), v, selection.getString("LOW"), selection.getString("HIGH"));
                if (selection.getString("SIGN").equals("E")) {
                    if (match) return false;
                } else {
                    hasIncludes = true;
                    included |= match;
                }
            }
            if (hasIncludes && !included) return false;
        }
        return true;
    }

    /** Whether a value meets one selection line; the options were checked against OPTIONS before. */
    private static boolean matches(String option, String v, String low, String high) {
        if (option.equals("BT") || option.equals("NB")) return (v.compareTo(low) >= 0 && v.compareTo(high) <= 0) == option.equals("BT");
        if (option.equals("CP") || option.equals("NP")) return Call.matches(v, low) == option.equals("CP");
        return RFC_READ_TABLE.holds(option, v.compareTo(low));
    }
}
