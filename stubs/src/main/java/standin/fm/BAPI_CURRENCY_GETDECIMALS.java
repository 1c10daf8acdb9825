package standin.fm;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_CURRENCY_GETDECIMALS (CURRENCY) gives the currency's ISO
 * code (table TCURC) and decimal places (table TCURX, else 2) in CURRENCY_DECIMALS; RETURN SG105
 * when the currency does not exist.
 */
public final class BAPI_CURRENCY_GETDECIMALS implements Handler {

    public void call(Call c) {
        String currency = c.in("CURRENCY");
        Data.Row t = c.data.table("TCURC").first(new String[] {"MANDT", c.session.client, "WAERS", currency});
        if (t == null) {
            c.message(c.exports().getStructure("RETURN"), "E", "SG", "105", new String[] {currency});
            return;
        }
        Data.Row x = c.data.table("TCURX").first("CURRKEY", currency);
        Call.set(c.exports().getStructure("CURRENCY_DECIMALS"), new String[] {
            "CURRENCY", currency, "CURRENCY_ISO", t.get("ISOCD"), "CURDECIMALS", x == null ? "2" : x.get("CURRDEC"),
        });
    }
}
