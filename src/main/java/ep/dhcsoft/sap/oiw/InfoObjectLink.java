/*
 * Pairs one InfoObject with the SelectionType it has in a DataSource. DataSource uses the three
 * predicates to split its links into parameters, selection criteria and others.
 */
package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.MultiColumnObject;

/**
 * An instance of this class will hold information on the linkage of an InfoObject
 * to the DataSource, together with its SelectionType.
 *
 * @see DataSource
 * @see InfoObject
 * @see InfoObjectLinks
 */
public final class InfoObjectLink implements MultiColumnObject
{
    private InfoObject infoObject;
    private SelectionType selectionType;

    protected InfoObjectLink(InfoObject infoObject, SelectionType selectionType)
    {
        this.infoObject = null;
        this.selectionType = null;

        this.infoObject = infoObject;
        this.selectionType = selectionType;
        return;
    }

    public final InfoObject getInfoObject()
    { return infoObject; }

    /**
     * @return selectionType
     */
    public final SelectionType getSelectionType()
    {
        return selectionType;
    }

    public final boolean isParameter()
    {
        // Compares by reference with the SelectionType constants, so a type must be one of those
        // shared instances to match.
        if (selectionType == SelectionType.PARAMETER )
            return true;

        return false;
    }

    public final boolean isSelectionCriterion()
    {
        if (selectionType == SelectionType.SELECTIONCRITERION )
            return true;

        return false;
    }

    public final boolean isParameterOrSelectionCriterion()
    {
        // A link with any other type, or a null type, returns false here and is placed in
        // DataSource.getOthers.
        if (selectionType == SelectionType.PARAMETER || selectionType == SelectionType.SELECTIONCRITERION )
            return true;

        return false;
    }

    public final int getColumnCount()
    { return 2; }

        /**
         * Both columns are read from the linked InfoObject, which must be non-null.
         */
        public final Object getColumn(int i)
            {
                switch (i)
                    {
                        case 0:
                            return(this.getInfoObject().getCode());
                        case 1:
                            return(this.getInfoObject().getDescription());
                    }

                return(null);
            }

}
