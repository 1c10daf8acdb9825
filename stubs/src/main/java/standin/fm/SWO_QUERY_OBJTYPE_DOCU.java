package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): SWO_QUERY_OBJTYPE_DOCU (OBJTYPE) gives the documentation
 * of an object type, table BOR_DOCU, in DOCUMENTATION; OBJTYPE_NOT_FOUND when the type is unknown.
 */
public final class SWO_QUERY_OBJTYPE_DOCU implements Handler {

    public void call(Call c) {
        String type = c.in("OBJTYPE");
        if (c.data.table("BOR_OBJTYPES").first("OBJTYPE", type) == null) throw c.raise("OBJTYPE_NOT_FOUND");
        Call.append(c.result("DOCUMENTATION"), c.data.table("BOR_DOCU").select("OBJTYPE", type));
    }
}
