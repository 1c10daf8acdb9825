package standin;

import com.sap.mw.jco.JCO;

import java.util.HashMap;
import java.util.Properties;

/** Stand-in SAP system (placeholder while it is being written). */
public final class SapSystem {
    public static Object connect(Properties logon) { return new Object(); }
    public static void reset(Object session) { }
    public static JCO.Attributes attributes(Object session) { return new JCO.Attributes(new HashMap()); }
    public static void execute(Object session, JCO.Function function) {
        throw new JCO.AbapException("FU_NOT_FOUND", "not yet");
    }
}
