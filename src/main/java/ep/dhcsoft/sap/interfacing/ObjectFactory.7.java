package ep.dhcsoft.sap.interfacing;

import com.sap.mw.jco.JCO;
import ep.dhcsoft.java.StringUtilities;
import ep.dhcsoft.sap.jco.BapiMessageInfo;
import ep.dhcsoft.sap.jco.JCoUtilities;

/**
* {@link ObjectFactory} is the factory that creates the {@code Java} objects
* that represent <i>Business Application Programming Interface</i> ({@code
* BAPI}) and <i>Internal Document</i> ({@code IDoc}) collections for the {@code
* SAP} system.
*/
public final class ObjectFactory {
	private final Object lock = new Object();
	private final Object iDocLock = new Object();
	final Object sharedLock = new Object();
	CompanyCodes companyCodes = null;
	ControllingAreas controllingAreas = null;
	Plants plants = null;

/**
* Takes a set of clients and loads them with valid
* data.
*
* @param  clients The set of clients that is to be loaded with valid data.
*/
	final void loadClients(Clients clients) {
		try {
		int codeOffset = 0;
		int codeLength = 0;
		int descriptionOffset = 0;
		int descriptionLength = 0;
		int cityOffset = 0;
		int cityLength = 0;

		FieldTexts codeTexts = new FieldTexts();
		FieldTexts descriptionTexts = new FieldTexts();

			JCO.Function function = null;
			JCO.Table descriptionTable = null;
			JCO.Table valueTable = null;
			JCO.Structure exportStructure = null;

			// This returns at once after a completed load, so the BAPI runs again only if no
			// earlier load finished.
			if (clients.loaded2) {
				return;
			}

			clients.conversionName = "";

			int numRows = 0;
			int numDescriptionRows = 0;

			try {

			// Call bapi
				function = getConnector().createFunction("BAPI_HELPVALUES_GET");
				if (function == null) {
					throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");
				}
				// Inactive tables are not transferred, so no selection is sent and no per-field
				// values come back.
				function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
				function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");
				function.getImportParameterList().setValue("KNA1", "OBJTYPE"); // Client
				function.getImportParameterList().setValue("CheckExistence", "METHOD");
				function.getImportParameterList().setValue("CustomerData", "PARAMETER");
				function.getImportParameterList().setValue("MANDT", "FIELD");

				getConnector().executeStateless(function);

			// Check the bapi return code
				exportStructure = function.getExportParameterList().getStructure("RETURN");
				if (!JCoUtilities.isBapiReturnCodeOkay(exportStructure)) {
					throw new GenericCollectionBadBapiReturnCodeException((new BapiMessageInfo(exportStructure)).getFormattedMessage());
				}			

			// Initialise the variables
				descriptionTable = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES");
				valueTable = function.getTableParameterList().getTable("HELPVALUES");
				numDescriptionRows = descriptionTable.getNumRows();
				numRows = valueTable.getNumRows();

			// Extract the description details
				for (int i = 0; i < numDescriptionRows; i++) {
					descriptionTable.setRow(i);

						// Only these field names are picked up; description rows for any other
						// field are ignored.
						if (descriptionTable.getString("FIELDNAME").equals("MANDT")) {
							codeOffset = descriptionTable.getInt("OFFSET");
							codeLength = descriptionTable.getInt("LENG");

							codeTexts.description = descriptionTable.getString("REPTEXT");
							codeTexts.columnHeading = descriptionTable.getString("SCRTEXT_L");
							codeTexts.labelLong = descriptionTable.getString("SCRTEXT_M");
							codeTexts.labelMedium = descriptionTable.getString("SCRTEXT_S");
							codeTexts.labelShort = descriptionTable.getString("FIELDTEXT");
						}	
						else
								if (descriptionTable.getString("FIELDNAME").equals("MTEXT")) {
								descriptionOffset = descriptionTable.getInt("OFFSET");
								descriptionLength = descriptionTable.getInt("LENG");

								descriptionTexts.description = descriptionTable.getString("REPTEXT");
								descriptionTexts.columnHeading = descriptionTable.getString("SCRTEXT_L");
								descriptionTexts.labelLong = descriptionTable.getString("SCRTEXT_M");
								descriptionTexts.labelMedium = descriptionTable.getString("SCRTEXT_S");
								descriptionTexts.labelShort = descriptionTable.getString("FIELDTEXT");
							}
							else
								if (descriptionTable.getString("FIELDNAME").equals("ORT01")) {
									cityOffset = descriptionTable.getInt("OFFSET");
									cityLength = descriptionTable.getInt("LENG");
								}
				}

			// Extract the values
			    for (int i = 0; i < numRows; i++) {
			    		valueTable.setRow(i);
					// Each HELPVALUES row is one fixed-width string, and the fields are cut out of
					// it by the OFFSET and LENG read above. A field missing from
					// DESCRIPTION_FOR_HELPVALUES keeps offset and length 0.
					String data = valueTable.getString(0);
					Client client = new Client();
						client.internalCode = StringUtilities.subStringRTrim(data, codeOffset, codeLength);
						client.description = StringUtilities.subStringRTrim(data, descriptionOffset, descriptionLength);
						client.city = StringUtilities.subStringRTrim(data, cityOffset, cityLength);
						client.collection = clients;
					clients.addItem(client);
				}
				clients.codeFieldTexts = codeTexts;
				clients.descriptionFieldTexts = descriptionTexts;
				clients.codeLength = codeLength;
				clients.descriptionLength = descriptionLength;
				// loaded2 is set only after every row is added, so a failed load leaves it false
				// and the next call queries again. Items added before the failure are not removed.
				clients.loaded2 = true;
		        // No external codes are filled here, so loaded stays false; convertToExternal is
		        // what sets it to true.
		        clients.loaded = false;

			}
            catch (GenericCollectionException gce) {
			throw gce;
			}
		catch (JCO.Exception je) {
				throw new GenericCollectionConnectionException(je.toString(), je);
			}
		catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Fills companyCodes from BAPI_COMPANYCODE_GETLIST with one item per COMP_CODE and COMP_NAME
	 * row, plus code and name lengths and field texts. Does nothing if a load already completed.
	 */
	final void loadCompanyCodes(CompanyCodes companyCodes) {
		try {
		JCO.Function function = null;
			JCO.Table codeTable = null;
		JCO.Structure exportStructure = null;

		if (companyCodes.loaded2) {
			return;
		}
		int numRows = 0;

		try {
			// Call bapi
				function = getConnector().createFunction("BAPI_COMPANYCODE_GETLIST");
			if (function == null) {
				throw new GenericCollectionFunctionNotFoundException("BAPI_COMPANYCODE_GETLIST");
			}
			getConnector().executeStateless(function);

			// Check the bapi return code
				exportStructure = function.getExportParameterList().getStructure("RETURN");
			if (!JCoUtilities.isBapiReturnCodeOkay(exportStructure)) {
				throw new GenericCollectionBadBapiReturnCodeException((new BapiMessageInfo(exportStructure)).getFormattedMessage());
			}

			codeTable =	function.getTableParameterList().getTable("COMPANYCODE_LIST");
			numRows = codeTable.getNumRows();
	
			for (int i = 0; i < numRows; i++) {
					codeTable.setRow(i);
				companyCodes.addItem(new CompanyCode(codeTable.getString("COMP_CODE"),codeTable.getString("COMP_NAME"), companyCodes));
			}

			// The lengths come from the table's column definitions, so they are set even when the
			// list has no rows.
			companyCodes.codeLength = codeTable.getField("COMP_CODE").getLength();
			companyCodes.descriptionLength = codeTable.getField("COMP_NAME").getLength();
			// The field texts come from the BAPI0002_1 structure's metadata, not from the returned
			// rows.
			companyCodes.codeFieldTexts = (getStructures().getStructure("BAPI0002_1")).getField("COMP_CODE").getFieldTexts();
			companyCodes.descriptionFieldTexts = (getStructures().getStructure("BAPI0002_1")).getField("COMP_NAME").getFieldTexts();

			companyCodes.loaded2 = true;
		}
		catch (GenericCollectionException gce) {
			throw gce;
		}
		catch (JCO.Exception je) {
				throw new GenericCollectionConnectionException(je.toString(), je);
			}
		catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Fills controllingAreas from BAPI_CONTROLLINGAREA_GETLIST with one item per CO_AREA and NAME
	 * row, plus lengths and field texts. Does nothing if a load already completed.
	 */
	final void loadControllingAreas(ControllingAreas controllingAreas) {
		try {
		JCO.Function function = null;
			JCO.Table areaTable = null;
		JCO.Structure exportStructure = null;

		if (controllingAreas.loaded2) {
			return;
		}
		int numRows = 0;

		try {
			// Call bapi
				function = getConnector().createFunction("BAPI_CONTROLLINGAREA_GETLIST");
			if (function == null) {
				throw new GenericCollectionFunctionNotFoundException("BAPI_CONTROLLINGAREA_GETLIST");
			}
			getConnector().executeStateless(function);

			// Check the bapi return code
				exportStructure = function.getExportParameterList().getStructure("RETURN");
			if (!JCoUtilities.isBapiReturnCodeOkay(exportStructure)) {
				throw new GenericCollectionBadBapiReturnCodeException((new BapiMessageInfo(exportStructure)).getFormattedMessage());
			}

			areaTable =	function.getTableParameterList().getTable("CONTROLLINGAREA_LIST");
			numRows = areaTable.getNumRows();
			for (int i = 0; i < numRows; i++) {
					areaTable.setRow(i);
				controllingAreas.addItem(new ControllingArea(areaTable.getString("CO_AREA"), areaTable.getString("NAME"), companyCodes));
			}

			controllingAreas.codeLength = areaTable.getField("CO_AREA").getLength();
			controllingAreas.descriptionLength = areaTable.getField("NAME").getLength();
			// The field texts come from the BAPI0004_1 structure's metadata, not from the returned
			// rows.
			controllingAreas.codeFieldTexts = (getStructures().getStructure("BAPI0004_1")).getField("CO_AREA").getFieldTexts();
			controllingAreas.descriptionFieldTexts = (getStructures().getStructure("BAPI0004_1")).getField("NAME").getFieldTexts();

			controllingAreas.loaded2 = true;
		}
		catch (GenericCollectionException gce) {
			throw gce;
		}
		catch (JCO.Exception je) {
				throw new GenericCollectionConnectionException(je.toString(), je);
			}
		catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Converts every item's internal code to its external form in a single BAPI_CONVERSION_INT2EXT
	 * call, storing the result on the item and in externalItems. Throws
	 * ConversionExitNotSupportedException when the collection's conversion name is not supported.
	 */
	final void convertToExternal(GenericCollection genericCollection) {
		try {
		// This is set before the support check and before the call, so the collection counts as
		// loaded even when its conversion is unsupported or throws.
		genericCollection.loaded = true;
		if (!isConversionExitSupported(genericCollection.conversionName)) {
			throw new ConversionExitNotSupportedException();
		}

		JCO.Function function = null;
		JCO.Table dataTable = null;
		JCO.Table returnTable = null;

		try {
			// Call bapi
				function = getConnector().createFunction("BAPI_CONVERSION_INT2EXT");
			if (function == null) {
				throw new ConversionExitFunctionNotFoundException("BAPI_CONVERSION_INT2EXT");
			}
			String externalCode= "";

			ConversionExitDescriptor ced = getConversionExitDescriptors().getConversionExitDescriptor(genericCollection.conversionName);

			dataTable = function.getTableParameterList().getTable("DATA");
			returnTable = function.getTableParameterList().getTable("RETURN");

			int tcount = genericCollection.internalItems.getSize();
			// There is one DATA row per internal item. With no items, the call still runs with an
			// empty table.
			dataTable.appendRows(tcount);

		// Fills one DATA row per internal item
			for (int i = 0; i < tcount; i++){    
				dataTable.setRow(i);
				dataTable.setValue(ced.inputFormat, "OBJTYPE");
				dataTable.setValue(ced.outputFormat, "METHOD");
				dataTable.setValue(ced.functionModule, "PARAMETER");
				dataTable.setValue(ced.functionGroup, "FIELD");
				dataTable.setValue(i, "ROWNUMBER");
				dataTable.setValue( ((GenericItem)genericCollection.internalItems.getItem(i)).getInternalCode(), "INT_FORMAT");
			}

			getConnector().executeStateless(function);

			// Any row in RETURN aborts the conversion, whatever its message type, and then no
			// external code is stored on any item.
			if ( returnTable.getNumRows() > 0 ) {
				throw new ConversionExitBadBapiReturnCodeException((new BapiMessageInfo(returnTable)).getFormattedMessage());
			}

			for (int i = 0; i < tcount; i++) {
				dataTable.setRow(i);
				externalCode = dataTable.getString("EXT_FORMAT");
				int rnumber = dataTable.getInt("ROWNUMBER");
				((GenericItem)genericCollection.internalItems.getItem(rnumber)).externalCode = externalCode;
				genericCollection.externalItems.add(((GenericItem)genericCollection.internalItems.getItem(rnumber)), externalCode);
			}
		}
		catch (ConversionExitException cee) {
			// ConversionExitException and its subclasses pass through unchanged, JCo failures
			// become connection exceptions, and anything else is wrapped.
			throw cee;
		}
		catch (JCO.Exception je) {
			throw new ConversionExitConnectionException(je.toString(), je);
		}
		catch (Exception e) {
			throw new ConversionExitException(e.toString(), e);
		}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Reads an IDoc type definition and adds its root segments to iDocSegments, with child
	 * segments, fields and field values nested beneath. Returns the header's PRETYP, or "" when
	 * the type, a segment or a relation is unknown.
	 */
	final String readIDocType(String idocType, String cimType, IDocSegments iDocSegments, String baseTypeRequest) {
		try {
		// All IDoc type reads through this factory run one at a time.
		synchronized(iDocLock) {
			JCO.Function function = null;
			JCO.Table segmentTable = null;
			JCO.Table fieldTable = null;
			JCO.Table valueTable = null;
			JCO.Structure header = null;
			IDocSegments iDocSegments2 = new IDocSegments();

			try {
				function = getConnector().createFunction("IDOCTYPE_READ_COMPLETE");
				if (function == null) {
					throw new MetaDataAccessFunctionNotFoundException("IDOCTYPE_READ_COMPLETE");
				}

				function.getImportParameterList().setValue(idocType, "PI_IDOCTYP");
				function.getImportParameterList().setValue(cimType, "PI_CIMTYP");
				// The release is sent upper-cased. A null baseTypeRequest fails here and surfaces
				// as a MetaDataAccessException.
				function.getImportParameterList().setValue(baseTypeRequest.toUpperCase(), "PI_RELEASE");

				getConnector().executeStateless(function);

				segmentTable = function.getTableParameterList().getTable("PT_SEGMENTS");
				fieldTable = function.getTableParameterList().getTable("PT_FIELDS");
				valueTable = function.getTableParameterList().getTable("PT_FVALUES");
				header = function.getExportParameterList().getStructure("PE_HEADER");

				String baseTypeResult = header.getString("PRETYP");
				IDocSegment iDocSegment;
				IDocSegment iDocParentSegment;
				int numRows = segmentTable.getNumRows();
				for (int i = 0; i < numRows; i++) {
						segmentTable.setRow(i);
					String segmentNumber = segmentTable.getString("NR");
						// Both numbers are left-padded to four digits, so "7" becomes "0007". This
						// lets a root segment's parent number compare equal to "0000" below.
						segmentNumber = StringUtilities.repeat("0", (4-segmentNumber.length())) + segmentNumber;
					String parentSegmentNumber = segmentTable.getString("PARPNO");
						parentSegmentNumber = StringUtilities.repeat("0", (4-parentSegmentNumber.length())) + parentSegmentNumber;
					// OCCMIN, OCCMAX and the group limits are parsed as Long. A non-numeric value
					// raises NumberFormatException, which surfaces as a MetaDataAccessException.
					iDocSegment = new IDocSegment(segmentNumber,	segmentTable.getString("SEGMENTTYP"), segmentTable.getString("SEGMENTDEF"), (segmentTable.getString("QUALIFIER").equals("X")), segmentTable.getInt("SEGLEN"), segmentTable.getString("PARSEG"), parentSegmentNumber,(segmentTable.getString("PARFLG").equals("X")), (segmentTable.getString("MUSTFL").equals("X")), new Long(segmentTable.getString("OCCMIN")), new Long(segmentTable.getString("OCCMAX")), segmentTable.getInt("HLEVEL"), segmentTable.getString("DESCRP"), (segmentTable.getString("GRP_MUSTFL").equals("X")), new Long(segmentTable.getString("GRP_OCCMIN")), new Long(segmentTable.getString("GRP_OCCMAX")), segmentTable.getString("REFSEGTYP"));
					// iDocSegments2 is a flat lookup of every segment by name, used to find
					// parents, fields and values. Only segments whose parent is "0000" go into the
					// caller's iDocSegments; the rest nest under their parent.
					iDocSegments2.addIDocSegment(iDocSegment, iDocSegment.getName());
					if (iDocSegment.getParentNumber().equals("0000")) {
						// The index is the size before adding, which gives a zero-based position
						// among siblings.
						iDocSegment.index = iDocSegments.getSize();
						iDocSegments.addIDocSegment(iDocSegment, iDocSegment.getName());
					}
					else {
						// The parent must already be in iDocSegments2, so a parent's row has to
						// come before its children's rows in PT_SEGMENTS.
						iDocParentSegment = iDocSegments2.getIDocSegment(iDocSegment.getParentSegmentName());
						iDocParentSegment.getChildren();
						iDocSegment.index = iDocParentSegment.getChildren().getSize();
						iDocParentSegment.getChildren().addIDocSegment(iDocSegment, iDocSegment.getName());
					}
				}

				int fieldCount = fieldTable.getNumRows();
				IDocSegmentField iDocSegmentField;
				for (int i = 0; i < fieldCount; i++) {
						fieldTable.setRow(i);
					iDocSegmentField = new IDocSegmentField(fieldTable.getString("FIELDNAME"), fieldTable.getString("DESCRP"), fieldTable.getInt("INTLEN"), fieldTable.getInt("EXTLEN"), fieldTable.getInt("FIELD_POS"), fieldTable.getInt("BYTE_FIRST"), fieldTable.getInt("BYTE_LAST"), fieldTable.getString("ROLLNAME"), fieldTable.getString("DOMNAME"), fieldTable.getString("DATATYPE"), fieldTable.getString("ISOCODE").equals("X"), fieldTable.getString("VALUETAB"));
					iDocParentSegment = iDocSegments2.getIDocSegment(fieldTable.getString("SEGMENTTYP"));
					iDocParentSegment.getIDocSegmentFields();
					iDocSegmentField.index = iDocParentSegment.getIDocSegmentFields().getSize();
					iDocParentSegment.getIDocSegmentFields().addIDocSegmentField(iDocSegmentField, iDocSegmentField.getName());
				}
				IDocSegmentFieldValue iDocSegmentFieldValue;
				int valueCount = valueTable.getNumRows();
				for (int i = 0; i < valueCount; i++) {
					valueTable.setRow(i);
					iDocSegmentFieldValue = new IDocSegmentFieldValue(valueTable.getString("DESCRP"), valueTable.getString("FLDVALUE_L"), valueTable.getString("FLDVALUE_H"));
					// A failure on one value row, such as an unknown segment or field, drops only
					// that value; the remaining rows are still read.
					try {
						IDocSegment iDocSegment2 = iDocSegments2.getIDocSegment(valueTable.getString("STRNAME"));
						IDocSegmentField iDocSegmentField2 = (iDocSegment2.getIDocSegmentFields())
							.getIDocSegmentField(valueTable.getString("FIELDNAME"));
						IDocSegmentFieldValues iDocSegmentFieldValues = iDocSegmentField2.getIDocSegmentFieldValues();
						iDocSegmentFieldValue.index = iDocSegmentFieldValues.list.size();
						iDocSegmentFieldValues.list.add(iDocSegmentFieldValue);
					}	catch(Exception ex) { }
				}
				return baseTypeResult;
			}
			catch (JCO.AbapException jae) {
				// For these three keys an empty string is returned instead of an error.
				// iDocSegments is unchanged, because the call failed before any segment was added.
				if	((jae.getKey().equalsIgnoreCase("SEGMENT_UNKNOWN")) || (jae.getKey().equalsIgnoreCase("OBJECT_UNKNOWN")) || (jae.getKey().equalsIgnoreCase("RELATION_NOT_FOUND")))	{
					return "";
				} else {
					throw new MetaDataAccessConnectionException(jae);
				}
			}
			catch (JCO.Exception je) {
				throw new MetaDataAccessConnectionException(je);
			}
			catch (MetaDataAccessException mdae) {
				throw mdae;
			}
			catch (Exception e) {
				throw new MetaDataAccessException(e);
			}
		}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

/**
* Takes a set of units of measure and loads it with valid data.
*
* @param unitsOfMeasure The set of units that is to be loaded with valid data.
*/
	final void loadUnitsOfMeasure(UnitsOfMeasure unitsOfMeasure) {
		try {
		int codeOffset = 0;
		int codeLength = 0;
		int descriptionOffset = 0;
		int descriptionLength = 0;
		int isoOffset = 0;
		int isoLength = 0;

		FieldTexts codeTexts = new FieldTexts();
		FieldTexts descriptionTexts = new FieldTexts();

			JCO.Function function = null;
			JCO.Table descriptionTable = null;
			JCO.Table valueTable = null;
			JCO.Structure exportStructure = null;

			if (unitsOfMeasure.loaded2) {
				return;
			}

			unitsOfMeasure.conversionName = "CUNIT";

			int numRows = 0;
			int numDescriptionRows = 0;

			try {

			// Call bapi
				function = getConnector().createFunction("BAPI_HELPVALUES_GET");
				if (function == null) {
					throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");
				}
				function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
				function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");
					function.getImportParameterList().setValue("BUS1001", "OBJTYPE");
				function.getImportParameterList().setValue("GetDetail", "METHOD");
          function.getImportParameterList().setValue("MaterialGeneralData", "PARAMETER");
          function.getImportParameterList().setValue("BASE_UOM", "FIELD");

					getConnector().executeStateless(function);

			// Check the bapi return code
				exportStructure = function.getExportParameterList().getStructure("RETURN");
				if (!JCoUtilities.isBapiReturnCodeOkay(exportStructure)) {
					throw new GenericCollectionBadBapiReturnCodeException((new BapiMessageInfo(exportStructure)).getFormattedMessage());
				}			

			// Initialise the variables
				descriptionTable = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES");
				valueTable = function.getTableParameterList().getTable("HELPVALUES");
				numDescriptionRows = descriptionTable.getNumRows();
				numRows = valueTable.getNumRows();

			// Extract the description details
				for (int i = 0; i < numDescriptionRows; i++) {
					descriptionTable.setRow(i);

						if (descriptionTable.getString("FIELDNAME").equals("MSEHI")) {
							codeOffset = descriptionTable.getInt("OFFSET");
							codeLength = descriptionTable.getInt("LENG");

							codeTexts.description = descriptionTable.getString("REPTEXT");
							codeTexts.columnHeading = descriptionTable.getString("SCRTEXT_L");
							codeTexts.labelLong = descriptionTable.getString("SCRTEXT_M");
							codeTexts.labelMedium = descriptionTable.getString("SCRTEXT_S");
							codeTexts.labelShort = descriptionTable.getString("FIELDTEXT");
						}	
						else
								if (descriptionTable.getString("FIELDNAME").equals("MSEHL")) {
								descriptionOffset = descriptionTable.getInt("OFFSET");
								descriptionLength = descriptionTable.getInt("LENG");

								descriptionTexts.description = descriptionTable.getString("REPTEXT");
								descriptionTexts.columnHeading = descriptionTable.getString("SCRTEXT_L");
								descriptionTexts.labelLong = descriptionTable.getString("SCRTEXT_M");
								descriptionTexts.labelMedium = descriptionTable.getString("SCRTEXT_S");
								descriptionTexts.labelShort = descriptionTable.getString("FIELDTEXT");
							}
							else
								if (!(descriptionTable.getString("FIELDNAME").equals("TXDIM"))
										&& descriptionTable.getString("FIELDNAME").equals("MSEH3")) { 
										isoOffset = descriptionTable.getInt("OFFSET");
										isoLength = descriptionTable.getInt("LENG");
									}
				}

			// Extract the values
			    for (int i = 0; i < numRows; i++) {
			    		valueTable.setRow(i);
					// The row is sliced the same way as in loadClients, with the external code
					// taken from the MSEH3 column.
					String data = valueTable.getString(0);
						UnitOfMeasure unitOfMeasure = new UnitOfMeasure();
					((UnitOfMeasure)unitOfMeasure).internalCode = StringUtilities.subStringRTrim(data, codeOffset, codeLength);
					((UnitOfMeasure)unitOfMeasure).externalCode = StringUtilities.subStringRTrim(data, isoOffset, isoLength);
					((UnitOfMeasure)unitOfMeasure).description = StringUtilities.subStringRTrim(data, descriptionOffset, descriptionLength);
						unitOfMeasure.collection = unitsOfMeasure;
					unitsOfMeasure.addItem(unitOfMeasure);
				}
				unitsOfMeasure.codeFieldTexts = codeTexts;
				unitsOfMeasure.descriptionFieldTexts = descriptionTexts;
				unitsOfMeasure.codeLength = codeLength;
				unitsOfMeasure.descriptionLength = descriptionLength;
				unitsOfMeasure.loaded2 = true;
				// External codes were already taken from MSEH3, so the collection is marked loaded
				// at once, unlike clients.
				unitsOfMeasure.loaded = true;

			}
      catch (GenericCollectionException gce) {
        throw gce;
      } catch (JCO.Exception je) {
        throw new GenericCollectionConnectionException(je.toString(), je);
      } catch (Exception e) {
        throw new GenericCollectionException(e.toString(), e);
      }
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

}
