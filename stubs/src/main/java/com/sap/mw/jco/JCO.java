/*
 * Records, value conversions, metadata and pools work in memory as the library's code needs them,
 * while Client passes connect, reset, getAttributes and execute to standin.SapSystem in the same
 * process, where SAP JCo opens an RFC connection to an application server and exchanges each call
 * over the network.
 */
package com.sap.mw.jco;

import java.io.FileWriter;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Replacement of SAP JCo 2 (com.sap.mw.jco.JCO), written for this project from the library's
 * callers and JCo's public API documentation; not SAP's code. Typed fields with the SAP type
 * conversions, records, tables with a row cursor, parameter lists, metadata, function templates,
 * a repository that reads metadata from the connected system, clients and client pools. A client
 * connects to the in-process stand-in SAP system of package standin.
 */
public final class JCO {

    public static final int TYPE_INVALID   = IMetaData.TYPE_INVALID;
    public static final int TYPE_CHAR      = IMetaData.TYPE_CHAR;
    public static final int TYPE_DATE      = IMetaData.TYPE_DATE;
    public static final int TYPE_BCD       = IMetaData.TYPE_BCD;
    public static final int TYPE_TIME      = IMetaData.TYPE_TIME;
    public static final int TYPE_BYTE      = IMetaData.TYPE_BYTE;
    public static final int TYPE_ITAB      = IMetaData.TYPE_ITAB;
    public static final int TYPE_NUM       = IMetaData.TYPE_NUM;
    public static final int TYPE_FLOAT     = IMetaData.TYPE_FLOAT;
    public static final int TYPE_INT       = IMetaData.TYPE_INT;
    public static final int TYPE_INT2      = IMetaData.TYPE_INT2;
    public static final int TYPE_INT1      = IMetaData.TYPE_INT1;
    public static final int TYPE_STRUCTURE = IMetaData.TYPE_STRUCTURE;
    public static final int TYPE_STRING    = IMetaData.TYPE_STRING;
    public static final int TYPE_XSTRING   = IMetaData.TYPE_XSTRING;
    public static final int TYPE_TABLE     = IMetaData.TYPE_TABLE;

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED    = 1;
    public static final int STATE_BUSY         = 4;

    private static final Properties properties = new Properties();
    private static final PoolManager poolManager = new PoolManager();

    private JCO() {
    }

    // ------------------------------------------------------------------ static entry points

    public static void setProperty(String key, String value) {
        synchronized (properties) {
            if (value == null) properties.remove(key); else properties.setProperty(key, value);
        }
    }

    public static String getProperty(String key) {
        synchronized (properties) {
            return properties.getProperty(key);
        }
    }

    /** A client for the jco.client.* logon properties (client, user, passwd, lang, ashost, sysnr). */
    public static Client createClient(Properties logon) {
        return new Client(logon);
    }

    public static Client createClient(String client, String user, String passwd, String lang, String ashost, String sysnr) {
        return new Client(logon(client, user, passwd, lang, ashost, sysnr));
    }

    public static void addClientPool(String name, int maxPoolSize, Properties logon) {
        poolManager.addPool(new Pool(name, maxPoolSize, logon));
    }

    public static void addClientPool(String name, int maxPoolSize, String client, String user, String passwd,
            String lang, String ashost, String sysnr) {
        addClientPool(name, maxPoolSize, logon(client, user, passwd, lang, ashost, sysnr));
    }

    public static void removeClientPool(String name) {
        poolManager.removePool(name);
    }

    public static PoolManager getClientPoolManager() {
        return poolManager;
    }

    public static Client getClient(String poolName) {
        return poolManager.getClient(poolName);
    }

    public static void releaseClient(Client client) {
        poolManager.releaseClient(client);
    }

    private static Properties logon(String client, String user, String passwd, String lang, String ashost, String sysnr) {
        Properties p = new Properties();
        p.setProperty("jco.client.client", client == null ? "" : client);
        p.setProperty("jco.client.user", user == null ? "" : user);
        p.setProperty("jco.client.passwd", passwd == null ? "" : passwd);
        p.setProperty("jco.client.lang", lang == null ? "" : lang);
        p.setProperty("jco.client.ashost", ashost == null ? "" : ashost);
        p.setProperty("jco.client.sysnr", sysnr == null ? "" : sysnr);
        return p;
    }

    // ------------------------------------------------------------------ exceptions

    /** Any JCo failure. Unchecked, like JCo's. */
    public static class Exception extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public static final int JCO_ERROR_COMMUNICATION  = 102;
        public static final int JCO_ERROR_LOGON_FAILURE  = 103;
        public static final int JCO_ERROR_SYSTEM_FAILURE = 104;
        public static final int JCO_ERROR_ABAP_EXCEPTION = 123;
        public static final int JCO_ERROR_CONVERSION     = 122;
        public static final int JCO_ERROR_FIELD_NOT_FOUND = 128;
        public static final int JCO_ERROR_ILLEGAL_ARGUMENT = 124;
        public static final int JCO_ERROR_RESOURCE       = 106;
        public static final int JCO_ERROR_STATE_BUSY     = 111;

        private final int group;
        private final String key;

        public Exception(int group, String key, String message) {
            super(message);
            this.group = group;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String toString() {
            return getClass().getName() + ": (" + group + ") " + (key == null ? "" : key + ": ") + getMessage();
        }
    }

    /** An exception raised by the called ABAP function module, identified by its key. */
    public static class AbapException extends Exception {
        private static final long serialVersionUID = 1L;

        public AbapException(String key, String message) {
            super(JCO_ERROR_ABAP_EXCEPTION, key, message == null ? key : message);
        }
    }

    /** A value that cannot be converted into or out of a field's type. */
    public static class ConversionException extends Exception {
        private static final long serialVersionUID = 1L;

        public ConversionException(String message) {
            super(JCO_ERROR_CONVERSION, null, message);
        }
    }

    // ------------------------------------------------------------------ metadata

    /** One field, parameter or column of a MetaData. */
    static final class Info implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        String name, tabName, description, defaultValue;
        int type, length, offset, decimals, flags;
        MetaData typeMetaData;
        IExtendedFieldMetaData extended;
    }

    /**
     * Field descriptions of a structure, table or parameter list; a function's interface keeps
     * all its parameters in one MetaData, flag bit 1 marking import and bit 2 export entries.
     */
    public static class MetaData implements IMetaData {
        private static final long serialVersionUID = 1L;
        public static final int IMPORT_PARAMETER   = 1;
        public static final int EXPORT_PARAMETER   = 2;
        public static final int OPTIONAL_PARAMETER = 4;

        private String name;
        final ArrayList infos = new ArrayList();
        private final HashMap index = new HashMap();

        public MetaData(String name) {
            this.name = name;
        }

        /** A view over the entries of another MetaData (shared, so later changes show). */
        MetaData(String name, MetaData from, int flagMask, boolean tablesOnly) {
            this(name);
            for (int i = 0; i < from.getFieldCount(); i++) {
                Info f = from.info(i);
                boolean take = tablesOnly ? (f.flags & 3) == 0 : (f.flags & flagMask) != 0;
                if (take) add(f);
            }
        }

        public String getName() {
            return name;
        }

        Info info(int i) {
            if (i < 0 || i >= infos.size())
                throw new Exception(Exception.JCO_ERROR_FIELD_NOT_FOUND, null, "Field index " + i + " out of range in " + name);
            return (Info) infos.get(i);
        }

        void add(Info f) {
            if (!index.containsKey(f.name)) index.put(f.name, Integer.valueOf(infos.size()));
            infos.add(f);
        }

        /**
         * Adds a field: name, JCo type, byte length, byte offset, decimals, referenced table or
         * structure name, description, flags, the type metadata of a structure or table field, and
         * extended field metadata.
         */
        public void addInfo(String name, int type, int length, int offset, int decimals, String tabName,
                String description, int flags, Object typeMetaData, IExtendedFieldMetaData extended) {
            addInfo(name, type, length, offset, decimals, tabName, description, flags, typeMetaData, extended, null);
        }

        /** As above, with the default value of a parameter. */
        public void addInfo(String name, int type, int length, int offset, int decimals, String tabName,
                String description, int flags, Object typeMetaData, IExtendedFieldMetaData extended, String defaultValue) {
            Info f = new Info();
            f.name = name;
            f.type = type;
            f.length = length;
            f.offset = offset;
            f.decimals = decimals;
            f.description = description;
            f.flags = flags;
            f.typeMetaData = (MetaData) typeMetaData;
            f.tabName = tabName != null ? tabName : f.typeMetaData != null ? f.typeMetaData.getName() : null;
            f.extended = extended;
            f.defaultValue = defaultValue;
            add(f);
        }

        /** A plain field laid after the last one: name, type, length in bytes, decimals. */
        public void addInfo(String name, int type, int length, int decimals) {
            int offset = 0;
            if (!infos.isEmpty()) {
                Info last = (Info) infos.get(infos.size() - 1);
                offset = last.offset + last.length;
            }
            addInfo(name, type, length, offset, decimals, null, null, 0, null, null);
        }

        public int getFieldCount() {
            return infos.size();
        }

        public String getName(int i) {
            return info(i).name;
        }

        public int getType(int i) {
            return info(i).type;
        }

        public String getTypeAsString(int i) {
            return typeName(info(i).type);
        }

        public int getLength(int i) {
            return info(i).length;
        }

        public int getInternalLength(int i) {
            return info(i).length;
        }

        public int getOffset(int i) {
            return info(i).offset;
        }

        public int getDecimals(int i) {
            return info(i).decimals;
        }

        public String getDescription(int i) {
            return info(i).description;
        }

        public String getDefault(int i) {
            return info(i).defaultValue;
        }

        public String getTabName(int i) {
            return info(i).tabName;
        }

        public String getTabName(String name) {
            return getTabName(indexOfOrFail(name));
        }

        public int getFlags(int i) {
            return info(i).flags;
        }

        public boolean isOptional(int i) {
            return (info(i).flags & OPTIONAL_PARAMETER) != 0;
        }

        public boolean isImport(int i) {
            return (info(i).flags & IMPORT_PARAMETER) != 0;
        }

        public boolean isExport(int i) {
            return (info(i).flags & EXPORT_PARAMETER) != 0;
        }

        public boolean isStructure(int i) {
            return info(i).type == TYPE_STRUCTURE;
        }

        public boolean isTable(int i) {
            return info(i).type == TYPE_TABLE;
        }

        public IMetaData getMetaData(int i) {
            return info(i).typeMetaData;
        }

        public int indexOf(String name) {
            Integer i = (Integer) index.get(name);
            if (i != null) return i.intValue();
            for (int j = 0; name != null && j < infos.size(); j++)
                if (((Info) infos.get(j)).name.equalsIgnoreCase(name)) return j;
            return -1;
        }

        int indexOfOrFail(String name) {
            int i = indexOf(name);
            if (i < 0) throw new Exception(Exception.JCO_ERROR_FIELD_NOT_FOUND, null, "Field " + name + " not a member of " + this.name);
            return i;
        }

        public boolean hasField(String name) {
            return indexOf(name) >= 0;
        }

        public IExtendedFieldMetaData getExtendedFieldMetaData(int i) {
            return info(i).extended;
        }

        public IExtendedFieldMetaData getExtendedFieldMetaData(String name) {
            return info(indexOfOrFail(name)).extended;
        }

        public void setExtendedFieldMetaData(IExtendedFieldMetaData extended, int i) {
            info(i).extended = extended;
        }

        public void setExtendedFieldMetaData(IExtendedFieldMetaData extended, String name) {
            info(indexOfOrFail(name)).extended = extended;
        }

        /** Byte length of one record: end of the field that ends last. */
        public int getRecordLength() {
            int l = 0;
            for (int i = 0; i < infos.size(); i++) l = Math.max(l, info(i).offset + info(i).length);
            return l;
        }

        public String toString() {
            StringBuffer b = new StringBuffer(String.valueOf(name)).append(" {");
            for (int i = 0; i < infos.size(); i++)
                b.append(i > 0 ? ", " : " ").append(getName(i)).append(':').append(getTypeAsString(i)).append('(').append(getLength(i)).append(')');
            return b.append(" }").toString();
        }
    }

    public static String typeName(int type) {
        switch (type) {
            case TYPE_CHAR: return "CHAR";
            case TYPE_DATE: return "DATE";
            case TYPE_BCD: return "BCD";
            case TYPE_TIME: return "TIME";
            case TYPE_BYTE: return "BYTE";
            case TYPE_NUM: return "NUM";
            case TYPE_FLOAT: return "FLOAT";
            case TYPE_INT: return "INT";
            case TYPE_INT2: return "INT2";
            case TYPE_INT1: return "INT1";
            case TYPE_STRUCTURE: return "STRUCTURE";
            case TYPE_STRING: return "STRING";
            case TYPE_XSTRING: return "XSTRING";
            case TYPE_TABLE: return "TABLE";
        }
        return "INVALID";
    }

    // ------------------------------------------------------------------ value conversions

    static Object initial(Info f) {
        switch (f.type) {
            case TYPE_NUM: return repeat('0', f.length);
            case TYPE_DATE: return "00000000";
            case TYPE_TIME: return "000000";
            case TYPE_BCD: return BigDecimal.valueOf(0, f.decimals);
            case TYPE_INT: case TYPE_INT1: case TYPE_INT2: return Integer.valueOf(0);
            case TYPE_FLOAT: return Double.valueOf(0);
            case TYPE_BYTE: return new byte[f.length];
            case TYPE_XSTRING: return new byte[0];
            case TYPE_STRUCTURE: return new Structure(f.typeMetaData != null ? f.typeMetaData : new MetaData(f.tabName));
            case TYPE_TABLE: return new Table(f.typeMetaData != null ? f.typeMetaData : new MetaData(f.tabName));
        }
        return "";
    }

    static String repeat(char c, int n) {
        StringBuffer b = new StringBuffer(Math.max(n, 0));
        for (int i = 0; i < n; i++) b.append(c);
        return b.toString();
    }

    static String rtrim(String s) {
        int e = s.length();
        while (e > 0 && s.charAt(e - 1) == ' ') e--;
        return s.substring(0, e);
    }

    static String hex(byte[] b) {
        StringBuffer s = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            s.append(Character.toUpperCase(Character.forDigit((b[i] >> 4) & 15, 16)));
            s.append(Character.toUpperCase(Character.forDigit(b[i] & 15, 16)));
        }
        return s.toString();
    }

    static byte[] unhex(String s) {
        s = s.trim();
        if (s.length() % 2 != 0) s = "0" + s;
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16), lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new ConversionException("Not a hex string: " + s);
            b[i] = (byte) ((hi << 4) | lo);
        }
        return b;
    }

    private static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern).format(d);
    }

    private static Date parse(String pattern, String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(s);
        } catch (java.text.ParseException e) {
            throw new ConversionException("Cannot convert '" + s + "' to a date (" + pattern + ")");
        }
    }

    private static boolean digits(String s) {
        for (int i = 0; i < s.length(); i++) if (!Character.isDigit(s.charAt(i))) return false;
        return true;
    }

    /** The text of any value, as setValue of a character field takes it. */
    static String text(Object v) {
        if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
        if (v instanceof byte[]) return hex((byte[]) v);
        if (v instanceof Date) return fmt("yyyyMMdd", (Date) v);
        return String.valueOf(v);
    }

    /** Converts a value to the stored form of field f. */
    static Object convert(Info f, Object v) {
        if (v == null) return initial(f);
        String s;
        switch (f.type) {
            case TYPE_CHAR:
                s = rtrim(text(v));
                return f.length > 0 && s.length() > f.length ? s.substring(0, f.length) : s;
            case TYPE_STRING:
                return text(v);
            case TYPE_NUM:
                s = text(v).trim();
                if (!digits(s)) throw new ConversionException("Cannot convert '" + s + "' to NUM field " + f.name);
                if (s.length() > f.length) return s.substring(s.length() - f.length);
                return repeat('0', f.length - s.length()) + s;
            case TYPE_DATE:
                if (v instanceof Date) return fmt("yyyyMMdd", (Date) v);
                s = text(v).trim().replace("-", "");
                if (s.length() == 0 || s.equals("0")) return "00000000";
                if (s.length() != 8 || !digits(s)) throw new ConversionException("Cannot convert '" + v + "' to DATE field " + f.name);
                return s;
            case TYPE_TIME:
                if (v instanceof Date) return fmt("HHmmss", (Date) v);
                s = text(v).trim().replace(":", "");
                if (s.length() == 0) return "000000";
                if (s.length() != 6 || !digits(s)) throw new ConversionException("Cannot convert '" + v + "' to TIME field " + f.name);
                return s;
            case TYPE_BCD:
                BigDecimal b;
                if (v instanceof BigDecimal) b = (BigDecimal) v;
                else if (v instanceof Number) b = new BigDecimal(v.toString());
                else {
                    s = text(v).trim();
                    if (s.endsWith("-")) s = "-" + s.substring(0, s.length() - 1);
                    try {
                        b = s.length() == 0 ? BigDecimal.ZERO : new BigDecimal(s);
                    } catch (NumberFormatException e) {
                        throw new ConversionException("Cannot convert '" + s + "' to BCD field " + f.name);
                    }
                }
                return b.setScale(f.decimals, BigDecimal.ROUND_HALF_UP);
            case TYPE_INT: case TYPE_INT1: case TYPE_INT2:
                if (v instanceof Number) return Integer.valueOf(((Number) v).intValue());
                s = text(v).trim();
                try {
                    return Integer.valueOf(s.length() == 0 ? 0 : Integer.parseInt(s));
                } catch (NumberFormatException e) {
                    throw new ConversionException("Cannot convert '" + s + "' to INT field " + f.name);
                }
            case TYPE_FLOAT:
                if (v instanceof Number) return Double.valueOf(((Number) v).doubleValue());
                s = text(v).trim();
                try {
                    return Double.valueOf(s.length() == 0 ? 0 : Double.parseDouble(s));
                } catch (NumberFormatException e) {
                    throw new ConversionException("Cannot convert '" + s + "' to FLOAT field " + f.name);
                }
            case TYPE_BYTE: case TYPE_XSTRING:
                byte[] a = v instanceof byte[] ? (byte[]) ((byte[]) v).clone() : unhex(text(v));
                if (f.type == TYPE_XSTRING || a.length == f.length) return a;
                byte[] r = new byte[f.length];
                System.arraycopy(a, 0, r, 0, Math.min(a.length, r.length));
                return r;
            case TYPE_STRUCTURE:
                if (v instanceof Structure) return v;
                throw new ConversionException("Field " + f.name + " takes a JCO.Structure");
            case TYPE_TABLE:
                if (v instanceof Table) return v;
                throw new ConversionException("Field " + f.name + " takes a JCO.Table");
        }
        throw new ConversionException("Field " + f.name + " has no valid type");
    }

    static String toString(Info f, Object v) {
        switch (f.type) {
            case TYPE_DATE:
                String d = (String) v;
                return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
            case TYPE_TIME:
                String t = (String) v;
                return t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4, 6);
            case TYPE_BCD: return ((BigDecimal) v).toPlainString();
            case TYPE_BYTE: case TYPE_XSTRING: return hex((byte[]) v);
            case TYPE_STRUCTURE: case TYPE_TABLE:
                throw new ConversionException("Cannot convert " + typeName(f.type) + " field " + f.name + " to a String");
        }
        return String.valueOf(v);
    }

    static BigDecimal toBigDecimal(Info f, Object v) {
        if (v instanceof BigDecimal) return (BigDecimal) v;
        if (v instanceof Double) return BigDecimal.valueOf(((Double) v).doubleValue());
        if (v instanceof Number) return BigDecimal.valueOf(((Number) v).longValue());
        if (v instanceof byte[]) return new BigDecimal(new java.math.BigInteger(1, (byte[]) v));
        String s = toString(f, v).trim();
        try {
            return s.length() == 0 ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            throw new ConversionException("Cannot convert '" + s + "' of field " + f.name + " to a number");
        }
    }

    static Date toDate(Info f, Object v) {
        if (f.type == TYPE_TIME) return parse("HHmmss", (String) v);
        if (!(v instanceof String)) throw new ConversionException("Cannot convert field " + f.name + " to a date");
        String s = ((String) v).trim();
        if (s.length() == 0 || s.equals("00000000")) return null;
        if (f.type == TYPE_DATE || s.length() == 8) return parse("yyyyMMdd", s);
        return parse("yyyy-MM-dd", s);
    }

    static Object toValue(Info f, Object v) {
        switch (f.type) {
            case TYPE_DATE: case TYPE_TIME: return toDate(f, v);
            case TYPE_BYTE: case TYPE_XSTRING: return ((byte[]) v).clone();
        }
        return v;
    }

    static String escape(String s) {
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') b.append("&lt;");
            else if (c == '>') b.append("&gt;");
            else if (c == '&') b.append("&amp;");
            else b.append(c);
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ records

    /** A record of fields described by a MetaData; the base of Structure, Table and ParameterList. */
    public static abstract class Record implements Cloneable, java.io.Serializable {
        private static final long serialVersionUID = 1L;
        protected MetaData metaData;

        protected Record(IMetaData metaData) {
            this.metaData = metaData != null ? (MetaData) metaData : new MetaData("");
        }

        /** Storage of the current values. */
        abstract Object[] values();

        Object[] newValues() {
            Object[] v = new Object[metaData.getFieldCount()];
            for (int i = 0; i < v.length; i++) v[i] = initial(metaData.info(i));
            return v;
        }

        /** Values grown to the field count when fields were added after the row was made. */
        Object[] grow(Object[] v) {
            if (v.length >= metaData.getFieldCount()) return v;
            Object[] n = new Object[metaData.getFieldCount()];
            System.arraycopy(v, 0, n, 0, v.length);
            for (int i = v.length; i < n.length; i++) n[i] = initial(metaData.info(i));
            return n;
        }

        Object raw(int i) {
            metaData.info(i);
            return values()[i];
        }

        public MetaData getMetaData() {
            return metaData;
        }

        public String getName() {
            return metaData.getName();
        }

        public int getFieldCount() {
            return metaData.getFieldCount();
        }

        public String getName(int i) {
            return metaData.getName(i);
        }

        public int getType(int i) {
            return metaData.getType(i);
        }

        public String getTypeAsString(int i) {
            return metaData.getTypeAsString(i);
        }

        public int getLength(int i) {
            return metaData.getLength(i);
        }

        public int getLength(String name) {
            return metaData.getLength(indexOf(name));
        }

        public int getInternalLength(int i) {
            return metaData.getInternalLength(i);
        }

        public int getOffset(int i) {
            return metaData.getOffset(i);
        }

        public int getDecimals(int i) {
            return metaData.getDecimals(i);
        }

        public String getDescription(int i) {
            return metaData.getDescription(i);
        }

        public String getTabName(int i) {
            return metaData.getTabName(i);
        }

        public boolean isStructure(int i) {
            return metaData.isStructure(i);
        }

        public boolean isTable(int i) {
            return metaData.isTable(i);
        }

        public boolean hasField(String name) {
            return metaData.hasField(name);
        }

        public int indexOf(String name) {
            return metaData.indexOfOrFail(name);
        }

        public IExtendedFieldMetaData getExtendedFieldMetaData(int i) {
            return metaData.getExtendedFieldMetaData(i);
        }

        public Field getField(int i) {
            metaData.info(i);
            return new Field(this, i);
        }

        public Field getField(String name) {
            return new Field(this, indexOf(name));
        }

        // getters by index

        public Object getValue(int i) {
            return toValue(metaData.info(i), raw(i));
        }

        public String getString(int i) {
            return JCO.toString(metaData.info(i), raw(i));
        }

        public char getChar(int i) {
            String s = getString(i);
            return s.length() == 0 ? ' ' : s.charAt(0);
        }

        public int getInt(int i) {
            Object v = raw(i);
            if (v instanceof Integer) return ((Integer) v).intValue();
            return toBigDecimal(metaData.info(i), v).intValue();
        }

        public short getShort(int i) {
            return (short) getInt(i);
        }

        public byte getByte(int i) {
            return (byte) getInt(i);
        }

        public long getLong(int i) {
            return toBigDecimal(metaData.info(i), raw(i)).longValue();
        }

        public double getDouble(int i) {
            Object v = raw(i);
            if (v instanceof Double) return ((Double) v).doubleValue();
            return toBigDecimal(metaData.info(i), v).doubleValue();
        }

        public float getFloat(int i) {
            return (float) getDouble(i);
        }

        public BigDecimal getBigDecimal(int i) {
            return toBigDecimal(metaData.info(i), raw(i));
        }

        public Date getDate(int i) {
            return toDate(metaData.info(i), raw(i));
        }

        public Date getTime(int i) {
            return toDate(metaData.info(i), raw(i));
        }

        public byte[] getByteArray(int i) {
            Object v = raw(i);
            if (v instanceof byte[]) return (byte[]) ((byte[]) v).clone();
            try {
                return getString(i).getBytes("ISO-8859-1");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new ConversionException(e.getMessage());
            }
        }

        public byte[] getBytes(int i) {
            return getByteArray(i);
        }

        public Structure getStructure(int i) {
            Object v = raw(i);
            if (v instanceof Structure) return (Structure) v;
            throw new ConversionException("Field " + getName(i) + " is not a structure");
        }

        public Table getTable(int i) {
            Object v = raw(i);
            if (v instanceof Table) return (Table) v;
            throw new ConversionException("Field " + getName(i) + " is not a table");
        }

        public boolean isInitialized(int i) {
            Object v = raw(i), init = initial(metaData.info(i));
            if (v instanceof byte[]) return !java.util.Arrays.equals((byte[]) v, (byte[]) init);
            if (v instanceof Record) return true;
            return !v.equals(init);
        }

        // getters by name

        public Object getValue(String name) { return getValue(indexOf(name)); }
        public String getString(String name) { return getString(indexOf(name)); }
        public char getChar(String name) { return getChar(indexOf(name)); }
        public int getInt(String name) { return getInt(indexOf(name)); }
        public short getShort(String name) { return getShort(indexOf(name)); }
        public byte getByte(String name) { return getByte(indexOf(name)); }
        public long getLong(String name) { return getLong(indexOf(name)); }
        public double getDouble(String name) { return getDouble(indexOf(name)); }
        public float getFloat(String name) { return getFloat(indexOf(name)); }
        public BigDecimal getBigDecimal(String name) { return getBigDecimal(indexOf(name)); }
        public Date getDate(String name) { return getDate(indexOf(name)); }
        public Date getTime(String name) { return getTime(indexOf(name)); }
        public byte[] getByteArray(String name) { return getByteArray(indexOf(name)); }
        public byte[] getBytes(String name) { return getByteArray(indexOf(name)); }
        public Structure getStructure(String name) { return getStructure(indexOf(name)); }
        public Table getTable(String name) { return getTable(indexOf(name)); }

        // setters

        public void setValue(Object value, int i) {
            values()[i] = convert(metaData.info(i), value);
        }

        public void setValue(String value, int i) { setValue((Object) value, i); }
        public void setValue(char value, int i) { setValue((Object) String.valueOf(value), i); }
        public void setValue(int value, int i) { setValue((Object) Integer.valueOf(value), i); }
        public void setValue(long value, int i) { setValue((Object) Long.valueOf(value), i); }
        public void setValue(double value, int i) { setValue((Object) Double.valueOf(value), i); }

        public void setValue(Object value, String name) { setValue(value, indexOf(name)); }
        public void setValue(String value, String name) { setValue((Object) value, indexOf(name)); }
        public void setValue(char value, String name) { setValue((Object) String.valueOf(value), indexOf(name)); }
        public void setValue(int value, String name) { setValue((Object) Integer.valueOf(value), indexOf(name)); }
        public void setValue(long value, String name) { setValue((Object) Long.valueOf(value), indexOf(name)); }
        public void setValue(double value, String name) { setValue((Object) Double.valueOf(value), indexOf(name)); }

        /** Sets every field of the current values to its initial value; nested records in place. */
        public void clear() {
            Object[] v = values();
            for (int i = 0; i < v.length; i++) {
                if (v[i] instanceof Record) ((Record) v[i]).clear();
                else v[i] = initial(metaData.info(i));
            }
        }

        /** Copies the fields of the same name from another record (its current row). */
        public void copyFrom(Record from) {
            for (int i = 0; i < from.getFieldCount(); i++) {
                int j = metaData.indexOf(from.getName(i));
                if (j >= 0) setValue(from.getType(i) == TYPE_STRUCTURE || from.getType(i) == TYPE_TABLE
                        ? from.raw(i) : from.getValue(i), j);
            }
        }

        /** The record as XML: one element per field, table rows as item elements. */
        public String toXML() {
            StringBuffer b = new StringBuffer();
            writeXML(b, getName());
            return b.toString();
        }

        void writeXML(StringBuffer b, String tag) {
            b.append('<').append(tag).append('>');
            writeFields(b);
            b.append("</").append(tag).append('>');
        }

        void writeFields(StringBuffer b) {
            for (int i = 0; i < getFieldCount(); i++) {
                if (!isActive(i)) continue;
                Object v = raw(i);
                if (v instanceof Record) ((Record) v).writeXML(b, getName(i));
                else b.append('<').append(getName(i)).append('>').append(escape(JCO.toString(metaData.info(i), v)))
                        .append("</").append(getName(i)).append('>');
            }
        }

        boolean isActive(int i) {
            return true;
        }

        /** Reads the values of the XML that toXML writes; the root element's name is not checked. */
        public void fromXML(String xml) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                readXML(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
            } catch (Exception e) {
                throw e;
            } catch (java.lang.Exception e) {
                throw new Exception(Exception.JCO_ERROR_ILLEGAL_ARGUMENT, null, "Cannot read XML: " + e.getMessage());
            }
        }

        void readXML(Element e) {
            readFields(e);
        }

        void readFields(Element e) {
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element) || !hasField(n.getNodeName())) continue;
                int i = indexOf(n.getNodeName());
                Object v = raw(i);
                if (v instanceof Record) ((Record) v).readXML((Element) n);
                else setValue(n.getTextContent(), i);
            }
        }

        void writeHTML(StringBuffer b, int maxRows) {
            b.append("<table border=\"1\"><tr><th>Name</th><th>Type</th><th>Length</th><th>Value</th></tr>\n");
            for (int i = 0; i < getFieldCount(); i++) {
                b.append("<tr><td>").append(escape(getName(i))).append("</td><td>").append(getTypeAsString(i))
                        .append("</td><td>").append(getLength(i)).append("</td><td>");
                Object v = raw(i);
                if (v instanceof Record) ((Record) v).writeHTML(b, maxRows);
                else b.append(escape(JCO.toString(metaData.info(i), v)));
                b.append("</td></tr>\n");
            }
            b.append("</table>\n");
        }

        Record deepCopy(Record copy) {
            return copy;
        }

        public Object clone() {
            try {
                return deepCopy((Record) super.clone());
            } catch (CloneNotSupportedException e) {
                throw new Exception(Exception.JCO_ERROR_ILLEGAL_ARGUMENT, null, e.getMessage());
            }
        }

        static Object[] copyValues(Object[] v) {
            Object[] c = (Object[]) v.clone();
            for (int i = 0; i < c.length; i++) {
                if (c[i] instanceof Record) c[i] = ((Record) c[i]).clone();
                else if (c[i] instanceof byte[]) c[i] = ((byte[]) c[i]).clone();
            }
            return c;
        }

        public String toString() {
            return toXML();
        }
    }

    /** A single record. */
    public static class Structure extends Record {
        private static final long serialVersionUID = 1L;
        private Object[] values;

        public Structure(IMetaData metaData) {
            super(metaData);
            values = newValues();
        }

        public Structure(String name) {
            this(new MetaData(name));
        }

        Object[] values() {
            return values = grow(values);
        }

        public void addInfo(String name, int type, int length, int offset, int decimals, String tabName,
                String description, int flags, Object typeMetaData, IExtendedFieldMetaData extended) {
            metaData.addInfo(name, type, length, offset, decimals, tabName, description, flags, typeMetaData, extended);
        }

        Record deepCopy(Record copy) {
            ((Structure) copy).values = copyValues(values());
            return copy;
        }
    }

    /** Rows of records with a row cursor. */
    public static class Table extends Record {
        private static final long serialVersionUID = 1L;
        private ArrayList rows = new ArrayList();
        private int row = -1;

        public Table(IMetaData metaData) {
            super(metaData);
        }

        public Table(String name) {
            this(new MetaData(name));
        }

        Object[] values() {
            if (row < 0 || row >= rows.size())
                throw new Exception(Exception.JCO_ERROR_ILLEGAL_ARGUMENT, null, "Row " + row + " of table " + getName() + " does not exist (" + rows.size() + " rows)");
            Object[] v = (Object[]) rows.get(row), g = grow(v);
            if (g != v) rows.set(row, g);
            return g;
        }

        public void addInfo(String name, int type, int length, int offset, int decimals, String tabName,
                String description, int flags, Object typeMetaData, IExtendedFieldMetaData extended) {
            metaData.addInfo(name, type, length, offset, decimals, tabName, description, flags, typeMetaData, extended);
        }

        public int getNumRows() {
            return rows.size();
        }

        public int getNumColumns() {
            return metaData.getFieldCount();
        }

        public boolean isEmpty() {
            return rows.isEmpty();
        }

        public int getRow() {
            return row;
        }

        /** Moves to row pos; row 0 of an empty table is allowed, reading a field there still fails. */
        public void setRow(int pos) {
            if (pos < 0 || pos > 0 && pos >= rows.size())
                throw new Exception(Exception.JCO_ERROR_ILLEGAL_ARGUMENT, null, "Row " + pos + " of table " + getName() + " does not exist (" + rows.size() + " rows)");
            row = pos;
        }

        public void firstRow() {
            row = rows.isEmpty() ? -1 : 0;
        }

        public void lastRow() {
            row = rows.size() - 1;
        }

        /** Moves to the next row; false, staying on the last row, when there is none. */
        public boolean nextRow() {
            if (row + 1 >= rows.size()) return false;
            row++;
            return true;
        }

        /** Moves to the previous row; false, staying on the first row, when there is none. */
        public boolean previousRow() {
            if (row <= 0) return false;
            row--;
            return true;
        }

        /** Appends one row and makes it the current row. */
        public void appendRow() {
            rows.add(newValues());
            row = rows.size() - 1;
        }

        /** Appends n rows; the first new row becomes the current row. */
        public void appendRows(int n) {
            int first = rows.size();
            for (int i = 0; i < n; i++) rows.add(newValues());
            if (n > 0) row = first;
        }

        /** Inserts a row before position pos and makes it the current row. */
        public void insertRow(int pos) {
            if (pos < 0 || pos > rows.size())
                throw new Exception(Exception.JCO_ERROR_ILLEGAL_ARGUMENT, null, "Cannot insert a row at " + pos + " in table " + getName());
            rows.add(pos, newValues());
            row = pos;
        }

        public void deleteRow() {
            deleteRow(row);
        }

        public void deleteRow(int pos) {
            setRow(pos);
            rows.remove(pos);
            if (row >= rows.size()) row = rows.size() - 1;
        }

        public void deleteAllRows() {
            rows.clear();
            row = -1;
        }

        public void clear() {
            deleteAllRows();
        }

        public void ensureBufferCapacity(int n) {
            rows.ensureCapacity(n);
        }

        /** Copies a record into the current row; an empty table gets a row first. */
        public void copyFrom(Record from) {
            if (rows.isEmpty()) appendRow();
            super.copyFrom(from);
        }

        void writeXML(StringBuffer b, String tag) {
            b.append('<').append(tag).append('>');
            for (int r = 0; r < rows.size(); r++) {
                int keep = row;
                row = r;
                b.append("<item>");
                writeFields(b);
                b.append("</item>");
                row = keep;
            }
            b.append("</").append(tag).append('>');
        }

        void readXML(Element e) {
            deleteAllRows();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                appendRow();
                readFields((Element) n);
            }
            firstRow();
        }

        void writeHTML(StringBuffer b, int maxRows) {
            b.append("<table border=\"1\"><tr>");
            for (int i = 0; i < getNumColumns(); i++) b.append("<th>").append(escape(getName(i))).append("</th>");
            b.append("</tr>\n");
            int keep = row;
            for (int r = 0; r < rows.size() && r < maxRows; r++) {
                row = r;
                b.append("<tr>");
                for (int i = 0; i < getNumColumns(); i++) {
                    b.append("<td>");
                    Object v = raw(i);
                    if (v instanceof Record) ((Record) v).writeHTML(b, maxRows);
                    else b.append(escape(JCO.toString(metaData.info(i), v)));
                    b.append("</td>");
                }
                b.append("</tr>\n");
            }
            row = keep;
            b.append("</table>").append(rows.size() > maxRows ? "<p>" + rows.size() + " rows</p>" : "").append('\n');
        }

        Record deepCopy(Record copy) {
            Table t = (Table) copy;
            t.rows = new ArrayList(rows.size());
            for (int r = 0; r < rows.size(); r++) t.rows.add(copyValues((Object[]) rows.get(r)));
            return copy;
        }
    }

    /** The import, export or table parameters of a function. */
    public static class ParameterList extends Record {
        private static final long serialVersionUID = 1L;
        private Object[] values;
        private boolean[] inactive;

        public ParameterList(IMetaData metaData) {
            super(metaData);
            values = newValues();
            inactive = new boolean[values.length];
        }

        Object[] values() {
            return values = grow(values);
        }

        /** An inactive parameter is neither sent nor received. */
        public void setActive(boolean active, int i) {
            metaData.info(i);
            if (inactive.length < getFieldCount()) inactive = java.util.Arrays.copyOf(inactive, getFieldCount());
            inactive[i] = !active;
        }

        public void setActive(boolean active, String name) {
            setActive(active, indexOf(name));
        }

        public boolean isActive(int i) {
            metaData.info(i);
            return i >= inactive.length || !inactive[i];
        }

        public boolean isActive(String name) {
            return isActive(indexOf(name));
        }

        public boolean isOptional(int i) {
            return metaData.isOptional(i);
        }

        public String getDefault(int i) {
            return metaData.getDefault(i);
        }

        Record deepCopy(Record copy) {
            ((ParameterList) copy).values = copyValues(values());
            ((ParameterList) copy).inactive = (boolean[]) inactive.clone();
            return copy;
        }
    }

    /** One field of a record; on a table it reads and writes the current row. */
    public static class Field {
        private final Record record;
        private final int index;

        Field(Record record, int index) {
            this.record = record;
            this.index = index;
        }

        public String getName() { return record.getName(index); }
        public int getType() { return record.getType(index); }
        public String getTypeAsString() { return record.getTypeAsString(index); }
        public int getLength() { return record.getLength(index); }
        public int getInternalLength() { return record.getInternalLength(index); }
        public int getOffset() { return record.getOffset(index); }
        public int getDecimals() { return record.getDecimals(index); }
        public String getDescription() { return record.getDescription(index); }
        public String getTabName() { return record.getTabName(index); }
        public boolean isStructure() { return record.isStructure(index); }
        public boolean isTable() { return record.isTable(index); }
        public boolean isInitialized() { return record.isInitialized(index); }
        public IExtendedFieldMetaData getExtendedFieldMetaData() { return record.getExtendedFieldMetaData(index); }

        public Object getValue() { return record.getValue(index); }
        public String getString() { return record.getString(index); }
        public char getChar() { return record.getChar(index); }
        public int getInt() { return record.getInt(index); }
        public short getShort() { return record.getShort(index); }
        public byte getByte() { return record.getByte(index); }
        public long getLong() { return record.getLong(index); }
        public double getDouble() { return record.getDouble(index); }
        public float getFloat() { return record.getFloat(index); }
        public BigDecimal getBigDecimal() { return record.getBigDecimal(index); }
        public Date getDate() { return record.getDate(index); }
        public Date getTime() { return record.getTime(index); }
        public byte[] getByteArray() { return record.getByteArray(index); }
        public byte[] getBytes() { return record.getByteArray(index); }
        public Structure getStructure() { return record.getStructure(index); }
        public Table getTable() { return record.getTable(index); }

        public void setValue(Object value) { record.setValue(value, index); }
        public void setValue(String value) { record.setValue((Object) value, index); }
        public void setValue(char value) { record.setValue(value, index); }
        public void setValue(int value) { record.setValue(value, index); }
        public void setValue(long value) { record.setValue(value, index); }
        public void setValue(double value) { record.setValue(value, index); }

        public String toString() {
            return getName() + "=" + (isStructure() || isTable() ? String.valueOf(getValue()) : getString());
        }
    }

    // ------------------------------------------------------------------ functions

    /** A function module call: its parameter lists and the ABAP exceptions it may raise. */
    public static class Function implements Cloneable {
        private final String name;
        private ParameterList importList, exportList, tableList;
        private final AbapException[] exceptions;

        public Function(String name, IMetaData imports, IMetaData exports, IMetaData tables, AbapException[] exceptions) {
            this.name = name;
            this.importList = new ParameterList(imports != null ? imports : new MetaData("INPUT"));
            this.exportList = new ParameterList(exports != null ? exports : new MetaData("OUTPUT"));
            this.tableList = new ParameterList(tables != null ? tables : new MetaData("TABLES"));
            this.exceptions = exceptions != null ? exceptions : new AbapException[0];
        }

        public String getName() {
            return name;
        }

        public ParameterList getImportParameterList() {
            return importList;
        }

        public ParameterList getExportParameterList() {
            return exportList;
        }

        public ParameterList getTableParameterList() {
            return tableList;
        }

        public AbapException[] getExceptionList() {
            return (AbapException[]) exceptions.clone();
        }

        /** Writes the function and its parameter values as an HTML page. */
        public void writeHTML(String file) {
            String max = getProperty("jco.html.table_max_rows");
            int maxRows = 100;
            try {
                if (max != null) maxRows = Integer.parseInt(max.trim());
            } catch (NumberFormatException e) {
                // the default stays
            }
            StringBuffer b = new StringBuffer("<html><head><title>").append(escape(name)).append("</title></head><body>\n<h1>")
                    .append(escape(name)).append("</h1>\n");
            b.append("<h2>Import parameters</h2>\n");
            importList.writeHTML(b, maxRows);
            b.append("<h2>Export parameters</h2>\n");
            exportList.writeHTML(b, maxRows);
            b.append("<h2>Table parameters</h2>\n");
            tableList.writeHTML(b, maxRows);
            b.append("</body></html>\n");
            try {
                FileWriter w = new FileWriter(file);
                w.write(b.toString());
                w.close();
            } catch (java.io.IOException e) {
                throw new Exception(Exception.JCO_ERROR_ILLEGAL_ARGUMENT, null, "Cannot write " + file + ": " + e.getMessage());
            }
        }

        public Object clone() {
            try {
                Function f = (Function) super.clone();
                f.importList = (ParameterList) importList.clone();
                f.exportList = (ParameterList) exportList.clone();
                f.tableList = (ParameterList) tableList.clone();
                return f;
            } catch (CloneNotSupportedException e) {
                throw new Exception(Exception.JCO_ERROR_ILLEGAL_ARGUMENT, null, e.getMessage());
            }
        }

        public String toString() {
            return name;
        }
    }

    /**
     * The template of a function module, made from its interface MetaData: the import list holds
     * the entries with flag bit 1, the export list those with bit 2, the table list the tables
     * with neither. The lists share the interface's entries, so extended metadata set on the
     * interface later reaches every new function.
     */
    public static class FunctionTemplate implements IFunctionTemplate {
        private final MetaData iface;
        private final AbapException[] exceptions;
        private MetaData imports, exports, tables;
        private int splitCount;

        public FunctionTemplate(MetaData iface, AbapException[] exceptions) {
            this.iface = iface;
            this.exceptions = exceptions != null ? exceptions : new AbapException[0];
        }

        public String getName() {
            return iface.getName();
        }

        public MetaData getInterface() {
            return iface;
        }

        private synchronized void split() {
            if (imports == null || splitCount != iface.getFieldCount()) {
                imports = new MetaData("INPUT", iface, MetaData.IMPORT_PARAMETER, false);
                exports = new MetaData("OUTPUT", iface, MetaData.EXPORT_PARAMETER, false);
                tables = new MetaData("TABLES", iface, 0, true);
                splitCount = iface.getFieldCount();
            }
        }

        public Function getFunction() {
            split();
            return new Function(getName(), imports, exports, tables, exceptions);
        }

        public IMetaData getImportParameterList() {
            split();
            return imports;
        }

        public IMetaData getExportParameterList() {
            split();
            return exports;
        }

        public IMetaData getTableParameterList() {
            split();
            return tables;
        }

        public AbapException[] getExceptionList() {
            return (AbapException[]) exceptions.clone();
        }
    }

    // ------------------------------------------------------------------ repository

    /**
     * Function and structure metadata read from an SAP system and cached: a function's interface
     * through RFC_GET_FUNCTION_INTERFACE, a structure through DDIF_FIELDINFO_GET (from release
     * 4.0) or RFC_GET_STRUCTURE_DEFINITION (below). Subclasses may add to the metadata in the two
     * epilog hooks. The interfaces of these three function modules are built in.
     */
    public static class Repository implements IRepository {
        private final String name;
        private final Client client;
        private final String[] poolNames;
        private final HashMap functions = new HashMap();
        private final HashMap structures = new HashMap();
        private Client borrowed;
        private int depth;

        public Repository(String name, Client client) {
            this.name = name;
            this.client = client;
            this.poolNames = new String[0];
        }

        public Repository(String name, String[] poolNames) {
            this.name = name;
            this.client = null;
            this.poolNames = (String[]) poolNames.clone();
        }

        public String getName() {
            return name;
        }

        public String[] getPoolNames() {
            return (String[]) poolNames.clone();
        }

        public Client getClient() {
            return client;
        }

        /** The partner release as a number: "46C" gives 460, "620" gives 620, "31I" gives 310. */
        public int getVersion(Client client) {
            String r = client.getAttributes().getPartnerRelease();
            int n = 0, d = 0;
            for (; d < r.length() && d < 3 && Character.isDigit(r.charAt(d)); d++) n = n * 10 + (r.charAt(d) - '0');
            return d == 2 ? n * 10 : n;
        }

        private Client borrow() {
            if (client != null) return client;
            if (depth == 0) borrowed = JCO.getClient(poolNames[0]);
            depth++;
            return borrowed;
        }

        private void giveBack() {
            if (client != null) return;
            if (--depth == 0) {
                JCO.releaseClient(borrowed);
                borrowed = null;
            }
        }

        public synchronized IFunctionTemplate getFunctionTemplate(String name) {
            name = name.toUpperCase();
            if (functions.containsKey(name)) return (IFunctionTemplate) functions.get(name);
            FunctionTemplate t = BuiltIn.function(name);
            if (t == null) {
                Client cn = borrow();
                try {
                    t = queryFunction(cn, name);
                } finally {
                    giveBack();
                }
            } else {
                functions.put(name, t);
            }
            return t;
        }

        public synchronized IMetaData getFunctionInterface(String name) {
            FunctionTemplate t = (FunctionTemplate) getFunctionTemplate(name);
            return t == null ? null : t.getInterface();
        }

        private FunctionTemplate queryFunction(Client cn, String name) {
            Function f = BuiltIn.function("RFC_GET_FUNCTION_INTERFACE").getFunction();
            f.getImportParameterList().setValue(name, "FUNCNAME");
            f.getImportParameterList().setValue(cn.getAttributes().getLanguage(), "LANGUAGE");
            try {
                cn.execute(f);
            } catch (AbapException e) {
                functions.put(name, null);
                return null;
            }
            Table params = f.getTableParameterList().getTable("PARAMS");
            MetaData iface = new MetaData(name);
            ArrayList exceptions = new ArrayList();
            for (int r = 0; r < params.getNumRows(); r++) {
                params.setRow(r);
                String pc = params.getString("PARAMCLASS"), exid = params.getString("EXID"), tab = params.getString("TABNAME");
                String text = params.getString("PARAMTEXT"), parameter = params.getString("PARAMETER");
                if (pc.equals("X")) {
                    exceptions.add(new AbapException(parameter, text));
                    continue;
                }
                int optional = params.getString("OPTIONAL").equals("X") ? MetaData.OPTIONAL_PARAMETER : 0;
                int type = pc.equals("T") ? TYPE_TABLE : abapType(exid);
                MetaData sub = type == TYPE_TABLE || type == TYPE_STRUCTURE ? (MetaData) getStructureDefinition(tab) : null;
                int length = sub != null ? sub.getRecordLength() : params.getInt("INTLENGTH");
                int[] flags = pc.equals("I") ? new int[] {1} : pc.equals("E") ? new int[] {2} : pc.equals("C") ? new int[] {1, 2} : new int[] {0};
                for (int k = 0; k < flags.length; k++)
                    iface.addInfo(parameter, type, length, params.getInt("OFFSET"), params.getInt("DECIMALS"), tab, text,
                            flags[k] | optional, sub, null, params.getString("DEFAULT"));
            }
            FunctionTemplate t = new FunctionTemplate(iface, (AbapException[]) exceptions.toArray(new AbapException[0]));
            functions.put(name, t);
            params.firstRow();
            queryFunctionInterfaceEpilog(cn, iface, params);
            return t;
        }

        public synchronized IMetaData getStructureDefinition(String name) {
            name = name.toUpperCase();
            if (structures.containsKey(name)) return (IMetaData) structures.get(name);
            Client cn = borrow();
            try {
                return queryStructure(cn, name);
            } finally {
                giveBack();
            }
        }

        private MetaData queryStructure(Client cn, String name) {
            boolean dictionary = getVersion(cn) >= 400;
            Function f = BuiltIn.function(dictionary ? "DDIF_FIELDINFO_GET" : "RFC_GET_STRUCTURE_DEFINITION").getFunction();
            f.getImportParameterList().setValue(name, "TABNAME");
            if (dictionary) {
                f.getImportParameterList().setValue(cn.getAttributes().getLanguage(), "LANGU");
                f.getImportParameterList().setValue("X", "ALL_TYPES");
            }
            try {
                cn.execute(f);
            } catch (AbapException e) {
                structures.put(name, null);
                return null;
            }
            Table fields = f.getTableParameterList().getTable(dictionary ? "DFIES_TAB" : "FIELDS");
            MetaData data = new MetaData(name);
            structures.put(name, data);
            for (int r = 0; r < fields.getNumRows(); r++) {
                fields.setRow(r);
                if (dictionary) {
                    String lfield = fields.getString("LFIELDNAME");
                    if (lfield.indexOf('-') >= 0) continue;
                    String comp = fields.getString("COMPTYPE"), inttype = fields.getString("INTTYPE");
                    int type = comp.equals("S") ? TYPE_STRUCTURE : comp.equals("L") ? TYPE_TABLE : abapType(inttype);
                    MetaData sub = type == TYPE_STRUCTURE || type == TYPE_TABLE
                            ? (MetaData) getStructureDefinition(fields.getString("ROLLNAME")) : null;
                    int length = sub != null && type == TYPE_STRUCTURE ? sub.getRecordLength() : fields.getInt("INTLEN");
                    data.addInfo(fields.getString("FIELDNAME"), type, length, fields.getInt("OFFSET"), fields.getInt("DECIMALS"),
                            sub != null ? sub.getName() : null, fields.getString("FIELDTEXT"), 0, sub, null);
                } else {
                    data.addInfo(fields.getString("FIELDNAME"), abapType(fields.getString("EXID")), fields.getInt("INTLENGTH"),
                            fields.getInt("OFFSET"), fields.getInt("DECIMALS"), null, null, 0, null, null);
                }
            }
            fields.firstRow();
            queryStructureInterfaceEpilog(cn, data, fields);
            return data;
        }

        /** Called after a function interface was read; iface holds the PARAMS rows. */
        protected void queryFunctionInterfaceEpilog(Client cn, MetaData data, Table iface) {
        }

        /** Called after a structure was read; fields holds the DFIES_TAB (or FIELDS) rows. */
        protected void queryStructureInterfaceEpilog(Client cn, MetaData data, Table fields) {
        }

        public String toString() {
            return name;
        }
    }

    /** The JCo type of an ABAP type code ("C", "N", "P", ..., "u" structure, "h" table). */
    public static int abapType(String abapType) {
        if (abapType == null || abapType.length() == 0) return TYPE_INVALID;
        switch (abapType.charAt(0)) {
            case 'C': return TYPE_CHAR;
            case 'N': return TYPE_NUM;
            case 'D': return TYPE_DATE;
            case 'T': return TYPE_TIME;
            case 'P': return TYPE_BCD;
            case 'X': return TYPE_BYTE;
            case 'I': return TYPE_INT;
            case 's': return TYPE_INT2;
            case 'b': return TYPE_INT1;
            case 'F': return TYPE_FLOAT;
            case 'g': return TYPE_STRING;
            case 'y': return TYPE_XSTRING;
            case 'u': case 'v': return TYPE_STRUCTURE;
            case 'h': return TYPE_TABLE;
        }
        return TYPE_INVALID;
    }

    /**
     * The interfaces a client library must know before it can ask the system for any other:
     * RFC_GET_FUNCTION_INTERFACE, RFC_GET_STRUCTURE_DEFINITION and DDIF_FIELDINFO_GET, with
     * their structures. Fields are "NAME TYPE LENGTH [DECIMALS]" in ABAP type codes; an "I", "O"
     * or "T" line starts the import, export or table parameters ("name ABAPTYPE length" or
     * "name STRUCTURE"), an "X" line lists the exceptions.
     */
    static final class BuiltIn {
        private static final String[] STRUCTURES = {
            "RFC_FUNINT", "PARAMCLASS C 1,PARAMETER C 30,TABNAME C 30,FIELDNAME C 30,EXID C 1,POSITION I 4,OFFSET I 4,"
                + "INTLENGTH I 4,DECIMALS I 4,DEFAULT C 21,PARAMTEXT C 79,OPTIONAL C 1",
            "RFC_FIELDS", "TABNAME C 30,FIELDNAME C 30,POSITION I 4,OFFSET I 4,INTLENGTH I 4,DECIMALS I 4,EXID C 1",
            "X030L", "TABNAME C 30,TABFORM C 1,REFNAME C 30,TABLEN X 2,KEYLEN X 2,KEYCNT X 2,FLDCNT X 2,TABTYPE C 1",
            "DFIES", "TABNAME C 30,FIELDNAME C 30,LANGU C 1,POSITION N 4,OFFSET N 6,DOMNAME C 30,ROLLNAME C 30,"
                + "CHECKTABLE C 30,LENG N 6,INTLEN N 6,OUTPUTLEN N 6,DECIMALS N 6,DATATYPE C 4,INTTYPE C 1,REFTABLE C 30,"
                + "REFFIELD C 30,PRECFIELD C 30,AUTHORID C 3,MEMORYID C 20,LOGFLAG C 1,MASK C 20,MASKLEN N 4,CONVEXIT C 5,"
                + "HEADLEN N 2,SCRLEN1 N 2,SCRLEN2 N 2,SCRLEN3 N 2,FIELDTEXT C 60,REPTEXT C 55,SCRTEXT_S C 10,SCRTEXT_M C 20,"
                + "SCRTEXT_L C 40,KEYFLAG C 1,LOWERCASE C 1,MAC C 1,GENKEY C 1,NOFORKEY C 1,VALEXI C 1,NOAUTHCH C 1,SIGN C 1,"
                + "DYNPFLD C 1,F4AVAILABL C 1,COMPTYPE C 1,LFIELDNAME C 132,LTRFLDDIS C 1,BIDICTRLC C 1,OUTPUTSTYLE N 2,"
                + "NOHISTORY C 1,AMPMFORMAT C 1",
            "DDFIXVALUE", "LOW C 10,HIGH C 10,OPTION C 2,DDLANGUAGE C 1,DDTEXT C 60",
        };
        private static final String[] FUNCTIONS = {
            "RFC_GET_FUNCTION_INTERFACE",
                "I FUNCNAME C 30,LANGUAGE C 1 ?,NONE_UNICODE_LENGTH C 1 ?;O REMOTE_CALL C 1,UPDATE_TASK C 1;"
                + "T PARAMS RFC_FUNINT;X FU_NOT_FOUND,NAMETAB_FAULT",
            "RFC_GET_STRUCTURE_DEFINITION",
                "I TABNAME C 30;O TABLENGTH I 4;T FIELDS RFC_FIELDS;X TABLE_NOT_ACTIVE",
            "DDIF_FIELDINFO_GET",
                "I TABNAME C 30,FIELDNAME C 30 ?,LANGU C 1 ?,LFIELDNAME C 132 ?,ALL_TYPES C 1 ?,GROUP_NAMES C 1 ?;"
                + "O X030L_WA X030L,DDOBJTYPE C 8,DFIES_WA DFIES;T DFIES_TAB DFIES ?,FIXED_VALUES DDFIXVALUE ?;"
                + "X NOT_FOUND,INTERNAL_ERROR",
        };

        static MetaData structure(String name) {
            for (int s = 0; s < STRUCTURES.length; s += 2) {
                if (!STRUCTURES[s].equals(name)) continue;
                MetaData m = new MetaData(name);
                String[] fields = STRUCTURES[s + 1].split(",");
                for (int i = 0; i < fields.length; i++) {
                    String[] p = fields[i].split(" ");
                    m.addInfo(p[0], abapType(p[1]), Integer.parseInt(p[2]), 0);
                }
                return m;
            }
            return null;
        }

        /** A new template of a built-in function, or null for any other name. */
        static FunctionTemplate function(String name) {
            for (int s = 0; s < FUNCTIONS.length; s += 2) {
                if (!FUNCTIONS[s].equals(name)) continue;
                MetaData iface = new MetaData(name);
                ArrayList exceptions = new ArrayList();
                String[] parts = FUNCTIONS[s + 1].split(";");
                for (int k = 0; k < parts.length; k++) {
                    char kind = parts[k].charAt(0);
                    String[] params = parts[k].substring(2).split(",");
                    for (int i = 0; i < params.length; i++) {
                        String[] p = params[i].split(" ");
                        if (kind == 'X') {
                            exceptions.add(new AbapException(p[0], p[0]));
                            continue;
                        }
                        int flags = (kind == 'I' ? 1 : kind == 'O' ? 2 : 0) | (params[i].endsWith(" ?") ? MetaData.OPTIONAL_PARAMETER : 0);
                        if (p.length > 2 && !p[2].equals("?")) {
                            iface.addInfo(p[0], abapType(p[1]), Integer.parseInt(p[2]), 0, 0, null, null, flags, null, null);
                        } else {
                            MetaData sub = structure(p[1]);
                            iface.addInfo(p[0], kind == 'T' ? TYPE_TABLE : TYPE_STRUCTURE, sub.getRecordLength(), 0, 0, p[1], null,
                                    flags, sub, null);
                        }
                    }
                }
                return new FunctionTemplate(iface, (AbapException[]) exceptions.toArray(new AbapException[0]));
            }
            return null;
        }
    }

    // ------------------------------------------------------------------ clients and pools

    /** Logon data of a client, as the system reports them. */
    public static class Attributes implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private final HashMap values;

        /**
         * Keys: systemID, partnerRelease, language, ISOLanguage, user, client, CPICConversationID.
         */
        public Attributes(HashMap values) {
            this.values = new HashMap(values);
        }

        private String get(String key) {
            Object v = values.get(key);
            return v == null ? "" : (String) v;
        }

        public String getSystemID() { return get("systemID"); }
        public String getPartnerRelease() { return get("partnerRelease"); }
        public String getLanguage() { return get("language"); }
        public String getISOLanguage() { return get("ISOLanguage"); }
        public String getUser() { return get("user"); }
        public String getClient() { return get("client"); }
        public String getCPICConversationID() { return get("CPICConversationID"); }

        public String toString() {
            return values.toString();
        }
    }

    /** A connection to an SAP system, here the in-process stand-in system. */
    public static class Client implements Cloneable {
        private static int tids;
        private final Properties logon;
        private Pool pool;
        private int state = STATE_DISCONNECTED;
        private Object session;

        public Client(Properties logon) {
            this.logon = (Properties) logon.clone();
        }

        public String getProperty(String key) {
            return logon.getProperty(key);
        }

        public synchronized void connect() {
            if (session == null) session = standin.SapSystem.connect(logon);
            state = STATE_CONNECTED;
        }

        public synchronized void disconnect() {
            session = null;
            state = STATE_DISCONNECTED;
        }

        public synchronized boolean isAlive() {
            return session != null;
        }

        public synchronized int getState() {
            return state;
        }

        public boolean isPooled() {
            return pool != null;
        }

        public Pool getPool() {
            return pool;
        }

        /** Ends any session state on the system side; the connection stays open. */
        public synchronized void reset() {
            if (session != null) standin.SapSystem.reset(session);
        }

        public String createTID() {
            int n;
            synchronized (Client.class) {
                n = ++tids;
            }
            StringBuffer b = new StringBuffer(Long.toHexString(System.currentTimeMillis()).toUpperCase());
            b.append(Integer.toHexString(n).toUpperCase());
            while (b.length() < 24) b.insert(0, '0');
            return b.toString();
        }

        public synchronized Attributes getAttributes() {
            if (session == null) connect();
            return standin.SapSystem.attributes(session);
        }

        /** Calls the function module on the system; an ABAP exception comes back as AbapException. */
        public synchronized void execute(Function function) {
            if (session == null) connect();
            state |= STATE_BUSY;
            try {
                standin.SapSystem.execute(session, function);
            } finally {
                state &= ~STATE_BUSY;
            }
        }

        void setPool(Pool pool) {
            this.pool = pool;
        }
    }

    /** Called when a pool is added, removed, or lends or takes back a client. */
    public interface PoolChangedListener {
        void poolChanged(Pool pool);
    }

    /** Connections with the same logon, kept open for reuse. */
    public static class Pool {
        private final String name;
        private final Properties logon;
        private int maxPoolSize, maxConnections, maxUsed;
        private final ArrayList free = new ArrayList(), used = new ArrayList();
        private long maxWait = 30000;

        Pool(String name, int maxPoolSize, Properties logon) {
            this.name = name;
            this.maxPoolSize = maxPoolSize;
            this.maxConnections = maxPoolSize;
            this.logon = (Properties) logon.clone();
            String wait = logon.getProperty("jco.pool.max_wait");
            if (wait != null) maxWait = Long.parseLong(wait.trim());
        }

        public String getName() { return name; }
        public PoolManager getPoolManager() { return poolManager; }
        public synchronized int getMaxPoolSize() { return maxPoolSize; }
        public synchronized int getMaxConnections() { return maxConnections; }
        public synchronized int getCurrentPoolSize() { return free.size() + used.size(); }
        public synchronized int getNumUsed() { return used.size(); }
        public synchronized int getMaxUsed() { return maxUsed; }

        public synchronized void setMaxConnections(int max) {
            maxConnections = max;
        }

        synchronized Client take() {
            long end = System.currentTimeMillis() + maxWait;
            while (free.isEmpty() && used.size() >= maxConnections) {
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    throw new Exception(Exception.JCO_ERROR_RESOURCE, null, "Connection pool " + name + " is exhausted (" + maxConnections + " connections in use)");
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    throw new Exception(Exception.JCO_ERROR_RESOURCE, null, "Interrupted while waiting for pool " + name);
                }
            }
            Client c;
            if (!free.isEmpty()) {
                c = (Client) free.remove(free.size() - 1);
            } else {
                c = new Client(logon);
                c.setPool(this);
                c.connect();
            }
            used.add(c);
            maxUsed = Math.max(maxUsed, used.size());
            return c;
        }

        synchronized boolean giveBack(Client c) {
            if (!used.remove(c)) return false;
            c.reset();
            if (free.size() < maxPoolSize) free.add(c); else c.disconnect();
            notifyAll();
            return true;
        }

        synchronized void close() {
            for (int i = 0; i < free.size(); i++) ((Client) free.get(i)).disconnect();
            free.clear();
            notifyAll();
        }
    }

    /** The pools of the process. */
    public static class PoolManager {
        private final LinkedHashMap pools = new LinkedHashMap();
        private final ArrayList listeners = new ArrayList();

        PoolManager() {
        }

        public synchronized Pool getPool(String name) {
            return (Pool) pools.get(name);
        }

        public synchronized String[] getPoolNames() {
            return (String[]) pools.keySet().toArray(new String[0]);
        }

        void addPool(Pool pool) {
            synchronized (this) {
                if (pools.containsKey(pool.getName()))
                    throw new Exception(Exception.JCO_ERROR_RESOURCE, null, "Pool " + pool.getName() + " already exists");
                pools.put(pool.getName(), pool);
            }
            fire(pool);
        }

        void removePool(String name) {
            Pool pool;
            synchronized (this) {
                pool = (Pool) pools.remove(name);
            }
            if (pool != null) {
                pool.close();
                fire(pool);
            }
        }

        public Client getClient(String poolName) {
            Pool pool = getPool(poolName);
            if (pool == null) throw new Exception(Exception.JCO_ERROR_RESOURCE, null, "Pool " + poolName + " does not exist");
            Client c = pool.take();
            fire(pool);
            return c;
        }

        public void releaseClient(Client client) {
            if (client == null || client.getPool() == null) return;
            if (client.getPool().giveBack(client)) fire(client.getPool());
        }

        public synchronized void addPoolChangedListener(PoolChangedListener l) {
            if (!listeners.contains(l)) listeners.add(l);
        }

        private void fire(Pool pool) {
            Object[] l;
            synchronized (this) {
                l = listeners.toArray();
            }
            for (int i = 0; i < l.length; i++) ((PoolChangedListener) l[i]).poolChanged(pool);
        }
    }
}
