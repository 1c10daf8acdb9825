package ep.dhcsoft.sap.jco;

import static org.junit.Assert.*;

import ep.dhcsoft.java.ARAsoftException;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

/**
 * Reading saplogon.ini, which the class opens as c:\winnt\saplogon.ini (on Linux a file of that
 * name in the working directory).
 */
public class SapLogonIniTest {

    private final File ini = new File("c:\\winnt\\saplogon.ini");

    @After
    public void deleteIni() {
        ini.delete();
    }

    @Test
    public void parsesSections() throws Exception {
        FileWriter w = new FileWriter(ini);
        // A blank line may follow a section header
        w.write("[Server]\n\nItem1=dev.example.com\nItem2=PRDGROUP\n[Router]\nItem1=/H/router/H/\n"
            + "[Database]\nItem1=00\n[Description]\nItem1=Development\nItem2=Production\n"
            + "[Unknown]\nItem1=ignored\n[MSSysName]\nItem1=\nItem2=PRD\n[MSSrvName]\nItem2=ms.example.com\n");
        w.close();
        SapLogonIni logon = new SapLogonIni();
        assertEquals("dev.example.com", logon.getAppServer("1"));
        assertEquals("PRDGROUP", logon.getGroupName("2"));
        assertEquals("/H/router/H/", logon.getSapRouter("1"));
        assertEquals("", logon.getSapRouter("2"));
        assertEquals("00", logon.getSystemNo("1"));
        assertEquals("ms.example.com", logon.getMsgServer("2"));
        assertFalse(logon.usesLoadBalancing("1"));
        assertTrue(logon.usesLoadBalancing("2"));
        assertEquals("PRD", logon.getSystemId("2"));
        assertEquals(2, logon.getDescriptions().getSize());
    }

    /** A short line after a header, an empty section and a header as the last line */
    @Test
    public void shortLineAndEmptySections() throws Exception {
        FileWriter w = new FileWriter(ini);
        w.write("[Server]\n;\nItem1=dev.example.com\n[Router]\n[Database]\nItem1=00\n[Origin]\n");
        w.close();
        SapLogonIni logon = new SapLogonIni();
        assertEquals("dev.example.com", logon.getAppServer("1"));
        assertEquals("", logon.getSapRouter("1"));
        assertEquals("00", logon.getSystemNo("1"));
    }

    @Test(expected = ARAsoftException.class)
    public void missingFile() throws Exception {
        new SapLogonIni();
    }
}
