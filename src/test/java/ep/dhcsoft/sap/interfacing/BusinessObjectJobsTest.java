/*
 * Tests business-object metadata read through the ObjectFactory of a StandInTestSupport
 * application: business-object and interface types, key fields, BAPI methods with their parameters
 * and exceptions, the repository tree, and IDoc types with segments, extensions and message types.
 * Most tests take a factory from factory(). belowRelease40B builds its own application at release
 * 31I and clears the standin.sap.release system property in a finally block, so the property is
 * removed whether the assertions pass or fail.
 */
package ep.dhcsoft.sap.interfacing;

import static org.junit.Assert.*;

import ep.dhcsoft.sap.jco.StandInTestSupport;

import org.junit.Test;

/**
 * The stand-in SAP system's business objects Client and Message, the
 * interface types Readable and Listable, and the IDoc types ZCLIENT01 (40B) and ZCLIENT02 (46C).
 */
public class BusinessObjectJobsTest {

    /**
     * Each call asks StandInTestSupport for application B and returns its factory.
     * businessObjectRepositoryTree calls it twice and expects the same BOType from both, so
     * identity checks across calls depend on application returning the same objects for the same
     * name.
     */
    static ObjectFactory factory() {
        return StandInTestSupport.application("B").getObjectFactory();
    }

    @Test
    public void businessObjectTypes() {
        ObjectFactory of = factory();
        BOTypes types = of.getBOTypes();
        // Two business object types are expected. The lower-case name "message" still resolves to
        // object type ZMESSAGE.
        assertEquals(2, types.getSize());
        assertEquals("ZMESSAGE", types.getBOTypeByObjectName("message").getObjectType());
        assertEquals("Client of the system", types.getBOTypeByObjectType("ZCLIENT").getDescription());
        assertEquals(2, of.getBITypes().getSize());
        assertTrue(of.getHasBAPIs("ZCLIENT"));
    }

    @Test
    public void oneBusinessObjectType() {
        ObjectFactory of = factory();
        BOType client = of.getBOTypes().getBOTypeByObjectName("Client");
        BOKeyField key = client.getBOKeyFields().getBOKeyField(0);
        // Name, ABAP type and internal length are joined with spaces so that one assertion checks
        // all three: key field ClientId has type C and length 3.
        assertEquals("ClientId C 3", key.getName() + " " + key.getDataTypeABAP() + " " + key.getInternalLength());
        assertFalse(client.isDelegated());
        assertEquals("46A", client.getReleaseReleased());
        assertEquals(2, client.getBOMethods().getSize()); // Display is no BAPI
        BOMethod list = client.getBOMethods().getBOMethod("GetList"), detail = client.getBOMethods().getBOMethod("GetDetail");
        // GetList is a class method and not really an instance method, while GetDetail really is
        // one. GetDetail must also be consistent, in line with the empty inconsistency list
        // checked at the end.
        assertTrue(list.isClassMethod() && !list.isReallyInstanceMethod() && detail.isReallyInstanceMethod() && detail.isConsistent());
        assertTrue(list.getBOParameters().getBOParameter("ClientList").isTable());
        assertEquals("CLIENT_DETAIL", detail.getBOParameters().getBOParameter(0).getRfmParameterName());
        assertEquals("NOT_FOUND", detail.getBOExceptions().getBOException(0).getName());
        assertEquals(2, client.getDocumentation().length);
        assertEquals("Only clients in this city.", list.getBOParameters().getBOParameter("City").getDocumentation()[0]);
        assertEquals("The client does not exist.", detail.getBOExceptions().getBOException(0).getDocumentation()[0]);
        // The asynchronous message type and IDoc type are joined with a space. GetDetail points at
        // IDoc type ZCLIENT02, which iDocTypes reads in detail.
        assertEquals("ZCLIENTREAD ZCLIENT02", detail.getAsyncMessageType() + " " + detail.getAsyncIDocType());
        assertFalse(list.isAsynchronousCallSupported()); // NO_ALE_INTERFACE
        // The function module name is given in lower case and leads back to the very BOMethod held
        // by the type. A module that belongs to no BAPI, such as RFCPING, gives null rather than
        // an exception.
        assertSame(detail, of.getBapiForRfmName("z_bapi_client_getdetail"));
        assertNull(of.getBapiForRfmName("RFCPING"));
        assertEquals(0, client.getInconsistencies().length);
    }

    @Test
    public void belowRelease40B() {
        try {
            ObjectFactory of = StandInTestSupport.application("B_31I", "31I").getObjectFactory();
            BOType client = of.getBOTypes().getBOTypeByObjectType("ZCLIENT");
            // At release 31I the factory still lists both business object types but no interface
            // types.
            assertEquals(2, of.getBOTypes().getSize());
            assertEquals(0, of.getBITypes().getSize());
            assertEquals("C 3", client.getBOKeyFields().getBOKeyField(0).getDataTypeABAP() + " " + client.getBOKeyFields().getBOKeyField(0).getInternalLength());
            assertFalse(client.isDelegated());
            BOMethod detail = client.getBOMethods().getBOMethod("GetDetail");
            assertTrue(detail.isReallyInstanceMethod() && !detail.isFactoryMethod());
            assertEquals(58, detail.getBOParameters().getBOParameter("ClientDetail").getInternalLength());
            // The exception's message class and number are joined with a space. The type
            // documentation checked next is null rather than an empty array.
            assertEquals("00 058", detail.getBOExceptions().getBOException("NOT_FOUND").getMessageClass() + " " + detail.getBOExceptions().getBOException("NOT_FOUND").getMessageNumber());
            assertNull(client.getDocumentation());
            // At this release the BAPI lookup must throw MetaDataAccessException. fail() throws an
            // AssertionError, which catch (Exception) does not catch, so reaching it still fails
            // the test.
            try {
                of.getBapiForRfmName("Z_BAPI_CLIENT_GETDETAIL");
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof MetaDataAccessException);
            }
        } finally {
            System.clearProperty("standin.sap.release");
        }
    }

    @Test
    public void businessObjectRepositoryTree() {
        // Component nodes and type nodes sit side by side under the first child of the root. Index
        // 0 is the component BC-SRV, whose first child carries ZMESSAGE, while index 1 carries
        // ZCLIENT directly.
        BOTreeNode root = factory().getBORTreeRoot();
        assertEquals("BOR", root.getName());
        BOTreeNode basis = root.getChildAt(0);
        assertEquals(2, basis.getChildCount());
        assertEquals("BC-SRV", basis.getChildAt(0).getName());
        // A second factory() call must yield the identical ZCLIENT BOType that the tree node
        // holds.
        assertSame(factory().getBOTypes().getBOTypeByObjectType("ZCLIENT"), basis.getChildAt(1).getBOType());
        assertEquals("ZMESSAGE", basis.getChildAt(0).getChildAt(0).getBOType().getObjectType());
    }

    @Test
    public void iDocTypes() {
        ObjectFactory of = factory();
        assertEquals(2, of.getIDocTypes().getSize());
        // Filtering by release with the lower-case "40b" leaves one IDoc type. ZCLIENT02 is absent
        // at 40B, although the unfiltered lookup below finds it.
        assertEquals(1, of.getIDocTypes("40b").getSize());
        assertNull(of.getIDocType("ZCLIENT02", "40B"));
        IDocType type = of.getIDocType("ZCLIENT02");
        assertEquals("ZCLIENT01", type.getPrecursorTypeName());
        IDocSegment client = type.getIDocSegments().getIDocSegment(0);
        assertEquals(1, type.getIDocSegments().getSize());
        // Segment name and hierarchy level are checked together: E1ZCLADDR, the child of the first
        // segment, is at level 2.
        assertEquals("E1ZCLADDR 2", client.getChildren().getIDocSegment(0).getName() + " " + client.getChildren().getIDocSegment(0).getHierarchyLevel());
        IDocSegmentField currency = client.getChildren().getIDocSegment(0).getIDocSegmentFields().getIDocSegmentField("WAERS");
        assertTrue(currency.isUsingIsoCode());
        // WAERS occupies bytes 89 to 93 of its segment and has check table TCURC.
        assertEquals("89-93 TCURC", currency.getByteFirst() + "-" + currency.getByteLast() + " " + currency.getCheckTable());
        // Extension ZCLIENT02X adds segment Z1ZCLIENTX below the first segment of the extension.
        // The first field of Z1ZCLIENTX has two field values.
        IDocSegment extension = type.getIDocTypeExtensions().getIDocTypeExtension("ZCLIENT02X").getIDocSegments().getIDocSegment(0).getChildren().getIDocSegment("Z1ZCLIENTX");
        assertEquals(2, extension.getIDocSegmentFields().getIDocSegmentField(0).getIDocSegmentFieldValues().getSize());
        IDocMessageTypes messages = of.getIDocMessageTypes();
        assertEquals(2, messages.getSize());
        // each message type holds copies of its IDoc types; they read their segments too
        IDocType copy = messages.getIDocMessageType("ZCLIENT").getIDocTypes().getIDocType("ZCLIENT02");
        assertEquals(1, copy.getIDocSegments().getSize());
        // The copy also reads its extensions: the first segment of its first extension has two
        // children.
        assertEquals(2, copy.getIDocTypeExtensions().getIDocTypeExtension(0).getIDocSegments().getIDocSegment(0).getChildren().getSize());
    }
}
