package ep.dhcsoft.sap.jco;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IMetaData;
import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;
import com.sap.mw.jco.util.SyncDateFormat;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.StringUtilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Time;
import java.util.Date;

import lombok.SneakyThrows;

/**
 * JCO Utilities.
 *
 */
public final class JCoUtilities {

	// used by combineDateAndTime().
	private static final SyncDateFormat dateFormat = new SyncDateFormat("yyyy-MM-dd");
	private static final SyncDateFormat timeFormat = new SyncDateFormat("HH:mm:ss");
	/**
	 * The pattern is the two patterns above joined with no separator, so it parses exactly the
	 * string that combineDateAndTime builds.
	 */
	private static final SyncDateFormat dateTimeFormat = new SyncDateFormat("yyyy-MM-ddHH:mm:ss");
	
	/**
	 * Diese Klasse kann nicht instanziiert werden.
	 */
	JCoUtilities() {
	}

	/**
	 * Convert ABAP type to JCO type.
	 * @param abapType ABAP type as char, e.g. 'C'
	 * @return JCO type, e.g. JCO.TYPE_CHAR or -1
	 */
	public static byte convertAbapTypeToJCoType(char abapType) {
		// Any character without a case falls through to -1. Both 'u' and 'v' map to
		// TYPE_STRUCTURE.
		switch (abapType) {
			case 'C':
				return IMetaData.TYPE_CHAR;
			case 'b':
				return IMetaData.TYPE_INT1;
			case 's':
				return IMetaData.TYPE_INT2;
			case 'I':
				return IMetaData.TYPE_INT;
			case 'P':
				return IMetaData.TYPE_BCD;
			case 'X':
				return IMetaData.TYPE_BYTE;
			case 'u':
			case 'v':
				return IMetaData.TYPE_STRUCTURE;
			case 'h':
				return IMetaData.TYPE_TABLE;
			case 'F':
				return IMetaData.TYPE_FLOAT;
			case 'N':
				return IMetaData.TYPE_NUM;
			case 'D':
				return IMetaData.TYPE_DATE;
			case 'T':
				return IMetaData.TYPE_TIME;
			case 'g':
				return IMetaData.TYPE_STRING;
			case 'y':
				return IMetaData.TYPE_XSTRING;
		}
		return IMetaData.TYPE_INVALID;
	}
	
	/**
	 * Convert ABAP type to JCO type.
	 * @param abapType ABAP type as String, e.g. "C"
	 * @return JCO type, e.g. JCO.TYPE_CHAR or -1
	 */
	public static byte convertAbapTypeToJCoType(String abapType) {
		// Only the first character counts, so "CHAR" maps like "C". An empty string makes charAt
		// throw, and so does null.
		return convertAbapTypeToJCoType(abapType.charAt(0));
	}

    /**
     * Convert JCO type to ABAP type as char.
     * @param	jcoType JCO type, e.g. <code>JCO.TYPE_CHAR</code>
     * @return ABAP type as char or full blank
     */
    public static char convertJCoTypeToAbapType(int jcoType) {
        // This is the inverse of the char mapping, except that TYPE_STRUCTURE always comes back as
        // 'u'. A 'v' therefore does not survive a round trip.
        switch (jcoType) {
            case IMetaData.TYPE_CHAR:
                return 'C';
            case IMetaData.TYPE_INT:
                return 'I';
            case IMetaData.TYPE_INT2:
                return 's';
            case IMetaData.TYPE_INT1:
                return 'b';
            case IMetaData.TYPE_FLOAT:
                return 'F';
            case IMetaData.TYPE_NUM:
                return 'N';
            case IMetaData.TYPE_DATE:
                return 'D';
            case IMetaData.TYPE_TIME:
                return 'T';
            case IMetaData.TYPE_BYTE:
                return 'X';
            case IMetaData.TYPE_BCD:
                return 'P';
            case IMetaData.TYPE_STRUCTURE:
                return 'u';
            case IMetaData.TYPE_TABLE:
                return 'h';
            case IMetaData.TYPE_STRING:
                return 'g';
            case IMetaData.TYPE_XSTRING:
                return 'y';
            default:
                return ' ';
        }
    }
    
    /**
     * Given a predefined RFM interface repository, searches for an
     * RFM function template having the specified name.
     * @param	name The name of the RFM to be called.
     * @return The matching JCO.Function (if any) -- null if nothing found.
	 * @throws ARAsoftException If problem accessing the repository.
     */
	@SneakyThrows
	public static JCO.Function createFunction(IRepository repository, String name) {
		try {
			// The name is upper-cased before the lookup, so lower-case RFM names find the same
			// template.
			IFunctionTemplate ft = repository.getFunctionTemplate(name.toUpperCase());
			if (ft == null)
				return null;	// function not found

			return ft.getFunction();

		} catch (Exception e) {
			// Every exception from the lookup is wrapped, including the one from a null name. A
			// missing template is not an error and gives null.
			throw new ARAsoftException("Problem retrieving JCO.Function object.", e);
		}
	}

    /**
     * Combines date and time elements of a date and a time JCO field.
     * @param	dateField The JCO date field.
     * @param	timeField The JCO time field.
     * @return A java.util.Date object or null if cannot be created.
     */
	public static Date combineDateAndTime(JCO.Field dateField, JCO.Field timeField) {
		Date datePart, timePart;	
		try {
			// This method never throws. A failing getDate or a failed combine yields null.
			datePart = dateField.getDate();
			timePart = timeField.getDate();	
			return combineDateAndTime(datePart, timePart);
		} catch (Exception ex) {
			return null;
		}
	}

    /**
     * Combines date and time elements from two java.util.Date objects.
     * @param	datePart The java.util.Date object with the date part (the time part will be ignored here).
     * @param	timePart The java.util.Date object with the time part (the date part will be ignored here).
     * @return A java.util.Date object or null if cannot be created.
     */
	public static Date combineDateAndTime(Date datePart, Date timePart) {
		try {
			// Only year-month-day of datePart and hour-minute-second of timePart are kept, so
			// milliseconds are dropped. A 10-character date plus an 8-character time gives an
			// 18-character string. Null input or a parse failure returns null.
			StringBuffer buf = new StringBuffer(dateFormat.format(datePart));
			buf.append(timeFormat.format(timePart));
			return dateTimeFormat.parse(buf.toString());
		} catch (Exception ex) {
			return null;
		}
	}
	

    /**
     * Retrieves date and time from SAP system.
     * @param	conn The JCO connection to use.
     * @param	rep A predefined RFM interface repository.
     * @return A java.util.Date object or null if cannot be retrieved.
     */
	@SneakyThrows
	public static Date getSapDateAndTime(JCO.Client conn, IRepository rep) {	
		JCO.Field dateField, timeField; 
		try {
			JCO.Function function = createFunction(rep,"MSS_GET_SY_DATE_TIME");
			if (function == null)
				throw new ARAsoftException("MSS_GET_SY_DATE_TIME not found in the SAP system.");
			// The function runs on the given client, so the date and time come from the SAP system
			// rather than the local clock.
			conn.execute(function);
			dateField = function.getExportParameterList().getField("SAPDATE");
			timeField = function.getExportParameterList().getField("SAPTIME");
			// The result can still be null if combining fails. Only lookup and execution problems
			// throw.
			return combineDateAndTime(dateField,timeField);	// returns java.util.Date object with combined date and time
		} catch (ARAsoftException ex) {
			// It is rethrown unchanged so the not-found message is not wrapped a second time.
			throw ex;
		} catch (Exception e) {
			throw new ARAsoftException("Problem invoking MSS_GET_SY_DATE_TIME.",e);
		}
	}
	
    /**
     * Creates an example SQL table from a JCO.Table.
     * 
     * This can be used when reading table data from a BAPI/RFC function and converting this
     * data into a SQL table (which is then stored, for instance, in the MSSQL server). 
     * The name of the columns will correspond to the names used in the ABAP data structure.
     * When storing, this might require that names are put within brackets, e.g. in SQL:
     * INSERT (..[col name 1]..[col name 2]..) VALUES (col value 1, col value 2,..).
     * 
     * @param 	conn	The JDBC SQL connection object.
     * @param	name	The SQL table name to be used.
     * @param	table	The JCO table used as lookup function.
     * @see	ep.dhcsoft.sap.jco.JCoUtilities#combineDateAndTime
     */
	@SneakyThrows
	public static void createSqlTableFromJCoTable(Connection conn, String name, JCO.Table table) {
	
		Statement stmt = null;
		PreparedStatement cstmt = null;
		try {
			StringBuffer buf = new StringBuffer("CREATE TABLE ");
			buf.append(name).append(" (");
			
			// This counts only the columns that get a name. The count fixes the number of
			// placeholders in the INSERT below.
			int cntCols = 0;
			int iCol, anzCols = table.getNumColumns();
			
			for (iCol = 0; iCol < anzCols; iCol++) {
				
				int jcoType = table.getType(iCol);
				
				// TYPE_STRUCTURE or TYPE_TABLE (internal table) - nested column names are not accessible
				// TODO:	once nested Structures or Tables are required this method needs to process the Meta Data object.
				//			The getName() method e.g. returns "LINES_TEXT" for TYPE_TABLE although there are nested columns.
				
				if (jcoType != JCO.TYPE_STRUCTURE && jcoType != JCO.TYPE_TABLE) {	
					buf.append(table.getName(iCol)).append(" ");
					cntCols++;
				}
				
				// stick with the most common data types - change this if required
				
				switch (jcoType) {
					case JCO.TYPE_CHAR:
					case JCO.TYPE_NUM:	
					case JCO.TYPE_STRING:
						buf.append("VARCHAR(").append(table.getLength(iCol)).append("), ");
						break;
					
					case JCO.TYPE_BCD:
						buf.append("DECIMAL, ");
						break;
						
					case JCO.TYPE_INT:
					case JCO.TYPE_INT1:
					case JCO.TYPE_INT2:
						buf.append("INTEGER, ");
						break;
	
					case JCO.TYPE_FLOAT:	
						buf.append("DOUBLE, ");
						break;
					
					case JCO.TYPE_BYTE:	
					case JCO.TYPE_XSTRING:
						buf.append("VARBINARY(").append(table.getLength(iCol)).append("), ");
						break;
						
					case JCO.TYPE_DATE:
						buf.append("DATE, ");
						break;
	
					case JCO.TYPE_TIME:
						buf.append("TIME, ");
						break;
						
					case JCO.TYPE_STRUCTURE:
					case JCO.TYPE_TABLE:
						break;
				} 
				
			} 
			
			// replace final ", "
			buf.replace(buf.length()-2, buf.length()-1, ")") ;	
			
			// create table
			
			stmt = conn.createStatement();
			// The table must exist before the INSERT is prepared against its name.
			stmt.execute(buf.toString());
			
			// now create database statements for the table rows
			
			buf = new StringBuffer("INSERT INTO ");
			buf.append(name).append(" VALUES (");
			
			// One "?," is added per named column, then the last comma becomes ")". For example,
			// three columns give "VALUES (?,?,?)".
			buf.append(StringUtilities.repeat("?,", cntCols));
			buf.replace((buf.length()) - 1, buf.length(), ")");
			
	        // One statement is prepared and reused for every row, and its parameters are cleared
	        // before each row.
	        cstmt = conn.prepareCall(buf.toString());
	        
	        int iRow, anzRows = table.getNumRows();
	        anzCols = table.getNumColumns();
	        	        
	        for (iRow = 0; iRow < anzRows; iRow++) {
	            
	        	// This moves the table cursor. After the loop the cursor stays on the last row.
	        	table.setRow(iRow);
	        	
	            cstmt.clearParameters();
	            // JDBC parameters are 1-based and the counter advances only for bound columns, so
	            // skipped structure and table columns leave no gaps.
	            int ctr = 1;
	            
	            for (iCol = 0; iCol < anzCols; iCol++) {
	            	
					// stick with the most common data types - change this if required
	            	
	            	switch (table.getType(iCol)) {
	            	
						case JCO.TYPE_CHAR:
						case JCO.TYPE_NUM:
						case JCO.TYPE_STRING:
							cstmt.setString(ctr++, table.getString(iCol));
							break;
						                
						case JCO.TYPE_BCD:
							cstmt.setBigDecimal(ctr++, table.getBigDecimal(iCol));
							break;
								        	
						case JCO.TYPE_BYTE:
						case JCO.TYPE_XSTRING:
							cstmt.setBytes(ctr++, table.getByteArray(iCol));
							break;
								        	
						case JCO.TYPE_INT:
						case JCO.TYPE_INT1:
						case JCO.TYPE_INT2:
							cstmt.setInt(ctr++, table.getInt(iCol));
							break;
								        	
						case JCO.TYPE_FLOAT:
							cstmt.setDouble(ctr++, table.getDouble(iCol));
							break;
							
						case JCO.TYPE_DATE:
							// An empty JCo date or time is bound as SQL NULL.
							if (table.getDate(iCol) == null) {
								cstmt.setDate(ctr++, null);
							} else {
								cstmt.setDate(ctr++, new java.sql.Date( table.getDate(iCol).getTime() ));
							}
							break;
							
						case JCO.TYPE_TIME:
							if (table.getDate(iCol) == null) {
								cstmt.setTime(ctr++, null);
							} else {
								cstmt.setTime(ctr++, new Time( table.getDate(iCol).getTime() ));
							}
							break;
					
						case JCO.TYPE_STRUCTURE:
						case JCO.TYPE_TABLE:
							break;
	            	
	            	}
	            	
	            } // column
	            
	            // Each row is sent with its own execute; there is no batching.
	            cstmt.execute();
	            
	        } // row         
			
		} catch (Exception e) {
			// Any failure, SQL or JCo, is wrapped here. Rows already inserted are not removed.
			throw new ARAsoftException(e);
		} finally {
			if (stmt != null) stmt.close();
			if (cstmt != null) cstmt.close();
		}	
		
	}
	
	/**
	 * Test whether a BAPI function is successful, examining the returned table or structure.
	 *
	 * In case of an error: To determine the exact reason for the error, use some code
	 * like this:
	 * 
	 * try {
	 * 		invoke BAPI into IFunction rfmObj 
	 * 		if (!JCoUtilities.isBapiReturnCodeOkay(rfmObj.getTableParameterList().getTable("RETURN"))) {
	 *      	JCO.Table tRet = rfmObj.getTableParameterList().getTable("RETURN");
	 *      	tRet.firstRow();
	 *      	errCod = tRet.getString("MESSAGE_V2");  		// or whatever you like
	 *      	errTxt = tRet.getString("MESSAGE_V2");			// or whatever you like
	 *           throw new Exception(errTxt);
	 *        }
	 *      ...
	 *		} catch (Exception e) {
	 *          cancel database transaction, logging,...
	 *          throw e;	
	 *		}
	 * 
	 * @param	retCodes The returned code - either a structure or a table.
	 * @return	true	The call succeeded.
	 * @return	false	The call failed somehow (missing return codes or a return code type != "S" or blank).
	 */
	public static boolean isBapiReturnCodeOkay(JCO.Record retCodes) {
		
		// A TYPE of "" or "S" counts as success. Any other value, or any exception such as a
		// missing TYPE field, gives false.
		try {
			JCO.Table t;
			JCO.Structure s;
			int row, anzRows;
			
			if (retCodes instanceof JCO.Structure) {
				s = (JCO.Structure) retCodes;
				String rc = s.getString("TYPE");
				if (rc.equals("") || rc.equals("S"))
					return true;
				else
					return false;
				
			} else if (retCodes instanceof JCO.Table) {
				t = (JCO.Table) retCodes;
				anzRows = t.getNumRows();
				
				// An empty RETURN table is treated as success.
				if (anzRows == 0)
					return true;		// empty table means: everthing okay
					
				for (row = 0; row < anzRows; row++) {
					t.setRow(row);
					String rc = t.getString("TYPE");
					if (rc.equals("") || rc.equals("S")) {
						continue;
					} else {
						// The cursor stays on the first failing row, so the caller can read that
						// row's message fields directly.
						return false; 	// at least one row is faulty
					}                       
				}
	
				// On success the cursor is reset to the first row.
				t.setRow(0);
				return true;				// did not test positive on missing codes
				
			} else { // not a table nor a structure
				// Any other record kind gives false, and so does null.
				return false;
			} 
			
		} catch (Exception e) {
			return false;
		}
	
	}
	
    /**
     * Get type description for JCO type.
     * @param	type JCO type.
     * @return	String containing the description, or "undefined".
     */
	public static String getJcoTypeDescriptionString(int type) {
	    switch (type) {
	        case IMetaData.TYPE_CHAR:     			return "Character (string)";
	        case IMetaData.TYPE_STRING:   			return "String (variable-length)";
	        case IMetaData.TYPE_XSTRING:   			return "Raw data (variable-length)";
	        case IMetaData.TYPE_NUM:            	return "Numerical Character";
	        case IMetaData.TYPE_BYTE:              	return "Raw data";
	        case IMetaData.TYPE_INT1:             	return "1-byte integer (byte)";
	        case IMetaData.TYPE_INT2:          	    return "2-byte integer (short)";
	        case IMetaData.TYPE_INT:            	return "4-byte integer (int)";
	        case IMetaData.TYPE_FLOAT:           	return "Float (double)";
	        case IMetaData.TYPE_BCD:        	    return "Binary Coded Decimal (BCD)";
	        case IMetaData.TYPE_STRUCTURE:        	return "Structure";
	        case IMetaData.TYPE_TABLE:          	return "Table";
	        case IMetaData.TYPE_DATE: 			    return "Date";
	        case IMetaData.TYPE_TIME: 			    return "Time";
	    }
	    // Any type code without a case gives "undefined".
	    return "undefined";
	}

    /**
     * Handles CORRESPONDING like the ABAP statement.
     * 
     * The following conditions have to be matched: name, type, length, decimals. 
     * @param	src Source record.
     * @param	dst Destination record.
     * @return The number of fields copied.
     */
	public static int moveCorresponding(JCO.Record src, JCO.Record dst) {
		// Each source field is copied to the first destination field with the same name, type,
		// length and decimals. Unmatched fields are left untouched, and the return value counts
		// the copies.
		int m, n, iCopied = 0;
		
		int anzSrcCols = src.getFieldCount();
		int anzDstCols = dst.getFieldCount();
		
		for (m = 0; m < anzSrcCols; m++) {
			
			IMetaData mSrc = src.getMetaData();
			
			for (n = 0; n < anzDstCols; n++) {
				
				IMetaData mDst = dst.getMetaData();

				if (mSrc.getName(m).equals(mDst.getName(n)) &&	// Bezeichnungen gleich
					mSrc.getDecimals(m) == mDst.getDecimals(n) &&	// Nachkommastellenen gleich
					mSrc.getLength(m) == mDst.getLength(n) &&		// Längen gleich
					mSrc.getType(m) == mDst.getType(n)) {			// Typen gleich
					
					// zuweisung über setValue
					dst.setValue(src.getValue(m),n);
					iCopied++;
					// Stopping at the first match copies each source field at most once.
					break;
					
				}
			}
		}
		return iCopied;
	}	
	
}
