/*
 * Operators for match-code conditions, each a Type carrying an int value, a two-letter symbol and
 * a description. Nine constants are built here, numbered 0 to 8. Package code reads the symbol
 * through getSymbol.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.Type;

public final class MatchCodeConditionOperator extends Type {

  private static final long serialVersionUID = 2548823701536644569L;
    /**
     * Two-letter code such as EQ or BT; it stays null for objects made with the two-argument
     * constructor.
     */
    private String symbol;

    public static final MatchCodeConditionOperator EQUAL =
        new MatchCodeConditionOperator(0, "EQ", "Equal");
    public static final MatchCodeConditionOperator NOT_EQUAL =
        new MatchCodeConditionOperator(1, "NE", "Not Equal");
    public static final MatchCodeConditionOperator GREATER_THAN =
        new MatchCodeConditionOperator(2, "GT", "Greater Than");
    public static final MatchCodeConditionOperator LESS_THAN =
        new MatchCodeConditionOperator(3, "LT", "Less Than");
    public static final MatchCodeConditionOperator LESS_OR_EQUAL =
        new MatchCodeConditionOperator(4, "LE", "Less or Equal");
    public static final MatchCodeConditionOperator CONTAINING_PATTERN =
        new MatchCodeConditionOperator(5, "CP", "Containing Pattern");
    public static final MatchCodeConditionOperator NOT_CONTAINING_PATTERN =
        new MatchCodeConditionOperator(6, "NP", "Not containing Pattern");
    public static final MatchCodeConditionOperator BETWEEN =
        new MatchCodeConditionOperator(7, "BT", "BeTween");
    
    public static final MatchCodeConditionOperator NOT_BETWEEN =
        new MatchCodeConditionOperator(8, "NB", "Not Between");
  
    /**
     * getSymbol returns null for any operator created with this constructor.
     */
    protected MatchCodeConditionOperator(int value, String description) {
	super(value, description);
    }

    protected MatchCodeConditionOperator(int value, String symbol, String description) {
    super(value, description);
    this.symbol = symbol;
    }

    /**
     * Package-private, so only code in this package can read the symbol.
     */
    final String getSymbol() {
        return this.symbol;
    }
}
