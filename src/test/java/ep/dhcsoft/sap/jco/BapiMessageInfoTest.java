/*
 * Checks how BapiMessageInfo reads a RETURN record: the formatted text, the key made of class and
 * NUMBER, the variables and log numbers, and when a return counts as okay. All records come from
 * ret, which builds them through record.
 */
package ep.dhcsoft.sap.jco;

import static org.junit.Assert.*;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;

import org.junit.Test;

/**
 * A BAPI RETURN record parsed into a BapiMessageInfo.
 */
public class BapiMessageInfoTest {

    /**
     * Every field is CHAR of length 50. Values are set by position, so a values array shorter than
     * names leaves the later fields unset.
     */
    static JCO.Structure record(String[] names, String[] values) {
        JCO.MetaData md = new JCO.MetaData("BAPIRET2");
        for (int i = 0; i < names.length; i++) md.addInfo(names[i], JCO.TYPE_CHAR, 50, 0);
        JCO.Structure s = new JCO.Structure(md);
        for (int i = 0; i < values.length; i++) s.setValue(values[i], names[i]);
        return s;
    }

    /**
     * The key goes in the field named keyField. As ID it is the class alone, with "123" in NUMBER;
     * as CODE it holds class and number together.
     */
    static JCO.Structure ret(String type, String keyField, String key) {
        String[] names = {"TYPE", "MESSAGE", "MESSAGE_V1", "MESSAGE_V2", "MESSAGE_V3", "MESSAGE_V4", "LOG_NO", "LOG_MSG_NO", keyField, "NUMBER"};
        return record(names, new String[] {type, "Material M1 not found", "M1", "", "", "", "LOG7", "000001", key, "123"});
    }

    @Test
    public void parsesReturnRecord() {
        BapiMessageInfo info = new BapiMessageInfo(ret("E", "ID", "XY"));
        // Type E, class XY and number 123 give "E XY-123: " before the text. The key joins the
        // same class and number without a separator.
        assertEquals("E XY-123: Material M1 not found", info.getFormattedMessage());
        assertEquals("XY123", info.getMessageKey());
        assertEquals("M1", info.getMessageVariable1());
        assertEquals("LOG7", info.getApplicationLogNumber());
        assertEquals("000001", info.getApplicationLogMessageNumber());
        assertFalse(info.isBapiReturnCodeOkay());
        assertFalse(JCoUtilities.isBapiReturnCodeOkay(ret("E", "ID", "XY")));
        assertTrue(JCoUtilities.isBapiReturnCodeOkay(ret("S", "ID", "XY")));
    }

    /** A CODE field holds class and number; a short code is the class alone. */
    @Test
    public void codeGivesClassAndNumber() {
        BapiMessageInfo info = new BapiMessageInfo(ret("W", "CODE", "AB456"));
        assertEquals("AB", info.getMessageClass());
        assertEquals("456", info.getMessageNumber());
        info = new BapiMessageInfo(ret("W", "CODE", "AB"));
        assertEquals("AB", info.getMessageClass());
        assertEquals("", info.getMessageNumber());
    }

    @Test
    public void okayRules() {
        BapiMessageInfo warning = new BapiMessageInfo(ret("W", "ID", "XY"));
        // For a warning, setting only the first flag makes it fail and setting only the second
        // makes it pass.
        assertFalse(warning.isBapiReturnCodeOkay(true, false));
        assertTrue(warning.isBapiReturnCodeOkay(false, true));
        // With both flags off, a key array that contains XY123 makes the warning okay, and a null
        // entry in the array is tolerated.
        assertTrue(warning.isBapiReturnCodeOkay(false, false, null, new String[] {null, "XY123"}));
        assertFalse(warning.isBapiReturnCodeOkay(false, false, "XY123", "XY124"));
        assertTrue(new BapiMessageInfo(ret("S", "ID", "XY")).isBapiReturnCodeOkay());
    }

    @Test(expected = ARAsoftException.class)
    public void rejectsRecordWithoutReturnFields() {
        // The record has only TYPE, so the constructor must throw ARAsoftException.
        new BapiMessageInfo(record(new String[] {"TYPE"}, new String[] {"E"}));
    }
}
