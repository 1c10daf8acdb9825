package ep.dhcsoft.sap.oiw;

import ep.dhcsoft.java.MultiColumnObject;

/** Corresponds to a parameter value for an <code>InfoObjectLink</code> instance (i.e. symbolic link to an <code>InfoObjectLink</code>).
 */	
public final
	class Parameter
	implements MultiColumnObject
{
	private InfoObjectLink infoObjectLink = null;
	private String value = null;
	
	/** @param infoObjectLink The linked info object instance.
	 * @param value The parameter value.
	 */
	public Parameter(InfoObjectLink infoObjectLink, String value) {
		// The link decides whether Parameters.add accepts this parameter; neither argument is
		// checked here.
		super();
		this.infoObjectLink = infoObjectLink;
		this.value = value;
	}
	
	/** @return The linked info object instance.
	 */
	public final InfoObjectLink getInfoObjectLink() {
		return infoObjectLink;
	}
	
	/** @return The parameter value.
	 */
	public final String getValue() {
		return value;
	}
	
	/** @param value Sets the parameter value.
	 */
	public final synchronized void setValue(String value) {
		// Only the value can change; the link stays fixed after construction.
		this.value = value;
	}
	
	public final int getColumnCount() {
		// code, description
		return 2;
	}

	public final Object getColumn(int index) {
		// Column 0 is the linked info object's code and column 1 its description; any other index
		// returns null.
		switch (index) {
			case 0: {
				return getInfoObjectLink().getInfoObject().getCode();
			}
			case 1: {
				return getInfoObjectLink().getInfoObject().getDescription();
			}
			default: {
				return null;
			}
		}
	}	

}
