/*
 * Collects FixedValuesDescriptor objects in a SmartCollection keyed by their upper-cased names.
 * Package code adds entries through addDescriptor, which builds each descriptor; callers can then
 * test for one, fetch one by position or name, and count them. Name lookups upper-case the key, so
 * they ignore case.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;

public final class FixedValuesDescriptors {

  //~ Variables ----------------------------------------------------------------------------------

  SmartCollection descriptors;

  //~ Constructors -------------------------------------------------------------------------------

  FixedValuesDescriptors() {
    this.descriptors = new SmartCollection();
  }

  //~ Methods ------------------------------------------------------------------------------------

  final void addDescriptor(
    String name,
    String objectType,
    String methodName,
    String parameterName,
    String fieldName,
    String minimumSupportedRelease) {
    FixedValuesDescriptor descriptor = new FixedValuesDescriptor(name, objectType, methodName, parameterName, fieldName, minimumSupportedRelease);

    // The key is the constructor's upper-cased name, so adding "fv" and then looking up "Fv" both
    // use "FV".
    descriptors.add(descriptor, descriptor.name);
  }

  public final boolean exists(String key) {
    // A null key throws NullPointerException before the collection is consulted.
    return descriptors.exists(key.toUpperCase());
  }

  public final FixedValuesDescriptor getFixedValuesDescriptor(int position) {
    return (FixedValuesDescriptor)descriptors.getItem(position);
  }

  public final FixedValuesDescriptor getFixedValuesDescriptor(String key) {
    return (FixedValuesDescriptor)descriptors.getItem(key.toUpperCase());
  }

  public final int getSize() {
    return descriptors.getSize();
  }
}
