package standin.fm;

import standin.Call;
import standin.Handler;

/** Stand-in handler (not SAP's code): RFCPING answers without doing anything. */
public final class RFCPING implements Handler {

    public void call(Call c) {
    }
}
