/*
 * Tests the general helpers in memory, with no SAP connection. The areas covered are string
 * handling, byte and number conversions, ISO country and language lookups, three keyed
 * collections, the category tree with its XML round trip, serialization of a Type constant, StAX
 * writing, caller lookup and class load paths. Each test checks exact results, including edge
 * cases such as odd-length hex, line breaks in Base64, circular category includes, markup
 * characters and paths with spaces.
 */
package ep.dhcsoft.java;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import ep.dhcsoft.sap.oiw.SelectionType;

/**
 * String helpers, conversions, ISO lists, collections, category tree and XML writing.
 */
public class UtilitiesTest {

    @Test
    public void stringHelpers() {
        // lpad fills on the left up to the width, so "345" at width 6 becomes "000345". pad fills
        // on the right, so "34" at width 5 becomes "34000".
        assertEquals("000345", StringUtilities.lpad("345", '0', 6));
        assertEquals("34000", StringUtilities.pad("34", '0', 5));
        assertEquals("this ", StringUtilities.leftTrim("  this "));
        assertEquals(" 82", StringUtilities.rightTrim(" 82  "));
        // subString clamps instead of throwing. Start 2 with length 10 on "abcd" gives "cd", and
        // start 4, the end of the string, gives "".
        assertEquals("cd", StringUtilities.subString("abcd", 2, 10));
        assertEquals("", StringUtilities.subString("abcd", 4, 1));
        // Takes "ab  " (start 0, length 4) and drops its trailing blanks, leaving "ab".
        assertEquals("ab", StringUtilities.subStringRTrim("ab  cd", 0, 4));
        assertEquals("abc", StringUtilities.concatenate("a", "b", "c"));
        assertEquals("xyxyxy", StringUtilities.repeat("xy", 3));
        assertEquals("\"a\\t\\\"\\u00E9\"", StringUtilities.unicode2java("a\t\"\u00e9"));
        assertTrue(StringUtilities.containsOnly("0012", "0123456789"));
        assertFalse(StringUtilities.containsOnly("00A2", "0123456789"));
        assertTrue(StringUtilities.getRandomString().length() > 0);
    }

    @Test
    public void conversions() {
        byte[] data = "Hello, SAP!".getBytes();
        char[] encoded = ConversionUtilities.Base64.encode(data);
        assertEquals("SGVsbG8sIFNBUCE=", new String(encoded));
        assertArrayEquals(data, ConversionUtilities.Base64.getByteArray(encoded));
        assertEquals("A", ConversionUtilities.Base64.getString("QQ=="));
        assertEquals("00FF", ConversionUtilities.Hex.encode(new byte[] {0, -1}));
        // Lower-case digits are accepted, and an odd count is padded on the right: "abc" reads as
        // the bytes AB C0.
        assertArrayEquals(new byte[] {(byte) 0xAB, (byte) 0xC0}, ConversionUtilities.Hex.getByteArray("abc"));
        assertEquals(258, ConversionUtilities.Integer.byteArrayToInt(ConversionUtilities.Integer.intToByteArray(258)));
        byte[] little = new byte[8];
        long bits = Double.doubleToLongBits(1.5);
        for (int i = 0; i < 8; i++) little[i] = (byte) (bits >> (8 * i));
        assertEquals(1.5, ConversionUtilities.Double.toDouble(little), 0.0);
    }

    /** Padding must be found however many line breaks the text holds. */
    @Test
    public void base64PaddingWithLineBreaks() {
        // Line breaks inside the text are skipped, so "Q\r\nQ\r\n==" decodes like "QQ==" to the
        // single byte 'A'.
        assertArrayEquals(new byte[] {'A'}, ConversionUtilities.Base64.getByteArray("Q\r\nQ\r\n=="));
        assertEquals("Hello, SAP!", ConversionUtilities.Base64.getString("SGVsbG8s\nIFNBUCE=\n"));
    }

    @Test
    public void isoLists() {
        assertTrue(Countries.exists("DE"));
        // Country codes are case-sensitive: "DE" exists and "de" does not. An unknown code gives
        // null, not an exception.
        assertFalse(Countries.exists("de"));
        assertEquals("DE", Countries.getCountry("DE").getCode());
        assertEquals("\u00C5LAND ISLANDS", Countries.getCountry("AX").getEnglishName());
        assertNull(Countries.getCountry("XX"));
        assertTrue(Languages.existsCode2Char("fr"));
        // The two- and three-letter lookups return the very same Language object. getCode2Char
        // reports "DE" in upper case although "de" was looked up in lower case.
        Language german = Languages.getLanguage3Char("deu");
        assertEquals("DE", german.getCode2Char());
        assertSame(german, Languages.getLanguage2Char("de"));
        assertNull(Languages.getLanguage2Char("qq"));
    }

    @Test
    public void collections() {
        SmartCollection smart = new SmartCollection();
        // add returns false for a key already present and keeps the first item, so "third" under
        // "a" is rejected.
        assertTrue(smart.add("second", "b"));
        assertTrue(smart.add("first", "a"));
        assertFalse(smart.add("third", "a"));
        // The sequential iterator follows insertion order. The sorted iterator puts "first" (key
        // a) ahead of "second" (key b).
        Iterator sequential = smart.getSequentialIterator();
        assertEquals("second", sequential.next());
        assertEquals("first", sequential.next());
        Iterator sorted = smart.getSortedIterator();
        assertEquals("first", sorted.next());
        assertEquals("second", sorted.next());
        assertFalse(sorted.hasNext());

        ARAsoftCollection collection = new ARAsoftCollection();
        collection.add("b", "2");
        collection.add("a", "1");
        assertEquals("2", collection.getSequentialIterator().next());
        assertEquals("1", collection.getSortedIterator().next());
        // remove returns the item it took out, here "2", which leaves one item.
        assertEquals("2", collection.remove("b"));
        assertEquals(1, collection.getSize());

        SoftCollection soft = new SoftCollection(1);
        Object value = new Object();
        // As in the other collections, a second add under "k" fails and the first value stays. An
        // unknown key gives null.
        assertTrue(soft.add("k", value));
        assertFalse(soft.add("k", new Object()));
        assertSame(value, soft.getItem("k"));
        assertNull(soft.getItem("unknown"));
    }

    @Test
    public void categoryTreeWrittenAndReadBack() throws Exception {
        // ROOT includes A and the key MISSING, which has no category. A includes B and points back
        // to ROOT.
        Categories categories = new Categories();
        Category root = new Category("ROOT", "All");
        root.addSubCategoryKey("A");
        root.addSubCategoryKey("MISSING");
        Category a = new Category("A", "Part A");
        a.addSubCategoryKey("B");
        a.addSubCategoryKey("ROOT");
        categories.add(root);
        categories.add(a);
        categories.add(new Category("B", "Part B"));

        // The include list is circular (A includes ROOT): each category is listed once.
        List all = categories.getAllSubCategoryKeys("ROOT");
        // The list holds Category objects, not key strings, starting with ROOT and then A.
        assertEquals(3, all.size());
        assertSame(root, all.get(0));
        assertSame(a, all.get(1));
        // An unknown start key gives null, not an empty list.
        assertNull(categories.getAllSubCategoryKeys("NONE"));

        StringWriter out = new StringWriter();
        categories.writeXML(out);
        Categories read = new Categories();
        read.readXML(new StringReader(out.toString()));
        assertEquals("Part A", read.get("A").getDescription());
        assertTrue(read.get("A").getSubCategoryKeys().contains("B"));
        // Comparing the toXML output of both trees checks that the whole tree survived, not only
        // the values asserted above.
        assertEquals(categories.toXML(), read.toXML());
    }

    /** Quotes, ampersands and angle brackets in keys and descriptions survive a write and read. */
    @Test
    public void categoryWithMarkupCharactersReadBack() throws Exception {
        Categories categories = new Categories();
        // The key, the description and a sub-category key carry &, " and angle brackets. The
        // writer must escape all of these for readXML to restore them exactly.
        Category nuts = new Category("N&B", "Nuts & \"bolts\" <M8>");
        nuts.addSubCategoryKey("<M8>");
        categories.add(nuts);
        StringWriter out = new StringWriter();
        categories.writeXML(out);
        Categories read = new Categories();
        read.readXML(new StringReader(out.toString()));
        assertEquals("Nuts & \"bolts\" <M8>", read.get("N&B").getDescription());
        assertTrue(read.get("N&B").getSubCategoryKeys().contains("<M8>"));
    }

    /** A type read back from its serialized form is found in a hash set holding the original. */
    @Test
    public void deserializedTypeFoundInHashSet() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(SelectionType.PARAMETER);
        out.close();
        // readObject may hand back an object other than the constant. set.contains then succeeds
        // only if the copy equals PARAMETER and has the same hash code.
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        HashSet set = new HashSet();
        set.add(SelectionType.PARAMETER);
        assertTrue(set.contains(copy));
    }

    @Test
    public void xmlWriting() throws Exception {
        StaxDocument document = new StaxDocument();
        document.getWriter().writeStartElement("root");
        // writeElementCharacters escapes "<" as &lt;, while writeElementCData keeps "x&y" raw
        // inside a CDATA section.
        document.writeElementCharacters("name", "a<b");
        StaxDocument.writeElementCData(document.getWriter(), "code", "x&y");
        String xml = document.getDocument();
        // endsWith ignores whatever precedes the root element. </root> is expected although no end
        // element was written, so getDocument must close the open element.
        assertTrue(xml, xml.endsWith("<root><name>a&lt;b</name><code><![CDATA[x&y]]></code></root>"));

        // The class reported is UtilitiesTest, the caller of whoCalls, not Caller itself.
        assertSame(UtilitiesTest.class, Caller.whoCalls());
        assertTrue(OtherUtilities.foundStringinArray("b", new String[] {"a", "b"}));
        // A null search string gives false, not an exception.
        assertFalse(OtherUtilities.foundStringinArray(null, new String[] {"a"}));
    }

    /** A class loaded from a directory whose name holds a space gives that directory. */
    @Test
    public void loadPathWithSpace() throws Exception {
        // The directory name holds a space, which a file URL encodes as %20. getLoadPath must
        // decode it to match the canonical path.
        File dir = Files.createTempDirectory("class dir").toFile();
        File classFile = new File(dir, "ep/dhcsoft/java/IntegerComparator.class");
        classFile.getParentFile().mkdirs();
        Files.copy(IntegerComparator.class.getResourceAsStream("IntegerComparator.class"), classFile.toPath());
        // With a null parent the loader cannot delegate to the class path, so the class really
        // comes from the temporary directory.
        URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, null);
        Class loaded = loader.loadClass(IntegerComparator.class.getName());
        assertEquals(dir.getCanonicalPath(), OtherUtilities.getLoadPath(loaded));
    }

    /** Asks the security manager for the class that called this helper. */
    static final class Caller {
        static Class whoCalls() {
            return ARAsoftSecurityManager.getCallingClass();
        }
    }
}
