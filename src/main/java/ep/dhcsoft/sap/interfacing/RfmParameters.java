package ep.dhcsoft.sap.interfacing;

/**
 * Class provide the functionality for
 * retrieving information concerning the function module parameters
 * </p>
 */
public
final class RfmParameters extends BOCollection
{
/**
 * Back reference used by each parameter's dictionary lookups; every filtered result copies it.
 */
Rfm rfm;
/**
 * default constructor
 */
RfmParameters()
{
}
/**
 * Retrieves a collection of RFMParameter objects with
 * the export parameters
 *
 * @return RFMParameters returns export RFMParameters object
 */
public final
RfmParameters getExportParameters()
{
  // Each filter returns a new collection holding the same parameter objects. Changing its
  // membership leaves this collection untouched.
  RfmParameters result = new RfmParameters();
  RfmParameter parameter;

   result.rfm = this.rfm;
   for (int i = 0; i < this.getSize(); i++)
   {
    parameter = this.getRfmParameter(i);
        if (parameter.isExportParameter())
        result.addItem(parameter,parameter.getName());
   }
  return result;
}
/**
 * Retrieves a collection of RFMParameter objects with
 * the import parameters
 *
 * @return RFMParameters returns import RFMParameters object
 */
public final
RfmParameters getImportParameters()
{
  RfmParameters result = new RfmParameters();
  RfmParameter parameter;

   result.rfm = this.rfm;
   for (int i = 0; i < this.getSize(); i++)
   {
    parameter = this.getRfmParameter(i);
        if (parameter.isImportParameter())
        result.addItem(parameter,parameter.getName());
   }
  return result;
}
/**
 * Retrieves a collection of RFMParameter objects with
 * parameters that are mandatory
 *
 * @return RFMParameters returns mandatory RFMParameters object
 */
public final
RfmParameters getMandatoryParameters()
{
  RfmParameters result = new RfmParameters();
  RfmParameter parameter;

   result.rfm = this.rfm;
   for (int i = 0; i < this.getSize(); i++)
   {
    parameter = this.getRfmParameter(i);
        // Every parameter lands in exactly one of the mandatory and optional results.
        if (parameter.isMandatory())
        result.addItem(parameter,parameter.getName());
   }
  return result;
}
/**
 * Retrieves a collection of RFMParameter objects with
 * parameters that are optional
 *
 * @return RFMParameters returns optional RFMParameters object
 */
public final
RfmParameters getOptionalParameters()
{
  RfmParameters result = new RfmParameters();
  RfmParameter parameter;

   result.rfm = this.rfm;
   for (int i = 0; i < this.getSize(); i++)
   {
    parameter = this.getRfmParameter(i);
        if (parameter.isOptional())
        result.addItem(parameter,parameter.getName());
   }
  return result;
}
/**
 * Retrieves an RFMParameter object inside this RFM
 * through specifying an index (position) in the collection.
 *
 * @return RFMPrameter that is specific to the RFM
 * @param       int the integer position of the RFM parameter to be retrieved
 */
public final
RfmParameter getRfmParameter(int index)
{
return (RfmParameter)getItem(index);
}
/**
 * Retrieves an RFMParameter object inside this RFM
 * through specifying the name argument (converted to uppercase).
 *
 * @return RFMPrameter that is specific to the RFM
 * @param       name the name of the RFM parameter to be retrieved
 */
public final
RfmParameter getRfmParameter(String name)
{
// Names are stored uppercase, so lookup ignores case. A null name throws NullPointerException.
return (RfmParameter)getItem(name.toUpperCase());
}
/**
 * Retrieves a collection of RFMParameter objects with
 * parameters that are scalar
 *
 * @return RFMParameters returns scalar RFMParameters object
 */
public final
RfmParameters getScalarParameters()
{
  RfmParameters result = new RfmParameters();
  RfmParameter parameter;

   result.rfm = this.rfm;
   for (int i = 0; i < this.getSize(); i++)
   {
    parameter = this.getRfmParameter(i);
        // Includes every parameter that is neither structure nor table, whatever its import,
        // export or table flags.
        if (parameter.isScalar())
        result.addItem(parameter,parameter.getName());
   }
  return result;
}
/**
 * Retrieves a collection of RFMParameter objects with
 * parameters that are stuctures
 *
 * @return RFMParameters returns structure RFMParameters object
 */
public final
RfmParameters getStructureParameters()
{
  RfmParameters result = new RfmParameters();
  RfmParameter parameter;

   result.rfm = this.rfm;
   for (int i = 0; i < this.getSize(); i++)
   {
    parameter = this.getRfmParameter(i);
      if (parameter.isStructure())
        result.addItem(parameter,parameter.getName());
   }
  return result;
}
/**
 * Retrieves a collection of RFMParameter objects with
 * parameters that are table parameters
 *
 * @return RFMParameters returns table RFMParameters object
 */
public final
RfmParameters getTableParameters()
{
  RfmParameters result = new RfmParameters();
  RfmParameter parameter;

   result.rfm = this.rfm;
   for (int i = 0; i < this.getSize(); i++)
   {
    parameter = this.getRfmParameter(i);
        // Selects on isTableParameter, not on isTable.
        if (parameter.isTableParameter())
        result.addItem(parameter,parameter.getName());
   }
  return result;
}
/**
 * Retrieves a collection of RFMParameter objects with
 * parameters that are table parameters
 *
 * @return RFMParameters returns table RFMParameters object
 */
public final
RfmParameters getTableTypeParameters()
{
  RfmParameters result = new RfmParameters();
  RfmParameter parameter;

   result.rfm = this.rfm;
   for (int i = 0; i < this.getSize(); i++)
   {
    parameter = this.getRfmParameter(i);
        // Selects on isTable, so TABLES parameters and table-typed import and export parameters.
        if (parameter.isTable())
        result.addItem(parameter,parameter.getName());
   }
  return result;
}
}
