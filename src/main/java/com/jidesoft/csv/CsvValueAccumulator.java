package com.jidesoft.csv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In CSV you have no idea whether a character starts a new column until you fully parse the value. This class is used
 * to handle all this complex logic. This class delays firing event until it's sure there is going to be a new row or
 * column.
 */
class CsvValueAccumulator {

    enum EParsingState {
        QUOTED, UNQUOTED
    }

    private char separator = ',';
    private char quote = '"';
    private StringBuilder characters = new StringBuilder();
    private EParsingState state = EParsingState.UNQUOTED;
    private List<CsvParseListener> listeners = Collections.synchronizedList(new ArrayList<CsvParseListener>());
    private char previous = 0; // previous character
    private List<String> tokens = new ArrayList<String>();
    private boolean trimming = true;

    public CsvValueAccumulator() {
    }

    public CsvValueAccumulator(char separator) {
        setSeparator(separator);
    }


    public char getSeparator() {
        return separator;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    /**
     * Checks if the token values will be left justified and right justified.
     * @return true if the token values will be left justified and right justified.
     */
    public boolean isTrimming() {
        return trimming;
    }

    /**
     * Sets if the token values will be left justified and right justified.
     * @param trimming true if the token values will be left justified and right justified.
     */
    public void setTrimming(boolean trimming) {
        this.trimming = trimming;
    }

    /**
     * Processes one character at a time. Keeps track of whether the next character is quoted or unquoted.
     *
     * @param character The character to process.
     */
    public void push(char character) {
        // Inside quotes, separators, newlines and '\r' are kept as text; only a quote leaves this
        // state.
        if (state == EParsingState.QUOTED) {
            if (character == quote) {
                state = EParsingState.UNQUOTED;
            }
            else {
                characters.append(character);
            }
        }
        else {
            // A '\r' outside quotes is dropped, so "\r\n" ends a row just as "\n" does.
            if (character == '\r') {
                // we treat \r as no-op character.
                return;
            }
            // An empty buffer still yields a token, so "a,,b" gives "a", "", "b".
            if (character == separator) {
                fireTokenReceivedEvent();
            }
            else if (character == '\n') {
                // A bare "\n" line yields one empty token followed by the end of the row.
                fireTokenReceivedEvent();
                fireEndOfLineEvent();
            }
            else if (character == quote) {
                // two quotes in a row produce an escaped quote character.
                state = EParsingState.QUOTED;
                // For "a""b", the first quote closes quoting and the second reopens it and appends
                // a quote, giving a"b.
                if (previous == quote) {
                    characters.append(quote);
                }
            }
            else {
                characters.append(character);
            }
        }
        previous = character;
    }

    public void newLine() {
        // A newline inside a quoted value is not a row break: it is kept in the value, and nothing
        // fires.
        if (state == EParsingState.QUOTED) {
            // this can happen in RFC4180 since there might be a new line character in quoted value.
            characters.append('\n');
        }
        else {
            fireTokenReceivedEvent();
            fireEndOfLineEvent();
        }
        // Resetting previous stops a quote at the start of the next line from being taken as an
        // escaped pair.
        previous = 0;
    }

    public void addParseListener(CsvParseListener listener) {
        listeners.add(listener);
    }

    public void removeParseListener(CsvParseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called when a token is completed.
     */
    protected void fireTokenReceivedEvent() {
        // Trimming also strips spaces that were inside quotes.
        String token = trimming ? characters.toString().trim() : characters.toString();
        tokens.add(token);
        synchronized (listeners) {
            CsvParseEvent event = new CsvParseEvent(this, CsvParseEvent.EventType.TOKEN, token);
            for (CsvParseListener listener : listeners) {
                listener.parsed(event);
            }
            characters.delete(0, characters.length()); // delete all the characters for the next new token
        }
    }

    /**
     * Called when we have pushed a new character and it is a character that signals the END_OF_LINE.
     */
    protected void fireEndOfLineEvent() {
        // Listeners get a copy because tokens is cleared right after they run.
        List<String> tokensCopy = new ArrayList<String>(tokens); // make a copy of the tokens of this line
        synchronized (listeners) {
            CsvParseEvent event = new CsvParseEvent(this, tokensCopy);
            for (CsvParseListener listener : listeners) {
                listener.parsed(event);
            }
        }
        tokens.clear();
    }
}
