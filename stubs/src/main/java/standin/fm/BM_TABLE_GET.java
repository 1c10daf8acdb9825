package standin.fm;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BM_TABLE_GET (TABNAME) reads all rows of a table of the
 * dictionary into the narrowest table parameter whose raw line holds a row, and names that
 * parameter in FILLED_TABLE as T_<parameter>. Each row is laid out by the dictionary: character
 * fields as single-byte characters padded with blanks (numeric text, dates and times with zeros),
 * packed numbers as BCD digits with sign nibble C or D, integers and floats big-endian, alignment
 * gaps as zero bytes. TABLE_NOT_FOUND for an unknown table or a structure, TABLE_TOO_WIDE when no
 * line holds a row.
 */
public final class BM_TABLE_GET implements Handler {

    public void call(Call c) {
        String tab = c.in("TABNAME");
        Data.Row t = c.dictionary.table(tab);
        if (t == null || t.get("TABCLASS").equals("INTTAB")) throw c.raise("TABLE_NOT_FOUND");
        int length = c.dictionary.length(tab);
        JCO.ParameterList tables = c.function.getTableParameterList();
        String name = null;
        for (int i = 0; i < tables.getFieldCount(); i++) {
            int line = tables.getTable(i).getLength(0);
            if (line >= length && (name == null || line < tables.getTable(name).getLength(0))) name = tables.getName(i);
        }
        if (name == null) throw c.raise("TABLE_TOO_WIDE");
        Dictionary.Field[] fields = c.dictionary.fields(tab);
        Data.Table rows = c.data.table(tab);
        JCO.Table result = c.result(name);
        for (int r = 0; r < rows.size(); r++) {
            byte[] b = new byte[length];
            for (int i = 0; i < fields.length; i++) put(b, fields[i], rows.row(r).get(fields[i].fieldname));
            result.appendRow();
            result.setValue(b, 0);
        }
        c.out("FILLED_TABLE", "T_" + name);
    }

    private static void put(byte[] b, Dictionary.Field f, String v) {
        char type = f.inttype.charAt(0);
        if ("CNDT".indexOf(type) >= 0) {
            try {
                byte[] s = RFC_READ_TABLE.pad(RFC_READ_TABLE.text(f, v), f.intlen).getBytes("ISO-8859-1");
                System.arraycopy(s, 0, b, f.offset, f.intlen);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        } else if (type == 'P') {
            BigDecimal n = new BigDecimal(v.length() == 0 ? "0" : v).setScale(f.decimals);
            StringBuffer digits = new StringBuffer(n.unscaledValue().abs().toString());
            while (digits.length() < 2 * f.intlen - 1) digits.insert(0, '0');
            digits.append(n.signum() < 0 ? 'D' : 'C');
            for (int i = 0; i < f.intlen; i++) b[f.offset + i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        } else if (type == 'F') {
            bigEndian(b, f.offset, 8, Double.doubleToLongBits(Double.parseDouble(v.length() == 0 ? "0" : v)));
        } else if ("Isb".indexOf(type) >= 0) {
            bigEndian(b, f.offset, f.intlen, Long.parseLong(v.length() == 0 ? "0" : v));
        } else if (type == 'X') {
            for (int i = 0; i + 1 < v.length() && i / 2 < f.intlen; i += 2) b[f.offset + i / 2] = (byte) Integer.parseInt(v.substring(i, i + 2), 16);
        }
    }

    private static void bigEndian(byte[] b, int offset, int length, long value) {
        for (int i = length - 1; i >= 0; i--, value >>= 8) b[offset + i] = (byte) value;
    }
}
