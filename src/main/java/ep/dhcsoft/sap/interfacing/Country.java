package ep.dhcsoft.sap.interfacing;

/**
* A country.
*/
  public final class Country extends SpecificItem
{
  /**
   * Loaded on first use by getRegions(). Every country in the collection is filled in one load, so
   * a sibling's call can fill this field too.
   */
  private Regions        regions        = null;
  private PaymentMethods paymentMethods = null;


  Country()
  {}


/**
* Returns a collection that is a child element of this country, for
* example {@link Regions}.
*/
   public final SpecificCollection getChild (int index)
   {
     // Index 0 gives the regions and index 1 the payment methods. Any other index returns null
     // rather than throwing.
     if (index == 0) return getRegions();
     if (index == 1) return getPaymentMethods();
     return null;
   }


/**
* Returns this country's payment method with the given index.
*/
  public final PaymentMethod getPaymentMethod (int index)
  {
    return (PaymentMethod)getPaymentMethods().getItem (index);
  }


/**
* Returns this country's payment method with the given internal code.
*/
  public final PaymentMethod getPaymentMethod (String code)
  {
    return (PaymentMethod)getPaymentMethods().getInternalItem (code);
  }


/**
* Returns a collection of this country's payment methods.
*/
  public final PaymentMethods getPaymentMethods()
  {
    // The lock is on the shared collection, not on this country, because the load below writes the
    // field of every country in it.
    synchronized (collection)
    {
      // Once any country of the collection has run the load, every sibling returns here without
      // loading again.
      if (paymentMethods != null) return paymentMethods;

      // Every country of the collection gets its payment methods in one load.
      for (int i = 0; i < collection.getSize(); i++)
        ((Countries)collection).getCountry (i).paymentMethods = new PaymentMethods (collection.factory);

      collection.factory.loadHelpValueByFields (
        "T042Z", 0, "BUS3007", "GetBalancedItems", "LineItems", "PYMT_METH", "ZLSCH", "TEXT1", 
        (SpecificCollection) collection, 
        PaymentMethod.class, 
        PaymentMethods.class,  
        new String[] { "LAND1" },
        new int[] { 1 });

      return paymentMethods;
    }
  }


/**
* Returns this country's region with the given index.
*/
  public final Region getRegion (int index)
  {
    return (Region)getRegions().getItem (index);
  }


/**
* Returns this country's region with the given internal code.
*/
  public final Region getRegion (String code)
  {
    return (Region)getRegions().getInternalItem (code);
  }


/**
* Returns a collection of this country's regions.
*/
  public final Regions getRegions()
  {
    synchronized (collection)
    {
      if (regions != null) return regions;

      // Every country of the collection gets its regions in one load.
      for (int i = 0; i < collection.getSize(); i++)
        ((Countries)collection).getCountry (i).regions = new Regions (collection.factory);

      // new int[1] is a single zero, unlike the { 1 } passed for payment methods.
      collection.factory.loadHelpValueByFields (
        "T005S", 0, "BUS0002", "GetDetail", "CompanycodeAddress", "REGION", "BLAND", "BEZEI", 
        (SpecificCollection) collection, 
        Region.class, 
        Regions.class,
        new String[] { "LAND1" },
        new int[1]);

      return regions;
    }
  }
}
