package ep.dhcsoft.sap.interfacing;

import static org.junit.Assert.*;

import ep.dhcsoft.java.StringUtilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Component info of the ObjectFactory library.
 */
public class ComponentInfoTest {

    @Test
    public void mainPrintsComponentInfo() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Output goes to a buffer with autoflush on. The finally block puts System.out back even
        // if main throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            ObjectFactory.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String sep = StringUtilities.getLineSeparator();
        assertEquals("5.0.0", ObjectFactory.getRelease());
        assertEquals(Copyright.getComponentName() + sep + "Release: 5.0.0" + sep + Copyright.getCopyrightString(), ObjectFactory.getCopyright());
        assertEquals(ObjectFactory.getCopyright() + System.lineSeparator(), buffer.toString());
    }
}
