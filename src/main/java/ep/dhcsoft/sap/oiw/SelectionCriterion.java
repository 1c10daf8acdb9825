package ep.dhcsoft.sap.oiw;

/** A selection criterion of a <code>Query</code> on an <code>InfoObjectLink</code>: include or exclude, operator, low and high value.
 */	
public final
	class SelectionCriterion
{
	private InfoObjectLink infoObjectLink = null;
	private boolean include = true;
	private ConditionOperator conditionOperator = null;
	private String lowValue = null;
	private String highValue = null;

	/** @param infoObjectLink The linked info object instance.
	 * @param include <code>true</code> to include (sign I), <code>false</code> to exclude (sign E).
	 * @param conditionOperator The condition operator.
	 * @param lowValue The low value.
	 * @param highValue The high value, sent only with BETWEEN and NOT_BETWEEN.
	 */
	public SelectionCriterion(InfoObjectLink infoObjectLink, boolean include, ConditionOperator conditionOperator, String lowValue, String highValue) {
		super();
		this.infoObjectLink = infoObjectLink;
		this.include = include;
		this.conditionOperator = conditionOperator;
		this.lowValue = lowValue;
		this.highValue = highValue;
	}

	public final InfoObjectLink getInfoObjectLink() {
		return infoObjectLink;
	}

	public final boolean getInclude() {
		return include;
	}

	public final ConditionOperator getConditionOperator() {
		return conditionOperator;
	}

	public final String getLowValue() {
		return lowValue;
	}

	public final String getHighValue() {
		return highValue;
	}
}
