package ep.dhcsoft.sap.interfacing;

/**
 * The check tables, data elements and fixed-values domains that the generic collections and the
 * help-value and documentation calls of ObjectFactory support. Static, so all factories share one
 * set of descriptors.
 */
final class DescriptorRegistry
{
  private static CheckTableDescriptors checkTableDescriptors;
  private static CheckTableDescriptors otherCheckTableDescriptors;
  private static DataElementDescriptors dataElementDescriptors;
  private static FixedValuesDescriptors fixedValuesDescriptors;

  private DescriptorRegistry()
  {
  }

  static CheckTableDescriptors getCheckTableDescriptors()
  {
    return checkTableDescriptors;
  }

  static CheckTableDescriptors getOtherCheckTableDescriptors()
  {
    return otherCheckTableDescriptors;
  }

  static DataElementDescriptors getDataElementDescriptors()
  {
    return dataElementDescriptors;
  }

  static FixedValuesDescriptors getFixedValuesDescriptors()
  {
    return fixedValuesDescriptors;
  }

  // Sample BAPIs whose fields use each check table, data element and domain, with the minimum
  // release. The arguments are the name, the business object, the method, the parameter and the
  // field that BAPI_HELPVALUES_GET and BAPI_FIELDHELP_GETDOCU are called with, followed by the
  // minimum release.
  static
  {
    // Check tables of the generic collections of SapData
    checkTableDescriptors = new CheckTableDescriptors();
    checkTableDescriptors.create("T009", "BUS0002", "GetDetail", "CompanycodeDetail", "FY_VARIANT", "40B");
    checkTableDescriptors.create("T016", "KNA1", "GetDetail2", "CustomerGeneralDetail", "INDUSTRY", "46B");
    checkTableDescriptors.create("T023", "BUS1001", "GetDetail", "MaterialGeneralData", "MATL_GROUP", "40B");
    checkTableDescriptors.create("T024E", "BUS2012", "GetDetail", "PoHeader", "PURCH_ORG", "40B");
    checkTableDescriptors.create("T134", "BUS1001", "GetDetail", "MaterialGeneralData", "MATL_TYPE", "40B");
    checkTableDescriptors.create("T151", "BUS2032", "CreateFromDat2", "OrderHeaderIn", "CUST_GROUP", "46B");
    checkTableDescriptors.create("TVAK", "BUS2030", "CreateFromData", "OrderHeaderIn", "DOC_TYPE", "40B");
    checkTableDescriptors.create("TVSB", "BUS2032", "CreateFromDat2", "OrderHeaderIn", "SHIP_COND", "46B");

    // Dependent check tables, whose values hang below the items of the collection that
    // SapData.getParentCollectionForCheckTable returns; the same BAPI fields their loads use
    otherCheckTableDescriptors = new CheckTableDescriptors();
    otherCheckTableDescriptors.create("T001L", "BUS2032", "GetList", "SalesOrders", "STORE_LOC", "40B");
    otherCheckTableDescriptors.create("T005S", "BUS0002", "GetDetail", "CompanycodeAddress", "REGION", "40B");
    otherCheckTableDescriptors.create("T042Z", "BUS3007", "GetBalancedItems", "LineItems", "PYMT_METH", "40B");
    otherCheckTableDescriptors.create("T16FC", "BUS1230", "GetReleaseInfo", "RelCode", "", "40B");
    otherCheckTableDescriptors.create("T16FS", "BUS1230", "GetReleaseInfo", "GeneralReleaseInfo", "REL_STRAT", "40B");
    otherCheckTableDescriptors.create("T438M", "BUS1001001", "Clone", "PlantData", "MRP_GROUP", "40B");
    otherCheckTableDescriptors.create("TVKBZ", "BUS2032", "Simulate", "OrderHeaderIn", "SALES_OFF", "40B");
    otherCheckTableDescriptors.create("TVKOV", "BUS1071", "GetSalesArea", "DistrChan", "", "40B");
    otherCheckTableDescriptors.create("TVTA", "BUS1071", "GetSalesArea", "Division", "", "40B");

    // Data elements of the match codes and of the code fields above; BAPI_FIELDHELP_GETDOCU needs
    // release 4.6B
    dataElementDescriptors = new DataElementDescriptors();
    dataElementDescriptors.addDescriptor("AUART", "BUS2030", "CreateFromData", "OrderHeaderIn", "DOC_TYPE", "46B");
    dataElementDescriptors.addDescriptor("BESKZ", "BUS1001", "GetDetail", "MaterialPlantData", "PROC_TYPE", "46B");
    dataElementDescriptors.addDescriptor("BRSCH", "KNA1", "GetDetail2", "CustomerGeneralDetail", "INDUSTRY", "46B");
    dataElementDescriptors.addDescriptor("EKORG", "BUS2012", "GetDetail", "PoHeader", "PURCH_ORG", "46B");
    dataElementDescriptors.addDescriptor("KDGRP", "BUS2032", "CreateFromDat2", "OrderHeaderIn", "CUST_GROUP", "46B");
    dataElementDescriptors.addDescriptor("KUNNR", "BUS2032", "CreateFromDat1", "OrderPartners", "PARTN_NUMB", "46B");
    dataElementDescriptors.addDescriptor("LIFNR", "LFA1", "Find", "ResultTab", "VENDOR_NO", "46B");
    dataElementDescriptors.addDescriptor("MATKL", "BUS1001", "GetDetail", "MaterialGeneralData", "MATL_GROUP", "46B");
    dataElementDescriptors.addDescriptor("MTART", "BUS1001", "GetDetail", "MaterialGeneralData", "MATL_TYPE", "46B");
    dataElementDescriptors.addDescriptor("PERIV", "BUS0002", "GetDetail", "CompanycodeDetail", "FY_VARIANT", "46B");
    dataElementDescriptors.addDescriptor("VSBED", "BUS2032", "CreateFromDat2", "OrderHeaderIn", "SHIP_COND", "46B");

    // Domains with fixed values
    fixedValuesDescriptors = new FixedValuesDescriptors();
    fixedValuesDescriptors.addDescriptor("BESKZ", "BUS1001", "GetDetail", "MaterialPlantData", "PROC_TYPE", "40B");
  }
}
