/*
 * Wraps a String array; the constructor replaces the empty default, so a null argument leaves
 * values null.
 */
package ep.dhcsoft.sap.interfacing;

final class StringArray {
    String[] values = new String[0];

    StringArray(String[] values) {
        this.values = values;
    }
}
