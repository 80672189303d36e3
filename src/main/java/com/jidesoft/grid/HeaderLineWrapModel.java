package com.jidesoft.grid;

/**
 * A table model that sets how the column titles of the header wrap. A value of 1 or more turns wrapping on for
 * the column; 0 or less leaves the setting alone.
 */
public interface HeaderLineWrapModel {
    /**
     * @param column the model column index
     * @return the number of lines the title is laid out in.
     */
    int getPreferredRows(int column);

    /**
     * @param column the model column index
     * @return the most lines the title may take.
     */
    int getMaximumRows(int column);

    /**
     * @param column the model column index
     * @return the fewest lines the title takes.
     */
    int getMinimumRows(int column);

    /**
     * @param column the model column index
     * @return the width the title wraps at.
     */
    int getPreferredWidth(int column);
}
