package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): SCP_CHECK_PROFILE gives the profile parameter
 * zcsa/installed_languages (the setting installed_languages) in VALUES.
 */
public final class SCP_CHECK_PROFILE implements Handler {

    public void call(Call c) {
        JCO.Table t = c.result("VALUES");
        t.appendRow();
        Call.set(t, new String[] {"PARNAME", "zcsa/installed_languages", "PARVALU", c.data.setting("installed_languages", "")});
    }
}
