package ep.dhcsoft.sap.interfacing;

/**
* A currency.
*/
  public final class Currency extends SpecificItem
{
  boolean loaded   = false;
  String  isoCode  = "";
  /**
   * The defaults -1 and "" are what the getters report as not known if the load leaves them
   * unchanged.
   */
  int     decimals = -1;


  Currency()
  {}


/**
* Returns the number of decimal places in this currency or -1 if the value
* is not known.
*/
  public final int getDecimals()
  {
    ensureLoaded();
    return decimals;
  }


/**
* Returns the ISO code for this currency or the empty string if the value
* is not known.
*/
  public final String getISOCode()
  {
    ensureLoaded();
    return isoCode;
  }


  private synchronized void ensureLoaded()
  {
    // The method is synchronized, so two getters on the same currency cannot run the load at the
    // same time.
    if (loaded) return;


    collection.factory.loadCurrency (this);
  }
}
