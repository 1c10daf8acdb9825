package ep.dhcsoft.sap.interfacing;

/**
 * Represents a collection of company codes.
 */
public final class CompanyCodes extends SpecificCollection {

	CompanyCodes() {
	}

	public final CompanyCode getCompanyCode(int index) {
		return (CompanyCode) getItem(index);
	}

	public final CompanyCode getCompanyCode(String companyCodeNumber) {
		return (CompanyCode) getInternalItem(companyCodeNumber);
	}

	/**
	 * Loads all company codes through the factory once. After itemsLoaded is set, later calls keep the
	 * first factory and do nothing.
	 */
	final synchronized void attach(ObjectFactory factory) {
		if (itemsLoaded)
			return;
		this.factory = factory;
		factory.loadCompanyCodes(this);
	}

}
