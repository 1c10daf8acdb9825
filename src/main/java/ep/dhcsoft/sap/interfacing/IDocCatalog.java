/*
 * Holds the IDoc message types and IDoc types for one program; both getters return null until load
 * has run.
 */
package ep.dhcsoft.sap.interfacing;

final class IDocCatalog {
    private IDocMessageTypes messageTypes = null;
    private IDocTypes types = null;

    public IDocCatalog() {
        super();
    }

    public final IDocMessageTypes getMessageTypes() {
        return(messageTypes);
    }

    public final IDocTypes getTypes() {
        return(types);
    }

    /**
     * Fresh collections are created before the factory call so that the factory fills them through
     * this catalog.
     */
    final void load(ObjectFactory factory, String program) {
        messageTypes = new IDocMessageTypes(program);
        types = new IDocTypes();
        factory.loadIDocTypes(this, program);
    }
}
