/*
 * Feeds a reader's characters one at a time into a CsvValueAccumulator and collects, as one row
 * each, the value lists of the END_OF_LINE events it fires. The separator and trimming settings
 * are copied into a fresh accumulator on each read, so changing them affects only later reads.
 */
package com.jidesoft.csv;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads CSV text (RFC 4180) into rows of values. A value in double quotes may hold the separator and line breaks, and
 * two double quotes in it stand for one. By default the separator is a comma and the values are trimmed.
 */
public class CsvRowReader {
    private char separator = ',';
    private boolean trimming = true;

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    public void setTrimming(boolean trimming) {
        this.trimming = trimming;
    }

    /**
     * Reads all the rows of the text. A last line without a line break is read too.
     *
     * @param in the text.
     * @return the rows, each a list of its values.
     * @throws IOException if the reader fails.
     */
    public List<List<String>> read(Reader in) throws IOException {
        CsvValueAccumulator accumulator = new CsvValueAccumulator(separator);
        accumulator.setTrimming(trimming);
        List<List<String>> rows = new ArrayList<List<String>>();
        accumulator.addParseListener(e -> {
            if (e.getEventType() == CsvParseEvent.EventType.END_OF_LINE) {
                rows.add(e.getTokens());
            }
        });
        int c;
        // Starts as a line break, so empty input ends without a newLine call.
        int last = '\n';
        while ((c = in.read()) != -1) {
            accumulator.push((char) c);
            last = c;
        }
        // Input such as "a,b\nc" ends on 'c', so newLine flushes the last row; input that ends
        // with a line break gets no extra call.
        if (last != '\n') {
            accumulator.newLine();
        }
        return rows;
    }
}
