/*
 * One search-help entry that fetches rows through the ObjectFactory held by its owning MatchCodes.
 * It passes that owner's object type, object, method, parameter and field names, plus its own name
 * and type. Field metadata is fetched once under a private lock and then cached.
 * getDataAsStringArray makes sure that metadata is loaded before asking the factory for rows, and
 * getDataAsTable wraps those rows in a JCO.Table with one character column per help-value field.
 */
package ep.dhcsoft.sap.interfacing;

import com.sap.mw.jco.JCO;

public final class MatchCode {
    String name;
    String type;
    String description;
    MatchCodes matchCodes;
    /**
     * Cached field metadata; it stays null until getHelpvaluesFields first loads it, and later
     * calls reuse the same object.
     */
    private HelpvaluesFields helpvaluesFields = null;
    /**
     * Guards the lazy load of helpvaluesFields, so concurrent first callers cause a single factory
     * call.
     */
    private final Object lock = new Object();

    MatchCode() {
    }

    public final JCO.Table getDataAsTable(MatchCodeConditions mcc) {
        return this.getDataAsTable(mcc, 0);
    }

    /**
     * nRows is handed straight to the factory; the one-argument overloads pass 0.
     */
    public final JCO.Table getDataAsTable(MatchCodeConditions mcc, int nRows) {
        String[][] arr = this.getDataAsStringArray(mcc, nRows);
        JCO.Table t = new JCO.Table("Data");
        HelpvaluesField hfld;
        for (int i = 0; i < getHelpvaluesFields().getSize(); ++i) {
            hfld = getHelpvaluesFields().getHelpvaluesField(i);
            // Each help-value field becomes a char column named after the field, with the field's
            // length, offset and text. Column j therefore lines up with field j.
            t.addInfo(hfld.getFieldName(), JCO.TYPE_CHAR, hfld.getLength(), hfld.getOffset(),
                    0, null, hfld.getFieldTexts().getText(),
                    0, null, null);
        }
        // All rows are appended up front and then filled by index, with value j of each string row
        // written to column j.
        final int l = arr.length;
        t.appendRows(l);
        for (int i = 0; i < l; ++i) {
            t.setRow(i);
            for (int j = 0; j < arr[i].length; ++j) {
                t.setValue(arr[i][j], j);
            }
        }
        // Leaves the table cursor on the first row for the caller.
        t.firstRow();
        return t;
    }

    public final String[][] getDataAsStringArray(MatchCodeConditions mcc) {
        return this.getDataAsStringArray(mcc, 0);
    }

    public final String[][] getDataAsStringArray(MatchCodeConditions mcc, int nRows) {
        // Called only for its side effect, which loads helpvaluesFields before that field is read
        // directly in the argument list below.
        this.getHelpvaluesFields();
        return this.matchCodes.factory.getHelpValues(this.matchCodes.objectType,
                this.matchCodes.objectName,
                this.matchCodes.methodName,
                this.matchCodes.parameterName,
                this.matchCodes.fieldName,
                this.name, this.type, this.helpvaluesFields,
                mcc, nRows);
    }

    public final String getDescription() {
        return this.description;
    }

    public final HelpvaluesFields getHelpvaluesFields() {
        synchronized (this.lock) {
            if (this.helpvaluesFields == null) {
                this.helpvaluesFields = this.matchCodes.factory.getHelpvaluesFieldsForSearchHelp(this.matchCodes.objectType,
                        this.matchCodes.objectName,
                        this.matchCodes.methodName,
                        this.matchCodes.parameterName,
                        this.matchCodes.fieldName,
                        this.name,
                        this.type);
            }
            return this.helpvaluesFields;
        }
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }
}
