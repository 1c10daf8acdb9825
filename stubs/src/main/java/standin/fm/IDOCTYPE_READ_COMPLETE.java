package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Dictionary;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): IDOCTYPE_READ_COMPLETE (PI_IDOCTYP, PI_CIMTYP, PI_RELEASE,
 * blank for the system's release) gives the header of the IDoc type (table IDOC_TYPES) or of its
 * extension (IDOC_EXTTYPES) in PE_HEADER, the segments of the type and of the extension
 * (IDOC_SEGMENTS) in PT_SEGMENTS, their fields (IDOC_FIELDS, described by their data elements,
 * byte positions from 64 on) in PT_FIELDS and the fixed values of the fields' domains in
 * PT_FVALUES. OBJECT_UNKNOWN for a type or extension not released in that release,
 * RELATION_NOT_FOUND for an extension of another type.
 */
public final class IDOCTYPE_READ_COMPLETE implements Handler {

    public void call(Call c) {
        String type = c.in("PI_IDOCTYP"), extension = c.in("PI_CIMTYP"), language = c.language("LANGUAGE");
        String release = c.in("PI_RELEASE").length() > 0 ? c.in("PI_RELEASE") : c.session.release;
        Data.Row header = c.data.table("IDOC_TYPES").first("IDOCTYP", type);
        if (extension.length() > 0 && header != null) {
            header = c.data.table("IDOC_EXTTYPES").first("CIMTYP", extension);
            if (header != null && !header.get("IDOCTYP").equals(type)) throw c.raise("RELATION_NOT_FOUND");
        }
        if (header == null || header.get("RELEASED").compareTo(release) > 0) throw c.raise("OBJECT_UNKNOWN");
        Call.fill(c.exports().getStructure("PE_HEADER"), header);
        JCO.Table segments = c.result("PT_SEGMENTS"), fields = c.result("PT_FIELDS"), values = c.result("PT_FVALUES");
        Data.Row[] rows = c.data.table("IDOC_SEGMENTS").select("IDOCTYP", type);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].get("CIMTYP").length() > 0 && !rows[i].get("CIMTYP").equals(extension)) continue;
            String segment = rows[i].get("SEGMENTTYP");
            Data.Row[] f = c.data.table("IDOC_FIELDS").select("SEGMENTTYP", segment);
            int first = 64;
            for (int k = 0; k < f.length; k++) {
                Dictionary.Field d = c.dictionary.element(f[k].get("ROLLNAME"));
                Data.Row text = c.dictionary.text("DD04T", "ROLLNAME", d.rollname, "DDLANGUAGE", language);
                fields.appendRow();
                Call.fill(fields, f[k]);
                Call.set(fields, new String[] {
                    "DESCRP", text == null ? "" : text.get("DDTEXT"), "INTLEN", String.valueOf(d.intlen), "EXTLEN", String.valueOf(d.outputlen),
                    "FIELD_POS", String.valueOf(k + 1), "BYTE_FIRST", String.valueOf(first), "BYTE_LAST", String.valueOf(first + d.outputlen - 1),
                    "DOMNAME", d.domname, "DATATYPE", d.datatype, "VALUETAB", d.entitytab,
                });
                first += d.outputlen;
                Data.Row[] fixed = c.data.table("DD07T").select(new String[] {"DOMNAME", d.domname, "DDLANGUAGE", language});
                for (int v = 0; v < fixed.length; v++) {
                    values.appendRow();
                    Call.set(values, new String[] {
                        "STRNAME", segment, "FIELDNAME", f[k].get("FIELDNAME"), "FLDVALUE_L", fixed[v].get("DOMVALUE_L"),
                        "FLDVALUE_H", fixed[v].get("DOMVALUE_H"), "DESCRP", fixed[v].get("DDTEXT"),
                    });
                }
            }
            segments.appendRow();
            Call.fill(segments, rows[i]);
            segments.setValue(String.valueOf(first - 64), "SEGLEN");
        }
    }
}
