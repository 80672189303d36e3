/*
 * Gives a named way of ordering a type, so one type can have several orderings.
 */
package com.jidesoft.comparator;

/**
 * Names a way of ordering the values of a type, so that one type can have several comparators.
 */
public class ComparatorContext {
    /**
     * The name identifies the context.
     */
    private final String _name;

    /**
     * @param name the name of the context
     */
    public ComparatorContext(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }
}
