/*
 * A controlling area whose currency, chart of accounts and fiscal year variant are fetched lazily:
 * each getter first runs ensureLoaded, which asks the owning collection's factory to fill the
 * fields.
 */
package ep.dhcsoft.sap.interfacing;

public final class ControllingArea extends SpecificItem {

	boolean loaded = false;

	String currencyCode = "", chartOfAccountsCode = "",
			fiscalYearVariantCode = "";

	ControllingArea() {
	}

	ControllingArea(String internalCode, String externalCode,
			GenericCollection collection) {
		super(internalCode, externalCode, collection);
	}

	public final String getChartOfAccountsCode() {
		ensureLoaded();
		return chartOfAccountsCode;
	}

	public final String getCurrencyCode() {
		ensureLoaded();
		return currencyCode;
	}

	public final String getFiscalYearVariantCode() {
		ensureLoaded();
		return fiscalYearVariantCode;
	}

	/**
	 * Synchronized so that two threads cannot load at once; while loaded stays false, every getter
	 * call goes back to the factory.
	 */
	private synchronized void ensureLoaded() {
		if (loaded)
			return;
		collection.factory.loadControllingArea(this);
	}

}
