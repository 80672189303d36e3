/*
 * Turns marked-up text into a StyledLabel in one left-to-right pass. createStyledLabel copies
 * characters into the plain text. For each well-formed brace run it asks parseStyles for the
 * styles and records a range, whose start and length are offsets in the plain text. The label is
 * built from the finished plain text, and the recorded ranges are then added to it in source
 * order.
 */
package com.jidesoft.swing;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link StyledLabel} from text with markup. A run written as <code>{text:styles}</code> gets the
 * comma-separated styles: <code>b</code> bold, <code>i</code> italic, <code>u</code> underlined and
 * <code>#RRGGBB</code> a colour, e.g. <code>"Sales {2024:b,#FF0000}"</code>. A backslash makes the next
 * character plain. Braces that are not such a run, such as <code>{x}</code> or <code>{a:other}</code>, are kept
 * as they are.
 */
public class StyledLabelBuilder {
    /**
     * Creates a label from text with markup.
     *
     * @param text the text, may be null
     * @return the label, whose text is the plain text; text without markup comes back unchanged.
     */
    public static StyledLabel createStyledLabel(String text) {
        if (text == null) {
            return new StyledLabel(null);
        }
        StringBuilder plain = new StringBuilder();
        List<Object[]> runs = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // A backslash copies the next character as plain text, so an escaped brace cannot
            // start a run. A backslash at the very end has no next character and is kept as it is.
            if (c == '\\' && i + 1 < text.length()) {
                plain.append(text.charAt(i + 1));
                i += 2;
                continue;
            }
            int close = c == '{' ? text.indexOf('}', i) : -1;
            // The last colon before the first closing brace splits the content from the styles.
            // The colon > i test below makes sure that colon lies inside this brace, so "{x}"
            // gives plain text even if a colon appears earlier in the text.
            int colon = close < 0 ? -1 : text.lastIndexOf(':', close);
            Object[] styles = colon > i ? parseStyles(text.substring(colon + 1, close)) : null;
            // When the brace does not start a run, only the brace is copied and scanning resumes
            // at the next character, so the rest of "{a:other}" is copied too.
            if (styles == null) {
                plain.append(c);
                i++;
                continue;
            }
            String content = text.substring(i + 1, colon);
            // For "Sales {2024:b,#FF0000}" the plain text is "Sales " when the run is reached, so
            // the range starts at 6 and has length 4. Backslashes inside a run's content are
            // copied as they are.
            runs.add(new Object[]{plain.length(), content.length(), styles[0], styles[1], styles[2]});
            plain.append(content);
            i = close + 1;
        }
        StyledLabel label = new StyledLabel(plain.toString());
        for (Object[] run : runs) {
            label.addStyleRange((Integer) run[0], (Integer) run[1], (Integer) run[2], (Color) run[3], (Boolean) run[4]);
        }
        return label;
    }

    /**
     * Returns {font style, colour, underline}, or null if a style is not known.
     */
    private static Object[] parseStyles(String styles) {
        int fontStyle = Font.PLAIN;
        Color color = null;
        boolean underline = false;
        // Every comma-separated entry must be known. One unknown or empty entry, as in "{a:}",
        // makes the whole run plain text. Repeated flags do no harm, and if several colours are
        // given the last one wins.
        for (String style : styles.split(",")) {
            style = style.trim();
            if ("b".equals(style)) {
                fontStyle |= Font.BOLD;
            }
            else if ("i".equals(style)) {
                fontStyle |= Font.ITALIC;
            }
            else if ("u".equals(style)) {
                underline = true;
            }
            else if (style.matches("#[0-9a-fA-F]{6}")) {
                color = Color.decode(style);
            }
            else {
                return null;
            }
        }
        return new Object[]{fontStyle, color, underline};
    }
}
