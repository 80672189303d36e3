package com.jidesoft.converter;

import java.io.Serializable;

/**
 * Names a way of converting a type to and from a string, so that one type can have several converters. Two contexts
 * with the same name are equal.
 */
public class ConverterContext implements Serializable {
    private static final long serialVersionUID = -4225735412370937296L;

    private final String name;
    private final Object userObject;

    public ConverterContext(String name) {
        this(name, null);
    }

    public ConverterContext(String name, Object userObject) {
        this.name = name;
        this.userObject = userObject;
    }

    public String getName() {
        return name;
    }

    public Object getUserObject() {
        return userObject;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConverterContext && java.util.Objects.equals(name, ((ConverterContext) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
