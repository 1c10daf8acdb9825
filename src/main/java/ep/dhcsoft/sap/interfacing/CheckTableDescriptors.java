/*
 * Keeps check table descriptors in a SmartCollection keyed by name, reachable by position or by
 * name in any case. Entries arrive either ready-made through register or built from their parts
 * through create, and both key on the name that the descriptor constructor already upper-cased.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;

import java.util.Iterator;

public final class CheckTableDescriptors {

	private SmartCollection descriptors = new SmartCollection();

	CheckTableDescriptors() {
	}

	final void register(CheckTableDescriptor descriptor) {
		descriptors.add(descriptor, descriptor.name);
	}

	final void create(String name, String objectType, String methodName,
			String parameterName, String fieldName,
			String minimumSupportedRelease) {
		CheckTableDescriptor descriptor = new CheckTableDescriptor(name,
				objectType, methodName, parameterName, fieldName,
				minimumSupportedRelease);
		descriptors.add(descriptor, descriptor.name);
	}

	public final boolean exists(String name) {
		// The query is upper-cased to match the stored keys, so "t001" and "T001" find the same
		// entry; a null name throws NullPointerException.
		return descriptors.exists(name.toUpperCase());
	}

	public final CheckTableDescriptor getCheckTableDescriptor(int index) {
		return (CheckTableDescriptor) descriptors.getItem(index);
	}

	public final CheckTableDescriptor getCheckTableDescriptor(String name) {
		return (CheckTableDescriptor) descriptors.getItem(name.toUpperCase());
	}

	public final int getSize() {
		return descriptors.getSize();
	}

	public final Iterator getSortedIterator() {
		// The order comes from SmartCollection's sorting.
		return descriptors.getSortedIterator();
	}

}
