/*
 * Growable, ordered list of MatchCodeCondition objects in a package-visible Vector, which
 * MatchCode hands on to the factory.
 */
package ep.dhcsoft.sap.interfacing;

import java.util.Vector;

public final class MatchCodeConditions {
    Vector conditions = new Vector();

    public final void add(MatchCodeCondition cond) {
        this.conditions.add(cond);
    }

    public final int getSize() {
        return this.conditions.size();
    }
}
