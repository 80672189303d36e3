/*
 * Marks points with a label that compares by value. Equality and hashing both use only the name,
 * so highlights can serve as map keys or set members.
 */
package com.jidesoft.chart.model;

import java.util.Objects;

import javax.xml.bind.annotation.XmlValue;

/**
 * A named mark that points can carry, for example to be drawn in another style. Two highlights with the same name are
 * equal.
 */
public class Highlight {
    /**
     * The name is written as the element's text content, not as a child element.
     */
    @XmlValue
    private String name;

    /**
     * This no-argument constructor lets JAXB create an instance before setting the name.
     */
    public Highlight() {
    }

    public Highlight(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Highlight && Objects.equals(name, ((Highlight) obj).name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which matches equals, where two null names are equal.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
