package ep.dhcsoft.sap.interfacing;
import com.sap.mw.jco.JCO;
import ep.dhcsoft.java.SoftCollection;
import ep.dhcsoft.java.StringUtilities;
import ep.dhcsoft.sap.jco.BapiMessageInfo;

import java.util.ArrayList;

/**
 * Root of the interfacing package: connects to an SAP system through JCO, gives access to
 * its metadata and data, and creates and caches the collections of this package.
 */
public final class ObjectFactory {
	private final Object lock2 = new Object(); 
	/**
	 * Guards cache. It is held for the full build of a generic collection.
	 */
	final Object lock = new Object();
	/**
	 * Holds generic collections under the keys "FV" plus the domain name and "CT" plus the table
	 * name. Reads and writes happen under lock.
	 */
	SoftCollection cache;
	Clients clients = null;
	CompanyCodes companyCodes = null;
	ControllingAreas controllingAreas = null;
	Countries countries = null;
	Currencies currencies = null;
	Languages languages = null;
	Plants plants = null;
	POReleaseGroups poReleaseGroups = null;
	PurchasingGroups purchasingGroups = null;
	SalesOrganizations salesOrganizations = null;
	UnitsOfMeasure unitsOfMeasure = null;
	UnitsOfMeasureISO unitsOfMeasureISO = null;
	ValuationAreas valuationAreas = null;
	/**
	 * Static, so all factories share one set of descriptors.
	 */
	private static ConversionExitDescriptors conversionExitDescriptors;

	/**
	 * Runs every known conversion exit towards the internal format and prints the results.
	 */
	public final void testAllConversionsToInternal() {
		System.out.println("Start of conversion to internal test");
		System.out.println("------------------------------------");
		int s = 0;
		// Iterates the static descriptors shared by all instances. Each exit is tried once, and
		// only conversions that throw nothing count toward s.
		for (int i = 0; i <  ObjectFactory.conversionExitDescriptors.getSize(); i++) {
			ConversionExitDescriptor ced = ObjectFactory.conversionExitDescriptors.getConversionExitDescriptor(i);
			try {
				// getInternalValue does not declare these; the statements let the handlers below compile
				if (false) {
					throw (ConversionExitConnectionException) null;
				}
				if (false) {
					throw (ConversionExitNotSupportedException) null;
				}
				getInternalValue(ced.name, "?Q1", 16);
				s++;
			}
			catch (ConversionExitConnectionException cece) {
				System.out.println("Conversion to internal unsuccessful for exit: " + ced.name +
				". Reason: " + cece);
				System.out.println("Exit already marked as dangerous: " + String.valueOf(ced.dangerous));
				System.out.println("------------------------------------");
				
				// Reconnects so that the remaining exits run on a fresh connection. A failure is
				// ignored and the loop continues.
				try {
					getConnector().getClient().disconnect();
					getConnector().getClient().connect();
				}
				catch (Exception e1) {
					
				}
				
			}
			catch (ConversionExitNotSupportedException cense) {
				System.out.println("Conversion exit not supported before release: " + ced.minimumSupportedRelease);
				System.out.println("------------------------------------");
			}
			catch (ConversionExitException ce) {
				System.out.println("Conversion to internal unsuccessful for exit: " + ced.name + ". Reason: " + ce);
				System.out.println("------------------------------------");
			}
		}
		System.out.println("Successful conversions to internal: " + String.valueOf(s));
		System.out.println("End of conversion to internal test");
		System.out.println("------------------------------------");
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so a checked exception passes
		// through a method that declares none. The return type only lets callers write "throw
		// sneakyThrow(...)", which tells the compiler the method ends there.
		throw (T) thrown;
	}

	/**
	 * Access to the specific and generic collections of the connected SAP system.
	 */
	public class SapData {
		
		private ObjectFactory objectFactory;
		
		SapData() 
		{
			// Binds to the enclosing factory, whose lock, cache and collections every method uses.
			objectFactory = ObjectFactory.this;
		}
		
	
	
		/**
		 * Returns the languages that are installed in the system.
		 */
		public Language[] getInstalledLanguages() {
			// Returns an empty array when no language is installed.
			ArrayList<Language> installedLanguages =new ArrayList<Language>();
			final Languages languages = getLanguages();
			for (int i = 0; i < languages.getSize(); i++) {
				Language language;
				if ((language = languages.getLanguage(i)).isInstalled())
					installedLanguages.add(language);
			}
			final Language[] installedLanguageArray = new Language[installedLanguages.size()];
			for (int i = 0; i < installedLanguages.size(); i++)
				installedLanguageArray[i] = (Language) installedLanguages.get(i);
			return installedLanguageArray;
		}

		/**
		 * Returns the Languages collection.
		 */
		public Languages getLanguages() {
			// Attaches the shared instance to this factory before handing it out. A null field
			// throws NullPointerException here.
			objectFactory.languages.attach(objectFactory);
			return objectFactory.languages;
		}

		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getProcurementTypes() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForFixedValues("BESKZ");
		}

		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getMaterialGroups() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T023");
		}
		

		/**
		* Get generic collection for the fixed values of a domain.
		* <p>
		* If the collection is cached, the cached collection is returned. Otherwise, the 
		* collection is added to the cache.
		*/
		public GenericCollection getGenericCollectionForFixedValues(String objectType, String method, String parameter, String field, String domainName) {
			try {
				// The lock is held across the remote call, so the cache check and the add are
				// atomic and each key is built at most once. Any concurrent caller waits for the
				// whole round trip.
				synchronized (objectFactory.lock) {
					GenericCollection result;
					// Uppercasing makes the cache key case-insensitive. For example, "beskz" and
					// "BESKZ" both map to "FVBESKZ".
					domainName = domainName.toUpperCase();
					if ((result = (GenericCollection) objectFactory.cache.getItem("FV" + domainName)) != null) {
						return result;
					} else {
						try {
							JCO.Function function;
							if ((function = objectFactory.getConnector().createFunction("BAPI_HELPVALUES_GET")) == null)
								throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");
							// These tables are deactivated so that JCO does not transfer them in
							// the call.
							function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
							function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");
							function.getImportParameterList().setValue(objectType, "OBJTYPE");
							function.getImportParameterList().setValue(method, "METHOD");
							function.getImportParameterList().setValue(parameter, "PARAMETER");
							// FIELD is set only when given; a null leaves the import parameter at
							// its default.
							if (field != null)
								function.getImportParameterList().setValue(field, "FIELD");
							objectFactory.getConnector().executeStateless(function);
							JCO.Structure ret;
							// Any non-empty TYPE aborts, whatever its severity.
							if (!(ret = function.getExportParameterList().getStructure("RETURN")).getString("TYPE").equals(""))
								throw new GenericCollectionBadBapiReturnCodeException(new BapiMessageInfo(ret).getFormattedMessage());
							JCO.Table descriptions;
							int d;
							// Exactly two columns are required: the _LOW code column and one
							// description column.
							if ((d = (descriptions = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES")).getNumRows()) != 2)
								throw new GenericCollectionNotTwoColumnsException();
							int pseudoFieldRow = -1;
							for (int i = 0; i < d; i++) {
								descriptions.setRow(i);
								String tn;
								// Every column must come from the domain itself; this is why
								// domainName was uppercased first.
								if (!(tn = descriptions.getString("TABNAME")).equals(domainName))
									throw new GenericCollectionNotSupportedException("Table name " + tn + " not equal to domain name " + domainName);
								String fn;
								if ((fn = descriptions.getString("FIELDNAME")).equals("_LOW"))
									pseudoFieldRow = i;
							} // End for
							if (pseudoFieldRow < 0)
								throw new GenericCollectionNotSupportedException("Pseudo field _LOW not found in metadata table.");
							// With exactly two rows this picks the other one: 0 gives 1, 1 gives
							// 0.
							int otherRow = 1 - pseudoFieldRow;
							result = new GenericCollection(objectFactory);
							descriptions.setRow(pseudoFieldRow);
							// Fixed values have no dictionary field, so no conversion exit applies
							// to their codes.
							result.conversionName = "";
							result.codeLength = descriptions.getInt("LENG");
							result.codeFieldTexts.columnHeading = descriptions.getString("REPTEXT");
							result.codeFieldTexts.description = descriptions.getString("FIELDTEXT");
							result.codeFieldTexts.labelLong = descriptions.getString("SCRTEXT_L");
							result.codeFieldTexts.labelMedium = descriptions.getString("SCRTEXT_M");
							result.codeFieldTexts.labelShort = descriptions.getString("SCRTEXT_S");
							int codeOffset = descriptions.getInt("OFFSET");
							descriptions.setRow(otherRow);
							result.descriptionLength = descriptions.getInt("LENG");
							result.descriptionFieldTexts.columnHeading = descriptions.getString("REPTEXT");
							result.descriptionFieldTexts.description = descriptions.getString("FIELDTEXT");
							result.descriptionFieldTexts.labelLong = descriptions.getString("SCRTEXT_L");
							result.descriptionFieldTexts.labelMedium = descriptions.getString("SCRTEXT_M");
							result.descriptionFieldTexts.labelShort = descriptions.getString("SCRTEXT_S");
							int descriptionOffset = descriptions.getInt("OFFSET");
							JCO.Table data = function.getTableParameterList().getTable("HELPVALUES");
							String padding;
							// The row is padded with 255 blanks so substring cannot run past a
							// shorter row. With code offset 0 and length 4, and description offset
							// 4 and length 20, the row "0001Plant" yields "0001" and "Plant". An
							// offset plus length beyond the padded length still throws, and that
							// is wrapped as GenericCollectionException.
							padding = StringUtilities.repeat(" ", 255);
							int n = data.getNumRows();
				
							for (int i = 0; i < n; i++) {
								data.setRow(i);
								String otherCombined = String.valueOf(data.getString(0)) + padding;
								String code = otherCombined.substring(codeOffset, codeOffset + result.codeLength).trim();
								String description = otherCombined.substring(descriptionOffset, descriptionOffset + result.descriptionLength).trim();
								result.addItem(new GenericItem(code, description, result));
							}
						} catch (GenericCollectionException gce) {
							throw gce;
						} catch (JCO.Exception jex) {
							throw new GenericCollectionConnectionException(jex.toString(), jex);
						} catch (Exception ex) {
							throw new GenericCollectionException(ex.toString(), ex);
						}
						// Only reached on success; any failure throws before the add, so nothing
						// is cached and the next call tries again.
						objectFactory.cache.add("FV" + domainName, result);
						return result;
					}
				}
			} catch (Throwable undeclared) {
				throw sneakyThrow(undeclared);
			}
		}

		/**
		* Return the Countries collection.
		*/
		public Countries getCountries() {
			objectFactory.countries.attach(objectFactory);
			return objectFactory.countries;
		}

		/**
		 * Return the Clients collection.
		 */
		public Clients getClients() {
			objectFactory.clients.attach(objectFactory);
			return objectFactory.clients;
		}
		
		/**
		 * Return the valuationAreas collection.
		 */
		public ValuationAreas getValuationAreas() {
			objectFactory.valuationAreas.attach(objectFactory);
			return objectFactory.valuationAreas;
		}
		
		/**
		 * Return the unitsOfMeasure collection.
		 */
		public UnitsOfMeasure getUnitsOfMeasure() {
			objectFactory.unitsOfMeasure.attach(objectFactory);
			return objectFactory.unitsOfMeasure;
		}
		
		/**
		 * Return the CompanyCodes collection.
		 */
		public CompanyCodes getCompanyCodes() {
			objectFactory.companyCodes.attach(objectFactory);
			return objectFactory.companyCodes;
		}
		
		/**
		 * Return the controllingAreas collection.
		 */
		public ControllingAreas getControllingAreas() {
			objectFactory.controllingAreas.attach(objectFactory);
			return objectFactory.controllingAreas;
		}
		
		/**
		 * Return the currencies collection.
		 */
		public Currencies getCurrencies() {
			objectFactory.currencies.attach(objectFactory);
			return objectFactory.currencies;
		}
	
		/**
		* Returns the specific collection that a dependent check table belongs to.
		*/
		public GenericCollection getParentCollectionForCheckTable(String tableName) throws GenericCollectionNotSupportedException {
			// Dependent check tables map to the collection of the table they depend on. Any other
			// name is rejected.
			String tn;
			if ((tn = tableName.toUpperCase()).equals("T001L"))
				return getPlants();
			if (tn.equals("T005S"))
				return getCountries();
			if (tn.equals("T042Z"))
				return getCountries();
			if (tn.equals("T16FC"))
				return getPOReleaseGroups();
			if (tn.equals("T16FS"))
				return getPOReleaseGroups();
			if (tn.equals("T438M"))
				return getPlants();
			if (tn.equals("TVKOV"))
				return getSalesOrganizations();
			if (tn.equals("TVTA"))
				return getSalesOrganizations();
			if (tn.equals("TVKBZ"))
				return getSalesOrganizations();
			throw new GenericCollectionNotSupportedException();
		}
	
	
		/**
		 * Get generic collection for a check table. 
		 * <p>
		 * If the collection is cached, the cached collection is returned. Otherwise, the 
		 * collection is added to the cache.
		 */
		public GenericCollection getGenericCollectionForCheckTable(String fm, String fmn, String fn, String fl, String tableName) {
			try {
				synchronized (objectFactory.lock) {
					GenericCollection result;
					tableName = tableName.toUpperCase();
					if ((result = (GenericCollection) objectFactory.cache.getItem("CT" + tableName)) != null) {
						return result;
					} else {
						try {
							JCO.Function function;
							if ((function = objectFactory.getConnector().createFunction("BAPI_HELPVALUES_GET")) == null)
								throw new GenericCollectionFunctionNotFoundException("BAPI_HELPVALUES_GET");
							function.getTableParameterList().setActive(false, "SELECTION_FOR_HELPVALUES");
							function.getTableParameterList().setActive(false, "VALUES_FOR_FIELD");
							function.getImportParameterList().setValue(fm, "OBJTYPE");
							function.getImportParameterList().setValue(fmn, "METHOD");
							function.getImportParameterList().setValue(fn, "PARAMETER");
							if (fl != null)
								function.getImportParameterList().setValue(fl, "FIELD");
							objectFactory.getConnector().executeStateless(function);
							JCO.Structure ret;
							// A non-empty TYPE is tolerated only for message codes HV013 and
							// S&013; any other message aborts with the table name prefixed.
							if (!(ret = function.getExportParameterList().getStructure("RETURN")).getString("TYPE").equals(""))
								if (!(ret.getString("CODE").equals("HV013") || (ret.getString("CODE").equals("S&013"))))
									throw new GenericCollectionBadBapiReturnCodeException("Check table: " + tableName + "\n" + new BapiMessageInfo(ret).getFormattedMessage());
							JCO.Table descriptions;
							int d;
							// Three columns are accepted only when a column of the requested table
							// has dictionary type CLNT. Otherwise the table counts as not
							// two-column.
							if ((d = (descriptions = function.getTableParameterList().getTable("DESCRIPTION_FOR_HELPVALUES")).getNumRows()) == 3) {
								boolean isNeedClNT = false;
								for (int i = 0; i < d; i++) {
									descriptions.setRow(i);
									String tn2 = descriptions.getString("TABNAME");
									String fn2 = descriptions.getString("FIELDNAME");
									Structure s;
									Field f;
									if (tn2.equals(tableName)) {
										if ((s = objectFactory.getStructure(tn2)) == null)
											throw new GenericCollectionNotSupportedException("Table name not found in SAP: " + tn2);
										if ((f = s.getField(fn2)) != null && f.getDataTypeDD().equals("CLNT")) {
											isNeedClNT = true;
											break;
										}
									}
								}
								if (!isNeedClNT) throw new GenericCollectionNotTwoColumnsException(tableName);
							}
							// Any other column count, including 0 and 1, is rejected here.
							if (d < 2 || d > 3)
								throw new GenericCollectionNotTwoColumnsException(tableName);
							int codeRow = -1;
							int descriptionRow = -1;
							for (int i = 0; i < d; i++) {
								descriptions.setRow(i);
								String tn2 = descriptions.getString("TABNAME");
								String fn2 = descriptions.getString("FIELDNAME");
								Structure s;
								Field f;
								if (tn2.equals(tableName)) {
									if ((s = objectFactory.getStructure(tn2)) == null)
										throw new GenericCollectionNotSupportedException("Table name not found in SAP: " + tn2);
									// The code column is the non-CLNT key field of the requested
									// table; if several match, the last one wins. The continue
									// keeps it from also becoming the description column.
									if ((f = s.getField(fn2)) != null && f.isKeyField() && !f.getDataTypeDD().equals("CLNT")) {
										codeRow = i;
										continue;
									}
								}
								if ((s = objectFactory.getStructure(tn2)) == null)
									throw new GenericCollectionNotSupportedException("Table name not found in SAP: " + tn2);
								// Every remaining column that is not CLNT, or whose field is
								// unknown, is a description candidate, and the last one wins. With
								// three columns the CLNT one is skipped.
								if ((f = s.getField(fn2)) == null || !f.getDataTypeDD().equals("CLNT"))
									descriptionRow = i;
							} // End row scan loop
							if (codeRow < 0 || descriptionRow < 0)
								throw new GenericCollectionNotSupportedException("Code and/or description column could not be identified.");
							result = new GenericCollection(objectFactory);
							descriptions.setRow(codeRow);
							// The conversion exit of the code field comes from the dictionary, so
							// codes can later be converted between external and internal format.
							result.conversionName = objectFactory.getStructure(tableName).getField(descriptions.getString("FIELDNAME")).getConversionExit();
							result.codeLength = descriptions.getInt("LENG");
							result.codeFieldTexts.columnHeading = descriptions.getString("REPTEXT");
							result.codeFieldTexts.description = descriptions.getString("FIELDTEXT");
							result.codeFieldTexts.labelLong = descriptions.getString("SCRTEXT_L");
							result.codeFieldTexts.labelMedium = descriptions.getString("SCRTEXT_M");
							result.codeFieldTexts.labelShort = descriptions.getString("SCRTEXT_S");
							int codeOffset = descriptions.getInt("OFFSET");
							descriptions.setRow(descriptionRow);
							result.descriptionLength = descriptions.getInt("LENG");
							result.descriptionFieldTexts.columnHeading = descriptions.getString("REPTEXT");
							result.descriptionFieldTexts.description = descriptions.getString("FIELDTEXT");
							result.descriptionFieldTexts.labelLong = descriptions.getString("SCRTEXT_L");
							result.descriptionFieldTexts.labelMedium = descriptions.getString("SCRTEXT_M");
							result.descriptionFieldTexts.labelShort = descriptions.getString("SCRTEXT_S");
							int descriptionOffset = descriptions.getInt("OFFSET");
							JCO.Table data = function.getTableParameterList().getTable("HELPVALUES");
							String padding;
							padding = StringUtilities.repeat(" ", 255);
							int n = data.getNumRows();
							for (int i = 0; i < n; i++) {
								data.setRow(i);
								String otherCombined = String.valueOf(data.getString(0)) + padding;
								String code = otherCombined.substring(codeOffset, codeOffset + result.codeLength).trim();
								String description = otherCombined.substring(descriptionOffset, descriptionOffset + result.descriptionLength).trim();
								result.addItem(new GenericItem(code, description, result));
							}
						} catch (GenericCollectionException gce) {
							throw gce;
						} catch (JCO.Exception jex) {
							throw new GenericCollectionConnectionException(jex.toString(), jex);
						} catch (Exception ex) {
							throw new GenericCollectionException(ex.toString(), ex);
						}
						objectFactory.cache.add("CT" + tableName, result);
						return result;
					}
				}
			} catch (Throwable undeclared) {
				throw sneakyThrow(undeclared);
			}
		}
	
	
		/**
		 * Return the sales organizations collection.
		 */
		public SalesOrganizations getSalesOrganizations() {
			objectFactory.salesOrganizations.attach(objectFactory);
			return objectFactory.salesOrganizations;
		}
		
		/**
		 * Get a generic collection for a check table.
		 */
		public GenericCollection getGenericCollectionForCheckTable(String tableName) throws GenericCollectionNotSupportedException {
			String tn;
			// Tables backed by a specific collection return it. Any other table must have a
			// descriptor, and the connected release must be at least the descriptor's minimum.
			if ((tn = tableName.toUpperCase()).equals("T000"))
				return getClients();
			if (tn.equals("T001"))
				return getCompanyCodes();
			if (tn.equals("T001K"))
				return getValuationAreas();
			if (tn.equals("T001W"))
				return getPlants();
			if (tn.equals("T002"))
				return getLanguages();
			if (tn.equals("T005"))
				return getCountries();
			if (tn.equals("T006"))
				return getUnitsOfMeasure();
			if (tn.equals("T006I"))
				return getUnitsOfMeasureISO();
			if (tn.equals("T16FG"))
				return getPOReleaseGroups();
			if (tn.equals("T024"))
				return getPurchasingGroups();
			if (tn.equals("TCURC"))
				return getCurrencies();
			if (tn.equals("TKA01"))
				return getControllingAreas();
			if (tn.equals("TVKO"))
				return getSalesOrganizations();
			CheckTableDescriptor ctd;
			if ((ctd =  ObjectFactory.getCheckTableDescriptors().getCheckTableDescriptor(tn)) != null) {
				// A compareTo result of at most 0 means the partner release reaches the minimum
				// supported release.
				if (ctd.getMinimumSupportedRelease().compareTo(objectFactory.getPartnerRelease2()) <= 0)
					return getGenericCollectionForCheckTable(ctd.keyField, ctd.textField, ctd.descriptionField, ctd.languageField, ctd.name);
				else throw new GenericCollectionNotSupportedException();
			}
			else {
				throw new GenericCollectionNotSupportedException("Table not supported: " + tn);
			}
		}
		/**
		 * Get generic collection for the fixed values of a domain.
		 * <p>
		 * The domain must be known and supported by the release of the connected system.
		 */
		public GenericCollection getGenericCollectionForFixedValues(String domainName) throws GenericCollectionNotSupportedException {
			FixedValuesDescriptor fvd;
			if ((fvd =  ObjectFactory.getFixedValuesDescriptors().getFixedValuesDescriptor(domainName)) != null) {
				// Same release rule as for check tables. The descriptor's name is the domain that
				// the returned columns must belong to.
				if (fvd.getMinimumSupportedRelease().compareTo(objectFactory.getPartnerRelease2()) <= 0)
					return getGenericCollectionForFixedValues(fvd.sourceTable, fvd.sourceField, fvd.sourceLanguage, fvd.sourceRelease, fvd.name);
				else throw new GenericCollectionNotSupportedException();
			}
			else {
				throw new GenericCollectionNotSupportedException("Domain not supported: " + domainName);
			}
		}
		
		/**
		 * Return the purchasingGroups collection.
		 */
		public PurchasingGroups getPurchasingGroups() {
			objectFactory.purchasingGroups.attach(objectFactory);
			return objectFactory.purchasingGroups;
		}
		
		/**
		 * Return the plants collection.
		 */
		public Plants getPlants() {
			objectFactory.plants.attach(objectFactory);
			return objectFactory.plants;
		}
		
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getFiscalYearVariants() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T009");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getPurchasingOrganizations() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T024E");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getIndustries() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T016");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getSalesDocumentTypes() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("TVAK");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getCustomerGroups() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T151");
		}
		
		/**
		 * Return the unitsOfMeasureISO collection.
		 */
		public UnitsOfMeasureISO getUnitsOfMeasureISO() {
			objectFactory.unitsOfMeasureISO.attach(objectFactory);
			return objectFactory.unitsOfMeasureISO;
		}
		
		/**
		 * Return the purchase order release groups collection (T16FG).
		 */
		public POReleaseGroups getPOReleaseGroups() {
			objectFactory.poReleaseGroups.attach(objectFactory);
			return objectFactory.poReleaseGroups;
		}
		
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getMaterialTypes() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("T134");
		}
		/**
		 *	Convenience method to get a generic collection.
		 *
		 */
		public GenericCollection getShippingConditions() throws GenericCollectionNotSupportedException {
			return getGenericCollectionForCheckTable("TVSB");
		}
	
	
		/**
		 * Return an array of all generic collections supported by the system: first those of the
		 * supported check tables, then those of the supported fixed values domains.
		 * This method throws a GenericCollectionNotSupportedException if there is any problem making or retrieving
		 * one or more of the genericCollections.
		 */
		public GenericCollection[] getAllGenericCollections() throws GenericCollectionNotSupportedException {
			CheckTableDescriptors supportedCheckTables = objectFactory.getSupportedCheckTableDescriptors();
			FixedValuesDescriptors supportedFixedValuesTables = objectFactory.getSupportedFixedValuesDescriptors();
			int checkTables = supportedCheckTables.getSize();
			int fixedValuesTables = supportedFixedValuesTables.getSize();
			// Layout: check tables occupy [0, checkTables) and fixed values domains follow. The
			// first failure aborts the method, while collections already built stay in the cache.
			GenericCollection[] gcs = new GenericCollection[checkTables + fixedValuesTables];
			int j = 0;
			for (int i = j; i < checkTables; i++) {
				CheckTableDescriptor ctd = supportedCheckTables.getCheckTableDescriptor(i);
				gcs[i] = getGenericCollectionForCheckTable(ctd.getName());
			}
			j = checkTables + fixedValuesTables;
			for (int i = checkTables; i < j; i++) {
				// The index is shifted back by checkTables because the fixed values descriptors
				// start at 0.
				FixedValuesDescriptor fvd = supportedFixedValuesTables.getFixedValuesDescriptor(i - checkTables);
				gcs[i] = getGenericCollectionForFixedValues(fvd.getName());
			}
			return gcs;
		}
		
		
		/**
		 * Return all specific collections.
		 */
		public SpecificCollection[] getAllSpecificCollections() {
			// The size is fixed at 13 and must match the assignments below.
			SpecificCollection[] allSpecificCollections = new SpecificCollection[13];
			allSpecificCollections[0] = getClients();
			allSpecificCollections[1] = getCompanyCodes();
			allSpecificCollections[2] = getControllingAreas();
			allSpecificCollections[3] = getCountries();
			allSpecificCollections[4] = getCurrencies();
			allSpecificCollections[5] = getLanguages();
			allSpecificCollections[6] = getPlants();
			allSpecificCollections[7] = getPOReleaseGroups();
			allSpecificCollections[8] = getPurchasingGroups();
			allSpecificCollections[9] = getSalesOrganizations();
			allSpecificCollections[10] = getUnitsOfMeasure();
			allSpecificCollections[11] = getUnitsOfMeasureISO();
			allSpecificCollections[12] = getValuationAreas();
			return allSpecificCollections;
		}

		/**
		 * Rethrows a checked exception without declaring it.
		 */
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			// Same trick as the outer sneakyThrow: T becomes RuntimeException at the call site, so
			// the checked exception is rethrown as it is.
			throw (T) thrown;
		}
	}
}
