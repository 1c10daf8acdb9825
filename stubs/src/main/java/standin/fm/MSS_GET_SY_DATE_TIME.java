package standin.fm;

import java.util.Date;

import standin.Call;
import standin.Handler;

/** Stand-in handler (not SAP's code): MSS_GET_SY_DATE_TIME gives the system's date and time. */
public final class MSS_GET_SY_DATE_TIME implements Handler {

    public void call(Call c) {
        Date now = new Date();
        c.out("SAPDATE", now);
        c.out("SAPTIME", now);
    }
}
