package ep.dhcsoft.sap.interfacing;

import java.util.Vector;

/**
 * Describes one business object type. Name, type and description are fixed at construction; the
 * other fields stay unset until the factory fills them on first use.
 */
public final class BOType {

	int index;

	BOTypes types;
	private final String objectName;
	private final String objectType;
	private final String description;
	String delegationObjectType;
	String parentObjectType;
	boolean released;
	String releaseCreated, releaseChanged, releaseReleased, releaseObsolete;
	String[] documentation;
	BOMethods methods;
	BOKeyFields keyFields;
	/**
	 * loaded guards key fields, methods, delegation, parent and release data. documentationLoaded
	 * is separate, and getDocumentation triggers its own factory call without calling initialize.
	 */
	boolean loaded = false, documentationLoaded = false;

	BOType(String objectName, String objectType, String description) {
		this.objectName = objectName;
		this.objectType = objectType;
		this.description = description;
	}

	/**
	 * Each lazy getter checks loaded twice. The first check skips the lock once loading is done;
	 * the second, under the lock, lets a waiting thread skip initialize if loaded was set
	 * meanwhile.
	 */
	public final BOKeyFields getBOKeyFields() {
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		return keyFields;
	}

	public final BOMethods getBOMethods() {
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		return methods;
	}

	public final String getDelegationObjectType() {
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		return delegationObjectType;
	}

	public final String getDescription() {
		return description;
	}

	/**
	 * Unlike the other lazy getters, this one takes no lock.
	 */
	public final String[] getDocumentation() {
		if (!documentationLoaded)
			loadDocumentation();
		return documentation;
	}

	/**
	 * Returns one message per mismatch between the type, its methods and their RFMs, or an empty
	 * array when none are found. A full load is forced first.
	 */
	protected final String[] getInconsistencies() {
		Vector vec = new Vector();
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		// A released type with an empty release string is itself reported as a mismatch.
		if (isReleased())
			if (getReleaseReleased().equals(""))
				vec.addElement(getObjectName()
						+ " is released, but it is not known since which specific release.");
		for (int i = 0; i < getBOMethods().getSize(); i++) {
			BOMethod boMethod = getBOMethods().getBOMethod(i);
			Rfm rfm;
			// A method without an RFM gets only the "cannot be found" message, and its exceptions,
			// parameters and key fields are not checked.
			if ((rfm = boMethod.getRfm()) != null) {
				// For every BAPI-Exception, see if it exists in the RFM...
				for (int j = 0; j < boMethod.getBOExceptions().getSize(); j++) {
					BOException boException = boMethod
							.getBOExceptions().getBOException(j);
					if (boException.getRfmException() == null)
						vec
								.addElement(getObjectName()
										+ "."
										+ boMethod.getName()
										+ " BAPI Exception '"
										+ boException.getName()
										+ "' cannot be found in underlying RFM.");
				}
				// For every RFM-Exception, see if it exists in the BAPI...
				for (int j = 0; j < rfm.getRfmExceptions().getSize(); j++) {
					RfmException rfmEx = rfm.getRfmExceptions()
							.getRfmException(j);
					if (boMethod.getBOExceptions().getBOException(
							rfmEx.getName()) == null)
						vec
								.addElement(getObjectName()
										+ "."
										+ boMethod.getName()
										+ " RFM Exception '"
										+ rfmEx.getName()
										+ "' cannot be found in BAPI.");
				}
				// For every BAPI-Parameter, see if it exists in the RFM...
				for (int j = 0; j < boMethod.getBOParameters().getSize(); j++) {
					BOParameter boParameter = boMethod
							.getBOParameters().getBOParameter(j);
					if (boParameter.getRfmParameter() == null)
						vec
								.addElement(getObjectName()
										+ "."
										+ boMethod.getName()
										+ " BAPI Parameter '"
										+ boParameter.getName()
										+ "' cannot be found in underlying RFM.");
				}
				// Instance method?
				if (boMethod.isInstanceMethod()) {
					// Then, for every key field, see if it corresponds to a
					// RFM-parameter
					// of type IMPORT and SCALAR
					for (int j = 0; j < getBOKeyFields().getSize(); j++) {
						BOKeyField boKeyField = getBOKeyFields()
								.getBOKeyField(j);
						RfmParameter rfmParm = rfm.getRfmParameter(boKeyField
								.getName());
						if (rfmParm == null)
							vec
									.addElement(getObjectName()
											+ "."
											+ boMethod.getName()
											+ " is defined as an instance method, yet key field parameter '"
											+ boKeyField.getName()
											+ "' cannot be found"
											+ " in underlying RFM.");
						else
							if (!rfmParm.isScalar() || !rfmParm.isImportParameter())
								vec
										.addElement(getObjectName()
												+ "."
												+ boMethod.getName()
												+ " is defined as a instance method,"
												+ " yet key field parameter '"
												+ boKeyField.getName()
												+ "' is not defined as a scalar import parameter"
												+ " in underlying RFM.");
					}
				}
				// Factory method?
				if (boMethod.isFactoryMethod()) {
					// Then, for every key field, see if it corresponds to a
					// RFM-parameter
					// of type EXPORT and SCALAR
					for (int j = 0; j < getBOKeyFields().getSize(); j++) {
						BOKeyField boKeyField = getBOKeyFields()
								.getBOKeyField(j);
						RfmParameter rfmParm = rfm.getRfmParameter(boKeyField
								.getName());
						if (rfmParm == null)
							vec
									.addElement(getObjectName()
											+ "."
											+ boMethod.getName()
											+ " is defined as a factory method, yet key field parameter '"
											+ boKeyField.getName()
											+ "' cannot be found"
											+ " in underlying RFM.");
						else
							if (!rfmParm.isScalar() || !rfmParm.isExportParameter())
								vec
										.addElement(getObjectName()
												+ "."
												+ boMethod.getName()
												+ " is defined as a factory method,"
												+ " yet key field parameter '"
												+ boKeyField.getName()
												+ "' is not defined as a scalar export parameter"
												+ " in underlying RFM.");
					}
				}

			} else
				vec.addElement(getObjectName() + "." + boMethod.getName()
						+ ": Underlying RFM '" + boMethod.getRfmName()
						+ "' cannot be found.");
		}
		// Vector is copied into a String array so callers get a plain, correctly sized array.
		String[] result = new String[vec.size()];
		vec.copyInto(result);
		return result;
	}

	public final int getIndex() {
		return index;
	}

	public final String getObjectName() {
		return objectName;
	}

	public final String getObjectType() {
		return objectType;
	}

	public final String getParentObjectType() {
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		return parentObjectType;
	}

	public final String getReleaseChanged() {
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		return releaseChanged;
	}

	public final String getReleaseCreated() {
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		return releaseCreated;
	}

	/**
	 * Returns a String indicating since what specific SAP release this
	 * business object is defined as OBSOLETE. If it is not deprecated, then
	 * an empty String is returned.
	 */
	public final String getReleaseObsolete() {
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		return releaseObsolete;
	}


	/**
	 * Returns a String indicating since what specific SAP release this
	 * business object is defined as RELEASED. If it is not released, then
	 * an empty String is returned.
	 */
	public final String getReleaseReleased() {
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		return releaseReleased;
	}

	/**
	 * Fresh, empty collections are linked back to this type before the factory fills them, so a
	 * repeated call discards earlier content.
	 */
	final void initialize() {
		keyFields = new BOKeyFields();
		keyFields.type = this;
		methods = new BOMethods();
		methods.type = this;
		types.objectFactory.initBOType(this);
	}

	final void loadDocumentation() {
		types.objectFactory.loadBOTypeDocumentation(this);
	}

	/**
	 * Indicates whether there are any basic inconsistencies in this business
	 * object.
	 */
	public final boolean isConsistent() {
		// Any exception while loading or checking methods yields false instead of propagating.
		try {
			BOMethods meths = getBOMethods();
			int count = meths.getSize();
			for (int methI = 0; methI < count; methI++) {
				BOMethod meth = meths.getBOMethod(methI);
				if (!meth.isConsistent())
					return false;
			}
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Indicates whether this business object uses a delegation object type.
	 */
	public final boolean isDelegated() {
		// An empty delegation type means no delegation.
		if (getDelegationObjectType().equals(""))
			return false;
		else
			return true;
	}

	/**
	 * Indicates whether this business object is OBSOLETE.
	 */
	public final boolean isObsolete() {
		// An empty obsolete release means not obsolete.
		if (getReleaseObsolete().equals(""))
			return false;
		else
			return true;
	}

	/**
	 * Indicates whether this business object is RELEASED.
	 */
	public final boolean isReleased() {
		if (!loaded)
			synchronized (this) {
				if (!loaded)
					initialize();
			}
		return released;
	}

}
