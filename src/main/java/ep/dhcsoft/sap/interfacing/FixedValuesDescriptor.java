/*
 * Describes one source of fixed values by a name, an object type, a method, a parameter and a
 * field, plus the minimum release it needs. The name is stored upper-cased so that it can serve as
 * a case-insensitive key in FixedValuesDescriptors.
 */
package ep.dhcsoft.sap.interfacing;

public final class FixedValuesDescriptor {

  //~ Variables ----------------------------------------------------------------------------------

  String name;
  String objectType;
  String methodName;
  String parameterName;
  String fieldName;
  private String minimumSupportedRelease;

  //~ Constructors -------------------------------------------------------------------------------

  FixedValuesDescriptor(
    String name,
    String objectType,
    String methodName,
    String parameterName,
    String fieldName,
    String minimumSupportedRelease) {
    // Upper-casing here matches the upper-cased lookup keys; a null name throws
    // NullPointerException.
    this.name = name.toUpperCase();
    this.objectType = objectType;
    this.methodName = methodName;
    this.parameterName = parameterName;
    this.fieldName = fieldName;
    this.minimumSupportedRelease = minimumSupportedRelease;
  }

  //~ Methods ------------------------------------------------------------------------------------

  public final String getMinimumSupportedRelease() {
    return this.minimumSupportedRelease;
  }

  public final String getName() {
    return name;
  }
}
