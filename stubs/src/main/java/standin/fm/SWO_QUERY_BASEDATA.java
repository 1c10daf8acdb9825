package standin.fm;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): SWO_QUERY_BASEDATA (OBJTYPE) gives the base data of an
 * object type of table BOR_OBJTYPES in BASEDATA; OBJTYPE_NOT_FOUND when unknown.
 */
public final class SWO_QUERY_BASEDATA implements Handler {

    public void call(Call c) {
        Data.Row o = c.data.table("BOR_OBJTYPES").first("OBJTYPE", c.in("OBJTYPE"));
        if (o == null) throw c.raise("OBJTYPE_NOT_FOUND");
        Call.fill(c.exports().getStructure("BASEDATA"), o);
    }
}
