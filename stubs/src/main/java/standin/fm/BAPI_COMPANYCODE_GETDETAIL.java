package standin.fm;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_COMPANYCODE_GETDETAIL (COMPANYCODEID) gives the company
 * code of table T001 in COMPANYCODE_DETAIL, with the ISO codes of its country (T005), currency
 * (TCURC) and language (T002); RETURN FN020 when the company code does not exist.
 */
public final class BAPI_COMPANYCODE_GETDETAIL implements Handler {

    public void call(Call c) {
        String id = c.in("COMPANYCODEID"), client = c.session.client;
        Data.Row t = c.data.table("T001").first(new String[] {"MANDT", client, "BUKRS", id});
        if (t == null) {
            c.message(c.exports().getStructure("RETURN"), "E", "FN", "020", new String[] {id});
            return;
        }
        Data.Row country = c.data.table("T005").first(new String[] {"MANDT", client, "LAND1", t.get("LAND1")});
        Data.Row currency = c.data.table("TCURC").first(new String[] {"MANDT", client, "WAERS", t.get("WAERS")});
        Data.Row language = c.data.table("T002").first("SPRAS", t.get("SPRAS"));
        Call.set(c.exports().getStructure("COMPANYCODE_DETAIL"), new String[] {
            "COMP_CODE", id, "COMP_NAME", t.get("BUTXT"), "CITY", t.get("ORT01"), "COUNTRY", t.get("LAND1"),
            "CURRENCY", t.get("WAERS"), "LANGU", t.get("SPRAS"), "CHRT_ACCTS", t.get("KTOPL"), "FY_VARIANT", t.get("PERIV"),
            "COMPANY", t.get("RCOMP"), "ADDR_NO", t.get("ADRNR"), "VAT_REG_NO", t.get("STCEG"),
            "COUNTRY_ISO", country == null ? "" : country.get("INTCA"), "CURRENCY_ISO", currency == null ? "" : currency.get("ISOCD"),
            "LANGU_ISO", language == null ? "" : language.get("LAISO"),
        });
    }
}
