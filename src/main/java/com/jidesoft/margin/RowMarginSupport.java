package com.jidesoft.margin;

/**
 * A margin support for a view made of rows. Positions are measured from the top of the visible area.
 */
public interface RowMarginSupport extends MarginSupport {
    /**
     * Gets the row count.
     *
     * @return the row count.
     */
    int getRowCount();

    /**
     * Scrolls row1 into view and optionally selects the rows from row0 to row1, both included.
     *
     * @param row0   the row index for one end.
     * @param row1   the row index for the other end.
     * @param select true if the range should be selected.
     */
    void scrollTo(int row0, int row1, boolean select);

    /**
     * Gets the height of a row.
     *
     * @param row the row index.
     * @return the row height, or -1 when there is no such row.
     */
    int getRowHeight(int row);

    /**
     * Gets the row at a position in the visible area.
     *
     * @param position the position.
     * @return the row index, or -1.
     */
    int positionToRow(int position);

    /**
     * Gets the position of a row in the visible area. This is opposite to positionToRow.
     *
     * @param row the row index.
     * @return the position, or Integer.MIN_VALUE when there is no such row.
     */
    int rowToPosition(int row);

    /**
     * Maps a row as shown to the row whose number is shown.
     *
     * @param row the visual row index.
     * @return the actual row index, or -1 when there is none.
     */
    int visualRowToActualRow(int row);

    /**
     * Gets the number of pixels the row text is moved down to line up with the view's text.
     *
     * @return the baseline adjustment.
     */
    int getBaselineAdjustment();
}
