package ep.dhcsoft.sap.oiw;

/** A column to read in a <code>Query</code>: an <code>InfoObject</code>, with or without its unit and description.
 */	
public final
	class QueryInfoObject
{
	private InfoObject infoObject = null;
	private boolean unit = false;
	private boolean description = false;

	/** @param infoObject The info object to read.
	 * @param unit Whether its unit is read (FLG_UNIT).
	 * @param description Whether its description is read (FLG_DESC).
	 */
	public QueryInfoObject(InfoObject infoObject, boolean unit, boolean description) {
		super();
		this.infoObject = infoObject;
		this.unit = unit;
		this.description = description;
	}

	public final InfoObject getInfoObject() {
		return infoObject;
	}

	public final boolean isUnit() {
		return unit;
	}

	public final boolean isDescription() {
		return description;
	}
}
