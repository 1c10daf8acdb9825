package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_CONVERSION_EXT2INT converts each row of DATA from
 * EXT_FORMAT into INT_FORMAT, as BAPI_CONVERSION_INT2EXT does the other way.
 */
public final class BAPI_CONVERSION_EXT2INT implements Handler {

    public void call(Call c) {
        BAPI_CONVERSION_INT2EXT.convert(c, false);
    }
}
