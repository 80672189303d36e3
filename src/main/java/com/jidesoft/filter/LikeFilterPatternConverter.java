/*
 * Builds the regex text from the pattern and from the RegexFilter's begin-with and end-with flags,
 * which add the ^ and $ anchors.
 */
package com.jidesoft.filter;

/**
 * Turns an SQL LIKE pattern into a regular expression: '%' matches any run of characters, '_' any one character, and
 * every other character matches itself.
 */
class LikeFilterPatternConverter {
    private final RegexFilter filter;

    LikeFilterPatternConverter(RegexFilter filter) {
        this.filter = filter;
    }

    String convert(String pattern) {
        StringBuilder regex = new StringBuilder(filter.isBeginWith() ? "^" : "");
        for (char c : pattern.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            }
            else if (c == '_') {
                regex.append('.');
            }
            else {
                // Every character that is not a letter or digit is escaped, so '.' or '*' in the
                // pattern matches itself. For example, with both anchors, "a_b%.txt" becomes
                // ^a.b.*\.txt$.
                if (!Character.isLetterOrDigit(c)) {
                    regex.append('\\');
                }
                regex.append(c);
            }
        }
        return regex.append(filter.isEndWith() ? "$" : "").toString();
    }
}
