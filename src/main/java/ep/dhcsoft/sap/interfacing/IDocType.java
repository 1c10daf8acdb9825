/*
 * An IDoc type whose segments and precursor type name are read lazily. The first call to either
 * getIDocSegments or getPrecursorTypeName asks the factory to fill the segments collection for
 * this type, with an empty extension name, and keeps the returned precursor name. Extensions sit
 * in their own collection, which starts empty.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocType extends IDocTypeBase {
  boolean generated;
  private IDocTypeExtensions iDocTypeExtensions;

  IDocType(String name,
          String description,
          String release,
          String developmentClass,
          boolean generated) {
    iDocTypeExtensions = new IDocTypeExtensions();
    iDocSegments = new IDocSegments();
    this.name = name;
    this.description = description;
    this.release = release;
    this.developmentClass = developmentClass;
    this.generated = generated;
  }

  public final IDocSegments getIDocSegments() {
    if (!loaded) {
      precursorTypeName = factory.readIDocType(
              name,
              "",
              iDocSegments,
              loadDetail);
      // Set only after readIDocType returns, so a call that throws leaves the type unloaded and
      // the next call tries again.
      loaded = true;
    }
    return iDocSegments;
  }

  public final IDocTypeExtensions getIDocTypeExtensions() {
    return iDocTypeExtensions;
  }

  public final String getPrecursorTypeName() {
    if (!loaded) {
      precursorTypeName = factory.readIDocType(
              name,
              "",
              iDocSegments,
              loadDetail);
      loaded = true;
    }
    return precursorTypeName;
  }

  public final boolean isGenerated() {
    return generated;
  }
}
