/*
 * Gives each subclass a registry of constant-like instances, one per int value, so a value can be
 * looked back up to its instance. Each constructor call records the new instance in a static table
 * keyed by class name. That entry is itself a table from Integer value to instance. A repeated
 * value in the same class is printed and rejected with a RuntimeException. The static lookups read
 * these same tables, and equality and hashing rest on class plus value.
 */
package ep.dhcsoft.java;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class Type implements Serializable, Cloneable {
    private int value;
    private String description;
    private static final Hashtable registry = new Hashtable();

    private static final long serialVersionUID = -9142243522217444215L;

/**
 * Registers this instance by its class and value; a second instance with the
 * same value in the same class is rejected.
 */
protected Type(int value, String description) {
    super();
    this.value = value;
    this.description = description;
    String key = getClass().getName();
    Hashtable instances = (Hashtable) registry.get(key);
    if (instances == null || instances.get(new Integer(getValue())) == null) {
        key = getClass().getName();
        instances = (Hashtable) registry.get(key);
        if (instances == null) {
            // The per-class table is created under the registry lock and checked again inside it,
            // so two threads registering the first instances of a class end up sharing one table.
            synchronized (registry) {
                instances = (Hashtable) registry.get(key);
                if (instances == null) {
                    instances = new Hashtable();
                    registry.put(key, instances);
                }
            }
        }
        instances.put(new Integer(getValue()), this);
        return;
    }
    System.out.println("No Duplicates allowed: " + key + "=" + this);
    throw new RuntimeException();
}


public static Type getByValue(Class thisClass, int theValue) {
    Type returnVal = null;
    String key = thisClass.getName();
    Hashtable instances = (Hashtable) registry.get(key);
    if (instances != null) {
        // The result stays null when the class has no registered instances or none with this
        // value.
        returnVal = (Type) instances.get(new Integer(theValue));
    }
    return returnVal;
}

public static Enumeration elements(Class thisClass) {
    Enumeration returnVal = null;
    String key = thisClass.getName();
    Hashtable instances = (Hashtable) registry.get(key);
    if (instances != null) {
        returnVal = instances.elements();
    }
    return returnVal;
}

public static int getMaxValue(Class thisClass) {
    // Starts at -1, which is also the result when the class has no instances; registered values 2
    // and 5 give 5.
    int maxValue = -1;
    Type t;
    int i;
    Enumeration e = elements(thisClass);
    if (e == null) {
        return maxValue;
    }
    while (e.hasMoreElements()) {
        t = (Type) e.nextElement();
        i = t.getValue();
        if (i > maxValue) {
            maxValue = i;
        }
    }
    return maxValue;
}

public int getValue() {
    return value;
}

public String getDescription() {
    return description;
}

public boolean equals(Object other) {
    if (!(other instanceof Type)) {
        return false;
    }
    if (this == other) {
        return true;
    }
    if (this.getClass() != other.getClass()) {
        return false;
    }
    if (this.getValue() == ((Type) other).getValue()) {
        return true;
    }
    return false;
}

public int hashCode() {
    // Matches equals: instances of the same class with the same value give the same hash.
    return getValue();
}

}
