package standin.fm;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_CONTROLLINGAREA_FIND (COMPANYCODEID) gives the
 * controlling area that table TKA02 assigns to the company code in CONTROLLINGAREAID; RETURN KI100
 * when none is assigned.
 */
public final class BAPI_CONTROLLINGAREA_FIND implements Handler {

    public void call(Call c) {
        Data.Row t = c.data.table("TKA02").first("BUKRS", c.in("COMPANYCODEID"));
        if (t == null) c.message(c.exports().getStructure("RETURN"), "E", "KI", "100", new String[] {c.in("COMPANYCODEID")});
        else c.out("CONTROLLINGAREAID", t.get("KOKRS"));
    }
}
