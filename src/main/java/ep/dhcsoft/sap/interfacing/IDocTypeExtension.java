/*
 * Extension of a base IDoc type, loaded like IDocType except that the factory gets the base type
 * name plus this extension's name, so the segments collection is filled for the extension. Either
 * getter triggers the single load; after that both return the stored values.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocTypeExtension extends IDocTypeBase {
  String iDocTypeName;

  IDocTypeExtension(String name,
                    String description,
                    String release,
                    String developmentClass,
                    String iDocTypeName) {
    iDocSegments = new IDocSegments();
    this.name = name;
    this.description = description;
    this.release = release;
    this.developmentClass = developmentClass;
    this.iDocTypeName = iDocTypeName;
  }

  public final IDocSegments getIDocSegments() {
    if (!loaded) {
      precursorTypeName = factory.readIDocType(
              iDocTypeName,
              name,
              iDocSegments,
              loadDetail);
      loaded = true;
    }
    return iDocSegments;
  }

  public final String getIDocTypeName() {
    return iDocTypeName;
  }

  public final String getPrecursorTypeName() {
    if (!loaded) {
      precursorTypeName = factory.readIDocType(
              iDocTypeName,
              name,
              iDocSegments,
              loadDetail);
      // Reached only after the read succeeds; an exception leaves loaded false, so the next getter
      // call reads again.
      loaded = true;
    }
    return precursorTypeName;
  }
}
