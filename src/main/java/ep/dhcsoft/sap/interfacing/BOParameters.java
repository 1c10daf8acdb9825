package ep.dhcsoft.sap.interfacing;

/**
 *
 * Represents a collection of {@link BOParameter} instances.
 * An object of this class is always a property of a
 * {@link BOMethod} object.
 */
public final class BOParameters extends BOCollection {


  /**
   * Owning method. getRfmParameters and the filtered collections rely on it.
   */
  BOMethod method;


  BOParameters() {
    super();
  } /* BOParameters() */


  /**
   * Gets a new {@link BOParameters} collection containing all the object method
   * parameters that are declared as export parameters.
   *
   * @return the {@link BOParameters}collection containing all the object method
   *         parameters that are declared as export parameters
   */
  public final BOParameters getBOExportParameters() {
    BOParameters parameters;

    // The filtered collection gets the same owning method, so its parameters still resolve RFM and
    // dictionary data. getIndex on an item still reports its position in the full collection.
    parameters = new BOParameters();
    parameters.method = this.method;

    // Iterates in index order, so the filtered collection keeps the original sequence. Its
    // getIterator still sorts by key.
    for (int index = 0; index < getSize(); index++) {
      BOParameter parameter = getBOParameter(index);
      // Parameters with direction "A" are both import and export, so they appear in both this
      // collection and the import collection.
      if (parameter.isExport()) {
        parameters.addItem(parameter, parameter.getName());
      }
    }
    return parameters;
  } /* getBOExportParameters() */


  /**
   * Gets a new {@link BOParameters} collection containing the import parameters
   * of a {@link BOMethod} object.
   *
   * @return the {@link BOParameters} collection containing the import
   *         parameters of the BO method
   */
  public final BOParameters getBOImportParameters() {
    BOParameters parameters;

    parameters = new BOParameters();
    parameters.method = this.method;

    for (int index = 0; index < getSize(); index++) {
      BOParameter parameter = getBOParameter(index);
      if (parameter.isImport()) {
        parameters.addItem(parameter, parameter.getName());
      }
    }
    return parameters;
  } /* getBOImportParameters() */


  /**
   * Gets a new {@link BOParameters} collection containing the mandatory
   * parameters of a {@link BOMethod} object.
   *
   * @return the BOParameters collection containing the mandatory parameters of
   *         the business object method
   */
  public final BOParameters getBOMandatoryParameters() {
    BOParameters parameters;

    parameters = new BOParameters();
    parameters.method = this.method;

    for (int index = 0; index < getSize(); index++) {
      BOParameter parameter = getBOParameter(index);
      // Export-only parameters are always optional, so they never appear here.
      if (parameter.isMandatory()) {
        parameters.addItem(parameter, parameter.getName());
      }
    }
    return parameters;
  } /* getBOMandatoryParameters() */


  /**
   * Gets a new {@link BOParameters} collection containing the optional
   * parameters of the current {@link BOMethod} object.
   *
   * @return the BOParameters collection containing the optional parameters of
   *         the business object method
   */
  public final BOParameters getBOOptionalParameters() {
    BOParameters parameters;

    parameters = new BOParameters();
    parameters.method = this.method;

    for (int index = 0; index < getSize(); index++) {
      BOParameter parameter = getBOParameter(index);
      // The optional and mandatory collections split the parameters, and each parameter lands in
      // exactly one of them.
      if (parameter.isOptional()) {
        parameters.addItem(parameter, parameter.getName());
      }
    }
    return parameters;
  } /* getBOOptionalParameters() */


  /**
   * Gets a {@link BOParameter} from the collection based on the index value.
   *
   * @param index
   *          the position of the business object method parameter in the
   *          collection
   * @return the BOParameter with the index, or <b>null</b>
   *         if there is no such instance
   */
  public final BOParameter getBOParameter(int index) {
    return (BOParameter)getItem(index);
  } /* getBOParameter() */


  /**
   * Gets a {@link BOParameter} based on its name.
   *
   * @param parameterName
   *          the name of the {@link BOParameter} instance to find
   * @return the BOParameter instance with the parameter name, or <b> null </b>
   *         if there is no such
   */
  public final BOParameter getBOParameter(String parameterName) {
    return (BOParameter)getItem(parameterName.toUpperCase());
  } /* getBOParameter() */


  /**
   * Gets a new {@link BOParameters} collection containing all the business
   * parameters of a {@link BOMethod} that has a scalar value.
   *
   * @return the BOParameters Collection containing all the business parameters
   *         of the current business object method that has a scalar value
   */
  public final BOParameters getBOScalarParameters() {
    BOParameters parameters;

    parameters = new BOParameters();
    parameters.method = this.method;

    for (int index = 0; index < getSize(); index++) {
      BOParameter parameter = getBOParameter(index);
      // Scalar means neither structure nor table.
      if (parameter.isScalar()) {
        parameters.addItem(parameter, parameter.getName());
      }
    }
    return parameters;
  } /* getBOScalarParameters() */


  /**
   * Gets a new {@link BOParameters} collection containing all the business
   * parameters that are of a structure type.
   *
   * @return the BOParameters collection containing all the business parameters
   *         of the business object that are of the type Structure
   */
  public final BOParameters getBOStructureParameters() {
    BOParameters parameters;

    parameters = new BOParameters();
    parameters.method = this.method;

    for (int index = 0; index < getSize(); index++) {
      BOParameter parameter = getBOParameter(index);
      if (parameter.isStructure()) {
        parameters.addItem(parameter, parameter.getName());
      }
    }
    return parameters;
  } /* getBOStructureParameters() */


  /**
   * Gets a new {@link BOParameters} collection containing all parameters that
   * represent tables.
   *
   * @return the BOParameters collection containing all object parameters that
   *         represent tables
   */
  public final BOParameters getBOTableParameters() {
    BOParameters parameters;

    parameters = new BOParameters();
    parameters.method = this.method;

    for (int index = 0; index < getSize(); index++) {
      BOParameter parameter = getBOParameter(index);
      if (parameter.isTable()) {
        parameters.addItem(parameter, parameter.getName());
      }
    }
    return parameters;
  } /* getBOTableParameters() */


  /**
   * Gets the parameters of the function module related to the {@link BOMethod}.
   *
   * @return the {@link RfmParameters} collection of the RFM of the current
   *         business object method
   */
  public final RfmParameters getRfmParameters() {
    // Delegates to the RFM of the owning method, so method must be set.
    return method.methods.type.types.objectFactory.getRfm(method.getRfmName()).getRfmParameters();
  } /* getRfmParameters() */
} /* class BOParameters */
