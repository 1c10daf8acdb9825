package standin.fm;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_IOBJ_GETDETAIL (INFOOBJECT) gives the InfoObject's row
 * of table RSDIOBJ in DETAILS; RETURN type E with message R7 316 for an unknown InfoObject.
 */
public final class BAPI_IOBJ_GETDETAIL implements Handler {

    public void call(Call c) {
        Data.Row row = c.data.table("RSDIOBJ").first("INFOOBJECT", c.in("INFOOBJECT"));
        if (row == null) c.message(c.exports().getStructure("RETURN"), "E", "R7", "316", new String[] {c.in("INFOOBJECT")});
        else Call.fill(c.exports().getStructure("DETAILS"), row);
    }
}
