/*
 * Carries one parse result to a CsvParseListener: either a single value or a line's finished list
 * of values, told apart by the event type.
 */
package com.jidesoft.csv;

import java.util.EventObject;
import java.util.List;

/**
 * An event fired while CSV text is parsed: a TOKEN event carries one value, an END_OF_LINE event the values of the
 * line.
 */
public class CsvParseEvent extends EventObject {
    private static final long serialVersionUID = -3447062834452296834L;

    public enum EventType {
        TOKEN, END_OF_LINE
    }

    private final EventType eventType;
    private final String token;
    private final List<String> tokens;

    /**
     * The token list stays null whatever type is passed, so an END_OF_LINE event built here
     * carries no values.
     */
    public CsvParseEvent(Object source, EventType eventType, String token) {
        super(source);
        this.eventType = eventType;
        this.token = token;
        this.tokens = null;
    }

    /**
     * Always an END_OF_LINE event; the list is stored as passed, without a copy.
     */
    public CsvParseEvent(Object source, List<String> tokens) {
        super(source);
        this.eventType = EventType.END_OF_LINE;
        this.token = null;
        this.tokens = tokens;
    }

    public EventType getEventType() {
        return eventType;
    }

    /**
     * @return the value of a TOKEN event, null for END_OF_LINE.
     */
    public String getToken() {
        return token;
    }

    /**
     * @return the values of the line of an END_OF_LINE event, null for TOKEN.
     */
    public List<String> getTokens() {
        return tokens;
    }
}
