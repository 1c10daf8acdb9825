/*
 * Each test generates proxy sources for package gen into a fresh temporary folder; run then writes
 * a class gen.Run around a code snippet, compiles the whole package with the system Java compiler,
 * loads it through a new class loader and calls Run.run with a JCoContext on the application's
 * pool and repository. The snippet's return value is what the test asserts, so the generated
 * classes are checked by being used, not by reading their text.
 */
package ep.dhcsoft.sap.proxies.generator;

import static org.junit.Assert.*;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.sap.jco.Application;
import ep.dhcsoft.sap.jco.JCoContext;
import ep.dhcsoft.sap.jco.StandInTestSupport;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generated proxies compile against the library and call the stand-in SAP system.
 */
public class GeneratorTest {

    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so generated sources
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Compiles the generated package gen with a class gen.Run holding body, and runs it. */
    private Object run(Application app, String body) throws Exception {
        // The gen folder must already exist, because FileWriter does not create directories, so
        // run works only after the generator has written the package.
        File gen = new File(folder.getRoot(), "gen");
        FileWriter w = new FileWriter(new File(gen, "Run.java"));
        w.write("package gen; public class Run { public static Object run(ep.dhcsoft.sap.jco.JCoContext c) throws Exception { " + body + " } }");
        w.close();
        // The class path is the single location JCO.class was loaded from; output goes to the
        // folder root, where package gen becomes the gen directory.
        ArrayList args = new ArrayList(Arrays.asList(new String[] {"-nowarn", "-d", folder.getRoot().getPath(), "-cp",
            new File(JCO.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()}));
        File[] sources = gen.listFiles();
        for (int i = 0; i < sources.length; i++) args.add(sources[i].getPath());
        // With null streams the compiler reports to the console; a non-zero result means the
        // generated code or the snippet did not compile.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, (String[]) args.toArray(new String[0])));
        // The test's own loader is the parent, so the generated classes see the same JCoContext
        // class that the reflective lookup below names; a separate copy of that class would make
        // getMethod fail.
        ClassLoader loader = new URLClassLoader(new URL[] {folder.getRoot().toURI().toURL()}, getClass().getClassLoader());
        return loader.loadClass("gen.Run").getMethod("run", JCoContext.class).invoke(null, new JCoContext(app.getPool(), app.getJCoRepository()));
    }

    @Test
    public void businessObjectProxy() throws Exception {
        Application app = StandInTestSupport.application("B5");
        new Generator(app.getJCoComponentConnector()).generateBusinessObject(folder.getRoot().getPath(), "gen", "Client", "", true);
        // The list filtered on Frankfurt has one row, and the address city of client 000 is
        // Walldorf.
        assertEquals("1 Walldorf", run(app, "Client client = new Client(c);"
            + " Client.GetListRequest request = client.getRequests().createGetListRequest(); request.getCity().setValue(\"Frankfurt\");"
            + " return client.getList(request).getClientList().getNumRows() + \" \" + client.getDetail(\"000\").getClientDetail().getADDRESS().getCITY();"));
    }

    @Test
    public void functionModuleProxy() throws Exception {
        Application app = StandInTestSupport.application("B6");
        new Generator(app.getJCoComponentConnector()).generateFunctionModules(folder.getRoot().getPath(), "gen",
            new String[] {"Z_BAPI_CLIENT_GETDETAIL", "RFC_FUNCTION_SEARCH"}, "", "Proxy", false);
        // parameter infos of function modules name no business object
        assertFalse(new String(Files.readAllBytes(new File(folder.getRoot(), "gen/Proxy.java").toPath())).contains("\"null\""));
        // Client 800 yields a name; client 999 raises NOT_FOUND, which reaches the snippet as
        // Proxy.Exceptions.NOT_FOUND carrying the JCo ABAP exception with that key; returning null
        // would mean nothing was raised and fail the assertion.
        assertEquals("Stand-in business client NOT_FOUND", run(app, "Proxy p = new Proxy(c);"
            + " Proxy.Z_BAPI_CLIENT_GETDETAILRequest r = p.getRequests().createZ_BAPI_CLIENT_GETDETAILRequest(); r.getCLIENTID().setValue(\"800\");"
            + " String name = p.Z_BAPI_CLIENT_GETDETAIL(r).getCLIENT_DETAIL().getMTEXT(); r.getCLIENTID().setValue(\"999\");"
            + " try { p.Z_BAPI_CLIENT_GETDETAIL(r); return null; } catch (Proxy.Exceptions.NOT_FOUND e) { return name + \" \" + e.getJCoAbapException().getKey(); }"));
    }
}
