package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.Type;

/**
 * Fixed set of selection types of an InfoObjectLink, read from the SELECTTYPE column of the
 * catalog: "P" gives PARAMETER, "S" gives SELECTIONCRITERION and any other code NONE.
 */
public final class SelectionType extends Type
{
    public static final SelectionType NONE, PARAMETER, SELECTIONCRITERION;

    static
    {
        NONE = new SelectionType(0, "None");
        PARAMETER = new SelectionType(1, "Parameter");
        SELECTIONCRITERION = new SelectionType(2, "Selection Criterion");
    }

    protected SelectionType(int code, String description)
    {
        super(code, description);
        return;
    }
}
