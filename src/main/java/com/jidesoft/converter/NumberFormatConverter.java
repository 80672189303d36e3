/*
 * Number converter whose string conversion always accepts its input and delegates parsing to the
 * inherited parse, using the NumberFormat handed to the superclass.
 */
package com.jidesoft.converter;

import java.text.NumberFormat;

/**
 * Base abstract class for converter that support number formats.
 */
public abstract class NumberFormatConverter extends NumberConverter {

    public NumberFormatConverter(NumberFormat format) {
        super(format);
    }

    /**
     * Always returns true, even for null or empty strings.
     */
    public boolean supportFromString(String objectString, ConverterContext context) {
        return true;
    }

    public Object fromString(String objectString, ConverterContext context) {
        return parse(objectString);
    }
}
