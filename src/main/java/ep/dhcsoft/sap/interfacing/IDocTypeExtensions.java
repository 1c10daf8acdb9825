/*
 * Typed view over a BOCollection that casts its items to IDocTypeExtension and looks them up by
 * position or by upper-cased name.
 */
package ep.dhcsoft.sap.interfacing;

public final class IDocTypeExtensions extends BOCollection {

    IDocTypeExtensions() {
    }

    public final IDocTypeExtension getIDocTypeExtension(int pos) {
        return (IDocTypeExtension)this.getItem(pos);
    }

    public final IDocTypeExtension getIDocTypeExtension(String name) {
        return (IDocTypeExtension)this.getItem(name.toUpperCase());
    }
}
