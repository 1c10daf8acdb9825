package ep.dhcsoft.sap.interfacing;

/**
 * Represents a company code.
 */
public final class CompanyCode extends SpecificItem {

	boolean loaded = false;

	/**
	 * Fields default to empty strings, so a getter returns "" rather than null for anything the
	 * load leaves unset.
	 */
	String city = "", countryCode = "", currencyCode = "",
			languageCode = "", chartOfAccountsCode = "",
			fiscalYearVariantCode = "", vatRegistrationNumber = "",
			companyCode = "", addressNumber = "";

	// ISO variants of the country, currency and language code
	String countryCodeISO = "", currencyCodeISO = "", languageCodeISO = "";

	// "?" until the controlling area has been determined
	String controllingAreaCode = "?";

	CompanyCode() {
	}

	CompanyCode(String internalCode, String externalCode,
			GenericCollection collection) {
		super(internalCode, externalCode, collection);
	}

	/**
	 * Retrieves the address number of the company code.
	 */
	public final String getAddressNumber() {
		ensureLoaded();
		return addressNumber;
	}

	/**
	 * Returns the R/3 chart of accounts code tied to this company code.
	 */
	public final String getChartOfAccountsCode() {
		ensureLoaded();
		return chartOfAccountsCode;
	}

	/**
	 * Retrieves the city.
	 */
	public final String getCity() {
		ensureLoaded();
		return city;
	}

	/**
	 * Retrieves the screen value of this company code.
	 */
	public final String getCompany_Code() {
		ensureLoaded();
		return companyCode;
	}

	/**
	 * Returns the controlling area identifier determined by the company code.
	 * If such an area cannot be found, a ? is returned.
	 */
	public final synchronized String getControllingAreaCode() {
		// "?" marks an undetermined area. While the factory leaves it at "?", every call asks the
		// factory again.
		if (!(controllingAreaCode.equals("?")))
			return controllingAreaCode;
		collection.factory.findControllingArea(this);
		return controllingAreaCode;
	}

	/**
	 * Returns the country code.
	 *
	 * @see getCountryCodeISO
	 */
	public final String getCountryCode() {
		ensureLoaded();
		return countryCode;
	}

	/**
	 * Returns the ISO country code. To retrieve the raw field, refer to
	 * getCountryCode.
	 *
	 * @see getCountryCode
	 */
	public final String getCountryCodeISO() {
		ensureLoaded();
		return countryCodeISO;
	}

	/**
	 * Returns the R/3 currency code.
	 *
	 * @see getCurrencyCodeISO
	 */
	public final String getCurrencyCode() {
		ensureLoaded();
		return currencyCode;
	}

	/**
	 * Returns the ISO currency code. To retrieve the raw field, refer to
	 * getCurrencyCode.
	 *
	 * @see getCurrencyCode
	 */
	public final String getCurrencyCodeISO() {
		ensureLoaded();
		return currencyCodeISO;
	}

	/**
	 * Returns the fiscal year variant code (if any) that is tied to this
	 * company code.
	 */
	public final String getFiscalYearVariantCode() {
		ensureLoaded();
		return fiscalYearVariantCode;
	}

	/**
	 * Returns the language code. To retrieve the ISO version, refer to
	 * getLanguageCodeISO.
	 */
	public final String getLanguageCode() {
		ensureLoaded();
		return languageCode;
	}

	/**
	 * Returns the ISO language code. To retrieve the raw field, refer to
	 * getLanguageCode.
	 */
	public final String getLanguageCodeISO() {
		ensureLoaded();
		return languageCodeISO;
	}

	/**
	 * Retrieves the VAT registration number. If this cannot be retrieved, an
	 * empty String will be returned.
	 */
	public final String getVatRegistrationNumber() {
		ensureLoaded();
		return vatRegistrationNumber;
	}

	/**
	 * The check and loadCompanyCode run under this object's lock, which getControllingAreaCode
	 * also holds.
	 */
	private synchronized void ensureLoaded() {
		if (loaded)
			return;
		collection.factory.loadCompanyCode(this);
	}

}
