package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RSSHWD_CHA_GET_VALUES_RFC (I_IOBJNM) gives the values of a
 * characteristic (table RSDCHAVL: internal and external form, short text) in the export table
 * E_T_CHAVT; none for a characteristic without values.
 */
public final class RSSHWD_CHA_GET_VALUES_RFC implements Handler {

    public void call(Call c) {
        Call.append(c.result("E_T_CHAVT"), c.data.table("RSDCHAVL").select("IOBJNM", c.in("I_IOBJNM")));
    }
}
