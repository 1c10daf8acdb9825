/*
 * Fixed set of selection operators, each with the numeric code and description that Type holds,
 * plus a two-letter operator code. The class is final and its constructor protected, so only the
 * ten constants below exist.
 */
package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.Type;

public final class ConditionOperator extends Type
{
    private static final long serialVersionUID = -4357529398060370530L;
    private String operatorCode;

    /**
     * Numeric codes run from 0 for EQUAL to 9 for NOT_BETWEEN, in declaration order.
     */
    public static final ConditionOperator EQUAL, NOT_EQUAL, GREATER_THAN, GREATER_EQUAL, LESS_THAN, LESS_OR_EQUAL,
    CONTAINING_PATTERN, NOT_CONTAINING_PATTERN, BETWEEN, NOT_BETWEEN;

    static
    {
        EQUAL = new ConditionOperator(0, "EQ", "Equal");
        NOT_EQUAL = new ConditionOperator(1, "NE", "Not Equal");
        GREATER_THAN = new ConditionOperator(2, "GT", "Greater Than");
        GREATER_EQUAL = new ConditionOperator(3, "GE", "Greater Than or Equal");
        LESS_THAN = new ConditionOperator(4, "LT", "Less Than");
        LESS_OR_EQUAL = new ConditionOperator(5, "LE", "Less or Equal");
        CONTAINING_PATTERN = new ConditionOperator(6, "CP", "Containing Pattern");
        NOT_CONTAINING_PATTERN = new ConditionOperator(7, "NP", "Not containing Pattern");
        BETWEEN = new ConditionOperator(8, "BT", "BeTween");
        NOT_BETWEEN = new ConditionOperator(9, "NB", "Not Between");
    }

    protected ConditionOperator(int code, String operatorCode, String description)
    {
        super(code, description);
        this.operatorCode = operatorCode;
        return;
    }

    /**
     * Package-private, so only code in this package reads the two-letter code, such as "BT" for
     * BETWEEN.
     */
    final String getOperatorCode()
    {
        return operatorCode;
    }
}
