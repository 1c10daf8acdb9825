package ep.dhcsoft.sap.interfacing;

/**
 * One selection condition on a match code field. It becomes one row of SELECTION_FOR_HELPVALUES:
 * the field name, sign I or E, the operator's symbol, and the low and high values.
 */
public final class MatchCodeCondition {
    String fieldName;
    boolean isInclusion;
    MatchCodeConditionOperator operator;
    String lowValue;
    /**
     * Null leaves HIGH at its initial value.
     */
    String highValue;

    public MatchCodeCondition(String fieldName, boolean isInclusion, MatchCodeConditionOperator operator,
            String lowValue, String highValue) {
        this.fieldName = fieldName;
        this.isInclusion = isInclusion;
        this.operator = operator;
        this.lowValue = lowValue;
        this.highValue = highValue;
    }
}
