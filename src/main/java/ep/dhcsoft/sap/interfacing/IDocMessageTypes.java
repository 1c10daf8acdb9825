/*
 * Message types looked up by position or by name; the name is upper-cased first, so any
 * capitalisation finds an upper-case key.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocMessageTypes extends BOCollection {
  IDocMessageTypes(String name) {
  }

  public final IDocMessageType getIDocMessageType(int index) {
    return (IDocMessageType) getItem(index);
  }

  public final IDocMessageType getIDocMessageType(String name) {
    return (IDocMessageType) getItem(name.toUpperCase());
  }
}
