package standin.fm;

import com.sap.mw.jco.JCO;

import standin.Call;
import standin.Data;
import standin.Handler;

/**
 * Stand-in handler (not SAP's code): RFC_READ_DEVELOPMENT_OBJECT (PROGRAM) gives the source lines
 * in QTAB. The top include L<group>UXX of a function group is made from table TFDIR, as the
 * function library makes it; any other program comes from source/PROGRAM.abap. An unknown
 * program gives no lines.
 */
public final class RFC_READ_DEVELOPMENT_OBJECT implements Handler {

    public void call(Call c) {
        String program = c.in("PROGRAM");
        JCO.Table qtab = c.result("QTAB");
        if (program.startsWith("L") && program.endsWith("UXX")) {
            String group = program.substring(1, program.length() - 3);
            Data.Row[] functions = c.data.table("TFDIR").select("AREA", group);
            for (int i = 0; i < functions.length; i++) {
                qtab.appendRow();
                qtab.setValue("INCLUDE L" + group + "U" + functions[i].get("INCLUDE") + ".    \"" + functions[i].get("FUNCNAME"), 0);
            }
            return;
        }
        String[] lines = c.data.source(program);
        for (int i = 0; lines != null && i < lines.length; i++) {
            qtab.appendRow();
            qtab.setValue(lines[i], 0);
        }
    }
}
