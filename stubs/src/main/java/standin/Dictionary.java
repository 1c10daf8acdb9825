/*
 * Derives, from dictionary table rows read through Data, the field descriptions that function
 * module handlers return: types, lengths, offsets, texts and nested components of tables,
 * structures and data elements. fields lays out a table's top-level fields, pulls in includes and
 * appends, and caches the result per table name, so later calls return the same Field objects.
 * allFields and flatFields work on copies of those objects, with offsets counted from the outer
 * structure. describe fills each field from its data element and domain, turns the data type into
 * an ABAP type code and internal length through inttype, and throws when a named data element or
 * domain has no row. dfies then writes a Field into a DFIES record.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;

import com.sap.mw.jco.JCO;

/**
 * Stand-in SAP system (not SAP's code): the ABAP dictionary, read from the tables DD01L/DD01T
 * (domains), DD07T (fixed values), DD04L/DD04T (data elements), DD02L/DD02T (tables and
 * structures), DD03L (their fields), DD08L (text tables) and DD40L (table types). Works out what
 * SAP derives from them: ABAP types, lengths, offsets, texts in a language, nested components.
 */
public final class Dictionary {

    private final Data data;
    private final String systemLanguage;
    private final HashMap layouts = new HashMap();

    public Dictionary(Data data) {
        this.data = data;
        this.systemLanguage = data.setting("system_language", "E");
    }

    /** A field of a structure, a data element or a domain with what the dictionary says of it. */
    public static final class Field implements Cloneable {
        public String tabname = "", fieldname = "", lfieldname = "", rollname = "", domname = "", checktable = "";
        public String datatype = "", inttype = "", convexit = "", reftable = "", reffield = "", memoryid = "";
        public String keyflag = "", logflag = "", lowercase = "", sign = "", valexi = "", f4availabl = "";
        public String comptype = "", nested = "", entitytab = "";
        public int position, offset, leng, intlen, outputlen, decimals, headlen, scrlen1, scrlen2, scrlen3;

        Field copy() {
            try {
                return (Field) clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public boolean isTable(String name) {
        return data.table("DD02L").first("TABNAME", name) != null;
    }

    public boolean isDataElement(String name) {
        return data.table("DD04L").first("ROLLNAME", name) != null;
    }

    public boolean isTableType(String name) {
        return data.table("DD40L").first("TYPENAME", name) != null;
    }

    public Data.Row table(String name) {
        return data.table("DD02L").first("TABNAME", name);
    }

    public Data.Row domain(String name) {
        return data.table("DD01L").first("DOMNAME", name);
    }

    /** The row of a text table in the language, else in the system language, else any. */
    public Data.Row text(String table, String keyColumn, String key, String languageColumn, String language) {
        return text(table, new String[] {keyColumn, key}, languageColumn, language);
    }

    /** The same for a key of several columns: {column, value, ...}. */
    public Data.Row text(String table, String[] key, String languageColumn, String language) {
        Data.Table t = data.table(table);
        String[] k = new String[key.length + 2];
        System.arraycopy(key, 0, k, 0, key.length);
        k[key.length] = languageColumn;
        k[key.length + 1] = language;
        Data.Row r = t.first(k);
        if (r == null) {
            k[key.length + 1] = systemLanguage;
            r = t.first(k);
        }
        return r != null ? r : t.first(key);
    }

    /** The text table of a check table: the table with a TEXT foreign key to it, or "". */
    public String textTable(String checkTable) {
        Data.Row r = data.table("DD08L").first(new String[] {"CHECKTABLE", checkTable, "FRKART", "TEXT"});
        return r == null ? "" : r.get("TABNAME");
    }

    /** A data element as a field. */
    public Field element(String rollname) {
        Field f = new Field();
        f.rollname = rollname;
        f.tabname = rollname;
        describe(f, "");
        return f;
    }

    /** The top-level fields of a table or structure, includes taken in, with their offsets. */
    public synchronized Field[] fields(String tab) {
        Field[] fields = (Field[]) layouts.get(tab);
        if (fields == null) {
            ArrayList list = new ArrayList();
            Data.Row[] rows = data.table("DD03L").select("TABNAME", tab);
            for (int i = 0; i < rows.length; i++) {
                String name = rows[i].get("FIELDNAME");
                if (name.startsWith(".INCLUDE") || name.startsWith(".APPEND")) {
                    Field[] inc = fields(rows[i].get("ROLLNAME"));
                    for (int j = 0; j < inc.length; j++) {
                        Field f = inc[j].copy();
                        f.tabname = tab;
                        list.add(f);
                    }
                } else {
                    Field f = new Field();
                    f.tabname = tab;
                    f.fieldname = name;
                    f.rollname = rows[i].get("ROLLNAME");
                    f.keyflag = rows[i].get("KEYFLAG");
                    f.checktable = rows[i].get("CHECKTABLE");
                    f.reftable = rows[i].get("REFTABLE");
                    f.reffield = rows[i].get("REFFIELD");
                    f.datatype = rows[i].get("DATATYPE");
                    f.leng = rows[i].getInt("LENG", 0);
                    f.decimals = rows[i].getInt("DECIMALS", 0);
                    f.domname = rows[i].get("DOMNAME");
                    describe(f, tab);
                    list.add(f);
                }
            }
            int offset = 0;
            for (int i = 0; i < list.size(); i++) {
                Field f = (Field) list.get(i);
                offset = align(offset, alignment(f));
                f.offset = offset;
                f.position = i + 1;
                f.lfieldname = f.fieldname;
                offset += f.intlen;
            }
            layouts.put(tab, fields = (Field[]) list.toArray(new Field[0]));
        }
        return fields;
    }

    /**
     * The fields as DDIF_FIELDINFO_GET lists them with ALL_TYPES: after each nested structure
     * come its components (LFIELDNAME "COMPONENT-FIELD", offsets from the start of tab).
     */
    public Field[] allFields(String tab) {
        ArrayList list = new ArrayList();
        addAll(list, tab, "", 0);
        return (Field[]) list.toArray(new Field[0]);
    }

    /** The fields with nested structures laid out in place, as releases before 4.6A list them. */
    public Field[] flatFields(String tab) {
        ArrayList list = new ArrayList();
        Field[] all = allFields(tab);
        for (int i = 0; i < all.length; i++) {
            if (all[i].comptype.equals("S")) continue;
            all[i].lfieldname = all[i].fieldname;
            all[i].tabname = tab;
            all[i].position = list.size() + 1;
            list.add(all[i]);
        }
        return (Field[]) list.toArray(new Field[0]);
    }

    private void addAll(ArrayList list, String tab, String prefix, int base) {
        Field[] fields = fields(tab);
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i].copy();
            f.lfieldname = prefix + f.fieldname;
            f.offset += base;
            list.add(f);
            if (f.comptype.equals("S")) addAll(list, f.nested, f.lfieldname + "-", f.offset);
        }
    }

    /** The field at a path "A-B-C" in a structure, or null. */
    public Field field(String tab, String path) {
        String[] names = path.split("-");
        Field f = null;
        for (int i = 0; i < names.length; i++) {
            if (i > 0 && (f == null || f.nested.length() == 0)) return null;
            Field[] fields = fields(i == 0 ? tab : f.nested);
            f = null;
            for (int j = 0; j < fields.length && f == null; j++) if (fields[j].fieldname.equals(names[i])) f = fields[j];
        }
        return f;
    }

    /** Byte length of a record of the structure. */
    public int length(String tab) {
        Field[] fields = fields(tab);
        if (fields.length == 0) return 0;
        Field last = fields[fields.length - 1];
        return align(last.offset + last.intlen, alignment(tab));
    }

    private int alignment(String tab) {
        int a = 1;
        Field[] fields = fields(tab);
        for (int i = 0; i < fields.length; i++) a = Math.max(a, alignment(fields[i]));
        return a;
    }

    private int alignment(Field f) {
        switch (f.inttype.length() == 0 ? ' ' : f.inttype.charAt(0)) {
            case 'I': return 4;
            case 's': return 2;
            case 'F': case 'g': case 'y': case 'h': return 8;
            case 'u': return alignment(f.nested);
        }
        return 1;
    }

    private static int align(int offset, int alignment) {
        return (offset + alignment - 1) / alignment * alignment;
    }

    /** Fills in type, domain and data element data of a field from the dictionary. */
    private void describe(Field f, String tab) {
        if (f.rollname.length() > 0 && isTable(f.rollname)) {
            f.comptype = "S";
            f.datatype = "STRU";
            f.inttype = "u";
            f.nested = f.rollname;
            f.intlen = length(f.rollname);
            return;
        }
        if (f.rollname.length() > 0 && isTableType(f.rollname)) {
            f.comptype = "L";
            f.datatype = "TTYP";
            f.inttype = "h";
            f.nested = data.table("DD40L").first("TYPENAME", f.rollname).get("ROWTYPE");
            f.intlen = 8;
            return;
        }
        f.comptype = "E";
        Data.Row e = f.rollname.length() > 0 ? data.table("DD04L").first("ROLLNAME", f.rollname) : null;
        if (f.rollname.length() > 0 && e == null)
            throw new IllegalStateException("Stand-in dictionary: " + tab + "-" + f.fieldname + " uses unknown type " + f.rollname);
        if (e != null) {
            f.domname = e.get("DOMNAME");
            f.memoryid = e.get("MEMORYID");
            f.logflag = e.get("LOGFLAG");
            f.headlen = e.getInt("HEADLEN", 0);
            f.scrlen1 = e.getInt("SCRLEN1", 0);
            f.scrlen2 = e.getInt("SCRLEN2", 0);
            f.scrlen3 = e.getInt("SCRLEN3", 0);
        }
        Data.Row d = f.domname.length() > 0 ? domain(f.domname) : null;
        if (f.domname.length() > 0 && d == null)
            throw new IllegalStateException("Stand-in dictionary: unknown domain " + f.domname);
        if (d != null) {
            f.datatype = d.get("DATATYPE");
            f.leng = d.getInt("LENG", 0);
            f.decimals = d.getInt("DECIMALS", 0);
            f.outputlen = d.getInt("OUTPUTLEN", 0);
            f.lowercase = d.get("LOWERCASE");
            f.sign = d.get("SIGNFLAG");
            f.convexit = d.get("CONVEXIT");
            f.entitytab = d.get("ENTITYTAB");
            f.valexi = data.table("DD07T").first("DOMNAME", f.domname) != null ? "X" : "";
        }
        String[] type = inttype(f.datatype, f.leng);
        f.inttype = type[0];
        f.intlen = Integer.parseInt(type[1]);
        if (f.outputlen == 0) f.outputlen = f.leng;
        boolean searchHelp = e != null && e.get("SHLPNAME").length() > 0;
        f.f4availabl = f.checktable.length() > 0 || f.valexi.length() > 0 || searchHelp ? "X" : "";
    }

    /** ABAP type code and internal length of a dictionary data type. */
    public static String[] inttype(String datatype, int leng) {
        // Character types get one byte per character here (C and N take LENG, D takes 8, T takes
        // 6), as in a non-Unicode system; a Unicode SAP system reports twice these internal
        // lengths for character types, so its offsets differ as well.
        String t = "C";
        int l = leng;
        if (datatype.equals("NUMC") || datatype.equals("ACCP")) t = "N";
        else if (datatype.equals("DATS")) { t = "D"; l = 8; }
        else if (datatype.equals("TIMS")) { t = "T"; l = 6; }
        else if (datatype.equals("DEC") || datatype.equals("CURR") || datatype.equals("QUAN")) { t = "P"; l = leng / 2 + 1; }
        else if (datatype.equals("INT4")) { t = "I"; l = 4; }
        else if (datatype.equals("INT2") || datatype.equals("PREC")) { t = "s"; l = 2; }
        else if (datatype.equals("INT1")) { t = "b"; l = 1; }
        else if (datatype.equals("FLTP")) { t = "F"; l = 8; }
        else if (datatype.equals("RAW") || datatype.equals("LRAW")) t = "X";
        else if (datatype.equals("STRING")) { t = "g"; l = 8; }
        else if (datatype.equals("RAWSTRING")) { t = "y"; l = 8; }
        return new String[] {t, String.valueOf(l)};
    }

    /** Writes a field into a DFIES record (the fields the record has), texts in the language. */
    public void dfies(JCO.Record r, Field f, String language) {
        Data.Row t = f.rollname.length() > 0 ? text("DD04T", "ROLLNAME", f.rollname, "DDLANGUAGE", language) : null;
        String[] v = {
            "TABNAME", f.tabname, "FIELDNAME", f.fieldname, "LANGU", t != null ? t.get("DDLANGUAGE") : language,
            "POSITION", String.valueOf(f.position), "OFFSET", String.valueOf(f.offset), "DOMNAME", f.domname,
            "ROLLNAME", f.rollname, "CHECKTABLE", f.checktable, "LENG", String.valueOf(f.leng),
            "INTLEN", String.valueOf(f.intlen), "OUTPUTLEN", String.valueOf(f.outputlen),
            "DECIMALS", String.valueOf(f.decimals), "DATATYPE", f.datatype, "INTTYPE", f.inttype,
            "REFTABLE", f.reftable, "REFFIELD", f.reffield, "MEMORYID", f.memoryid, "LOGFLAG", f.logflag,
            "CONVEXIT", f.convexit, "HEADLEN", String.valueOf(f.headlen), "SCRLEN1", String.valueOf(f.scrlen1),
            "SCRLEN2", String.valueOf(f.scrlen2), "SCRLEN3", String.valueOf(f.scrlen3),
            "FIELDTEXT", t != null ? t.get("DDTEXT") : "", "REPTEXT", t != null ? t.get("REPTEXT") : "",
            "SCRTEXT_S", t != null ? t.get("SCRTEXT_S") : "", "SCRTEXT_M", t != null ? t.get("SCRTEXT_M") : "",
            "SCRTEXT_L", t != null ? t.get("SCRTEXT_L") : "", "KEYFLAG", f.keyflag, "LOWERCASE", f.lowercase,
            "VALEXI", f.valexi, "SIGN", f.sign, "F4AVAILABL", f.f4availabl, "COMPTYPE", f.comptype,
            "LFIELDNAME", f.lfieldname,
        };
        for (int i = 0; i < v.length; i += 2)
            if (r.hasField(v[i])) r.setValue(v[i + 1], v[i]);
    }
}
