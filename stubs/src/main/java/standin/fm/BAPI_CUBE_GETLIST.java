package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_CUBE_GETLIST gives the InfoCubes of table RSDCUBE in
 * INFOCUBELIST. RETURN stays empty: success.
 */
public final class BAPI_CUBE_GETLIST implements Handler {

    public void call(Call c) {
        Call.append(c.result("INFOCUBELIST"), c.data.table("RSDCUBE").select(new String[0]));
    }
}
