package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): STNL_GET_ILANG lists the installed languages of the system's
 * settings (installed_languages, one letter each) in LANG_TAB.
 */
public final class STNL_GET_ILANG implements Handler {

    public void call(Call c) {
        String languages = c.data.setting("installed_languages", "");
        JCO.Table t = c.result("LANG_TAB");
        for (int i = 0; i < languages.length(); i++) {
            t.appendRow();
            t.setValue(languages.substring(i, i + 1), "LANG");
        }
    }
}
