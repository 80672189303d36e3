/*
 * Names a way of converting a type to and from text, and compares by name, so two separately built
 * contexts with the same name can be used as the same map key.
 */
package com.jidesoft.converter;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names a way of converting a type to and from a string, so that one type can have several converters. Two contexts
 * with the same name are equal.
 */
public class ConverterContext implements Serializable {
    /**
     * A fixed serial version keeps serialized contexts readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -4225735412370937296L;

    private final String name;

    public ConverterContext(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConverterContext && Objects.equals(name, ((ConverterContext) o).name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which matches equals, where two null names are equal.
        return name == null ? 0 : name.hashCode();
    }
}
