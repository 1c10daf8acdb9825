package ep.dhcsoft.sap.interfacing;

public final class FixedValuesDescriptor {

  //~ Variables ----------------------------------------------------------------------------------

  String name;
  String sourceTable;
  String sourceField;
  String sourceLanguage;
  String sourceRelease;
  private String minimumSupportedRelease;

  //~ Constructors -------------------------------------------------------------------------------

  FixedValuesDescriptor(
    String name,
    String sourceTable,
    String sourceField,
    String sourceLanguage,
    String sourceRelease,
    String minimumSupportedRelease) {
    // The name is upper-cased here so it matches the upper-cased keys used for lookups in
    // FixedValuesDescriptors. A null name throws NullPointerException.
    this.name = name.toUpperCase();
    this.sourceTable = sourceTable;
    this.sourceField = sourceField;
    this.sourceLanguage = sourceLanguage;
    this.sourceRelease = sourceRelease;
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
