/*
 * Turns values into display strings and back. Each method chooses its path by the value's class or
 * the requested type, keeps no state and takes its formats from the default locale on every call.
 * toString recurses into arrays and sends calendars through the date branch. fromString checks
 * string-compatible types first, then numeric types, then dates and calendars, and gives null for
 * anything else.
 */
package com.jidesoft.converter;

import com.jidesoft.utils.TypeUtils;

import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

/**
 * Converts values to the strings shown to the user and back. Numbers go through the default locale's number format
 * (read back by a {@link NumberFormatConverter}), dates and calendars through the default date format, and arrays
 * element by element.
 */
public class ObjectConverterManager {

    /**
     * Converts a value to a string.
     *
     * @param object  the value.
     * @param clazz   the type of the value.
     * @param context the converter context.
     * @return the string; an empty string for null.
     */
    public static String toString(Object object, Class clazz, ConverterContext context) {
        if (object == null) {
            return "";
        }
        if (object.getClass().isArray()) {
            StringBuilder buffer = new StringBuilder();
            // Each element is converted with the array's component type and the results are joined
            // by "; ", so new int[]{1, 2} gives "1; 2" and a null element adds an empty string.
            for (int i = 0; i < Array.getLength(object); i++) {
                buffer.append(i == 0 ? "" : "; ").append(toString(Array.get(object, i), object.getClass().getComponentType(), context));
            }
            return buffer.toString();
        }
        if (object instanceof Calendar) {
            // A calendar is reduced to its time, so it falls into the date branch below.
            object = ((Calendar) object).getTime();
        }
        if (object instanceof Date) {
            return DateFormat.getDateInstance().format((Date) object);
        }
        if (object instanceof Number) {
            NumberFormat format = NumberFormat.getNumberInstance();
            // With grouping off and a high fraction-digit limit every digit is kept: in a US
            // locale 1234.56789 gives "1234.56789", where the default format gives "1,234.568".
            format.setGroupingUsed(false);
            format.setMaximumFractionDigits(340);
            return format.format(object);
        }
        return object.toString();
    }

    /**
     * Converts a string to a value of the type.
     *
     * @param string  the string.
     * @param clazz   the type.
     * @param context the converter context.
     * @return the value; null when the string is null or cannot be converted to the type. A number type gives the
     *         number the number format reads, which may be of another number type.
     */
    public static Object fromString(String string, Class clazz, ConverterContext context) {
        if (string == null || clazz == null) {
            return null;
        }
        // Any type that a String can be assigned to, such as Object or CharSequence, gets the
        // string itself, so Object never reaches the date branch.
        if (clazz.isAssignableFrom(String.class)) {
            return string;
        }
        if (TypeUtils.isNumericType(clazz)) {
            // The empty braces make an anonymous subclass of NumberFormatConverter over the
            // default locale's number format.
            return new NumberFormatConverter(NumberFormat.getNumberInstance()) {
            }.fromString(string, context);
        }
        if (clazz.isAssignableFrom(Date.class) || clazz.isAssignableFrom(Calendar.class)) {
            ParsePosition position = new ParsePosition(0);
            Date date = DateFormat.getDateInstance().parse(string.trim(), position);
            // The whole trimmed string must parse; trailing text leaves the index short of the
            // length, and the result is null.
            if (date == null || position.getIndex() != string.trim().length()) {
                return null;
            }
            if (clazz.isAssignableFrom(Date.class)) {
                return date;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        }
        return null;
    }
}
