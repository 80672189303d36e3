/*
 * Holds one NumberFormat, fixed at construction, and gives subclasses a parse that accepts a
 * string only if the format reads all of it after trimming.
 */
package com.jidesoft.converter;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * The base class of the converters that turn strings into numbers with a NumberFormat.
 */
public abstract class NumberConverter {
    private final NumberFormat numberFormat;

    public NumberConverter(NumberFormat format) {
        numberFormat = format;
    }

    /**
     * Parses the whole string with the number format.
     *
     * @param string the string to parse.
     * @return the number, or null if the string is null or is not a number as a whole.
     */
    protected Number parse(String string) {
        if (string == null) {
            return null;
        }
        String text = string.trim();
        ParsePosition position = new ParsePosition(0);
        Number number = numberFormat.parse(text, position);
        // Example: "12abc" stops the parse at index 2 of 5, so the result is null even though the
        // format read 12.
        return position.getIndex() == text.length() ? number : null;
    }
}
