package ep.dhcsoft.java;

import java.util.Comparator;

/**
 * A Java Integer object comparator.
 * <p>
 */
public class IntegerComparator implements Comparator {

  /**
   * Compares its two arguments for order.  Returns a negative integer, 
   * zero, or a positive integer as the first argument is less than, 
   * equal to, or greater than the second.
   */
  public int compare(Object o1, Object o2) {
    // Both arguments must be non-null Integers. Anything else throws ClassCastException or
    // NullPointerException.
    int i1 = ((Integer)o1).intValue();
    int i2 = ((Integer)o2).intValue();
    
    // Direct comparison avoids the overflow of i1 - i2. For example, Integer.MIN_VALUE - 1 wraps
    // to a positive number.
    if (i1 < i2)
      return -1;
    else if (i1 == i2)
      return 0;
    else
      return 1;
  }
}
