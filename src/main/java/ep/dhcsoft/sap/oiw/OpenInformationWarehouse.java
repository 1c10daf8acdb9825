/*
 * Reads metadata and data from the connected system through a JCoComponentConnector, calling
 * remote functions statelessly and turning their results into JCO.Table objects and catalog
 * collections. The getInfoObjects method fetches the catalog once and caches InfoObjects and
 * DataSources together, linking each info object to its data sources; getDataSources goes through
 * it. The getDBTable method caches table field layouts by upper-cased name. The executeTableQuery
 * and executeQuery methods fill a query's result table from RFC_READ_TABLE and BAPI_OIW_GET_DATA.
 * The methods that use the shared function field are synchronized, and the data methods rethrow
 * failures as ARAsoftException through sneakyThrow without declaring them.
 */
package ep.dhcsoft.sap.oiw;

import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.SoftCollection;
import ep.dhcsoft.java.StringUtilities;
import ep.dhcsoft.sap.interfacing.MetaDataAccessFunctionNotFoundException;
import ep.dhcsoft.sap.jco.BapiMessageInfo;
import ep.dhcsoft.sap.jco.JCoComponentConnector;
import ep.dhcsoft.sap.jco.JCoUtilities;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

/** Methods to manage OIW data retrieval etc.
 */	
public final
	class OpenInformationWarehouse
{
	/**
	 * Built once when the class loads and shared by main and getCopyright.
	 */
	private static final Copyright copyright = new Copyright();

	public static void main(String[] argumentArray) {
    	System.out.println(copyright.toString());
    	return;
    }

	private JCoComponentConnector connector = null;
	/**
	 * Holds the last function created by getDBTable, getInfoObjects, executeTableQuery or
	 * executeQuery. It is shared instance state, which is why those methods are synchronized;
	 * getCompleteTable uses a local function instead.
	 */
	private JCO.Function function = null;
	/**
	 * Set together with dataSources by getInfoObjects. Once it is non-null, it is returned as is
	 * without calling the system again.
	 */
	private InfoObjects infoObjects = null;
	/**
	 * Filled by the same catalog call as infoObjects, so it is read through getDataSources, which
	 * triggers that call.
	 */
	private DataSources dataSources = null;
	/**
	 * DBTable layouts keyed by upper-cased table name, filled by getDBTable.
	 */
	private SoftCollection cache = new SoftCollection();

    /** @param connector An instance of <code>JCoComponentConnector</code>.
     */
    public OpenInformationWarehouse(JCoComponentConnector connector) throws ARAsoftException {
		super();
		// Evaluation copy ceases to work
		if ((new Date()).after(new GregorianCalendar(2099, 12, 1).getTime())) {
			throw new ARAsoftException("This evaluation copy has expired.");
		}
		this.connector = connector;
	}

	/** Retrieves the entire table (be careful).
	 * @param tableName The SAP table name.
	 * @return The completed JCO.Table data retrieved.
	 */
	public final JCO.Table getCompleteTable(String tableName) {
		try {
			JCoComponentConnector c = connector;
			JCO.Function f = null;
			if ((f = c.createFunction("BM_TABLE_GET")) == null) {
				throw new MetaDataAccessFunctionNotFoundException("BM_TABLE_GET");
			}
			f.getImportParameterList().setValue(tableName, "TABNAME");
			c.executeStateless(f);
			// Skip the first two characters of the returned table name
			String tableParameterName = f.getExportParameterList().getString("FILLED_TABLE").substring(2);
			// The export names the table parameter that holds the rows. Column 0 of each row
			// carries a whole record, read as hex text for most types and as raw bytes for byte
			// and float fields.
			JCO.Table dataTable = f.getTableParameterList().getTable(tableParameterName);

			// The copy takes the dictionary structure of the requested table, so its column
			// offsets and internal lengths locate each field inside a record.
			JCO.Table localTable = new JCO.Table(c.getRepository().getStructureDefinition(tableName));
			int rows = dataTable.getNumRows();

			// All rows are appended up front and then filled in place, walking both tables with
			// nextRow in step.
			localTable.ensureBufferCapacity(rows);
			localTable.appendRows(rows);
			for (int row = 0; row < rows; row ++) {
				int cols = localTable.getNumColumns();
				for (int col = 0; col < cols; col ++) {
					// Each byte is two hex characters, so a field at byte offset 5 with internal
					// length 3 spans hex characters 10 to 15.
					int hexOffset = localTable.getOffset(col) << 1;

					String hex = dataTable.getString(0).substring(hexOffset, hexOffset + (2 * localTable.getInternalLength(col)));

					StringBuffer valueStringBuffer = new StringBuffer(localTable.getInternalLength(col));

					if ((localTable.getType(col) == JCO.TYPE_CHAR) || (localTable.getType(col) == JCO.TYPE_NUM) || (localTable.getType(col) == JCO.TYPE_STRING)) {
						// Hex-encoded characters
						for (int i = 0; i < hex.length(); i = i + 2) {
							// Each two-digit pair, read in base 16, is one character code, so the
							// pair 41 yields character code 65.
							valueStringBuffer.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
						}
						localTable.setValue(valueStringBuffer.toString(), col);
					}
					else if (localTable.getType(col) == JCO.TYPE_BCD) {
						// Packed decimal: digits followed by a sign ("C" means positive)
						String sign = hex.substring(hex.length() - 1);
						String signToken = "";
						// Any sign digit other than C makes the value negative.
						if (!sign.equals("C")) {
							signToken = "-";
						}
						// With hex 12345C and 2 decimals, the sign C keeps it positive, digits are
						// 12345, the whole part is 123 and the decimal part 45, giving 123.45.
						// With 0 decimals the result is 12345 followed by a bare point.
						String digits = hex.substring(0, hex.length() - 1);
						int decimals = localTable.getDecimals(col);
						String wholePart = digits.substring(0, digits.length() - decimals);
						String decimalPart = digits.substring(wholePart.length());
						localTable.setValue(new StringBuffer(signToken).append(wholePart).append(".").append(decimalPart).toString(), col);
					}
					else if ((localTable.getType(col) == JCO.TYPE_BYTE) || (localTable.getType(col) == JCO.TYPE_XSTRING)) {
						// Raw bytes
						byte[] bytes = new byte[localTable.getInternalLength(col)];
						// The bytes are copied straight from the raw record at the field's byte
						// offset, with no hex decoding.
						System.arraycopy(dataTable.getByteArray(0), localTable.getOffset(col), bytes, 0, bytes.length);
						localTable.setValue(bytes, col);
					}
					else if ((localTable.getType(col) == JCO.TYPE_DATE) || (localTable.getType(col) == JCO.TYPE_TIME)) {
						// Hex-encoded characters
						for (int i = 0; i < hex.length(); i = i + 2) {
							valueStringBuffer.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
						}
						String text = valueStringBuffer.toString();
						// Blank dates become all zeros
						if (localTable.getType(col) == JCO.TYPE_DATE) {
							if (text.startsWith(" ")) {
								text = "00000000";
							}
						}
						localTable.setValue(text, col);
					}
					else if (localTable.getType(col) == JCO.TYPE_FLOAT) {
						// 8-byte floating-point value, read through java.nio.ByteBuffer
						try {
							// ByteBuffer is reached by reflection. The wrap method uses the
							// default big-endian order, so the bytes are read most significant
							// first.
							Class byteBufferClass = Class.forName("java.nio.ByteBuffer");
							byte[] bytes = new byte[localTable.getInternalLength(col)];
							System.arraycopy(dataTable.getByteArray(0), localTable.getOffset(col), bytes, 0, bytes.length);
							Method wrapMethod = byteBufferClass.getDeclaredMethod("wrap", bytes.getClass());
							Method getDoubleMethod = byteBufferClass.getDeclaredMethod("getDouble");
							Object byteBufferObject = wrapMethod.invoke(null, new Object[] {bytes});
							localTable.setValue(((Double) getDoubleMethod.invoke(byteBufferObject)).doubleValue(), col);
						}
						catch (Exception ex) {
						}
					}
					else if ((localTable.getType(col) == JCO.TYPE_INT) || (localTable.getType(col) == JCO.TYPE_INT1) || (localTable.getType(col) == JCO.TYPE_INT2)) {
						// Hex-encoded integer: INT4 and INT2 in two's complement, INT1 unsigned
						int intValue = (int) Long.parseLong(hex, 16);
						if (localTable.getType(col) == JCO.TYPE_INT2) {
							intValue = (short) intValue;
						}
						localTable.setValue(intValue, col);
					}
				}
				// Both cursors advance together, so source row n fills row n of the copy.
				dataTable.nextRow();
				localTable.nextRow();
			}
			
			return localTable;
		} // try
		catch (ARAsoftException arae) {throw sneakyThrow(arae);}
		catch (JCO.Exception jcoe) {throw sneakyThrow(new ARAsoftException("Problem retrieving data from SAP.", jcoe));}
		catch (Exception e) {throw sneakyThrow(new ARAsoftException("Problem retrieving data from SAP.", e));}
	}
	
	/** Retrieves the structure (so called DB Table) of a given table using <code>RFC_READ_TABLE</code>.
	 * @param name The SAP table name.
	 * @return The <code>DBTable</code> representing the table data.
	 */	
	public final synchronized DBTable getDBTable(String name) {
		// Upper-casing makes the cache and the remote query ignore case, so abc and ABC share one
		// entry.
		String tableName = name.toUpperCase();
		DBTable result = null;
		if ((result = (DBTable) cache.getItem(tableName)) != null) {
			return result;
		}
		// The DBTable is created before the call but cached only after all its fields are read, so
		// a failed call caches nothing and the next request tries again.
		result = new DBTable(tableName, this);
		try {
			function = connector.createFunction("RFC_READ_TABLE");
			if (function == null) {
				throw new ARAsoftException("RFC_READ_TABLE not found in SAP.");
			}
			function.getImportParameterList().setValue(tableName, "QUERY_TABLE");
			// NO_DATA set to X asks for the field list only, not for table rows.
			function.getImportParameterList().setValue("X", "NO_DATA");
			connector.executeStateless(function);
			JCO.Table fields = function.getTableParameterList().getTable("FIELDS");
			for (int i = 0; i < fields.getNumRows(); i++) {
				// Each FIELDS row gives name, offset, length, type and text, and the fields are
				// kept in the order the rows arrive.
				DBTable.Field field = new DBTable.Field(
					fields.getString("FIELDNAME")
				,	fields.getInt("OFFSET")
				,	fields.getInt("LENGTH")
				,	fields.getString("TYPE")
				,	fields.getString("FIELDTEXT")
				);
				result.getFields().add(field);
				fields.nextRow();
			}
		}
		catch (ARAsoftException arae) {throw sneakyThrow(arae);}
		catch (Exception e) {throw sneakyThrow(new ARAsoftException("Problem invoking RFC_READ_TABLE.", e));}
		cache.add(tableName, result);
		return result;
	}
	
	/** Return the copyrighted text.
	 * @return The copyrighted text.
	 */
    public static String getCopyright() {
		return copyright.toString();
	}

	/** Returns the version/release.
	 * @return The version/release.
	 */
	public static String getRelease() {
		return Copyright.getRelease();
	}
	
	/** @return The <code>DataSources</code> instance obtained from the <code>BAPI_OIW_GET_CATALOG</code> invocation.
	 */
	public final synchronized DataSources getDataSources() {
		// Called for its side effect: the first call fills dataSources, and later calls return
		// both collections from the fields.
		getInfoObjects();
		return dataSources;		
	}

	/** @return The <code>InfoObjects</code> instance obtained from the <code>BAPI_OIW_GET_CATALOG</code> invocation. 
	 */
	public final synchronized InfoObjects getInfoObjects() {
		if (infoObjects != null) {
			return infoObjects;
		}
		try {
			function = connector.createFunction("BAPI_OIW_GET_CATALOG");
			if (function == null) {
				throw new ARAsoftException("BAPI_OIW_GET_CATALOG not found in SAP.");
			}
			connector.executeStateless(function);
			// The BAPI reports errors in RETURN rather than by exception, so a bad return code is
			// turned into an ARAsoftException carrying the formatted message.
			JCO.Structure returnStructure = function.getExportParameterList().getStructure("RETURN");
			if (!JCoUtilities.isBapiReturnCodeOkay(returnStructure)) {
				throw new ARAsoftException(new BapiMessageInfo(returnStructure).getFormattedMessage());
			}
			JCO.Table infoObjectList = function.getTableParameterList().getTable("INFO_OBJECT_LIST");
			infoObjects = new InfoObjects();
			for (int i = 0; i < infoObjectList.getNumRows(); i++) {
				infoObjectList.setRow(i);
				// A flag is true only for X; a blank or any other value gives false.
				InfoObject io = new InfoObject(
					infoObjectList.getString("INFOOBJECT")
				,	infoObjectList.getString("TEXT")
				,	infoObjectList.getString("FLG_UNIT").equals("X")
				,	infoObjectList.getString("FLG_DESC").equals("X")
				);
				infoObjects.add(io);
			}
			JCO.Table dataSourceList = function.getTableParameterList().getTable("DATA_SOURCE_LIST");
			dataSources = new DataSources();
			for (int i = 0; i < dataSourceList.getNumRows(); i++) {
				dataSourceList.setRow(i);
				DataSource ds = new DataSource(
					dataSourceList.getString("DATASOURCE")
				,	dataSourceList.getString("TEXT")
				,	this
				);
				dataSources.add(ds);
			}
			// Each row joins a data source to an info object. A row naming a code unknown on
			// either side is skipped.
			JCO.Table infoObjectDataSourceList = function.getTableParameterList().getTable("INFO_OBJECT_DATA_SOURCE_LIST");
			for (int i = 0; i < infoObjectDataSourceList.getNumRows(); i++) {
				infoObjectDataSourceList.setRow(i);
				String dataSourceCode = infoObjectDataSourceList.getString("DATASOURCE");
				String infoObjectCode = infoObjectDataSourceList.getString("INFOOBJECT");
				String selectionType = infoObjectDataSourceList.getString("SELECTTYPE");
				DataSource ds = null;
				InfoObject io = null;
				if (((ds = dataSources.get(dataSourceCode)) != null) && ((io = infoObjects.get(infoObjectCode)) != null)) {
					// The link is recorded both ways: the info object lists the data source, and
					// the data source gets an InfoObjectLink carrying the selection type.
					io.getDataSources().add(ds);
					SelectionType t = null;
					// P maps to PARAMETER, S to SELECTIONCRITERION and any other code to NONE.
					if (selectionType.equals("P")) {
						t = SelectionType.PARAMETER;
					}
					else {
						if (selectionType.equals("S")) {
							t = SelectionType.SELECTIONCRITERION;
						}
						else {
							t = SelectionType.NONE;
						}
					}
					ds.getInfoObjectLinks().add(new InfoObjectLink(io, t));
				}
			}
		}
		catch (ARAsoftException arae) {throw sneakyThrow(arae);}
		catch (Exception e) {throw sneakyThrow(new ARAsoftException("Problem invoking BAPI_OIW_GET_CATALOG.", e));}
		return infoObjects;
	}

	/** Executes the stateless function <code>RFC_READ_TABLE</code> and populates the <code>DBTable.Query</code> instance.
	 * @param query The <code>DBTable.Query</code> instance
	 */
	protected final synchronized void executeTableQuery(DBTable.Query query) {
		try {
			// Every column is character typed, with each field's own length and position, so all
			// values end up as trimmed text.
			JCO.Table resultTable = new JCO.Table("Results");
			// Define all result columns up front; the data comes back in separate field blocks
			Iterator iQF = query.getFields().getIterator();
			while (iQF.hasNext()) {
				DBTable.Field column = (DBTable.Field) iQF.next();
				resultTable.addInfo(
					column.getName()
				,	JCO.TYPE_CHAR
				,	column.getLength()
				,	column.getPosition()
				,	0
				,	null
				,	column.getDescription()
				,	0
				,	null
				,	null
				);
			}
			// After each scan, fields blockStart to nextField - 1 form the current block, and
			// nextField is where the next block starts.
			int nextField = 0;
			int blockStart = 0;
			boolean moreFields = false;
			// Offsets within a DATA line, by field name; the fields themselves are the cached DBTable's.
			HashMap positions = new HashMap();
			// Each pass calls RFC_READ_TABLE for one block of fields on the same table, and the
			// loop repeats while fields remain. The result columns of all blocks are gathered in
			// one table.
			do {
				function = connector.createFunction("RFC_READ_TABLE");
				if (function == null) {
					throw new ARAsoftException("RFC_READ_TABLE not found in SAP.");
				}
				function.getImportParameterList().setValue(query.getDBTable().getName(), "QUERY_TABLE");
				// The row limit and skip count are sent on every pass, so each block asks for the
				// same slice of rows.
				function.getImportParameterList().setValue(query.getMaxRows(),"ROWCOUNT");
				function.getImportParameterList().setValue(query.getSkipRows(),"ROWSKIPS");
				ArrayList conditions = query.getConditions();
				int conditionCount = conditions.size();
				// Each condition string fills one OPTIONS row, in list order; an empty list sends
				// no OPTIONS rows.
				if (conditionCount > 0) {
					JCO.Table t = function.getTableParameterList().getTable("OPTIONS");
					t.appendRows(conditionCount);
					for (int i = 0; i < conditionCount; i++) {
						t.setValue((String) conditions.get(i), 0);
						t.nextRow();
					}
				}
				int total = 0;
				// put restriction on result field growth so max buffer length not exceeded
				moreFields = false;
				for (int i = nextField; i < query.getFields().getSize(); i++) {
					// The field that pushes the running length past 256 starts the next block;
					// with lengths 200, 100 and 50 the blocks are field 0, then fields 1 and 2.
					// A block's first field always stays in it, however long.
					if (((total += ((DBTable.Field) query.getFields().getItem(i)).getLength()) > 256) && (i > nextField)) {
						blockStart = nextField;
						nextField = i;
						moreFields = true;
						break;
					}
				}
				// When the scan reaches the end without overflowing, this block runs to the last
				// field and the loop ends after this pass.
				if (!moreFields) {
					blockStart = nextField;
					nextField = query.getFields().getSize();
				}
				JCO.Table t = function.getTableParameterList().getTable("FIELDS");
				// Only this block's field names are requested, so the DATA lines hold just these
				// fields.
				t.appendRows(nextField - blockStart);
				for (int i = blockStart; i < nextField; i++) {
					DBTable.Field field = (DBTable.Field) query.getFields().getItem(i);
					t.setValue(field.getName(), "FIELDNAME");
					t.nextRow();
				}
				connector.executeStateless(function);
				// After the call, the FIELDS rows carry each field's OFFSET within a DATA line.
				// They are stored by the returned name, and the copy below looks them up by name.
				t.firstRow();
				// Update the query fields result offsets
				for (int i = blockStart; i < nextField; i++) {
					positions.put(t.getString("FIELDNAME"), Integer.valueOf(t.getInt("OFFSET")));
					t.nextRow();
				}
				// Copy this block's fields into the result table
				JCO.Table dataTable = function.getTableParameterList().getTable("DATA");
				// Rows are appended only on the first pass; later passes write into those same
				// rows.
				if (resultTable.getNumRows() == 0) {
					resultTable.appendRows(dataTable.getNumRows());
				}
				for (int i = 0; i < dataTable.getNumRows(); i++) {
					for (int j = blockStart; j < nextField; j++) {
						DBTable.Field f = (DBTable.Field) query.getFields().getItem(j);
						String name = f.getName();
						// Each value is cut from the DATA line at the offset returned for its
						// field, for the field's length, then trimmed.
						resultTable.setValue(StringUtilities.subString(dataTable.getString(0), ((Integer) positions.get(name)).intValue(), f.getLength()).trim(), name);
					}
					dataTable.nextRow();
					resultTable.nextRow();
				}
				// Rewinding after each pass lets the next block write from the first row again,
				// and it leaves the cursor at the top for the caller.
				resultTable.firstRow();
			} while (moreFields);
			query.setTable(resultTable);
		} // try
		catch (ARAsoftException arae) {throw sneakyThrow(arae);}
		catch (Exception e) {throw sneakyThrow(new ARAsoftException("Problem invoking RFC_READ_TABLE.", e));}
	}
		
	/** Executes the function <code>BAPI_OIW_GET_DATA</code> and populates the <code>Query</code> instance.
	 * @param query The <code>Query</code> instance
	 */
	protected final synchronized void executeQuery(Query query) {
		JCO.Table resultTable = null;
		JCO.Structure returnStructure = null;
		try {
			function = connector.createFunction("BAPI_OIW_GET_DATA");
			if (function == null) {
				throw new ARAsoftException("BAPI_OIW_GET_DATA not found in SAP.");
			}
			function.getImportParameterList().setValue(query.getDataSource().getCode(), "DATA_SOURCE");
			JCO.Table columnList = function.getTableParameterList().getTable("COLUMNS_TO_READ");
			// Adds one COLUMNS_TO_READ row per query info object, where an X flag also asks for
			// its unit or description column.
			columnList.appendRows(query.getQueryInfoObjects().getSize());
			Iterator i = null;
			for (i = query.getQueryInfoObjects().getSequentialIterator(); i.hasNext();) {
				QueryInfoObject qio = (QueryInfoObject) i.next();
				columnList.setValue(qio.getInfoObject().getCode(), "INFOOBJECT");
				columnList.setValue(qio.isUnit() ? "X" : " ", "FLG_UNIT");
				columnList.setValue(qio.isDescription() ? "X" : " ", "FLG_DESC");
				columnList.nextRow();
			}
			JCO.Table selection = function.getTableParameterList().getTable("SELECTION");
			// Parameters become include-equals rows first, and the selection criteria are then
			// appended after them in the same SELECTION table.
			selection.appendRows(query.getParameters().getSize());
			for (i = query.getParameters().getIterator(); i.hasNext();) {
				Parameter p = (Parameter) i.next();
				selection.setValue(p.getInfoObjectLink().getInfoObject().getCode(), "INFOOBJECT");
				selection.setValue("I", "SIGN");
				selection.setValue("EQ", "OPTION");
				selection.setValue(p.getValue(), "LOW");
				selection.nextRow();			
			}
			selection.appendRows(query.getSelectionCriteria().getSize());
			for (i = query.getSelectionCriteria().getIterator(); i.hasNext();) {
				SelectionCriterion sc = (SelectionCriterion) i.next();
				selection.setValue(sc.getInfoObjectLink().getInfoObject().getCode(), "INFOOBJECT");
				selection.setValue(sc.getInclude() ? "I" : "E", "SIGN");
				selection.setValue(sc.getConditionOperator().getOperatorCode(), "OPTION");
				selection.setValue(sc.getLowValue(), "LOW");
				// HIGH is filled only for BETWEEN and NOT_BETWEEN with a non-null high value;
				// other operators send LOW only.
				if ((sc.getHighValue() != null) && ((sc.getConditionOperator() == ConditionOperator.BETWEEN) || (sc.getConditionOperator() == ConditionOperator.NOT_BETWEEN))) {
					selection.setValue(sc.getHighValue(), "HIGH");
				}
				selection.nextRow();
			}
			connector.executeStateless(function);
			returnStructure = function.getExportParameterList().getStructure("RETURN");
			if (!JCoUtilities.isBapiReturnCodeOkay(returnStructure)) {
				throw new ARAsoftException(new BapiMessageInfo(returnStructure).getFormattedMessage());
			}
			// STRUCTURE_OF_DATA gives each result column's offset and length within one record.
			// Each of its rows becomes both a ResultColumn and a character column of resultTable,
			// in the same order.
			JCO.Table structureOfDataTable = function.getTableParameterList().getTable("STRUCTURE_OF_DATA");
			resultTable = new JCO.Table("Results");
			for (int r = 0; r < structureOfDataTable.getNumRows(); r++) {
				// Calling getInfoObjects here works because Java monitors are reentrant and this
				// thread already holds the lock. If the catalog is not loaded yet, this triggers
				// the catalog call.
				ResultColumn rColumn = new ResultColumn(
					getInfoObjects().get(structureOfDataTable.getString("INFOOBJECT"))
				,	Integer.valueOf(structureOfDataTable.getString("OFFSET"))
				,	Integer.valueOf(structureOfDataTable.getString("LENGTH"))
				,	structureOfDataTable.getString("TYPE")
				,	structureOfDataTable.getString("FIELDTEXT")
				,	structureOfDataTable.getString("FLG_UNIT").equals("X")
				,	structureOfDataTable.getString("FLG_DESC").equals("X")
				);
				query.getResultColumns().add(rColumn);
				String columnName = rColumn.getInfoObject().getCode();
				String columnDescription = rColumn.getDescription();
				if (rColumn.isUnit()) {
					// A unit column gets the _Unit suffix so its name differs from the value
					// column of the same info object code.
					columnName = new StringBuffer(columnName).append("_Unit").toString();
					if (columnDescription.equals("")) {
						// Derive the description from the preceding column
						try {
							// The preceding column is item r - 1. For the first column, or
							// whenever this lookup throws, the exception is ignored and the
							// description stays empty.
							ResultColumn c = (ResultColumn) query.getResultColumns().getItem(r - 1);
							columnDescription = new StringBuffer(c.getDescription()).append(": Unit").toString();
						}
						catch (Exception e) {}
					}
				}
				resultTable.addInfo(
					columnName
				,	JCO.TYPE_CHAR
				,	rColumn.getLength()
				,	rColumn.getOffset()
				,	0
				,	null
				,	columnDescription
				,	0
				,	null
				,	null
				);
				structureOfDataTable.nextRow();
			}
			// Each record spans NUMBER_OF_RECORDS_PER_BLOCK lines of DATA, and
			// NUMBER_OF_BLOCKS_IN_DATA gives the record count, hence the rows appended below.
			int numberOfRecordsPerBlock = function.getExportParameterList().getInt("NUMBER_OF_RECORDS_PER_BLOCK");
			int numberOfBlocksInData = function.getExportParameterList().getInt("NUMBER_OF_BLOCKS_IN_DATA");
			JCO.Table dataTable = function.getTableParameterList().getTable("DATA");
			int lineLength = dataTable.getLength("LINE");
			String tempRecord = "";
			int recordCount = 0;
			resultTable.appendRows(numberOfBlocksInData);
			// Concatenate the data lines of each block into one record
			for (int row = 0; row < dataTable.getNumRows(); row++) {
				// Lines are joined in order into one record string, each padded by
				// StringUtilities.pad to lineLength + 1, so the STRUCTURE_OF_DATA offsets index
				// into the joined text.
				tempRecord = new StringBuffer(tempRecord).append(StringUtilities.pad(dataTable.getString("LINE"), ' ', lineLength + 1)).toString();
				recordCount ++;
				if (recordCount == numberOfRecordsPerBlock) {
					Iterator iRC = query.getResultColumns().getIterator();
					int c = 0;
					while (iRC.hasNext()) {
						ResultColumn rc = (ResultColumn) iRC.next();
						// Values go in by column index, which matches the order in which columns
						// were added to resultTable.
						resultTable.setValue(StringUtilities.subString(tempRecord, rc.getOffset(), rc.getLength()).trim(), c);
						c ++;
					}
					resultTable.nextRow();
					tempRecord = "";
					recordCount = 0;
				}
				dataTable.nextRow();
			}
			// Moves the cursor back so the caller reads from the first record.
			resultTable.setRow(0);
			query.setTable(resultTable);
		} // try
		catch (ARAsoftException arae) {throw sneakyThrow(arae);}
		catch (Exception e) {throw sneakyThrow(new ARAsoftException("Problem invoking BAPI_OIW_GET_DATA.", e));}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The declared RuntimeException return never happens; it only lets callers write throw
		// sneakyThrow(x) so the compiler treats that path as ending. The cast to T is erased and
		// checks nothing.
		throw (T) thrown;
	}
}
