/*
 * Runs the connection layer against a test SAP system (system SIN, release 46C). Each test takes a
 * named Application from StandInTestSupport. Applications stay registered by name for the whole
 * run, so a name gives back the same pool, repository and connector in later tests. Standard-out
 * reports are caught with printed. Several tests also watch the pool's used count or files written
 * to the working directory.
 */
package ep.dhcsoft.sap.jco;

import static org.junit.Assert.*;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Date;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Applications, connectors, repositories, transactions, messages, XML calls and pool reports
 * against the stand-in SAP system (system SIN, release 46C).
 */
public class ConnectingJobsTest {

    /** Runs the task and returns what it printed on standard out. */
    static String printed(Runnable task) {
        // The old stream is restored in finally, so a failing task cannot leave later output
        // captured in the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            task.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void applicationPerName() throws Exception {
        Properties p = StandInTestSupport.properties("C1");
        p.setProperty("dhcsoft.application.jco.poolname", "C1POOL");
        p.setProperty("dhcsoft.application.jco.max_pool_connections", "5");
        Application app = StandInTestSupport.application(p, null);
        ApplicationManager manager = ApplicationManager.getSingleInstance();
        // A second lookup with only the name and the logon returns the same Application; the pool
        // settings from the first call are not needed again.
        assertSame(app, manager.getApplication(StandInTestSupport.properties("C1")));
        assertSame(app, manager.getExistingApplication("C1"));
        assertEquals("C1POOL", app.getPool().getName());
        assertEquals(5, app.getPool().getMaxConnections());
        // The IDoc repository carries the pool's name.
        assertEquals("C1POOL", app.getIDocRepository().getName());
        assertSame(app.getJCoRepository().getObjectFactory(), app.getObjectFactory());
        assertEquals("SIN", app.getJCoComponentConnector().getAttributes().getSystemID());
        try {
            manager.getExistingApplication("NO_SUCH_APPLICATION");
            fail();
        } catch (ARAsoftException e) {
            // The error text ends with the reason, so only the suffix is compared.
            assertTrue(e.getMessage(), e.getMessage().endsWith("Application does not exist."));
        }
    }

    /** A logon that fails leaves no pool behind. */
    @Test
    public void failedApplicationRemovesItsPool() {
        Properties p = StandInTestSupport.properties("C1BAD");
        // Client 999 makes the logon fail, so creating the Application throws.
        p.setProperty("jco.client.client", "999");
        try {
            StandInTestSupport.application(p, null);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ARAsoftException);
        }
        // After the failed logon, neither the JCo pool nor an entry in ApplicationManager may be
        // left under the name.
        assertNull(JCO.getClientPoolManager().getPool("C1BAD"));
        assertFalse(ApplicationManager.getSingleInstance().existsApplication("C1BAD"));
    }

    @Test
    public void componentConnector() {
        final JCoComponentConnector connector = StandInTestSupport.application("C2").getJCoComponentConnector();
        // An unknown function gives null, not an exception.
        assertNull(connector.createFunction("NO_SUCH_FUNCTION"));
        assertTrue(connector.isConnectionValid());
        connector.rfcPing();
        assertEquals("TESTER", connector.getUserId());
        assertEquals("46C", connector.getSapRelease());
        assertEquals("E", connector.getUserLanguage());
        assertEquals("DD.MM.YYYY", connector.getSapDateFormat());
        assertEquals(",", connector.getSapDecimalSymbol());
        // The server time must be within 60000 ms (one minute) of local time.
        assertTrue(Math.abs(connector.getSapDateAndTime().getTime() - new Date().getTime()) < 60000);
        connector.setFunctionTrace(true);
        connector.setFunctionTraceHTML(true);
        String trace = printed(new Runnable() {
            public void run() {
                // Only one call is made while tracing, so all trace output and HTML files come
                // from it.
                connector.executeStateless(connector.createFunction("RFC_GET_SAP_SYSTEM_PARAMETERS"));
            }
        });
        // Tracing is switched off before the asserts. C2's connector is reused by other tests,
        // which must not print or write trace files.
        connector.setFunctionTrace(false);
        connector.setFunctionTraceHTML(false);
        assertTrue(trace, trace.startsWith("Function invoked: RFC_GET_SAP_SYSTEM_PARAMETERS"));
        assertTrue(trace, trace.indexOf("DECIMAL_SIGN=','") > 0);
        // HTML trace files are named from the connection's CPIC conversation ID, so only this
        // connection's files match.
        String prefix = "JCo_" + connector.getAttributes().getCPICConversationID() + "_";
        File[] html = new File(".").listFiles();
        int found = 0;
        for (int i = 0; i < html.length; i++) {
            if (html[i].getName().startsWith(prefix) && html[i].getName().endsWith(".html")) {
                found++;
                // Matching files are deleted as they are counted, so a rerun starts from none.
                html[i].delete();
            }
        }
        // This one traced call must have written exactly two files.
        assertEquals(2, found);
    }

    /** Without a logon language, the user language comes from the dictionary (DFIES-LANGU). */
    @Test
    public void userLanguageOfDirectClientWithoutLogonLanguage() {
        Properties p = StandInTestSupport.properties("C2DIRECT");
        // An empty logon language leaves the attribute empty, so the user language has to come
        // from another source.
        p.setProperty("jco.client.lang", "");
        JCO.Client client = JCO.createClient(p);
        client.connect();
        try {
            // The connector wraps a client that is not pooled. It borrows C2's repository, and the
            // client is disconnected in finally.
            JCoComponentConnector connector = new JCoComponentConnector(client,
                    StandInTestSupport.application("C2").getJCoRepository());
            assertEquals("", connector.getAttributes().getLanguage());
            assertEquals("E", connector.getUserLanguage());
        } finally {
            client.disconnect();
        }
    }

    @Test
    public void repositoriesBySystemAndLanguage() throws Exception {
        ExtendedRepositoryManager manager = ExtendedRepositoryManager.getSingleInstance();
        JCoRepository english = StandInTestSupport.application("C3").getJCoRepository();
        Properties p = StandInTestSupport.properties("C3");
        p.setProperty("jco.client.lang", "DE");
        // The same logon with language DE is added as a second pool, so one system ID can be seen
        // under two languages.
        JCO.addClientPool("C3DE", 10, p);
        JCO.Pool german = JCO.getClientPoolManager().getPool("C3DE");
        try {
            assertTrue(manager.existsRepository("SIN", "E"));
            // The C3 application has a repository for SIN in language E; none exists yet for the
            // German pool's language.
            assertFalse(manager.existsRepository(german, false));
            try {
                // With the third argument false, a missing repository is an error and none is
                // created.
                manager.getRepository(false, german, false);
                fail();
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().endsWith("No repository exists for system 'SIN'."));
            }
            try {
                // Creation is refused because a repository for system SIN already exists, even
                // though it has another language.
                manager.createRepository(german);
                fail();
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().indexOf("A repository for system 'SIN' already exists.") >= 0);
            }
            // With the third argument true, a separate repository is created for the DE logon. The
            // asserts after it list it under language D.
            JCoRepository repository = manager.getRepository(false, german, true);
            assertNotSame(english, repository);
            assertSame(repository, manager.getRepository(false, german));
            // The one-argument lookup returns the English repository, not the German one.
            assertSame(english, manager.getRepository(german));
            assertTrue(manager.existsRepository("SIN", "D"));
            manager.removeRepository(repository);
            assertFalse(manager.existsRepository("SIN", "D"));
            // Removing the D repository leaves the system's E repository in place.
            assertTrue(manager.existsRepository("SIN"));
        } finally {
            // The extra pool is removed in finally so that it does not outlive the test.
            JCO.removeClientPool("C3DE");
        }
    }

    @Test
    public void transactionOnOneClient() throws Exception {
        Application app = StandInTestSupport.application("C5");
        JCoContext context = new JCoContext(app.getPool(), app.getJCoRepository());
        // The used count is read before starting, because other tests may hold connections of the
        // same pool.
        int used = app.getPool().getNumUsed();
        context.startSapTransaction();
        try {
            // A second start while a transaction is open throws SessionAlreadyStartedException and
            // leaves the first transaction open.
            context.startSapTransaction();
            fail();
        } catch (SessionAlreadyStartedException e) {
            assertTrue(context.isTransactionStarted());
        }
        JCO.Client client = context.getClient();
        context.execute(context.createFunction("RFCPING"));
        assertSame(client, context.getClient());
        // During the transaction the context keeps one client borrowed from the pool, so the count
        // is one higher and the same client serves every call.
        assertEquals(used + 1, app.getPool().getNumUsed());
        // Committing with wait returns the commit's message info and gives the client back to the
        // pool.
        BapiMessageInfo info = context.commitSapTransactionAndWait();
        assertTrue(info.isBapiReturnCodeOkay());
        assertFalse(context.isTransactionStarted());
        assertEquals(used, app.getPool().getNumUsed());
        context.startSapTransaction();
        // Rollback, plain commit and cancel each end a transaction, so a new start right after
        // each one is allowed.
        context.rollbackSapTransaction();
        context.startSapTransaction();
        context.commitSapTransaction();
        context.startSapTransaction();
        context.cancelSapTransaction();
        assertFalse(context.isTransactionStarted());
        // After all three endings no client is still held.
        assertEquals(used, app.getPool().getNumUsed());
    }

    @Test
    public void messageTextAndLongText() {
        JCoComponentConnector connector = StandInTestSupport.application("C6").getJCoComponentConnector();
        // Class 00, number 058, then the message variables; "800" and "T000" fill the message's
        // placeholders.
        BapiMessageInfo info = new BapiMessageInfo("00", "058", "800", "", "", "T000");
        // The expected text keeps the three spaces after 800 exactly as the test system returns
        // them.
        assertEquals("Entry 800   does not exist in T000 (check entry)", info.getMessageText(connector));
        String[] documentation = info.getDocumentation(connector);
        // The long text comes back as an array of two lines.
        assertEquals(2, documentation.length);
        assertEquals("The entry 800   was not found in table T000.", documentation[0]);
    }

    /** "No long text" (BD 104) still gives the text; an unknown message is an error. */
    @Test
    public void messageWithoutLongTextAndUnknownMessage() {
        JCoComponentConnector connector = StandInTestSupport.application("C6").getJCoComponentConnector();
        BapiMessageInfo info = new BapiMessageInfo("00", "055");
        assertEquals("Fill out all required entry fields", info.getMessageText(connector));
        // A message without long text still gives its short text, and its documentation is an
        // empty array.
        assertEquals(0, info.getDocumentation(connector).length);
        try {
            new BapiMessageInfo("99", "999").getMessageText(connector);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ARAsoftException);
            // The exception text ends with the server's own message in formatted form: type E,
            // class BD, number 103.
            assertTrue(e.getMessage(), e.getMessage().endsWith("E BD-103: Message 99 999 does not exist"));
        }
    }

    @Test
    public void invokeRfmWithXml() throws Exception {
        JCoComponentConnector connector = StandInTestSupport.application("C7").getJCoComponentConnector();
        // The string form takes the import parameters as XML under an IMPORT element. It returns
        // an RfmResult whose tables come back as XML text.
        JCoXml.RfmResult result = JCoXml.invokeRfm("RFC_FUNCTION_SEARCH", "<IMPORT><FUNCNAME>RPY*</FUNCNAME></IMPORT>", null, connector);
        assertFalse(result.isAbapException());
        assertTrue(result.getTablesXML(), result.getTablesXML().indexOf("<FUNCNAME>RPY_DOMAIN_READ</FUNCNAME>") > 0);
        // The document form reads parameters from the INPUT element under the root.
        Document input = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<X><INPUT><TABNAME>T002</TABNAME><FIELDNAME>LAISO</FIELDNAME></INPUT></X>")));
        Document output = JCoXml.invokeRfm("DDIF_FIELDINFO_GET", input, connector);
        // A normal result comes back under a DOC root, with one item per table row; here one row
        // describes field LAISO.
        assertEquals("DOC", output.getDocumentElement().getNodeName());
        assertEquals(1, output.getElementsByTagName("item").getLength());
        assertEquals("ISO language code", output.getElementsByTagName("SCRTEXT_L").item(0).getTextContent());
    }

    @Test
    public void invokeRfmWithXmlGivesAbapExceptionAsXml() throws Exception {
        JCoComponentConnector connector = StandInTestSupport.application("C7").getJCoComponentConnector();
        // The pattern ZZ* matches no function, so the call ends in an ABAP exception. The
        // exception is part of the result and is not thrown.
        JCoXml.RfmResult result = JCoXml.invokeRfm("RFC_FUNCTION_SEARCH", "<IMPORT><FUNCNAME>ZZ*</FUNCNAME></IMPORT>", null, connector);
        assertTrue(result.isAbapException());
        assertEquals("NO_FUNCTION_FOUND", result.getAbapException().getKey());
        // The exception XML is a Code element and a Text element, with no surrounding element.
        assertEquals("<Code>NO_FUNCTION_FOUND</Code><Text>No function module found</Text>", result.getExceptionXML());
        Document input = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<X><INPUT><TABNAME>NO_SUCH_TABLE</TABNAME></INPUT></X>")));
        Document output = JCoXml.invokeRfm("DDIF_FIELDINFO_GET", input, connector);
        // In the document form, an ABAP exception gives an EXCEPTION root with a Code child
        // instead of DOC.
        assertEquals("EXCEPTION", output.getDocumentElement().getNodeName());
        assertEquals("NOT_FOUND", output.getElementsByTagName("Code").item(0).getTextContent());
    }

    /** An exception text with "&" (RFC_READ_TABLE on a structure) stays the text of the XML. */
    @Test
    public void invokeRfmWithXmlEscapesAbapExceptionText() throws Exception {
        Application app = StandInTestSupport.application("C7");
        Document input = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<X><INPUT><QUERY_TABLE>DFIES</QUERY_TABLE></INPUT></X>")));
        // This overload takes a JCoContext and a boolean flag; the asserts expect the same
        // exception text as the connector overload.
        Document output = JCoXml.invokeRfm("RFC_READ_TABLE", input, new JCoContext(app.getPool(), app.getJCoRepository()), false);
        // Read through the DOM, the text holds a plain "&".
        assertEquals("A structure has fields & no rows", output.getElementsByTagName("Text").item(0).getTextContent());
        output = JCoXml.invokeRfm("RFC_READ_TABLE", input, app.getJCoComponentConnector());
        assertEquals("A structure has fields & no rows", output.getElementsByTagName("Text").item(0).getTextContent());
        JCoXml.RfmResult result = JCoXml.invokeRfm("RFC_READ_TABLE", "<IMPORT><QUERY_TABLE>DFIES</QUERY_TABLE></IMPORT>",
                null, app.getJCoComponentConnector());
        // In the string form, the "&" has to appear escaped as "&amp;" to keep the XML well
        // formed.
        assertEquals("<Code>TABLE_WITHOUT_DATA</Code><Text>A structure has fields &amp; no rows</Text>", result.getExceptionXML());
    }

    @Test
    public void poolChangesOfRegisteredPools() {
        final Application app = StandInTestSupport.application("C10");
        final PoolManager manager = PoolManager.getSingleInstance();
        final Runnable borrow = new Runnable() {
            public void run() {
                // Borrowing and releasing one client is the pool change that a registered pool
                // reports on.
                JCO.releaseClient(JCO.getClient(app.getPool().getName()));
            }
        };
        // Before the pool is registered, a pool change prints nothing.
        assertEquals("", printed(borrow));
        manager.register(app.getPool().getName());
        String report = printed(borrow);
        // Unregistering comes before the asserts, so a failed assert cannot leave the pool
        // reporting for the rest of the run.
        manager.unregister(app.getPool());
        assertTrue(report, report.startsWith("Information for connection pool:\tC10\n"));
        // C10 sets no max_pool_connections, and the report shows 50.
        assertTrue(report, report.indexOf("  Max. number of pooled connections:\t50\n") > 0);
        assertEquals("", printed(borrow));
    }
}
