/*
 * Keyed collection of MatchCodesDescriptor objects held in a SmartCollection. Each descriptor is
 * stored under its upper-cased name, and every name lookup upper-cases its argument first, so
 * lookups ignore case. addDescriptor is package-private, so only code in this package adds
 * entries.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;

public final class MatchCodesDescriptors {
    SmartCollection descriptors = new SmartCollection();

    MatchCodesDescriptors() {

    }

    final void addDescriptor(final String name,
                             final String objectType,
                             final String methodName,
                             final String parameterName,
                             final String fieldName,
			     final String minimumSupportedRelease) {

        MatchCodesDescriptor mcd = new MatchCodesDescriptor(name,
                                                                objectType,
                                                                methodName,
                                                                parameterName,
                                                                fieldName,
                                                                minimumSupportedRelease);
        // The key comes from mcd.name, which the constructor has already upper-cased. What happens
        // when a name is added twice depends on SmartCollection.add.
        this.descriptors.add(mcd, mcd.name);
    }

    /**
     * A null value throws NullPointerException from toUpperCase before the collection is
     * consulted.
     */
    public final boolean exists(String value) {
        return this.descriptors.exists(value.toUpperCase());
    }

    public final MatchCodesDescriptor getMatchCodesDescriptor(int pos) {
        return (MatchCodesDescriptor) this.descriptors.getItem(pos);
    }

    public final MatchCodesDescriptor getMatchCodesDescriptor(String name) {
        return (MatchCodesDescriptor) this.descriptors.getItem(name.toUpperCase());
    }

    public final int getSize() {
        return this.descriptors.getSize();

    }
}
