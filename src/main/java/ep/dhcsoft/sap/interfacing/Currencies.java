package ep.dhcsoft.sap.interfacing;

/**
* A collection of currencies.
*/
  public final class Currencies extends SpecificCollection
{
  Currencies()
  {}


/**
* Returns the currency with the given index.
*/
  public final Currency getCurrency (int index)
  {
    return (Currency)getItem (index);
  }


/**
* Returns the currency with the given code.
*/
  public final Currency getCurrency (String code)
  {
    return (Currency)getInternalItem (code);
  }


/**
* Loads the currencies with the given factory, unless they are loaded already.
*/
  synchronized final void loadCurrencies (ObjectFactory ofa)
  {
    // Calls after itemsLoaded is set return without touching the factory.
    if (itemsLoaded) return;

    // The factory is stored on the collection because Currency.ensureLoaded later reaches it
    // through this field.
    factory = ofa;


    factory.loadHelpValue (
      "TCURC", 0, "BUS0002", "GetDetail", "CompanycodeDetail", "CURRENCY", "WAERS", "LTEXT", 
      this, 
      Currency.class, 
      Currencies.class);
  }
}
