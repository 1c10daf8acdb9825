package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): SCP_LANGUAGES_IN_INSTANCE gives the installed languages of the
 * system's settings (installed_languages, one letter each) in LANGUAGES.
 */
public final class SCP_LANGUAGES_IN_INSTANCE implements Handler {

    public void call(Call c) {
        c.out("LANGUAGES", c.data.setting("installed_languages", ""));
    }
}
