package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Stand-in SAP system (not SAP's code): the data of the system, read from plain text files in a
 * folder. settings.properties holds the system settings; tables/NAME.tsv holds the rows of table
 * NAME, tab-separated, with a header line of column names; source/PROGRAM.abap holds ABAP source.
 * Lines starting with # are comments. Files are read once, when first used.
 */
public final class Data {

    private static final HashMap folders = new HashMap();

    private final File dir;
    private final Properties settings = new Properties();
    private final HashMap tables = new HashMap();

    private Data(File dir) {
        this.dir = dir;
        try {
            FileInputStream in = new FileInputStream(new File(dir, "settings.properties"));
            settings.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in SAP system: no settings in " + dir.getAbsolutePath(), e);
        }
    }

    /** The data of the folder named by system property standin.sap.dir (default stubs/sap). */
    public static synchronized Data get() {
        File dir = new File(System.getProperty("standin.sap.dir", "stubs/sap")).getAbsoluteFile();
        Data data = (Data) folders.get(dir);
        if (data == null) folders.put(dir, data = new Data(dir));
        return data;
    }

    public String setting(String key, String defaultValue) {
        return settings.getProperty(key, defaultValue).trim();
    }

    /** The rows of a table; a table without a file has no rows. */
    public synchronized Table table(String name) {
        Table t = (Table) tables.get(name);
        if (t == null) {
            tables.put(name, t = new Table(name));
            File f = new File(dir, "tables/" + name + ".tsv");
            if (f.exists()) t.read(lines(f));
        }
        return t;
    }

    /** The lines of source/NAME.abap, or null when there is no such program. */
    public String[] source(String name) {
        File f = new File(dir, "source/" + name + ".abap");
        return f.exists() ? (String[]) lines(f).toArray(new String[0]) : null;
    }

    private static ArrayList lines(File f) {
        ArrayList lines = new ArrayList();
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            for (String l; (l = r.readLine()) != null;) lines.add(l);
            r.close();
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in SAP system: cannot read " + f, e);
        }
        return lines;
    }

    /** Rows with named columns. */
    public static final class Table {
        public final String name;
        private String[] header = new String[0];
        private final HashMap columns = new HashMap();
        private final ArrayList rows = new ArrayList();

        Table(String name) {
            this.name = name;
        }

        void read(ArrayList lines) {
            for (int i = 0; i < lines.size(); i++) {
                String l = (String) lines.get(i);
                if (l.trim().length() == 0 || l.startsWith("#")) continue;
                String[] v = l.split("\t", -1);
                if (columns.isEmpty()) {
                    header = v;
                    for (int c = 0; c < v.length; c++) columns.put(v[c].trim(), Integer.valueOf(c));
                } else {
                    rows.add(new Row(this, v));
                }
            }
        }

        public String[] header() {
            return (String[]) header.clone();
        }

        public int size() {
            return rows.size();
        }

        public Row row(int i) {
            return (Row) rows.get(i);
        }

        /** The rows whose columns hold the given values: {column, value, column, value, ...}. */
        public Row[] select(String[] columnsAndValues) {
            ArrayList result = new ArrayList();
            for (int i = 0; i < rows.size(); i++) {
                Row r = (Row) rows.get(i);
                boolean match = true;
                for (int c = 0; match && c < columnsAndValues.length; c += 2)
                    match = r.get(columnsAndValues[c]).equals(columnsAndValues[c + 1]);
                if (match) result.add(r);
            }
            return (Row[]) result.toArray(new Row[0]);
        }

        /** The first row with the given values, or null. */
        public Row first(String[] columnsAndValues) {
            Row[] r = select(columnsAndValues);
            return r.length == 0 ? null : r[0];
        }

        /** The first row with the value in the column. */
        public Row first(String column, String value) {
            return first(new String[] {column, value});
        }

        /** The rows with the value in the column. */
        public Row[] select(String column, String value) {
            return select(new String[] {column, value});
        }
    }

    /** One row; a column the table lacks reads as "". */
    public static final class Row {
        private final Table table;
        private final String[] values;

        Row(Table table, String[] values) {
            this.table = table;
            this.values = values;
        }

        public Table table() {
            return table;
        }

        public String get(String column) {
            Integer c = (Integer) table.columns.get(column);
            return c == null || c.intValue() >= values.length ? "" : values[c.intValue()].trim();
        }

        public int getInt(String column, int defaultValue) {
            String v = get(column);
            return v.length() == 0 ? defaultValue : Integer.parseInt(v);
        }

        public String toString() {
            return table.name + java.util.Arrays.asList(values);
        }
    }
}
