/*
 * A registry of conversion exit descriptors held in a SmartCollection keyed by exit name. register
 * builds each descriptor from its parts, and name lookups upper-case the query first, so any
 * spelling case finds the same entry.
 */
package ep.dhcsoft.sap.interfacing;

import ep.dhcsoft.java.SmartCollection;

public final class ConversionExitDescriptors {

	SmartCollection descriptors = new SmartCollection();

	ConversionExitDescriptors() {
	}

	final void register(String exitName, String objectType,
			String methodName, String parameterName, String fieldName,
			String minimumSupportedRelease, boolean isConsmode) {
		ConversionExitDescriptor ced = new ConversionExitDescriptor(exitName,
				objectType, methodName, parameterName, fieldName,
				minimumSupportedRelease, isConsmode);
		// The key is ced.name, which the constructor already upper-cased.
		descriptors.add(ced, ced.name);
	}

	public final boolean exists(String name) {
		// A null name throws NullPointerException at toUpperCase.
		return descriptors.exists(name.toUpperCase());
	}

	public final ConversionExitDescriptor getConversionExitDescriptor(int index) {
		return (ConversionExitDescriptor) descriptors.getItem(index);
	}

	public final ConversionExitDescriptor getConversionExitDescriptor(
			String name) {
		return (ConversionExitDescriptor) descriptors.getItem(name
				.toUpperCase());
	}

	public final int getSize() {
		return descriptors.getSize();
	}

}
