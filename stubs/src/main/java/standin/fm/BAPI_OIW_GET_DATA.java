package standin.fm;

import java.util.ArrayList;
import java.util.HashMap;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_OIW_GET_DATA (DATA_SOURCE, COLUMNS_TO_READ, SELECTION)
 * reads the records of a data source from table RSOIW_DATA, whose fields (one per info object)
 * the dictionary describes. Each column to read gives the value, or with FLG_DESC, when the info
 * object has descriptions, the description of the value (table RSOIW_TEXT); with FLG_UNIT a unit
 * column follows (the value's reference field, blank FIELDTEXT). STRUCTURE_OF_DATA describes the
 * columns of a record (OFFSET, LENGTH, TYPE, FIELDTEXT from the catalogue, FLG_UNIT, FLG_DESC).
 * SELECTION rows (SIGN I or E, OPTION EQ NE GT GE LT LE BT NB CP NP, LOW, HIGH) select records:
 * per info object one including row must hold, when there is one, and no excluding row. DATA holds
 * each record in NUMBER_OF_RECORDS_PER_BLOCK lines, NUMBER_OF_BLOCKS_IN_DATA records; as the library
 * joins them, line n starts at offset n * (line length + 1) of the record, and a column that does
 * not fit in the rest of a line starts on the next one. RETURN type E
 * for an unknown data source (RSOIW 001), an info object that is not a field of the data source
 * (002) and a parameter of the data source without a value (003).
 */
public final class BAPI_OIW_GET_DATA implements Handler {

    public void call(Call c) {
        String source = c.in("DATA_SOURCE");
        if (c.data.table("RSOIW_DS").first("DATASOURCE", source) == null) {
            c.message(c.exports().getStructure("RETURN"), "E", "RSOIW", "001", new String[] {source, ""});
            return;
        }
        JCO.Table columns = c.table("COLUMNS_TO_READ"), selection = c.table("SELECTION");
        Data.Table links = c.data.table("RSOIW_DSIO");
        JCO.Table[] asked = {columns, selection};
        for (int k = 0; k < asked.length; k++)
            for (int i = 0; i < asked[k].getNumRows(); i++) {
                asked[k].setRow(i);
                if (links.first(new String[] {"DATASOURCE", source, "INFOOBJECT", asked[k].getString("INFOOBJECT")}) == null) {
                    c.message(c.exports().getStructure("RETURN"), "E", "RSOIW", "002", new String[] {asked[k].getString("INFOOBJECT"), source});
                    return;
                }
            }
        Data.Row[] parameters = links.select(new String[] {"DATASOURCE", source, "SELECTTYPE", "P"});
        for (int p = 0; p < parameters.length; p++) {
            boolean given = false;
            for (int i = 0; i < selection.getNumRows() && !given; i++) {
                selection.setRow(i);
                given = selection.getString("INFOOBJECT").equals(parameters[p].get("INFOOBJECT"));
            }
            if (!given) {
                c.message(c.exports().getStructure("RETURN"), "E", "RSOIW", "003", new String[] {parameters[p].get("INFOOBJECT"), source});
                return;
            }
        }
        // Each column: {info object, field laid out, column of RSOIW_DATA, FLG_DESC, FLG_UNIT, FIELDTEXT}
        ArrayList layout = new ArrayList();
        for (int i = 0; i < columns.getNumRows(); i++) {
            columns.setRow(i);
            String io = columns.getString("INFOOBJECT");
            Data.Row catalogue = c.data.table("RSOIW_IOBJ").first("INFOOBJECT", io);
            Dictionary.Field value = c.dictionary.field("RSOIW_DATA", io);
            if (columns.getString("FLG_DESC").equals("X") && catalogue.get("FLG_DESC").equals("X"))
                layout.add(new Object[] {io, c.dictionary.field("RSOIW_TEXT", "TEXT"), io, "X", "", catalogue.get("TEXT")});
            else
                layout.add(new Object[] {io, value, io, "", "", catalogue.get("TEXT")});
            if (columns.getString("FLG_UNIT").equals("X") && value.reffield.length() > 0)
                layout.add(new Object[] {io, c.dictionary.field("RSOIW_DATA", value.reffield), value.reffield, "", "X", ""});
        }
        JCO.Table structure = c.result("STRUCTURE_OF_DATA"), data = c.result("DATA");
        int line = data.getLength(0), width = 0;
        int[] offsets = new int[layout.size()];
        for (int i = 0; i < layout.size(); i++) {
            Object[] l = (Object[]) layout.get(i);
            Dictionary.Field f = (Dictionary.Field) l[1];
            int at = width % (line + 1);
            if (at > 0 && at + RFC_READ_TABLE.width(f) > line) width += line + 1 - at;
            offsets[i] = width;
            structure.appendRow();
            Call.set(structure, new String[] {
                "INFOOBJECT", (String) l[0], "OFFSET", String.valueOf(width), "LENGTH", String.valueOf(RFC_READ_TABLE.width(f)),
                "TYPE", f.inttype, "FIELDTEXT", (String) l[5], "FLG_DESC", (String) l[3], "FLG_UNIT", (String) l[4],
            });
            width += RFC_READ_TABLE.width(f);
        }
        int lines = Math.max(1, (width + line) / (line + 1)), records = 0;
        Data.Row[] rows = c.data.table("RSOIW_DATA").select("DATASOURCE", source);
        for (int r = 0; r < rows.length; r++) {
            if (!selected(c, selection, rows[r])) continue;
            StringBuffer record = new StringBuffer();
            for (int i = 0; i < layout.size(); i++) {
                Object[] l = (Object[]) layout.get(i);
                String v = rows[r].get((String) l[2]);
                Data.Row text = l[3].equals("X") ? c.data.table("RSOIW_TEXT").first(new String[] {"INFOOBJECT", (String) l[0], "VALUE", v}) : null;
                Dictionary.Field f = (Dictionary.Field) l[1];
                record.append(RFC_READ_TABLE.pad("", offsets[i] - record.length()));
                record.append(RFC_READ_TABLE.pad(RFC_READ_TABLE.text(f, text == null ? v : text.get("TEXT")), RFC_READ_TABLE.width(f)));
            }
            for (int k = 0; k < lines; k++) {
                data.appendRow();
                data.setValue(RFC_READ_TABLE.pad(record.substring(Math.min(k * (line + 1), record.length())), line), 0);
            }
            records++;
        }
        c.out("NUMBER_OF_RECORDS_PER_BLOCK", Integer.valueOf(lines));
        c.out("NUMBER_OF_BLOCKS_IN_DATA", Integer.valueOf(records));
    }

    /** Whether the record meets the selection. */
    private static boolean selected(Call c, JCO.Table selection, Data.Row row) {
        HashMap included = new HashMap();
        for (int i = 0; i < selection.getNumRows(); i++) {
            selection.setRow(i);
            String io = selection.getString("INFOOBJECT"), option = selection.getString("OPTION");
            String v = row.get(io), low = selection.getString("LOW");
            Dictionary.Field f = c.dictionary.field("RSOIW_DATA", io);
            boolean holds;
            if (option.equals("CP") || option.equals("NP")) holds = Call.matches(v, low) == option.equals("CP");
            else if (option.equals("BT") || option.equals("NB"))
                holds = (RFC_READ_TABLE.compare(f, v, low) >= 0 && RFC_READ_TABLE.compare(f, v, selection.getString("HIGH")) <= 0) == option.equals("BT");
            else holds = RFC_READ_TABLE.holds(option, RFC_READ_TABLE.compare(f, v, low));
            if (selection.getString("SIGN").equals("E")) {
                if (holds) return false;
            } else if (!Boolean.TRUE.equals(included.get(io))) {
                included.put(io, Boolean.valueOf(holds));
            }
        }
        return !included.containsValue(Boolean.FALSE);
    }
}
