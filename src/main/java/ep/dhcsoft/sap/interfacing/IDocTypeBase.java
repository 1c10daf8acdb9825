/*
 * Common state of IDoc types and extensions; each subclass decides how getIDocSegments loads its
 * segments, using the package-visible factory, load detail and loaded flag, which start as null
 * and false.
 */
package ep.dhcsoft.sap.interfacing;

public abstract class IDocTypeBase {
  String name;
  String description;
  String release;
  String developmentClass;
  int index;
  String precursorTypeName;
  IDocSegments iDocSegments;
  ObjectFactory factory;
  String loadDetail;
  boolean loaded;

  IDocTypeBase() {
  }

  public String getDescription() {
    return description;
  }

  public String getDevelopmentClass() {
    return developmentClass;
  }

  public int getIndex() {
    return index;
  }

  public String getName() {
    return name;
  }

  public abstract IDocSegments getIDocSegments();

  public String getRelease() {
    return release;
  }
}
