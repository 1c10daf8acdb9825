package ep.dhcsoft.sap.interfacing;
import com.sap.mw.jco.JCO;

/**
 *  This class provides access to the following metadata classes:
 *  {@link ep.dhcsoft.sap.interfacing.BOType},
 *  {@link ep.dhcsoft.sap.interfacing.IDocType},
 *  {@link ep.dhcsoft.sap.interfacing.IDocTypeExtension},
 *  {@link ep.dhcsoft.sap.interfacing.IDocMessageType}
 */
public final class ObjectFactory {
	// synchronization objects to allow reentrant multi-thread access
	private final Object rfmLock = new Object();
	private final Object boTypeLock = new Object();
	private final Object structureLock = new Object();
	private final Object iDocLock = new Object();
	final Object lock = new Object();

	// master collections
	CompanyCodes companyCodes = null;
	ControllingAreas controllingAreas = null;
	Plants plants = null;


	/**
	 *  Load the business object types<br>
	 *  Releases before 4.0B list the SAP object types, later releases the API object types
	 */
	final void loadBOTypes(BOTypes boTypes) {
		synchronized (boTypeLock) {
			// This is a plain string comparison, not a numeric one. For example, "31I" sorts
			// before "40B" because '3' < '4', and "46C" sorts after it. Older partners list SAP
			// object types and return at the end of this block, so the API query below is never
			// reached for them.
			if (getPartnerRelease2().compareTo("40B") < 0) {
				boTypes.objectFactory = this;
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("SWO_QUERY_OBJTYPES")) == null) throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_OBJTYPES");
					function.getImportParameterList().setValue("X","OBJTYPECLASS_SAP");
					function.getImportParameterList().setValue("*","RELEASED");
					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language,"LANGUAGE");
					getConnector().executeStateless(function);
					JCO.Table objectTypes = function.getTableParameterList().getTable("OBJTYPES");
					// The table cursor starts on the first row, so do/while would read a row that
					// does not exist when the table is empty. The row count is checked first for
					// that reason.
					if (objectTypes.getNumRows() > 0)
						do {
							String objectType = objectTypes.getString("OBJTYPE");
							// A null name skips the type. An empty name falls back to the type
							// itself.
							String objectName = lookupObjectName(objectType);
							if (objectName != null) {
								if (objectName.equals("")) objectName = objectType;
								BOType boType = new BOType(objectName, objectType, objectTypes.getString("SHORTTEXT"));
								boType.boTypes = boTypes;
								// The index is taken from the size before addItem, so it is the
								// 0-based position of the entry. Entries are keyed as
								// "objectName-objectType".
								boType.index = boTypes.getSize();
								boTypes.addItem(boType, boType.getObjectName() + "-" + boType.getObjectType());
							}
						} while (objectTypes.nextRow());
					return;
				}
				catch(JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e);
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException(e);
				}
			}
			boTypes.objectFactory = this;
			try {
				JCO.Function function;
				if ((function = getConnector().createFunction("SWO_QUERY_API_OBJTYPES")) == null) throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_API_OBJTYPES");
				try {
					// Setting this parameter fails on systems that do not define it, so the error
					// is swallowed and the call goes ahead without it.
					function.getImportParameterList().setValue("X","WITH_INTERNAL_API_METHODS");
				}
				catch(Exception e) {
					// ignore if the parameter does not exist
				}
				function.getImportParameterList().setValue("X","WITH_IMPLEMENTED");
				function.getImportParameterList().setValue("X","WITH_TEXTS");
				function.getImportParameterList().setValue("X","WITH_OBJECT_NAMES");
				String language = getConnector().getUserLanguage();
				function.getImportParameterList().setValue(language,"LANGUAGE");
				getConnector().executeStateless(function);
				JCO.Table objectTypes = function.getTableParameterList().getTable("OBJTYPES");
				if (objectTypes.getNumRows() > 0)
					do {
						BOType boType = new BOType(objectTypes.getString("OBJNAME"), objectTypes.getString("OBJTYPE"), objectTypes.getString("SHORTTEXT"));
						boType.boTypes = boTypes;
						boType.index = boTypes.getSize();
						boTypes.addItem(boType, boType.getObjectName() + "-" + boType.getObjectType());
					} while (objectTypes.nextRow());
				return;
			}
			catch(JCO.Exception e) {
				throw new MetaDataAccessConnectionException("initBOTypes",e);
			}
			catch(MetaDataAccessException e) { throw e; }
			catch(Exception e) {
				throw new MetaDataAccessException("initBOTypes",e);
			}
		}
	}

	/**
	 *  Load the business object types<br>
	 *  With interfaceTypes set, load the interface types that have BAPIs (release 4.0B or later)
	 */
	final void loadBOTypes(BOTypes boTypes, boolean interfaceTypes) {
		synchronized (boTypeLock) {
			if (!interfaceTypes) {
				loadBOTypes(boTypes);
				return;
			}
			// Interface types exist only from 4.0B on. On older partners the collection is left
			// empty and objectFactory is not set.
			if (getPartnerRelease2().compareTo("40B") < 0) return;
			boTypes.objectFactory = this;
			try {
				JCO.Function function;
				if ((function = getConnector().createFunction("SWO_QUERY_OBJTYPES")) == null) throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_OBJTYPES");
				try {
					function.getImportParameterList().setValue("X","WITH_INTERNAL_API_METHODS");
				}
				catch(Exception e) {
					// ignore if the parameter does not exist
				}
				function.getImportParameterList().setValue("X","OBJTYPECLASS_IF");
				function.getImportParameterList().setValue("*","RELEASED");
				function.getImportParameterList().setValue("X","WITH_IMPLEMENTED");
				function.getImportParameterList().setValue("X","WITH_OBSOLETE");
				String language = getConnector().getUserLanguage();
				function.getImportParameterList().setValue(language,"LANGUAGE");
				getConnector().executeStateless(function);
				JCO.Table objectTypes = function.getTableParameterList().getTable("OBJTYPES");
				if (objectTypes.getNumRows() > 0)
					do {
						String objectType = objectTypes.getString("OBJTYPE");
						// This makes one extra lookup per row while boTypeLock is held.
						if (getHasBAPIs(objectType)) {
							String objectName = objectTypes.getString("OBJNAME");
							if (objectName.equals("")) objectName = objectType;
							BOType boType = new BOType(objectName, objectType, objectTypes.getString("SHORTTEXT"));
							boType.boTypes = boTypes;
							boType.index = boTypes.getSize();
							boTypes.addItem(boType, boType.getObjectName() + "-" + boType.getObjectType());
						}
					} while (objectTypes.nextRow());
				return;
			}
			catch(JCO.Exception e) {
				throw new MetaDataAccessConnectionException("initBOTypes",e);
			}
			catch(MetaDataAccessException e) { throw e; }
			catch(Exception e) {
				throw new MetaDataAccessException("initBOTypes",e);
			}
		}
	}

	/**
	 *  Load description and group for a remote function module
	 */
	final void loadRfmDescription(Rfm rfm) {
		// we will not detect a change in the logon language here
		synchronized (rfmLock) {
			// Every path through the body breaks, returns or throws, so the loop body runs once.
			while (true) {
				// The flag is set before the remote call, so it stays true even when the call
				// throws.
				rfm.attributesLoaded = true;
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("RFC_FUNCTION_SEARCH")) == null)
						throw new MetaDataAccessFunctionNotFoundException("RFC_FUNCTION_SEARCH");
					function.getImportParameterList().setValue(rfm.getName(),"FUNCNAME");
					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language,"LANGUAGE");
					getConnector().executeStateless(function);
					JCO.Table functions = function.getTableParameterList().getTable("FUNCTIONS");
					// Only the current, first row of FUNCTIONS is read.
					rfm.description = functions.getString("STEXT");
					rfm.groupName = functions.getString("GROUPNAME");
					break;
				}
				catch(JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e); 
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException("initDescriptionRfm",e); 
				}
			}
		}
	}

	/**
	 *  Load the documentation of an object type, its key fields, methods, parameters and exceptions<br>
	 */
	final void loadBOTypeDocumentation(BOType boType) {
		// we will not detect a change in the logon language here
		synchronized (boTypeLock) {
			// requires release 4.0B or later
			if (getPartnerRelease2().compareTo("40B") < 0) return;
			while (true) {
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("SWO_QUERY_OBJTYPE_DOCU")) == null) throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_OBJTYPE_DOCU");

					function.getImportParameterList().setValue(boType.getObjectType(),"OBJTYPE");
					function.getImportParameterList().setValue("X","API_ONLY");
					function.getImportParameterList().setValue("X","WITH_COMPLETE_DOCUMENTATION");
					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language,"LANGUAGE");
					getConnector().executeStateless(function);

					// The flag is set once the call returns but before parsing, so it stays true
					// even if a later row fails to parse.
					boType.documentationLoaded = true;

					JCO.Table documentation = function.getTableParameterList().getTable("DOCUMENTATION");
					int lineIndex = 0;
					int lineCount = 0;
					boolean typeDoc = false;
					boolean keyDoc = false;
					boolean methodDoc = false;
					boolean mpDoc = false;
					boolean mrDoc = false;
					BOKeyField keyField = null;
					BOMethod method = null;
					BOParameter parameter = null;
					BOException exception = null;

					// Rows come in groups: a header row with TYPE, a LINES count and the owner's
					// name in DOCU_LINE, followed by LINES text rows. For example, header M with
					// LINES "2" fills method.documentation[0] and [1], and the row after that is
					// read as a header again.
					if (documentation.getNumRows() > 0)
						do {
							if (typeDoc) {
								// Same effect as the pre-increment in the other branches: the
								// index is advanced and then compared with the count.
								boType.documentation[lineIndex++] = documentation.getString("DOCU_LINE");
								if (lineIndex >= lineCount) typeDoc = false;
							}
							else
								if (keyDoc) {
									if (keyField != null) keyField.documentation[lineIndex] = documentation.getString("DOCU_LINE");
									if (++lineIndex >= lineCount) keyDoc = false;
								}
								else
									if (methodDoc) {
										if (method != null) method.documentation[lineIndex] = documentation.getString("DOCU_LINE");
										if (++lineIndex >= lineCount) methodDoc = false;
									}
									else
										if (mpDoc) {
											if (parameter != null) parameter.documentation[lineIndex] = documentation.getString("DOCU_LINE");
											if (++lineIndex >= lineCount) mpDoc = false;
										}
										else
											if (mrDoc) {
												if (exception != null) exception.documentation[lineIndex] = documentation.getString("DOCU_LINE");
												if (++lineIndex >= lineCount) mrDoc = false;
											}
											else {
												String documentationType = documentation.getString("TYPE");
												// A LINES value that is not numeric throws
												// NumberFormatException, which is rethrown below as
												// MetaDataAccessException.
												lineCount = new Integer(documentation.getString("LINES")).intValue();
												if (documentationType.equals("OB")) {
													if (lineCount > 0) {
														typeDoc = true;
														lineIndex = 0;
														boType.documentation = new String[lineCount];
													}
												}
												else
													if (documentationType.equals("K")) {
														if (lineCount > 0) {
															keyField = boType.getBOKeyFields().getBOKeyField(documentation.getString("DOCU_LINE")); 
															keyDoc = true;
															lineIndex = 0;
															if (keyField != null) keyField.documentation = new String[lineCount];
														}
													}
													else
														if (documentationType.equals("M")) {
															// The method is looked up even when it has no text
															// lines, because the MP and MR rows that follow
															// attach to the most recent method.
															method = boType.getBOMethods().getBOMethod(documentation.getString("DOCU_LINE")); 
															if (lineCount > 0) {
																methodDoc = true;
																lineIndex = 0;
																if (method != null) method.documentation = new String[lineCount];
															}
														}
														else
															if (documentationType.equals("MP")) {
																if (lineCount > 0) {
																	// With no current method, or an unknown name, the
																	// text rows are still counted so the next header
																	// lands on the right row, but their text is dropped.
																	parameter = (method != null ? method.getBOParameters().getBOParameter(documentation.getString("DOCU_LINE")) : null); 
																	mpDoc = true;
																	lineIndex = 0;
																	if (parameter != null) parameter.documentation = new String[lineCount];
																}
															}
															else
																if (documentationType.equals("MR")) {
																	if (lineCount > 0) {
																		exception = (method != null ? method.getBOExceptions().getBOException(documentation.getString("DOCU_LINE")) : null); 
																		mrDoc = true;
																		lineIndex = 0;
																		if (exception != null) exception.documentation = new String[lineCount];
																	}
																}
											}										
						} while (documentation.nextRow());
					return;
				}
				catch(JCO.Exception e) {
					throw new MetaDataAccessConnectionException("initDocumentationBOType",e); 
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException("initDocumentationBOType",e); 
				}
			}
		}
	}

	/**
	 *  Load all IDoc types, IDoc type extensions and message types of an IDoc release<br>
	 */
	final void loadIDocTypes(IDocCatalog iDocCatalog, String iDocRelease) {
		synchronized (iDocLock) {
			while (true) {
				// Extensions are collected locally, only to resolve CIMTYP in the message rows
				// below. Order matters: types must exist before extensions are linked to them, and
				// both must exist before messages are processed.
				IDocTypeExtensions iDocTypeExtensions = new IDocTypeExtensions();
				IDocMessageTypes iDocMessageTypes = iDocCatalog.getMessageTypes();
				IDocTypes iDocTypes = iDocCatalog.getTypes();
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("IDOCTYPES_LIST_WITH_MESSAGES")) == null) throw new MetaDataAccessFunctionNotFoundException("IDOCTYPES_LIST_WITH_MESSAGES");
					function.getImportParameterList().setValue(iDocRelease,"PI_RELEASE");
					getConnector().executeStateless(function);
					JCO.Table messages = function.getTableParameterList().getTable("PT_MESSAGES");
					JCO.Table idocTypes = function.getTableParameterList().getTable("PT_IDOCTYPES");
					JCO.Table extensionTypes = function.getTableParameterList().getTable("PT_EXTTYPES");
					int extensionTypesCount = extensionTypes.getNumRows();
					int rowTo = idocTypes.getNumRows();
					// setRow positions the cursor explicitly, so an empty table simply skips the
					// loop.
					for (int rowFrom = 0; rowFrom < rowTo; rowFrom++) {
						idocTypes.setRow(rowFrom);
						IDocType idocType = new IDocType(idocTypes.getString("IDOCTYP")
								, idocTypes.getString("DESCRP")
								, idocTypes.getString("RELEASED")
								, idocTypes.getString("DEVCLASS")
								, idocTypes.getString("GENERATED").equals("X"));
						idocType.objectFactory = this;
						idocType.loadDetail = iDocRelease;
						iDocTypes.addItem(idocType, idocType.getName());
					}
					for (int rowFrom = 0; rowFrom < extensionTypesCount; rowFrom++) {
						extensionTypes.setRow(rowFrom);
						IDocTypeExtension idoTypeExtension = new IDocTypeExtension(extensionTypes.getString("CIMTYP")
								, extensionTypes.getString("DESCRP")
								, extensionTypes.getString("RELEASED")
								, extensionTypes.getString("DEVCLASS")
								, extensionTypes.getString("IDOCTYP"));
						idoTypeExtension.objectFactory = this;
						idoTypeExtension.loadDetail = iDocRelease;
						iDocTypeExtensions.addItem(idoTypeExtension, idoTypeExtension.getName());

						// link IDoc type and extension
						String parentIDocTypeName = idoTypeExtension.getIDocTypeName();
						if (iDocTypes.exists(parentIDocTypeName)) {
							IDocType parentIDocType = iDocTypes.getIDocType(parentIDocTypeName);
							parentIDocType.getIDocTypeExtensions(); // force initialization
							idoTypeExtension.index = parentIDocType.getIDocTypeExtensions().getSize();
							parentIDocType.getIDocTypeExtensions().addItem(idoTypeExtension, idoTypeExtension.getName());
						}
					}
					rowTo = messages.getNumRows();
					for (int row = 0; row < rowTo; row++) {
						messages.setRow(row);
						String messageTypeName = messages.getString("MESTYP");
						IDocMessageType iDocMessageType;
						// A message type already in the catalog is reused, so loading further
						// releases adds to the existing entries.
						if (iDocMessageTypes.exists(messageTypeName)) iDocMessageType = iDocMessageTypes.getIDocMessageType(messageTypeName);
						else {
							iDocMessageType = new IDocMessageType(messageTypeName, messages.getString("DESCRP"));
							iDocMessageType.index = iDocMessageTypes.getSize();
							iDocMessageTypes.addItem(iDocMessageType, iDocMessageType.getName());
						}

						// a message may refer to the same type multiple times so make sure to avoid duplicates
						String idocTypeName = messages.getString("IDOCTYP");
						if (iDocTypes.exists(idocTypeName)) {
							if (!iDocMessageType.getIDocTypes().exists(idocTypeName)) {
								// create entry
								IDocType originalEntry = iDocTypes.getIDocType(idocTypeName);
								// Each message type gets its own copy of the IDoc type. Extensions
								// added at the lines below go to the copy and not to the catalog
								// entry. The copy has only name, texts and index set;
								// objectFactory and loadDetail are not set.
								IDocType idocType = new IDocType(originalEntry.name, originalEntry.description, originalEntry.release, originalEntry.developmentClass, originalEntry.generated);
								idocType.index = iDocMessageType.getIDocTypes().getSize();
								iDocMessageType.getIDocTypes().addItem(idocType, idocType.getName());
							}
							String cimTypeName = messages.getString("CIMTYP");
							// An empty CIMTYP means the message row names no extension.
							if (!cimTypeName.equals("") && (iDocTypeExtensions.exists(cimTypeName))) {
								// This lookup cannot miss, because the type was either already
								// present or was just added above.
								IDocType parentIDocType = iDocMessageType.getIDocTypes().getIDocType(idocTypeName);
								IDocTypeExtension originalEntry = iDocTypeExtensions.getIDocTypeExtension(cimTypeName);
								IDocTypeExtension idocTypeExtension = new IDocTypeExtension(originalEntry.name, originalEntry.description, originalEntry.release, originalEntry.developmentClass, originalEntry.iDocTypeName);
								idocTypeExtension.index = parentIDocType.getIDocTypeExtensions().getSize();
								parentIDocType.getIDocTypeExtensions().addItem(idocTypeExtension, idocTypeExtension.getName());
							}
						}
					}
					return;
				}
				catch(JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e.toString(),e);
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException(e.toString(),e);
				}
			}
		}
	}

	/**
	 *	Lookup the name of the corresponding text table.<br>
	 */
	final void resolveCheckTable(Structure structure) {
		synchronized (structureLock) {
			while (true) {
				// "?" marks a table that has not been looked up yet. An empty string marks a check
				// table with no text table.
				if (!structure.textTable.equals("?")) break;	// already loaded
				try {
					JCO.Function function;
					if ((function = getConnector().createFunction("TABLE_GET_TEXTTABLE")) == null) throw new MetaDataAccessFunctionNotFoundException("TABLE_GET_TEXTTABLE");

					function.getImportParameterList().setValue(structure.getName(),"CHECKTABLE");
					getConnector().executeStateless(function);
					structure.textTable = function.getExportParameterList().getString("TABNAME");
				}
				catch(JCO.AbapException e) {
					// Any other ABAP exception is reported as a connection failure.
					if (e.getKey().equalsIgnoreCase("TABLE_NOT_FOUND")) structure.textTable = "";
					else throw new MetaDataAccessConnectionException(e);
				}
				catch(JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e); 
				}
				catch(MetaDataAccessException e) { throw e; }
				catch(Exception e) {
					throw new MetaDataAccessException(e); 
				}
				// Reached after success or after a TABLE_NOT_FOUND has been handled.
				break;
			}
		}
	}


	/**
	 *  Mark the languages installed in the system<br>
	 */
	final void loadInstalledLanguages(Languages languages) {
		// Unlike the loaders above, this method takes no lock.
		try {
			JCO.Function function = null;
			JCO.Table langTab = null;
			// try STNL_GET_ILANG first
			if ((function = getConnector().createFunction("STNL_GET_ILANG")) != null) {
				getConnector().executeStateless(function);

				langTab = function.getTableParameterList().getTable("LANG_TAB");
				for (int langIndex = 0 ; langIndex < langTab.getNumRows() ; langIndex++) {
					try {
						Language language = (Language) languages.getInternalItem(langTab.getString("LANG"));
						language.installed = true;
					}
					catch(Exception e) {
						// ignore languages not in the collection
					}
					// The cursor starts on the first row and moves forward after each row. The
					// loop bound keeps it from running past the end.
					langTab.nextRow();
				}
			}
			else {
				// fall back to the profile parameter
				boolean parmFound = false;
				if ((function = getConnector().createFunction("SCP_CHECK_PROFILE")) != null) {
					getConnector().executeStateless(function);
					String parmName2 = null;
					langTab = function.getTableParameterList().getTable("VALUES");
					// The loop stops at the first row that names the parameter.
					for (int langIndex = 0 ; langIndex < langTab.getNumRows() && !parmFound; langIndex++) {
						langTab.setRow(langIndex);
						parmName2 = langTab.getString("PARNAME");
						if (parmName2.equals("zcsa/installed_languages")) {
							parmFound = true;
							// Each character is one language key. For example, "AB" marks "A" and
							// "B".
							char[] languageKeys = langTab.getString("PARVALU").toCharArray();
							for (int langIndex2 = 0 ; langIndex2 < languageKeys.length ; langIndex2++)
								try {
									Language language = (Language) languages.getInternalItem(String.valueOf(languageKeys[langIndex2]));
									language.installed = true;
								}
								catch(Exception e) {
									// ignore languages not in the collection
								}
						}
					}
				}
				if (!parmFound) {
					if ((function = getConnector().createFunction("SCP_LANGUAGES_IN_INSTANCE")) != null) {
						getConnector().executeStateless(function);
						char[] languageKeys = function.getExportParameterList().getString("LANGUAGES").toCharArray();
						for (int langIndex = 0 ; langIndex < languageKeys.length ; langIndex++) {
							try {
								Language language = (Language) languages.getInternalItem(String.valueOf(languageKeys[langIndex]));
								language.installed = true;
							}
							catch(Exception e) {
								// ignore languages not in the collection
							}
						}
					}
					else throw new GenericCollectionFunctionNotFoundException("SCP_LANGUAGES_IN_INSTANCE");
				}
			}
		}
		catch(JCO.Exception e) {
			throw new GenericCollectionConnectionException(e);
		}
		catch(GenericCollectionException e) { throw e; }
		catch(Exception e) {
			throw new GenericCollectionException(e); 
		}
	}


	/**
	 *	Get the description of a structure.<br>
	 *	Structures not yet loaded are looked up in the active dictionary.
	 */
	public final String getStructureDescription(String name) {
		try {
			Structures structures = getStructures();
			// Structures that are already loaded are answered locally, without a remote call.
			if (structures.structures.exists(name)) return getStructure(name).getDescription();

			JCO.Function function;
			// search for other structures, eg occur in structure field
			if ((function = getConnector().createFunction("RPY_TABLE_SELECT")) == null) throw new MetaDataAccessFunctionNotFoundException("RPY_TABLE_SELECT");
			function.getImportParameterList().setValue(name,"TABLE_NAME");
			function.getImportParameterList().setValue("A","ACTIVATION_TYPE"); // active
			getConnector().executeStateless(function);
			JCO.Table tableInfo = function.getTableParameterList().getTable("TABL_INF_TAB");
			// Returns null when the table is not found and also when more than one row comes back.
			if (tableInfo.getNumRows() != 1) return null;
			return tableInfo.getString("SHORTTEXT");
		}
		catch(JCO.AbapException e) {
			throw new MetaDataAccessConnectionException(e); 
		}
		catch(JCO.Exception e) {
			throw new MetaDataAccessConnectionException(e); 
		}
		catch(MetaDataAccessException e) { throw e; }
		catch(Exception e) {
			throw new MetaDataAccessException(e); 
		}
	}
}
