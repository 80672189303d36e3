package com.jidesoft.grouper;

import com.jidesoft.converter.ConverterContext;

/**
 * Maps a value to the group it belongs to, for example a date to its month.
 */
public interface ObjectGrouper {
    /**
     * Gets the group of a value.
     *
     * @param value the value.
     * @return the group value.
     */
    Object getValue(Object value);

    /**
     * Gets the type of the group values.
     *
     * @return the type.
     */
    Class getType();

    /**
     * Gets the converter context used to show the group values.
     *
     * @return the converter context, or null.
     */
    ConverterContext getConverterContext();
}
