package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;

/**
 * Holds the object type, object name, method, parameter and field and the factory that every
 * MatchCode in it reads when it loads data.
 */
public final class MatchCodes {
    SmartCollection items = new SmartCollection();
    String objectType;
    String objectName;
    String methodName;
    String parameterName;
    String fieldName;
    ObjectFactory factory;

    MatchCodes() {
    }

    /**
     * Names are upper-cased before lookup; a null name throws NullPointerException.
     */
    public final boolean exists(String name) {
        return this.items.exists(name.toUpperCase());
    }

    public final MatchCode getMatchCode(int pos) {
        return (MatchCode) this.items.getItem(pos);
    }

    public final MatchCode getMatchCode(String name) {
        return (MatchCode) this.items.getItem(name.toUpperCase());
    }

    public final int getSize() {
        return this.items.getSize();
    }
}
