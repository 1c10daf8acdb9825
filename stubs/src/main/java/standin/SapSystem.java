package standin;

import java.util.HashMap;
import java.util.Properties;

import com.sap.mw.jco.JCO;

/**
 * Stand-in SAP system (not SAP's code): a plain in-process application server behind
 * JCO.Client. Its data folder is the system property standin.sap.dir (default stubs/sap), its
 * release the setting "release" or the system property standin.sap.release. A call of function
 * module NAME runs the handler class standin.fm.NAME.
 */
public final class SapSystem {

    private static final HashMap handlers = new HashMap();
    private static final HashMap dictionaries = new HashMap();
    private static int sessions;

    private SapSystem() {
    }

    /** A logon session: who is logged on, in which client and language, on which release. */
    public static final class Session {
        public final Data data;
        public final String client, user, language, isoLanguage, release, id;
        final HashMap attributes = new HashMap();

        Session(Data data, Properties logon) {
            this.data = data;
            this.release = System.getProperty("standin.sap.release", data.setting("release", "46C"));
            this.client = logon.getProperty("jco.client.client", "").trim();
            this.user = logon.getProperty("jco.client.user", "").trim().toUpperCase();
            String lang = logon.getProperty("jco.client.lang", "").trim().toUpperCase();
            Data.Row l = lang.length() == 2 ? data.table("T002").first("LAISO", lang) : data.table("T002").first("SPRAS", lang);
            if (lang.length() > 0 && l == null)
                throw new JCO.Exception(JCO.Exception.JCO_ERROR_LOGON_FAILURE, null, "Language " + lang + " is not installed");
            this.language = l == null ? "" : l.get("SPRAS");
            this.isoLanguage = l == null ? "" : l.get("LAISO");
            synchronized (SapSystem.class) {
                this.id = String.valueOf(10000000 + ++sessions);
            }
            String[] a = {
                "systemID", data.setting("system_id", ""), "partnerRelease", release, "language", language,
                "ISOLanguage", isoLanguage, "user", user, "client", client, "CPICConversationID", id,
            };
            for (int i = 0; i < a.length; i += 2) attributes.put(a[i], a[i + 1]);
        }
    }

    /** Logs on; the client must be one of table T000. */
    public static Object connect(Properties logon) {
        Data data = Data.get();
        Session s = new Session(data, logon);
        if (data.table("T000").first("MANDT", s.client) == null)
            throw new JCO.Exception(JCO.Exception.JCO_ERROR_LOGON_FAILURE, null, "Client " + s.client + " is not available in this system");
        return s;
    }

    /** Ends the session's state; the stand-in keeps none between calls. */
    public static void reset(Object session) {
    }

    public static JCO.Attributes attributes(Object session) {
        return new JCO.Attributes(((Session) session).attributes);
    }

    /**
     * Runs the function module's handler. Export parameters start initial, as each call returns
     * them anew; tables stand on their first row before and after.
     */
    public static void execute(Object session, JCO.Function function) {
        Session s = (Session) session;
        Handler h = handler(function.getName());
        if (h == null)
            throw new JCO.Exception(JCO.Exception.JCO_ERROR_SYSTEM_FAILURE, "FU_NOT_FOUND", "Function module " + function.getName() + " not found");
        function.getExportParameterList().clear();
        rewind(function.getTableParameterList());
        h.call(new Call(function, s, s.data, dictionary(s.data)));
        rewind(function.getExportParameterList());
        rewind(function.getTableParameterList());
    }

    /** Puts every table on its first row; an inactive table is neither sent nor received. */
    private static void rewind(JCO.ParameterList list) {
        for (int i = 0; i < list.getFieldCount(); i++) {
            if (!list.isTable(i)) continue;
            if (!list.isActive(i)) list.getTable(i).deleteAllRows();
            list.getTable(i).firstRow();
        }
    }

    static synchronized Dictionary dictionary(Data data) {
        Dictionary d = (Dictionary) dictionaries.get(data);
        if (d == null) dictionaries.put(data, d = new Dictionary(data));
        return d;
    }

    private static synchronized Handler handler(String name) {
        if (!handlers.containsKey(name)) {
            Handler h = null;
            try {
                h = (Handler) Class.forName("standin.fm." + name).getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // no such function module
            } catch (Exception e) {
                throw new IllegalStateException("Stand-in handler " + name + " cannot be created", e);
            }
            handlers.put(name, h);
        }
        return (Handler) handlers.get(name);
    }
}
