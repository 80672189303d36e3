/*
 * Decides whether a value is filtered out by testing its string form against the filter's pattern,
 * after an object grouper, if one is set, has mapped the value. The pattern is wrapped in the
 * anchors that isBeginWith and isEndWith choose. The compiled Pattern is cached together with the
 * case flag and the regular expression that built it. It is rebuilt only when either of those
 * changes, so setCaseSensitive or an overriding subclass takes effect on the next call.
 */
package com.jidesoft.filter;

import java.util.regex.Pattern;

/**
 * A filter that keeps only the values whose string form matches a regular expression. By default the whole string
 * must match and the case matters; a null value is never filtered, and a null pattern filters nothing.
 */
public class RegexFilter<T> extends AbstractFilter<T> {
    private static final long serialVersionUID = -1938914343563472598L;

    private String pattern;
    private boolean caseSensitive = true;
    /**
     * Transient, so after deserialization the cache is null and the first isValueFiltered call
     * compiles the pattern again.
     */
    private transient Pattern compiled;
    private transient String compiledFrom;

    public RegexFilter() {
    }

    public RegexFilter(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /**
     * Checks if the match must start at the beginning of the value.
     *
     * @return true; a subclass may override it to match anywhere.
     */
    public boolean isBeginWith() {
        return true;
    }

    /**
     * Checks if the match must reach the end of the value.
     *
     * @return true; a subclass may override it to match anywhere.
     */
    public boolean isEndWith() {
        return true;
    }

    /**
     * Turns the filter's pattern into the regular expression that is matched.
     *
     * @param filterValue the pattern of the filter.
     * @return the regular expression, anchored as isBeginWith and isEndWith say.
     */
    protected String toPattern(String filterValue) {
        if (filterValue == null) {
            return null;
        }
        // The non-capturing group keeps any alternation inside the anchors: pattern "a|b" with
        // both anchors gives "^(?:a|b)$", not "^a|b$", which would accept "a" at the start or "b"
        // at the end.
        return (isBeginWith() ? "^" : "") + "(?:" + filterValue + ")" + (isEndWith() ? "$" : "");
    }

    public boolean isValueFiltered(T v) {
        if (getObjectGrouper() != null) {
            v = (T) getObjectGrouper().getValue(v);
        }
        String regex = toPattern(getPattern());
        if (v == null || regex == null) {
            return false;
        }
        // The case flag goes in front of the expression, so "true^(?:a)$" and "false^(?:a)$"
        // differ and toggling case sensitivity forces a recompile.
        String key = isCaseSensitive() + regex;
        if (compiled == null || !key.equals(compiledFrom)) {
            // An invalid pattern makes Pattern.compile throw PatternSyntaxException, so the
            // failure reaches the caller of isValueFiltered.
            compiled = Pattern.compile(regex, isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            compiledFrom = key;
        }
        // find with both anchors in place amounts to a whole-string match; the value is filtered,
        // so true is returned, when nothing matches.
        return !compiled.matcher(v.toString()).find();
    }
}
