package ep.dhcsoft.sap.oiw;

import static org.junit.Assert.*;

import ep.dhcsoft.java.StringUtilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Component info of the Open Information Warehouse library.
 */
public class ComponentInfoTest {

    @Test
    public void mainPrintsComponentInfo() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so what main prints reaches the buffer before the assertions read it.
        System.setOut(new PrintStream(buffer, true));
        try {
            OpenInformationWarehouse.main(new String[0]);
        } finally {
            // Restored in finally, so a failing main does not leave later tests writing into the
            // buffer.
            System.setOut(out);
        }
        String sep = StringUtilities.getLineSeparator();
        assertEquals("5.0.0", OpenInformationWarehouse.getRelease());
        assertEquals(Copyright.getComponentName() + sep + "Release: 5.0.0" + sep + Copyright.getCopyrightString(), OpenInformationWarehouse.getCopyright());
        assertEquals(OpenInformationWarehouse.getCopyright() + System.lineSeparator(), buffer.toString());
    }
}
