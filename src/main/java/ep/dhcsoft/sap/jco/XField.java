/*
 * Holds metadata for one SAP field behind JCo's IExtendedFieldMetaData interface. Its values are
 * set directly through package-private fields and read through final getters.
 */
package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.IExtendedFieldMetaData;

import ep.dhcsoft.sap.interfacing.FieldTexts;

import java.io.Serializable;

public final class XField implements IExtendedFieldMetaData, Serializable, Cloneable
{
    private static final long serialVersionUID = 1705723061281829166L;
    /**
     * There are no setters and the constructor is package-private, so only code in this package
     * can fill these fields. Until it does, strings are null and numbers are zero.
     */
    String name, structureName;
    String checkTable, conversionExit, dataTypeABAP, dataTypeDD, dataElementName, domainName;
    FieldTexts fieldTexts;

    boolean searchHelpSupported, fixedValuesListDefined, mixedCaseSupported;

    int decimals, internalLength, outputLength, length;

    XField()
        { return; }

    public final String getName()
        { return name; }

    public final String getStructureName()
        { return structureName; }

    public final String getCheckTable()
        { return checkTable; }

    public final String getConversionExit()
        { return conversionExit; }

    public final String getDataElementName()
        { return dataElementName; }

    public final String getDataTypeABAP()
        { return dataTypeABAP; }

    public final String getDataTypeDD()
        { return dataTypeDD; }

    public final int getDecimals()
        { return decimals; }

    public final String getDomainName()
        { return domainName; }

    public final FieldTexts getFieldTexts()
        { return fieldTexts; }

    public final int getInternalLength()
        { return internalLength; }

    public final int getLength()
        { return length; }

    public final int getOutputLength()
        { return outputLength; }

    public final boolean isFixedValuesListDefined()
        { return fixedValuesListDefined; }

    public final boolean isMixedCaseSupported()
        { return mixedCaseSupported; }

    public final boolean isSearchHelpSupported()
        { return searchHelpSupported; }

    /**
     * Always false, whatever dataTypeABAP or decimals hold.
     */
    public final boolean isSignedNumber()
        { return false; }

    /**
     * Expects fieldTexts to be set, because the description line calls getDescription on it. The
     * output has one line per item, joined with the platform line separator.
     */
    public final String toString()
        {
            StringBuffer sb = new StringBuffer();
            String separator = System.getProperty("line.separator");

            sb.append(this.getClass().getName() + " {");
            sb.append(separator);
            sb.append(" Structure name: ");
            sb.append(this.getStructureName());
            sb.append(separator);
            sb.append(" Field name: ");
            sb.append(this.getName());
            sb.append(separator);
            sb.append(" Data element name: ");
            sb.append(this.getDataElementName());
            sb.append(separator);
            sb.append(" Domain name: ");
            sb.append(this.getDomainName());
            sb.append(separator);
            sb.append(" Description: ");
            sb.append(this.getFieldTexts().getDescription());
            sb.append(separator);
            sb.append("}");

            return sb.toString();
        }

}
