package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_COMPANYCODE_GETLIST lists the company codes of table
 * T001 (logon client) in COMPANYCODE_LIST (COMP_CODE, COMP_NAME).
 */
public final class BAPI_COMPANYCODE_GETLIST implements Handler {

    public void call(Call c) {
        Data.Row[] rows = BAPI_HELPVALUES_GET.rows(c, "T001");
        JCO.Table list = c.result("COMPANYCODE_LIST");
        for (int i = 0; i < rows.length; i++) {
            list.appendRow();
            Call.set(list, new String[] {"COMP_CODE", rows[i].get("BUKRS"), "COMP_NAME", rows[i].get("BUTXT")});
        }
    }
}
