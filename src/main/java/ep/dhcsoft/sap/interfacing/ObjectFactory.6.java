package ep.dhcsoft.sap.interfacing;

import com.sap.mw.jco.JCO;
import ep.dhcsoft.java.SoftCollection;
import ep.dhcsoft.java.StringUtilities;
import ep.dhcsoft.sap.jco.BapiMessageInfo;

/**
 * Each remote-call method turns JCo failures into its own exception family and passes its own
 * exceptions through unchanged.
 */
public final class ObjectFactory {

	final Object lock = new Object();

	ControllingAreas controllingAreas = null;
	Plants plants = null;

	public final String getInternalValue(String conversionName, String externalValue, int length) {
		try {
			if (!isConversionExitSupported(conversionName))
				throw new ConversionExitNotSupportedException();

			try {
				// The value is trimmed before any conversion. A null value fails here and surfaces
				// wrapped as a ConversionExitException.
				String externalValue1 = externalValue.trim();

				if (!conversionName.equalsIgnoreCase("ALPHA")) {
					ConversionExitDescriptor conversionExitDescriptor = conversionExitDescriptors.getConversionExitDescriptor(conversionName);

					JCO.Function function = getConnector().createFunction("BAPI_CONVERSION_EXT2INT");

					if (function == null)
						throw new ConversionExitFunctionNotFoundException("BAPI_CONVERSION_EXT2INT");

					// declare the tables
					JCO.Table dataTable = function.getTableParameterList().getTable("DATA");
					// declare the tables
					JCO.Table returnTable = function.getTableParameterList().getTable("RETURN");

					// one row naming the BAPI parameter whose conversion exit is used
					dataTable.appendRow();
					dataTable.setValue(conversionExitDescriptor.inputFormat, "OBJTYPE");
					dataTable.setValue(conversionExitDescriptor.outputFormat, "METHOD");
					dataTable.setValue(conversionExitDescriptor.functionModule, "PARAMETER");
					dataTable.setValue(conversionExitDescriptor.functionGroup, "FIELD");
					dataTable.setValue(1, "ROWNUMBER");
					dataTable.setValue(externalValue1, "EXT_FORMAT");

					// execute the function
					getConnector().executeStateless(function);

					// lets see the result
					String result;

					// Any row in RETURN counts as a failure, whatever its message type, and the
					// converted value is not read.
					if (returnTable.getNumRows() > 0) {
						BapiMessageInfo messageInfo = new BapiMessageInfo(returnTable);

						throw new ConversionExitBadBapiReturnCodeException(messageInfo.getFormattedMessage());
					}

					result = dataTable.getString("INT_FORMAT");

					// A 255-character result is treated as right-aligned and keeps its last length
					// characters. For example, with length 10 the result is substring(245). Any
					// other result longer than length is cut from the left end instead.
					if (result.length() == 255)
						return result.substring(result.length() - length);
					else if (result.length() > length)
						return result.substring(0, length);
					else
						return result;
				} else if (!StringUtilities.containsOnly(externalValue1, "0123456789")) {
					String upperValue = externalValue1.toUpperCase();

					if (upperValue.length() <= length)
						return upperValue;
					else
						return upperValue.substring(0, length);
				} else if (externalValue1.length() < length)
					return StringUtilities.repeat("0", length - externalValue1.length()) + externalValue1;
				else
					return externalValue1.substring(externalValue1.length() - length);
			} catch (ConversionExitException e) {
				// This catch must stay ahead of the Exception catch. Otherwise the exceptions
				// thrown above would be wrapped a second time.
				throw e;
			} catch (JCO.Exception e) {
				// Transport failures get their own type, so callers can tell a connection problem
				// from a bad value.
				throw new ConversionExitConnectionException(e.toString(), e);
			} catch (Exception e) {
				throw new ConversionExitException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			// The result of rethrow is thrown here, so the compiler needs no return after the try.
			throw rethrow(thrown);
		}
	}

	final String[][] getHelpValues(
								   String functionName,
								   String tableName,
								   String tableKey,
								   String tableDescription,
								   String textField,
								   String shlpName,
								   String shlpType,
								   HelpvaluesFields helpvaluesFields,
								   MatchCodeConditions conditions,
								   int maximumValuesToReturn) {

		try {
			try {
				// get the function
				JCO.Function function = getConnector().createFunction("BAPI_HELPVALUES_GET");

				if (function == null)
					throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");

				// Deactivating VALUES_FOR_FIELD keeps that table out of the call.
				function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");

				if (functionName != null)
					function.getImportParameterList().setValue(functionName, "OBJTYPE");

				if (tableName != null)
					function.getImportParameterList().setValue(tableName, "OBJNAME");
				
				function.getImportParameterList().setValue(tableKey, "METHOD");

				function.getImportParameterList().setValue(tableDescription, "PARAMETER");

				if (textField != null)
					function.getImportParameterList().setValue(textField, "FIELD");

				function.getImportParameterList().setValue(maximumValuesToReturn, "MAX_OF_ROWS");

				// Explicit_SHLP
				JCO.Structure structureExplicitShlp = function.getImportParameterList().getStructure("EXPLICIT_SHLP");

				structureExplicitShlp.setValue(shlpName, "SHLPNAME");
				structureExplicitShlp.setValue(shlpType, "SHLPTYPE");

				// declare the tables
				JCO.Table selectionTable = function.getTableParameterList().getTable("SELECTION_FOR_HELPVALUES");

				// add one selection row per condition
				for (int i = 0, c = conditions.getSize(); i < c; i++) {
					MatchCodeCondition condition;

					condition = (MatchCodeCondition) conditions.conditions.elementAt(i);

					selectionTable.appendRow();
					selectionTable.setValue(condition.fieldName, "SELECT_FLD");

					if (condition.isInclusion)
						selectionTable.setValue("I", "SIGN");
					else
						selectionTable.setValue("E", "SIGN");

					selectionTable.setValue(condition.operator.getCode(), "OPTION");

					selectionTable.setValue(condition.lowValue, "LOW");

					// HIGH is set only when given and otherwise keeps its initial value. LOW is
					// always set.
					if (condition.highValue != null)
						selectionTable.setValue(condition.highValue, "HIGH");
				}

				// execute the function
				getConnector().executeStateless(function);

				JCO.Structure messageStructure = function.getExportParameterList().getStructure("RETURN");

				// An empty TYPE means no message. Codes HV013 and S&013 are also let through, and
				// the rows are read anyway.
				if (!messageStructure.getString("TYPE").equals("") &&
					!messageStructure.getString("CODE").equals("HV013") &&
					!messageStructure.getString("CODE").equals("S&013"))
					throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(messageStructure).getFormattedMessage());

				JCO.Table table = function.getTableParameterList().getTable("HELPVALUES");

				// The result has one row per HELPVALUES row and one column per field. No rows
				// gives an empty array.
				String[][] helpvalues = new String[table.getNumRows()][helpvaluesFields.getSize()];

				// Each row is padded with 255 blanks so substring cannot run past the end when the
				// row is shorter than a field's offset plus length. For example, row "ABC" with
				// offset 2 and length 5 yields "C". This holds only while offset plus length stays
				// within the row length plus 255.
				String blanks = StringUtilities.repeat(" ", 255);

				for (int i = 0, c = table.getNumRows(); i < c; i++) {
					table.setRow(i);

					String row = table.getString(0) + blanks;

					for (int j = 0, cc = helpvaluesFields.getSize(); j < cc; j++) {
						HelpvaluesField field = helpvaluesFields.getHelpvaluesField(j);

						helpvalues[i][j] = row.substring(field.getOffset(), field.getOffset() + field.getLength()).trim();
					}
				}

				return helpvalues;
			} catch (GenericCollectionException e) {
				throw e;
			} catch (JCO.Exception e) {
				throw new GenericCollectionConnectionException(e.toString(), e);
			} catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private StringArray getFieldHelpDocumentation(
												  String dataElement,
												  String dataType,
												  String dataTypeABAP,
												  String dataTypeDD,
												  String textField) {

		try {
			// The release check is a plain string comparison. "45B" is rejected, while "46C" and
			// "470" pass, because '7' sorts after '6'. This works only while release strings share
			// the same width and layout.
			if ("46B".compareTo(getPartnerRelease2()) > 0)
				throw new GenericCollectionNotSupportedException("Minimum supported release is 4.6B");

			try {
				// get the function
				JCO.Function function = getConnector().createFunction("BAPI_FIELDHELP_GETDOCU");

				if (function == null)
					throw new GenericCollectionFunctionNotFoundException("BAPI_FIELDHELP_GETDOCU");

				if (dataElement != null)
					function.getImportParameterList().setValue(dataElement, "OBJTYPE");

				function.getImportParameterList().setValue(dataTypeABAP, "METHOD");
				function.getImportParameterList().setValue(dataTypeDD, "PARAMETER");
				if (textField != null)
					function.getImportParameterList().setValue(textField, "FIELD");
				function.getImportParameterList().setValue(getConnector().getUserLanguage(), "LANGUAGE");
				function.getImportParameterList().setValue("ASC", "TEXTFORMAT");

				// execute the function
				getConnector().executeStateless(function);

				JCO.Structure messageStructure = function.getExportParameterList().getStructure("RETURN");
				BapiMessageInfo messageInfo = new BapiMessageInfo(messageStructure);

				// Message number 104 does not fail the call. The TEXT rows are still returned.
				if (!messageInfo.isBapiReturnCodeOkay() && !messageInfo.getMessageNumber().equals("104"))
					throw new GenericCollectionBadBapiReturnCodeException(messageInfo.getFormattedMessage());

				JCO.Table table = function.getTableParameterList().getTable("TEXT");
				String[] helpvalues = new String[table.getNumRows()];

				for (int i = 0, c = table.getNumRows(); i < c; i++) {
					table.setRow(i);

					// Only the first column of each TEXT row is kept.
					helpvalues[i] = table.getString(0);
				}

				return new StringArray(helpvalues);
			} catch (GenericCollectionException e) {
				throw e;
			} catch (JCO.Exception e) {
				throw new GenericCollectionConnectionException(e.toString(), e);
			} catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns the search helps that SAP offers for the given BAPI parameter.
	 */
	public final MatchCodes getMatchCodes(
										  String functionName,
										  String tableName,
										  String tableKey,
										  String tableDescription,
										  String textField) {

		try {
			// The same string-based release check is applied before any remote call.
			if ("46B".compareTo(getPartnerRelease2()) > 0)
				throw new GenericCollectionNotSupportedException("Minimum supported release is 4.6B");

			// create the object to return
			MatchCodes matchCodes = new MatchCodes();

			matchCodes.tableName = tableName;
			matchCodes.functionName = functionName;
			matchCodes.keyField = tableKey;
			matchCodes.descriptionField = tableDescription;
			matchCodes.textField = textField;
			// Each match code gets a back reference to its collection, and the collection to this
			// factory.
			matchCodes.factory = this;

			try {
				// get the function
				JCO.Function function = getConnector().createFunction("BAPI_HELPVALUES_GET_SEARCHHELP");

				if (function == null)
					throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET_SEARCHHELP");

				if (functionName != null)
					function.getImportParameterList().setValue(functionName, "OBJTYPE");

				if (tableName != null)
					function.getImportParameterList().setValue(tableName, "OBJNAME");
				
				function.getImportParameterList().setValue(tableKey, "METHOD");

				function.getImportParameterList().setValue(tableDescription, "PARAMETER");

				if (textField != null)
					function.getImportParameterList().setValue(textField, "FIELD");

				// execute the function
				getConnector().executeStateless(function);

				JCO.Structure messageStructure = function.getExportParameterList().getStructure("RETURN");

				// Any message at all fails the call, unlike the help-values call, which tolerates
				// two codes.
				if (!messageStructure.getString("TYPE").equals(""))
					throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(messageStructure).getFormattedMessage());

				// the search helps found
				JCO.Table table = function.getTableParameterList().getTable("SHLP_FOR_HELPVALUES_GET");

				for (int i = 0, c = table.getNumRows(); i < c; i++) {
					table.setRow(i);

					MatchCode matchCode = new MatchCode();

					matchCode.description = table.getString("TITLE");
					matchCode.name = table.getString("SHLPNAME");
					matchCode.type = table.getString("SHLPTYPE");
					matchCode.matchCodes = matchCodes;

					// Items are keyed by search-help name.
					matchCodes.items.add(matchCode, matchCode.getName());
				}

				return matchCodes;
			} catch (GenericCollectionException e) {
				throw e;
			} catch (JCO.Exception e) {
				throw new GenericCollectionConnectionException(e.toString(), e);
			} catch (Exception e) {
				throw new GenericCollectionException(e.toString(), e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static MatchCodesDescriptors matchCodesDescriptors;

	public static MatchCodesDescriptors getMatchCodesDescriptors() {
		return matchCodesDescriptors;
	}

	private MatchCodes customerMatchCodes = null;

	public final MatchCodes getMatchCodesForCustomer() {
		// The collection is built lazily under customerLock. If building it throws, the field
		// stays null and the next call tries again.
		synchronized (customerLock) {
			if (customerMatchCodes == null)
				customerMatchCodes = getMatchCodesForDataElement("KUNNR");

			return customerMatchCodes;
		}
	}

	public final MatchCodes getMatchCodesForDataElement(String dataElement) {
		try {
			MatchCodesDescriptor descriptor = getMatchCodesDescriptors().getMatchCodesDescriptor(dataElement);

			if (descriptor == null)
				throw new GenericCollectionNotSupportedException("Data element not supported: " + dataElement);

			// A descriptor above the partner release is rejected before any remote call.
			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease2()) > 0)
				throw new GenericCollectionNotSupportedException();

			return getMatchCodes(
					descriptor.functionName,
					null,
					descriptor.tableName,
					descriptor.keyField,
					descriptor.textField);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final MatchCodesDescriptors getSupportedMatchCodesDescriptors() {
		MatchCodesDescriptors result = new MatchCodesDescriptors();
		MatchCodesDescriptors all = getMatchCodesDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			MatchCodesDescriptor descriptor = all.getMatchCodesDescriptor(i);

			// Only descriptors whose minimum release is at or below the partner release are
			// copied. The shared collection is left unchanged.
			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease2()) <= 0)
				result.items.add(descriptor, descriptor.name);

		}

		return result;
	}

	private SoftCollection docCache = null;
	private final Object docLock = new Object();

	public final String[] getDataElementDocumentation(String dataElement) {
		try {
			// The whole lookup, remote call included, runs under docLock, so concurrent callers
			// wait for one another.
			synchronized (docLock) {
				// Uppercasing means "kunnr" and "KUNNR" share one cache entry. A null dataElement
				// fails here.
				dataElement = dataElement.toUpperCase();
				StringArray stringArray = (StringArray) docCache.getItem(dataElement);

				if (stringArray != null)
					return stringArray.values;

				DataElementDescriptor dataElementDescriptor = getDataElementDescriptors().getDataElementDescriptor(dataElement);

				if (dataElementDescriptor == null)
					throw new GenericCollectionNotSupportedException("Data element not supported: " + dataElement);

				if (dataElementDescriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease2()) > 0)
					throw new GenericCollectionNotSupportedException();

				stringArray = getFieldHelpDocumentation(
														dataElementDescriptor.domainName,
														null,
														dataElementDescriptor.dataTypeABAP,
														dataElementDescriptor.dataTypeDD,
														dataElementDescriptor.description);

				// Only successful lookups are cached. A failed lookup is tried again on the next
				// call.
				docCache.add(dataElement, stringArray);

				return stringArray.values;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private MatchCodes matchCodesByKey = null;
	private final Object customerLock = new Object();
	private final Object descriptorLock = new Object();


	public final MatchCodes getMatchCodesForSupplier() {
		// The same lazy pattern as for customers applies, guarded by descriptorLock.
		synchronized (descriptorLock) {
			if (matchCodesByKey == null)
				matchCodesByKey = getMatchCodesForDataElement("LIFNR");

			return matchCodesByKey;
		}
	}

	private String getObjectTypeEditElement(String objectType) {
		try {
			try {
				// get a function to run
				JCO.Function function = getConnector().createFunction("RPY_OBJECTTYPE_READ");

				if (function == null)
					throw new MetaDataAccessFunctionNotFoundException("RPY_OBJECTTYPE_READ");

				// set the import parameter
				function.getImportParameterList().setValue(objectType, "OBJECTTYPE_ID");

				function.getImportParameterList().setValue("R", "CICO_MODE");
				function.getImportParameterList().setValue("X", "WITH_VERBS");

				// execute the function
				getConnector().executeStateless(function);

				JCO.Table table = function.getTableParameterList().getTable("METHODS");

				// The guard is needed because the do-while reads the current row before advancing.
				if (table.getNumRows() > 0)
					do {
						// is it an API method?
						if (table.getString("ISAPI").equals("X")) {
							JCO.Structure structure = function.getExportParameterList().getStructure("OBJECTTYPE_INFO");

							return structure.getString("EDITELEM");
						}
					} while (table.nextRow());

				return null;
			} catch (JCO.Exception e) {
				// Connection failures are wrapped separately from metadata errors. Metadata
				// exceptions pass through unchanged.
				throw new MetaDataAccessConnectionException(e);
			} catch (MetaDataAccessException e) {
				throw e;
			} catch (Exception e) {
				throw new MetaDataAccessException(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private SapData sapData;

	public final SapData getSapData() {
		return sapData;
	}

	public final DataElementDescriptors getSupportedDataElementDescriptors() {
		DataElementDescriptors result = new DataElementDescriptors();
		DataElementDescriptors all = getDataElementDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			DataElementDescriptor descriptor = all.getDataElementDescriptor(i);

			// The filter is the same as for the other supported-descriptor lists, with a new
			// collection built on each call.
			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease2()) <= 0)
				result.items.add(descriptor, descriptor.name);

		}

		return result;
	}

	public final CheckTableDescriptors getSupportedCheckTableDescriptors() {
		CheckTableDescriptors result = new CheckTableDescriptors();
		CheckTableDescriptors all = getCheckTableDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			CheckTableDescriptor descriptor = all.getCheckTableDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease2()) <= 0)
				result.add(descriptor);

		}

		return result;
	}

	public final CheckTableDescriptors getSupportedOtherCheckTableDescriptors() {
		CheckTableDescriptors result = new CheckTableDescriptors();
		CheckTableDescriptors all = getOtherCheckTableDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			CheckTableDescriptor descriptor = all.getCheckTableDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease2()) <= 0)
				result.add(descriptor);

		}

		return result;
	}

	private static ConversionExitDescriptors conversionExitDescriptors;

	public final ConversionExitDescriptors getSupportedConversionExitDescriptors() {
		ConversionExitDescriptors result = new ConversionExitDescriptors();
		ConversionExitDescriptors all = getConversionExitDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			ConversionExitDescriptor descriptor = all.getConversionExitDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease2()) <= 0)
				result.items.add(descriptor, descriptor.name);

		}

		return result;
	}

	public final FixedValuesDescriptors getSupportedFixedValuesDescriptors() {
		FixedValuesDescriptors result = new FixedValuesDescriptors();
		FixedValuesDescriptors all = getFixedValuesDescriptors();

		for (int i = 0, c = all.getSize(); i < c; i++) {
			FixedValuesDescriptor descriptor = all.getFixedValuesDescriptor(i);

			if (descriptor.getMinimumSupportedRelease().compareTo(getPartnerRelease2()) <= 0)
				result.items.add(descriptor, descriptor.name);

		}

		return result;
	}
}
