package standin.fm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RFC_READ_TABLE (QUERY_TABLE, FIELDS, OPTIONS, ROWSKIPS,
 * ROWCOUNT, NO_DATA) reads the rows of a table of the dictionary from the system's data. FIELDS
 * names the fields to read (all when empty) and comes back with each field's OFFSET and LENGTH in
 * a DATA line, its ABAP TYPE and FIELDTEXT; DATA holds the rows, each field at its offset (none
 * with NO_DATA). The OPTIONS lines together are a WHERE clause of conditions FIELD op 'value'
 * (op = <> < > <= >= EQ NE LT GT LE GE, or LIKE with % and _) joined by AND, OR, NOT and
 * parentheses. TABLE_NOT_AVAILABLE for an unknown table, TABLE_WITHOUT_DATA for a structure,
 * FIELD_NOT_VALID, OPTION_NOT_VALID, DATA_BUFFER_EXCEEDED when the fields exceed a DATA line.
 */
public final class RFC_READ_TABLE implements Handler {

    private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|<>|<=|>=|[()=<>]|[^\\s()=<>']+");
    private static final String[] OPERATORS = {"=", "EQ", "<>", "NE", "<", "LT", ">", "GT", "<=", "LE", ">=", "GE", "LIKE", "LIKE"};

    public void call(Call c) {
        String tab = c.in("QUERY_TABLE");
        Data.Row t = c.dictionary.table(tab);
        if (t == null) throw c.raise("TABLE_NOT_AVAILABLE");
        if (t.get("TABCLASS").equals("INTTAB")) throw c.raise("TABLE_WITHOUT_DATA");
        Dictionary.Field[] all = c.dictionary.fields(tab), fields = all;
        JCO.Table list = c.table("FIELDS");
        if (list.getNumRows() > 0) {
            fields = new Dictionary.Field[list.getNumRows()];
            for (int i = 0; i < fields.length; i++) {
                list.setRow(i);
                if ((fields[i] = field(all, list.getString("FIELDNAME"))) == null) throw c.raise("FIELD_NOT_VALID");
            }
        }
        list.deleteAllRows();
        int[] offsets = new int[fields.length];
        int width = 0;
        for (int i = 0; i < fields.length; i++) {
            Data.Row text = c.dictionary.text("DD04T", "ROLLNAME", fields[i].rollname, "DDLANGUAGE", c.language(""));
            list.appendRow();
            Call.set(list, new String[] {
                "FIELDNAME", fields[i].fieldname, "OFFSET", String.valueOf(width), "LENGTH", String.valueOf(width(fields[i])),
                "TYPE", fields[i].inttype, "FIELDTEXT", text == null ? "" : text.get("DDTEXT"),
            });
            offsets[i] = width;
            width += width(fields[i]);
        }
        if (c.in("NO_DATA").length() > 0) return;
        JCO.Table data = c.result("DATA");
        if (width > data.getLength(0)) throw c.raise("DATA_BUFFER_EXCEEDED");
        StringBuffer where = new StringBuffer();
        JCO.Table options = c.table("OPTIONS");
        for (int i = 0; i < options.getNumRows(); i++) {
            options.setRow(i);
            where.append(options.getString(0)).append(' ');
        }
        int skip = Integer.parseInt(c.in("ROWSKIPS")), count = Integer.parseInt(c.in("ROWCOUNT"));
        Data.Table rows = c.data.table(tab);
        try {
            Object[] condition = where.toString().trim().length() == 0 ? null : new Where(all, where.toString()).parse();
            for (int r = 0; r < rows.size() && (count == 0 || data.getNumRows() < count); r++) {
                if (condition != null && !holds(condition, rows.row(r))) continue;
                if (skip-- > 0) continue;
                StringBuffer line = new StringBuffer();
                for (int i = 0; i < fields.length; i++) line.append(pad(text(fields[i], rows.row(r).get(fields[i].fieldname)), width(fields[i])));
                data.appendRow();
                data.setValue(line.toString(), 0);
            }
        } catch (IllegalArgumentException e) {
            throw c.raise("OPTION_NOT_VALID");
        }
    }

    static Dictionary.Field field(Dictionary.Field[] fields, String name) {
        for (int i = 0; i < fields.length; i++) if (fields[i].fieldname.equalsIgnoreCase(name)) return fields[i];
        return null;
    }

    /** Characters a field takes in a data line: its length, or its output length for numbers. */
    static int width(Dictionary.Field f) {
        return "CNDT".indexOf(f.inttype) >= 0 ? f.intlen : f.inttype.equals("X") ? 2 * f.intlen : f.outputlen;
    }

    /** A value as it stands in a data line: numeric texts with leading zeros, packed numbers with their decimals. */
    static String text(Dictionary.Field f, String v) {
        if ("NDT".indexOf(f.inttype) >= 0) return zeros(v, f.intlen);
        if (f.inttype.equals("P")) return number(v).setScale(f.decimals).toPlainString();
        return v;
    }

    /** Compares two values of a field: numbers by value, the rest as texts. */
    static int compare(Dictionary.Field f, String a, String b) {
        if ("PIsbF".indexOf(f.inttype) >= 0) return number(a).compareTo(number(b));
        return text(f, a).compareTo(text(f, b));
    }

    static String pad(String s, int length) {
        StringBuffer b = new StringBuffer(s.length() > length ? s.substring(0, length) : s);
        while (b.length() < length) b.append(' ');
        return b.toString();
    }

    private static String zeros(String s, int length) {
        StringBuffer b = new StringBuffer(s.trim());
        while (b.length() < length) b.insert(0, '0');
        return b.toString();
    }

    private static BigDecimal number(String s) {
        return new BigDecimal(s.trim().length() == 0 ? "0" : s.trim());
    }

    /** Whether a row meets a parsed condition: {"OR", a, b}, {"AND", a, b}, {"NOT", a} or {op, field, value}. */
    private static boolean holds(Object[] c, Data.Row row) {
        String op = (String) c[0];
        if (op.equals("OR")) return holds((Object[]) c[1], row) || holds((Object[]) c[2], row);
        if (op.equals("AND")) return holds((Object[]) c[1], row) && holds((Object[]) c[2], row);
        if (op.equals("NOT")) return !holds((Object[]) c[1], row);
        Dictionary.Field f = (Dictionary.Field) c[1];
        String value = row.get(f.fieldname), literal = (String) c[2];
        if (op.equals("LIKE")) {
            StringBuffer regex = new StringBuffer();
            for (int i = 0; i < literal.length(); i++) {
                char ch = literal.charAt(i);
                regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
            }
            return value.matches(regex.toString());
        }
        return holds(op, compare(f, value, literal));
    }

    /** Whether a comparison EQ, NE, LT, GT, LE or GE holds for the result of compare. */
    static boolean holds(String op, int k) {
        return op.equals("EQ") ? k == 0 : op.equals("NE") ? k != 0 : op.equals("LT") ? k < 0
                : op.equals("GT") ? k > 0 : op.equals("LE") ? k <= 0 : op.equals("GE") && k >= 0;
    }

    /** The WHERE clause parsed; IllegalArgumentException when it is not valid. */
    private static final class Where {
        private final Dictionary.Field[] fields;
        private final ArrayList tokens = new ArrayList();
        private int next;

        Where(Dictionary.Field[] fields, String clause) {
            this.fields = fields;
            for (Matcher m = TOKEN.matcher(clause); m.find();) tokens.add(m.group());
        }

        Object[] parse() {
            Object[] c = or();
            if (next < tokens.size()) throw new IllegalArgumentException("Unexpected " + tokens.get(next));
            return c;
        }

        private boolean is(String word) {
            if (next >= tokens.size() || !((String) tokens.get(next)).equalsIgnoreCase(word)) return false;
            next++;
            return true;
        }

        private String token() {
            if (next >= tokens.size()) throw new IllegalArgumentException("Condition ends too early");
            return (String) tokens.get(next++);
        }

        private Object[] or() {
            Object[] c = and();
            while (is("OR")) c = new Object[] {"OR", c, and()};
            return c;
        }

        private Object[] and() {
            Object[] c = not();
            while (is("AND")) c = new Object[] {"AND", c, not()};
            return c;
        }

        private Object[] not() {
            if (is("NOT")) return new Object[] {"NOT", not()};
            if (is("(")) {
                Object[] c = or();
                if (!is(")")) throw new IllegalArgumentException("Missing )");
                return c;
            }
            Dictionary.Field f = field(fields, token());
            String op = token().toUpperCase(), value = token();
            int o = 0;
            while (o < OPERATORS.length && !OPERATORS[o].equals(op) && !OPERATORS[o + 1].equals(op)) o += 2;
            if (f == null || o >= OPERATORS.length) throw new IllegalArgumentException("Not a condition");
            if (value.startsWith("'")) value = value.substring(1, value.length() - 1).replace("''", "'");
            return new Object[] {OPERATORS[o + 1], f, value};
        }
    }
}
