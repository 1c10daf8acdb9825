/*
 * Holds one result column, set once through the protected constructor; because the class is final,
 * only code in its package creates one. Offset and length locate the column's value inside one
 * record of the result table. The unit and description flags tell a column holding an info
 * object's unit or text apart from the others.
 */
package ep.dhcsoft.sap.oiw;

/** A column of a <code>Query</code> result, as STRUCTURE_OF_DATA describes it: its place in a record and its info object.
 */	
public final
	class ResultColumn
{
	private InfoObject infoObject = null;
	private int offset = 0;
	private int length = 0;
	private String type = null;
	private String description = null;
	private boolean unit = false;
	private boolean descriptionColumn = false;

	/**
	 * No argument is checked: a null info object or a negative offset is stored as given.
	 */
	protected ResultColumn(InfoObject infoObject, int offset, int length, String type, String description, boolean unit, boolean descriptionColumn) {
		super();
		this.infoObject = infoObject;
		this.offset = offset;
		this.length = length;
		this.type = type;
		this.description = description;
		this.unit = unit;
		this.descriptionColumn = descriptionColumn;
	}

	public final InfoObject getInfoObject() {
		return infoObject;
	}

	public final int getOffset() {
		return offset;
	}

	public final int getLength() {
		return length;
	}

	public final String getDescription() {
		return description;
	}

	public final boolean isUnit() {
		return unit;
	}
}
