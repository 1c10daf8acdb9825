package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_OIW_GET_CATALOG gives the catalogue of the Open
 * Information Warehouse: the info objects (table RSOIW_IOBJ) in INFO_OBJECT_LIST, the data
 * sources (RSOIW_DS) in DATA_SOURCE_LIST and the info objects of each data source with their
 * selection type (RSOIW_DSIO) in INFO_OBJECT_DATA_SOURCE_LIST. RETURN stays empty: success.
 */
public final class BAPI_OIW_GET_CATALOG implements Handler {

    public void call(Call c) {
        Call.append(c.result("INFO_OBJECT_LIST"), c.data.table("RSOIW_IOBJ").select(new String[0]));
        Call.append(c.result("DATA_SOURCE_LIST"), c.data.table("RSOIW_DS").select(new String[0]));
        Call.append(c.result("INFO_OBJECT_DATA_SOURCE_LIST"), c.data.table("RSOIW_DSIO").select(new String[0]));
    }
}
