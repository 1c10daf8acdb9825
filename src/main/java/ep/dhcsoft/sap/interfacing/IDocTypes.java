/*
 * Typed view over a BOCollection whose items are read as IDocType, by position or by a name
 * upper-cased before lookup.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocTypes extends BOCollection {

    IDocTypes() {
    }

    public final IDocType getIDocType(int pos) {
        return (IDocType)this.getItem(pos);
    }

    public final IDocType getIDocType(String name) {
        return (IDocType)this.getItem(name.toUpperCase());
    }
}
