/*
 * Tests that NumberFormatConverter parses through its NumberFormat, and that a number turned into
 * text reads back the same.
 */
package com.jidesoft.converter;

import org.junit.Test;

import java.text.NumberFormat;
import java.util.Locale;

import static org.junit.Assert.*;

public class NumberFormatConverterTest {
    @Test
    public void parsesWithTheFormat() {
        NumberFormatConverter c = new NumberFormatConverter(NumberFormat.getNumberInstance(Locale.US)) {
        };
        assertEquals(1234.5, ((Number) c.fromString("1,234.5", null)).doubleValue(), 0);
        // NumberFormat.parse alone would accept the leading "12", so null shows that the whole
        // string must be a number.
        assertNull(c.fromString("12abc", null));
        assertNull(c.fromString("", null));
        assertNull(c.fromString(null, null));
    }

    @Test
    public void numbersAreReadBackAsTheyAreShown() {
        Locale old = Locale.getDefault();
        // German uses a comma as the decimal separator. The finally block restores the old default
        // for other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(2.5, ObjectConverterManager.fromString(ObjectConverterManager.toString(2.5, Double.class, null), Double.class, null));
        }
        finally {
            Locale.setDefault(old);
        }
    }
}
