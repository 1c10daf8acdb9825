package standin.fm;

import standin.Call;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): BAPI_CUBE_GETDETAIL (INFOCUBE) gives the dimensions of the
 * InfoCube (table RSDDIME) in DIMENSIONS, the InfoObjects of each dimension with their position
 * (RSDDIMEIOBJ) in DIMENSIONINFOOBJECTS and all its InfoObjects (RSDCUBEIOBJ, ATRNAVFL X for a
 * navigation attribute) in INFOOBJECTS. RETURN type E (R7 317) for an InfoCube that table RSDCUBE
 * does not hold.
 */
public final class BAPI_CUBE_GETDETAIL implements Handler {

    public void call(Call c) {
        String cube = c.in("INFOCUBE");
        if (c.data.table("RSDCUBE").first("INFOCUBE", cube) == null) {
            c.message(c.exports().getStructure("RETURN"), "E", "R7", "317", new String[] {cube});
            return;
        }
        Call.append(c.result("DIMENSIONS"), c.data.table("RSDDIME").select("INFOCUBE", cube));
        Call.append(c.result("DIMENSIONINFOOBJECTS"), c.data.table("RSDDIMEIOBJ").select("INFOCUBE", cube));
        Call.append(c.result("INFOOBJECTS"), c.data.table("RSDCUBEIOBJ").select("INFOCUBE", cube));
    }
}
