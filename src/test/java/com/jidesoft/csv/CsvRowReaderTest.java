/*
 * Checks how CsvRowReader turns text into rows of string tokens, and how CsvValueAccumulator, fed
 * single characters and line breaks, reports each finished row.
 */
package com.jidesoft.csv;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class CsvRowReaderTest {
    @Test
    public void readsQuotedValues() throws IOException {
        // With default trimming, the spaces around the quoted "b,c" are dropped while its comma
        // stays, a doubled quote becomes one quote, CRLF ends the first row, and ",," yields an
        // empty string.
        assertEquals(asList(asList("a", "b,c", "d\"e"), asList("1", "", "2")),
                new CsvRowReader().read(new StringReader("a, \"b,c\" ,\"d\"\"e\"\r\n1,,2")));
        assertTrue(new CsvRowReader().read(new StringReader("")).isEmpty());
    }

    @Test
    public void separatorTrimmingAndQuotedLineBreaks() throws IOException {
        CsvRowReader reader = new CsvRowReader();
        reader.setSeparator(';');
        reader.setTrimming(false);
        assertEquals(asList(asList(" a", "b,c ", "x\ny")), reader.read(new StringReader(" a;b,c ;\"x\ny\"\n")));
    }

    @Test
    public void newLineInsideQuotesKeepsTheBreak() {
        CsvValueAccumulator accumulator = new CsvValueAccumulator();
        List<List<String>> rows = new ArrayList<>();
        accumulator.addParseListener(e -> {
            if (e.getEventType() == CsvParseEvent.EventType.END_OF_LINE) {
                rows.add(e.getTokens());
            }
        });
        accumulator.push('"');
        accumulator.push('a');
        // This newLine arrives while the quote is still open, so it adds a line break to the
        // value; only the second newLine, after the closing quote, fires END_OF_LINE.
        accumulator.newLine();
        accumulator.push('b');
        accumulator.push('"');
        accumulator.newLine();
        assertEquals(asList(asList("a\nb")), rows);
    }
}
