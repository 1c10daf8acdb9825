package ep.dhcsoft.sap.interfacing;
import com.sap.mw.jco.JCO;

import ep.dhcsoft.java.ARAsoftException;
import ep.dhcsoft.java.SmartCollection;
import ep.dhcsoft.java.StringUtilities;

final public class ObjectFactory {
	/**
	 * Serializes every metadata read in this class. Each one runs a remote function and then
	 * writes its result into the object passed in.
	 */
	private final Object lock2 = new Object();

	final Object lock = new Object();
	Clients clients = null;
	CompanyCodes companyCodes = null;
	ControllingAreas controllingAreas = null;
	Countries countries = null;
	Currencies currencies = null;
	Languages languages = null;
	Plants plants = null;
	PurchasingGroups purchasingGroups = null;
	SalesOrganizations salesOrganizations = null;
	UnitsOfMeasure unitsOfMeasure = null;

	final void initAsyncBOMethod(BOMethod method) {
		synchronized (lock2) {

			JCO.Function function = null;
			try {
				function = getConnector().createFunction("ALE_ASYNC_BAPI_TO_IDOC");
			} catch (ARAsoftException e) {
				// treated like a missing function below
			}

			// A function that cannot be created, whether by exception or null, is recorded like a
			// method with no ALE interface: both types empty and metadata marked loaded.
			if (function == null) {
				method.asyncIDocType = "";
				method.asyncMessageType = "";
				method.metadataLoaded = true;
				return;
			}

			try {

				// errors when deactivating these table parameters are ignored
				try {
					function.getTableParameterList().setActive(false, "BAPI_PARAMETER_SCALES");
					function.getTableParameterList().setActive(false, "BAPI_PARAMETER_VECTOR");
				} catch (Exception e) {
				}

				function.getImportParameterList().setValue(method.methods.items.getObjectName(), "OBJECTNAME");
				function.getImportParameterList().setValue(method.getName(), "METHOD");
				getConnector().executeStateless(function);

				JCO.Structure ale = function.getExportParameterList().getStructure("BAPI_ALE_INTERFACE");
				method.asyncIDocType = ale.getString("IDOCTYPE");
				method.asyncMessageType = ale.getString("MESTYPE");
				method.metadataLoaded = true;

			} catch (JCO.AbapException e) {
				// These two ABAP exceptions also mean there is no asynchronous interface, so they
				// end with the same empty result instead of an error. Any other key is rethrown as
				// a connection error. This catch must stay ahead of the JCO.Exception one, which
				// AbapException extends.
				if (e.getKey().equalsIgnoreCase("NO_ALE_INTERFACE")
				|| e.getKey().equalsIgnoreCase("INTERNAL_ERROR")) {
					method.asyncIDocType = "";
					method.asyncMessageType = "";
					method.metadataLoaded = true;

				} else {
					throw new MetaDataAccessConnectionException(e);
				}
			} catch (JCO.Exception e) {
				throw new MetaDataAccessConnectionException("initAsyncBOMethod", e);

			} catch (Exception e) {
				throw new MetaDataAccessException("initAsyncBOMethod", e);
			}
		}
	}

	final void initBOTreeNode(BOTreeNode node) {
		synchronized (lock2) {

			SmartCollection ids = new SmartCollection();

			JCO.Function function = null;
			try {
				function = getConnector().createFunction("RPY_BOR_TREE_INIT");
				if (function == null) {
					throw new MetaDataAccessFunctionNotFoundException("RPY_BOR_TREE_INIT");
				}

				JCO.Table typeSet = function.getTableParameterList().getTable("OBJECT_TYPE_ID_SET");
				BOTypes types = getBOTypes();
				for (int i=0; i < types.getSize(); i++) {
					BOType type = types.getBOType(i);
					typeSet.appendRow();
					typeSet.setValue(type.getObjectType(), "OBJTYPE_ID");
				}
				function.getImportParameterList().getStructure("FILTER_OBJECT_TYPES").setValue("X", "ALLOBJTYPS");
				function.getImportParameterList().getStructure("FILTER_MISCELLANEOUS").setValue("X", "COMPHIER");
				getConnector().executeStateless(function);

				// The cursor starts on the first row, which describes the root and is written into
				// the node passed in. Every later row becomes a new node below it.
				JCO.Table tree = function.getTableParameterList().getTable("BOR_TREE");
				BOTreeNode parent = null;

				node.parent = null;
				node.leaf = false;
				node.boType = null;
				node.name = tree.getString("NAME");
				node.description = tree.getString("SHORT_TEXT");
				ids.add(node, tree.getString("ID"));

				while (tree.nextRow()) {
					String id = tree.getString("ID");
					// Each row's PARENT must be an id from an earlier row, because parents are
					// looked up only among nodes already built.
					parent = (BOTreeNode)ids.getItem(tree.getString("PARENT"));
					BOTreeNode current = new BOTreeNode();
					ids.add(current, id);
					current.parent = parent;
					// Type "0" marks a leaf, bound to a business object type by INT_ID and named
					// by EXT_NAME. Any other type is a folder with no type.
					current.leaf = tree.getString("TYPE").equals("0");
					if (current.leaf) {
						current.boType = types.getBOTypeByObjectType(tree.getString("INT_ID"));
						current.name = tree.getString("EXT_NAME");
					} else {
						current.boType = null;
						current.name = tree.getString("NAME");
					}
					current.description = tree.getString("SHORT_TEXT");
					if (current.leaf) {
						parent.children.addItem(current, current.name);
					} else {
						// folders are keyed by their zero-padded id behind a "ZZZZZZZZ" prefix
						StringBuffer key = new StringBuffer();
						key.append("ZZZZZZZZ");
						// Example: id "42" gives "ZZZZZZZZ0000000042". Padding to ten characters
						// gives all folder keys the same length for ids of up to ten characters.
						key.append(StringUtilities.repeat("0", 10 - id.length()));
						key.append(id);
						parent.children.addItem(current, key.toString());
					}
				}
			} catch (JCO.Exception e) {
				throw new MetaDataAccessConnectionException("initBOTreeNode", e);

			} catch (MetaDataAccessException e) {
				throw e;
			} catch (Exception e) {
				throw new MetaDataAccessException("initBOTreeNode", e);
			}
		}
	}

	final void initBOType(BOType type) {
		synchronized (lock2) {

			// Release strings are compared as text. Partners at "40B" or later take the
			// single-call path, and earlier ones need SWO_QUERY_BASEDATA plus RPY_OBJECTTYPE_READ.
			if (getPartnerRelease2().compareTo("40B") >= 0) {

				// Only this path skips types already loaded.
				if (type.loaded) {
					return;
				}

				JCO.Function function = null;
				try {
					function = getConnector().createFunction("SWO_QUERY_OBJTYPE_INFO");
					if (function == null) {
						throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_OBJTYPE_INFO");
					}
					function.getImportParameterList().setValue(type.getObjectType(), "OBJTYPE");
					function.getImportParameterList().setValue("X", "TEXT");

					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language, "LANGUAGE");

					getConnector().executeStateless(function);

					type.loaded = true;

					JCO.Structure baseData;
					String modelObjectType = (baseData=function.getExportParameterList().getStructure("BASEDATA")).getString("MODOBJTYPE");
					// A model type equal to the object's own type means no delegation, stored as
					// an empty string.
					if (!modelObjectType.equals(type.getObjectType())) {
						type.delegationObjectType = modelObjectType;
					} else {
						type.delegationObjectType = "";
					}
					type.parentObjectType = baseData.getString("PARENT");
					type.released = baseData.getString("MODELONLY").equals("R") || baseData.getString("RELEASED").equals("X");
					type.releaseCreated = baseData.getString("CREA_REL");
					type.releaseChanged = baseData.getString("CHAN_REL");
					type.releaseReleased = baseData.getString("REL_REL");
					type.releaseObsolete = baseData.getString("OBSOLETE");

					JCO.Table verbs = function.getTableParameterList().getTable("VERBS");
					JCO.Table parameters = function.getTableParameterList().getTable("PARAMETERS");

					// Key rows can arrive in any order among the verbs. Each one is placed at
					// EDITORDER - 1 and added only after all verbs are read, so keyFields follows
					// EDITORDER. EDITORDER must run from 1 to the key count, at most 20, without
					// gaps. Example: rows with EDITORDER 2 then 1 are added as 1, 2.
					final int maxKeys = 20;
					int keyCount = 0;
					BOKeyField[] keys = new BOKeyField[maxKeys];

					if (verbs.getNumRows() > 0) {
						do {
							String verbType;
							if ((verbType=verbs.getString("VERBTYPE")).equals("K")) {
								keyCount++;
								BOKeyField kf = new BOKeyField(verbs.getString("EDITELEM"), verbs.getString("SHORTTEXT"), verbs.getString("REFSTRUCT"), verbs.getString("REFFIELD"), verbs.getString("INTATYPE"), verbs.getInt("INTLENGTH"), verbs.getInt("OUTLENGTH"), verbs.getString("LOWERCASE").equals("X"), verbs.getString("CONVEXIT"));
								keys[verbs.getInt("EDITORDER") - 1] = kf;

							} else if (verbType.equals("M") && verbs.getString("ISAPI").equals("X")) {
								BOMethod m = new BOMethod(verbs.getString("EDITELEM"), verbs.getString("SHORTTEXT"), verbs.getString("ABAPNAME"), verbs.getString("CLASSVERB").equals("X"));
								m.methods = type.methods;
								m.index = type.methods.getSize();
								type.methods.addItem(m, m.getName().toUpperCase());
								m.factoryMethod = verbs.getString("FACTORY").equals("X");
								m.released = verbs.getString("MODELONLY").equals("R");
								m.releaseCreated = verbs.getString("CREA_REL");
								m.releaseObsolete = verbs.getString("OBSOLETE");
								m.usingDialog = verbs.getString("DIALOG").equals("X");
							}
						} while (verbs.nextRow());
					}

					for (int i=0; i < keyCount; i++) {
						BOKeyField kf = keys[i];
						kf.keyFields = type.keyFields;
						kf.index = type.keyFields.getSize();
						type.keyFields.addItem(kf, kf.getName().toUpperCase());
					}

					// Parameters and exceptions are read after the verbs so their methods already
					// exist. Rows naming an unknown method are skipped, and so are exception rows
					// without FUNCEXCEPT.
					if (parameters.getNumRows() > 0) {
						do {
							String paramType;
							if ((paramType=parameters.getString("PARAMTYPE")).equals("R")) {
								String exceptionName = parameters.getString("FUNCEXCEPT");
								if (!exceptionName.equals("")) {
									BOMethod m = type.getBOMethods().getBOMethod(parameters.getString("VERB"));
									if (m != null) {
										BOException x = new BOException(exceptionName, parameters.getString("SHORTTEXT"), parameters.getString("CREA_REL"), parameters.getString("ARBGB"), parameters.getString("MSGNR"), parameters.getString("ELEMENT"));
										x.exceptions = m.exceptions;
										x.index = m.exceptions.getSize();
										m.exceptions.addItem(x, x.getName().toUpperCase());
									}
								}

							} else if (paramType.equals("M")) {
								BOMethod m = type.getBOMethods().getBOMethod(parameters.getString("VERB"));
								if (m != null) {
									BOParameter p;
									// Type "u" rows use the shorter constructor, which takes the
									// TABELEM flag instead of reference field, decimals and
									// conversion exit.
									if (!parameters.getString("INTATYPE").equals("u")) {
										p = new BOParameter(parameters.getString("EDITELEM"), parameters.getString("SHORTTEXT"), parameters.getString("OBLIGIMP").equals(""), parameters.getString("ELEMTYPE"), parameters.getString("FUNCPNAME"), parameters.getString("REFSTRUCT"), parameters.getString("REFFIELD"), parameters.getString("INTATYPE"), parameters.getInt("INTLENGTH"), parameters.getInt("OUTLENGTH"), parameters.getInt("DECIMALS"), parameters.getString("LOWERCASE").equals("X"), parameters.getString("CONVEXIT"), parameters.getString("CREA_REL"));
									} else {
										p = new BOParameter(parameters.getString("EDITELEM"), parameters.getString("SHORTTEXT"), parameters.getString("OBLIGIMP").equals(""), parameters.getString("ELEMTYPE"), parameters.getString("FUNCPNAME"), parameters.getString("REFSTRUCT"), parameters.getInt("INTLENGTH"), parameters.getString("TABELEM").equals("X"), parameters.getString("CREA_REL"));
									}
									p.parameters = m.parameters;
									p.index = m.parameters.getSize();
									m.parameters.addItem(p, p.getName().toUpperCase());
								}
							}

						} while (parameters.nextRow());
					}

				} catch (JCO.Exception e) {
					throw new MetaDataAccessConnectionException("initBOType", e);

				} catch (MetaDataAccessException e) {
					throw e;
				} catch (Exception e) {
					throw new MetaDataAccessException("initBOType", e);
				}

			} else {

				JCO.Function function = null;
				try {
					function = getConnector().createFunction("SWO_QUERY_BASEDATA");
					if (function == null) {
						throw new MetaDataAccessFunctionNotFoundException("SWO_QUERY_BASEDATA");
					}

					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language, "LANGUAGE");
					function.getImportParameterList().setValue("X", "TEXT");
					function.getImportParameterList().setValue(type.getObjectType(), "OBJTYPE");
					getConnector().executeStateless(function);

					type.loaded = true;

					JCO.Structure baseData;
					String modelObjectType = (baseData=function.getExportParameterList().getStructure("BASEDATA")).getString("MODOBJTYPE");
					// Unlike the 40B path, a matching model type leaves delegationObjectType as it
					// was rather than clearing it.
					if (!modelObjectType.equals(type.getObjectType())) {
						type.delegationObjectType = modelObjectType;
					}
					type.parentObjectType = baseData.getString("PARENT");
					type.released = baseData.getString("MODELONLY").equals("R") || baseData.getString("RELEASED").equals("X");
					type.releaseCreated = baseData.getString("CREA_REL");
					type.releaseChanged = baseData.getString("CHAN_REL");
					// This path has no source for these two releases, so they are left empty.
					type.releaseReleased = "";
					type.releaseObsolete = "";

				} catch (JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e);

				} catch (MetaDataAccessException e) {
					throw e;
				} catch (Exception e) {
					throw new MetaDataAccessException(e);
				}

				// The result of SWO_QUERY_BASEDATA is already stored in type. This second call
				// adds key fields, methods, parameters and exceptions.
				try {
					function = getConnector().createFunction("RPY_OBJECTTYPE_READ");
					if (function == null) {
						throw new MetaDataAccessFunctionNotFoundException("RPY_OBJECTTYPE_READ");
					}

					function.getImportParameterList().setValue(type.getObjectType(), "OBJECTTYPE_ID");
					function.getImportParameterList().setValue("R", "CICO_MODE");
					function.getImportParameterList().setValue("X", "WITH_VERBS");
					function.getImportParameterList().setValue("X", "WITH_PARAMETERS");
					function.getImportParameterList().setValue("X", "WITH_EXCEPTIONS");
					function.getImportParameterList().setValue("X", "WITH_TEXTS");

					String language = getConnector().getUserLanguage();
					function.getImportParameterList().setValue(language, "LANGUAGE");
					getConnector().executeStateless(function);

					JCO.Table keys = function.getTableParameterList().getTable("KEYFIELDS");
					JCO.Table methods = function.getTableParameterList().getTable("METHODS");
					JCO.Table parameters = function.getTableParameterList().getTable("METHODPARAMS");
					JCO.Table exceptions = function.getTableParameterList().getTable("METHODEXCEPTIONS");

					// On this path key field types come from the dictionary. A REFSTRUCT or
					// REFFIELD not found through getStructure aborts the whole type, with the
					// object type and element name in the message.
					if (keys.getNumRows() > 0) {
						do {
							Structure s = getStructure(keys.getString("REFSTRUCT"));
							if (s == null) {
								StringBuffer message = new StringBuffer();
								message.append(type.getObjectType());
								message.append(" - ");
								message.append(keys.getString("EDITELEM"));
								throw new MetaDataAccessNotBasedOnDictionaryException(message.toString());
							}

							Field f = s.getField(keys.getString("REFFIELD"));
							if (f == null) {
								StringBuffer message = new StringBuffer();
								message.append(type.getObjectType());
								message.append(" - ");
								message.append(keys.getString("EDITELEM"));
								throw new MetaDataAccessNotBasedOnDictionaryException(message.toString());
							}
							BOKeyField kf = new BOKeyField(keys.getString("EDITELEM"), keys.getString("SHORTTEXT"), keys.getString("REFSTRUCT"), keys.getString("REFFIELD"), f.getDataTypeABAP(), f.getInternalLength(), f.getOutputLength(), f.isMixedCaseSupported(), f.getConversionExit());
							kf.keyFields = type.keyFields;
							kf.index = type.keyFields.getSize();
							type.keyFields.addItem(kf, kf.getName().toUpperCase());

						} while (keys.nextRow());
					}

					if (methods.getNumRows() > 0) {
						do {
							if (methods.getString("ISAPI").equals("X")) {
								BOMethod m = new BOMethod(methods.getString("EDITELEM"), methods.getString("SHORTTEXT"), methods.getString("ABAPNAME"), methods.getString("CLASSVERB").equals("X"));
								m.methods = type.methods;
								m.index = type.methods.getSize();
								type.methods.addItem(m, m.getName().toUpperCase());
								m.released = methods.getString("MODELONLY").equals("R");
								m.releaseCreated = methods.getString("FSTREL");
								m.releaseObsolete = "";
								m.usingDialog = methods.getString("DIALOG").equals("X");
							}

						} while (methods.nextRow());
					}

					if (parameters.getNumRows() > 0) {
						do {
							BOMethod m = type.getBOMethods().getBOMethod(parameters.getString("METHOD"));
							if (m != null) {
								BOParameter p;
								if (!parameters.getString("REFFIELD").equals("")) {
									Structure s = getStructure(parameters.getString("REFSTRUCT"));
									if (s == null) {
										throw new MetaDataAccessNotBasedOnDictionaryException(StringUtilities.concatenate(type.getObjectType(), ".", m.getName(), ": ", parameters.getString("EDITELEM")));
									}

									Field f = s.getField(parameters.getString("REFFIELD"));
									if (f == null) {
										throw new MetaDataAccessNotBasedOnDictionaryException(StringUtilities.concatenate(type.getObjectType(), ".", m.getName(), ": ", parameters.getString("EDITELEM")));
									}

									p = new BOParameter(parameters.getString("EDITELEM"), parameters.getString("SHORTTEXT"), parameters.getString("OBLIGIMP").equals(""), parameters.getString("ELEMTYPE"), parameters.getString("FUNCPNAME"), parameters.getString("REFSTRUCT"), parameters.getString("REFFIELD"), f.getDataTypeABAP(), f.getInternalLength(), f.getOutputLength(), f.getDecimals(), f.isMixedCaseSupported(), f.getConversionExit(), parameters.getString("FSTREL"));

								} else {
									Structure s = getStructure(parameters.getString("REFSTRUCT"));
									if (s == null) {
										throw new MetaDataAccessNotBasedOnDictionaryException(StringUtilities.concatenate(type.getObjectType(), ".", m.getName(), ": ", parameters.getString("EDITELEM")));
									}
									p = new BOParameter(parameters.getString("EDITELEM"), parameters.getString("SHORTTEXT"), parameters.getString("OBLIGIMP").equals(""), parameters.getString("ELEMTYPE"), parameters.getString("FUNCPNAME"), parameters.getString("REFSTRUCT"), s.getLength(), parameters.getString("TABELEM").equals("X"), parameters.getString("FSTREL"));
								}
								p.parameters = m.parameters;
								p.index = m.parameters.getSize();
								m.parameters.addItem(p, p.getName().toUpperCase());
							}

						} while (parameters.nextRow());
					}

					if (exceptions.getNumRows() > 0) {
						do {
							String exceptionName = exceptions.getString("FUNCEXCEPT");
							if (!exceptionName.equals("")) {
								BOMethod m = type.getBOMethods().getBOMethod(exceptions.getString("METHOD"));
								if (m != null) {
									BOException x = new BOException(exceptionName, exceptions.getString("TEXT"), exceptions.getString("FSTREL"), exceptions.getString("ARBGB"), exceptions.getString("MSGNR"), exceptions.getString("EXCEPTION"));
									x.exceptions = m.exceptions;
									x.index = m.exceptions.getSize();
									m.exceptions.addItem(x, x.getName().toUpperCase());
								}
							}
						} while (exceptions.nextRow());
					}

					// Runs once all parameters are attached. This path sets factoryMethod from
					// hasExportKeyFields rather than from a FACTORY flag.
					for (int i=0; i < type.getBOMethods().getSize(); i++) {
						BOMethod m = type.getBOMethods().getBOMethod(i);
						m.factoryMethod = hasExportKeyFields(m);
					}

				} catch (JCO.Exception e) {
					throw new MetaDataAccessConnectionException(e);

				} catch (MetaDataAccessException e) {
					throw e;
				} catch (Exception e) {
					throw new MetaDataAccessException(e);
				}
			}
		}
	}

}
