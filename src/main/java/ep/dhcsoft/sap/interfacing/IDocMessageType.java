/*
 * Named message type with a description and an IDocTypes collection that starts empty; index is
 * package-visible and stays 0 until package code assigns it.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocMessageType {
  private String name;
  private String description;
  int index;
  private IDocTypes iDocTypes;

  IDocMessageType(String name,
                  String description) {
    iDocTypes = new IDocTypes();
    this.name = name;
    this.description = description;
  }

  public final String getDescription() {
    return description;
  }

  public final IDocTypes getIDocTypes() {
    return iDocTypes;
  }

  public final int getIndex() {
    return index;
  }

  public final String getName() {
    return name;
  }
}
