/*
 * Each test builds a fresh BusinessInformationWarehouse over the connector of test application
 * "W". It then checks the counts, fields and XML that the InfoCube and InfoObject lists build from
 * that system's fixed data. One test loads the cube list and the InfoObjects in two threads
 * through one warehouse, repeated many times so that different interleavings occur.
 */
package ep.dhcsoft.sap.bw;

import static org.junit.Assert.*;

import ep.dhcsoft.sap.jco.StandInTestSupport;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.Test;

/**
 * Runs against the stand-in SAP system: InfoCubes with their details, InfoObjects with
 * their characteristic values.
 */
public class BusinessInformationWarehouseJobsTest {

    /**
     * Each call builds a new warehouse, so tests share no loaded lists.
     */
    static BusinessInformationWarehouse bw() throws Exception {
        return new BusinessInformationWarehouse(StandInTestSupport.application("W").getJCoComponentConnector());
    }

    @Test
    public void cubesAndTheirDetails() throws Exception {
        InfoCubes cubes = bw().getInfoCubes();
        assertEquals(3, cubes.getSize());
        // The two filter arrays narrow three cubes to two. A null first array is accepted, as in
        // the XML check below.
        assertEquals(2, cubes.getSelected(new String[] {"ACT"}, new String[] {"B"}).getSize());
        InfoCube cube = cubes.get("0SD_C03");
        // Description, info area and active flag are joined into one string, so a failure shows
        // all three.
        assertEquals("Sales: overview 0SD true", cube.getDescription() + " " + cube.getInfoArea() + " " + cube.isActive());
        assertEquals(4, cube.getDimensions().getSize());
        assertEquals("0SD_C03T", cube.getDimensions().get("0SD_C03T").getName());
        // The navigation attribute gets no link; key figures belong to no dimension.
        assertEquals(8, cube.getInfoObjectLinks().getSize());
        // 0CALMONTH sits in dimension 0SD_C03T at position 2. The key figure 0AMOUNT reports
        // position -1.
        assertEquals("0SD_C03T 2", cube.getInfoObjectLinks().get("0CALMONTH").getDimension() + " " + cube.getInfoObjectLinks().get("0CALMONTH").getPosition());
        assertEquals(-1, cube.getInfoObjectLinks().get("0AMOUNT").getPosition());
        assertEquals(2, cube.getKeyFigures().getSize());
        assertEquals(5, cube.getCharacteristics().getSize());
        StringWriter xml = new StringWriter();
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(xml);
        // Both writes go to one writer, so the text is the one-cube selection followed directly by
        // the full cube with its info objects. Names are plain text and descriptions are CDATA.
        cubes.getSelected(null, new String[] {"M"}).toXML(writer);
        cube.toXMLwithInfoObjects(writer);
        writer.flush();
        assertTrue(xml.toString().startsWith("<INFOCUBES><INFOCUBE><NAME>0SD_M01</NAME><DESCRIPTION><![CDATA[Sales: MultiProvider]]></DESCRIPTION></INFOCUBE></INFOCUBES>"
                + "<INFOCUBE><NAME>0SD_C03</NAME><DESCRIPTION><![CDATA[Sales: overview]]></DESCRIPTION><CHARACTERISTICS><IO><NA>0CALDAY</NA>"));
        assertTrue(xml.toString().contains("</IO></CHARACTERISTICS><CUMULATIVEKEYFIGURES><IO><NA>0AMOUNT</NA><TY>KYF</TY><DC>2</DC>"
                + "<LN>17</LN><UN>0CURRENCY</UN><AN>SUM</AN><TS><![CDATA[Amount]]></TS><TL><![CDATA[Amount]]></TL><TT></TT><MT></MT></IO><IO><NA>0QUANTITY</NA>"));
    }

    /** The cube list and InfoObjects load through one warehouse in two threads at once, each whole. */
    @Test
    public void cubesWhileInfoObjectsLoad() throws Exception {
        // A fresh warehouse is built on each of 200 runs. A failure in the loader thread is stored
        // in failed[0], because an assertion error thrown in another thread would not fail the
        // test; it is checked after join.
        for (int run = 0; run < 200; run++) {
            final BusinessInformationWarehouse bw = bw();
            final Throwable[] failed = new Throwable[1];
            Thread loader = new Thread() {
                public void run() {
                    try {
                        // Repeated lookups of an unknown name must keep returning null while the
                        // cube list loads alongside.
                        for (int i = 0; i < 10; i++) assertNull(bw.getInfoObjects().get("0NO_SUCH_IOBJ"));
                        assertEquals(3, bw.getInfoObjects().get("0MATERIAL").getCharacteristicValues().getInternalValues().getSize());
                    } catch (Throwable e) {
                        failed[0] = e;
                    }
                }
            };
            loader.start();
            assertEquals(3, bw.getInfoCubes().getSize());
            loader.join();
            assertNull(failed[0]);
        }
    }

    @Test
    public void nonCumulativeKeyFigures() throws Exception {
        InfoCube cube = bw().getInfoCubes().get("0FIGL_C01");
        assertEquals(2, cube.getKeyFigures().getSize());
        assertEquals(1, cube.getCumulativeKeyFigures().getSize());
        assertNotNull(cube.getCumulativeKeyFigures().get("0AMOUNT"));
    }

    @Test
    public void infoObjectAndItsValues() throws Exception {
        InfoObjects infoObjects = bw().getInfoObjects();
        InfoObject material = infoObjects.get("0MATERIAL");
        // A second get returns the same object, so the list keeps each InfoObject it has loaded.
        assertSame(material, infoObjects.get("0MATERIAL"));
        assertEquals("CHA 18 MATN1 /BI0/PMATERIAL", material.getType() + " " + material.getLength() + " " + material.getConversionExit() + " " + material.getMasterDataTable());
        CharacteristicValues values = material.getCharacteristicValues();
        assertEquals(3, values.getInternalValues().getSize());
        // The external value "4711" maps to the 18-digit internal form, zero-padded to the length
        // 18 shown above.
        CharacteristicValue bolt = (CharacteristicValue) values.getExternalValues().getItem("4711");
        assertEquals("000000000000004711 Bolt M8", bolt.getInternalValue() + " " + bolt.getDescription());
        StringWriter xml = new StringWriter();
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(xml);
        infoObjects.get("0QUANTITY").toXML(writer);
        writer.flush();
        // A single InfoObject writes just its IO element. Texts that have no value appear as empty
        // TT and MT elements.
        assertEquals("<IO><NA>0QUANTITY</NA><TY>KYF</TY><DC>3</DC><LN>17</LN><UN>0UNIT</UN><AN>SUM</AN><TS><![CDATA[Quantity]]></TS>"
                + "<TL><![CDATA[Quantity]]></TL><TT></TT><MT></MT></IO>", xml.toString());
    }

    @Test
    public void unknownInfoObjectIsNull() throws Exception {
        InfoObjects infoObjects = bw().getInfoObjects();
        // An unknown name gives null from get and false from exists, with no exception.
        assertNull(infoObjects.get("0NO_SUCH_IOBJ"));
        assertFalse(infoObjects.exists("0NO_SUCH_IOBJ"));
    }
}
