package ep.dhcsoft.sap.jco;

import java.util.Properties;

import lombok.SneakyThrows;

/**
 * Applications on the stand-in SAP system (stubs/sap), made as a caller makes them.
 * <p>
 * The stand-in reads its release from the system property standin.sap.release when a connection
 * logs on, and ExtendedRepositoryManager keeps one repository per system ID and language, which
 * a new Application takes over. So each call sets (or clears) the property for its release, and
 * a new application name first drops the system's repositories, so that every Application builds
 * its own repository and ObjectFactory on the release it logged on with. Use a name for one
 * release only; applications stay registered by name for the whole run.
 */
public final class StandInTestSupport {

    private StandInTestSupport() {
    }

    /** An Application on the release of the stand-in's settings (46C). */
    public static Application application(String name) {
        return application(name, null);
    }

    /** An Application on the given release ("31I", "40B", ...); null for the settings' release. */
    public static Application application(String name, String release) {
        return application(properties(name), release);
    }

    /** An Application for the given properties (dhcsoft.application.name and the logon). */
    @SneakyThrows
    public static synchronized Application application(Properties properties, String release) {
        if (release == null) System.clearProperty("standin.sap.release");
        else System.setProperty("standin.sap.release", release);
        ApplicationManager manager = ApplicationManager.getSingleInstance();
        if (!manager.existsApplication(properties.getProperty("dhcsoft.application.name"))) {
            ExtendedRepositoryManager repositories = ExtendedRepositoryManager.getSingleInstance();
            while (repositories.existsRepository("SIN"))
                repositories.removeRepository(repositories.getRepository("SIN"));
        }
        return manager.getApplication(properties);
    }

    /** The logon of a caller: client 800, user TESTER, language E, and the application name. */
    public static Properties properties(String name) {
        Properties p = new Properties();
        p.setProperty("jco.client.client", "800");
        p.setProperty("jco.client.user", "tester");
        p.setProperty("jco.client.passwd", "secret");
        p.setProperty("jco.client.lang", "E");
        p.setProperty("jco.client.ashost", "localhost");
        p.setProperty("jco.client.sysnr", "00");
        p.setProperty("dhcsoft.application.name", name);
        return p;
    }
}
