/*
 * Builds comparators that order any values safely. Nulls come first, values of the same Comparable
 * class use their natural order, and any other pair is compared by its toString text.
 */
package com.jidesoft.comparator;

import java.util.Comparator;

/**
 * Gives the comparator that orders the values of a type.
 */
public class ObjectComparatorManager {
    /**
     * Gets the comparator for a type: the natural order for Comparable values and the order of their strings
     * otherwise. Nulls come first.
     *
     * @param type the type of the values
     * @return the comparator.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Comparator<Object> getComparator(Class<?> type) {
        // Each call returns a new comparator.
        return (o1, o2) -> {
            if (o1 == null || o2 == null) {
                // Two nulls are equal, and a null comes before any value.
                return o1 == o2 ? 0 : o1 == null ? -1 : 1;
            }
            // Natural order is used only when o2 is an instance of o1's class, so mixed types such
            // as Integer and String never cause a ClassCastException.
            if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
                return ((Comparable) o1).compareTo(o2);
            }
            // The text comparison is by character: Integer 10 and Long 9 compare "10" with "9", so
            // 10 comes first.
            return o1.toString().compareTo(o2.toString());
        };
    }

    /**
     * Gets the comparator for a type in a context. No comparator is kept by context, so every context gives the
     * type's comparator.
     *
     * @param type    the type of the values
     * @param context the context, may be null
     * @return the comparator.
     */
    public static Comparator<Object> getComparator(Class<?> type, ComparatorContext context) {
        return getComparator(type);
    }
}
