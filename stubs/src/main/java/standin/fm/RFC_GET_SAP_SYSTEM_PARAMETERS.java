package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RFC_GET_SAP_SYSTEM_PARAMETERS gives the date format and
 * decimal sign of the system's settings and the logon language.
 */
public final class RFC_GET_SAP_SYSTEM_PARAMETERS implements Handler {

    public void call(Call c) {
        c.out("DATE_FORMAT", c.data.setting("date_format", ""));
        c.out("DECIMAL_SIGN", c.data.setting("decimal_sign", ""));
        c.out("LANGUAGE", c.language(""));
    }
}
