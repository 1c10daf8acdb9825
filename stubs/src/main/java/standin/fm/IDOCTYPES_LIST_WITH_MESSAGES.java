package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): IDOCTYPES_LIST_WITH_MESSAGES (PI_RELEASE, blank for the
 * system's release) lists the IDoc types (table IDOC_TYPES) in PT_IDOCTYPES, their extensions
 * (IDOC_EXTTYPES) in PT_EXTTYPES and the message types with their IDoc types (IDOC_MESSAGES) in
 * PT_MESSAGES, each released in that release or before.
 */
public final class IDOCTYPES_LIST_WITH_MESSAGES implements Handler {

    public void call(Call c) {
        String release = c.in("PI_RELEASE").length() > 0 ? c.in("PI_RELEASE") : c.session.release;
        append(c.result("PT_IDOCTYPES"), c.data.table("IDOC_TYPES"), release);
        append(c.result("PT_EXTTYPES"), c.data.table("IDOC_EXTTYPES"), release);
        append(c.result("PT_MESSAGES"), c.data.table("IDOC_MESSAGES"), release);
    }

    private static void append(JCO.Table result, Data.Table rows, String release) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.row(i).get("RELEASED").compareTo(release) > 0) continue;
            result.appendRow();
            Call.fill(result, rows.row(i));
        }
    }
}
