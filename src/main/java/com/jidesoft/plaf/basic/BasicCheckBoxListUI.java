/*
 * List UI whose locationToIndex returns -1 for a point below the last item, instead of the last
 * index.
 */
package com.jidesoft.plaf.basic;

import java.awt.Insets;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

public class BasicCheckBoxListUI extends BasicListUI {

    /**
     * Returns a new instance of BasicCheckBoxListUI.
     *
     * @param c a component
     * @return a new instance
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicCheckBoxListUI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int locationToIndex(JList list, Point location) {
        int size = this.list.getModel().getSize();

        int index = super.locationToIndex(list, location);
        // super.locationToIndex maps points past the end to the last index, so only that result is
        // checked against the row that actually lies under y.
        if (index >= size - 1) { // the last item
            int y = location.y;
            Insets insets = this.list.getInsets();

            int row;
            if (cellHeights == null){
                // With a fixed height, top inset 0, cellHeight 20 and size 5, y = 105 gives row 5,
                // which is past row 4, so -1 is returned.
                row = cellHeight == 0 ? 0 : (y - insets.top) / cellHeight;
            }
            else {
                row = size;
                if (row > cellHeights.length)
                    return index; // fallback to default behavior.

                row = 0;
                // Walks the row heights down from the top inset; row stops at the row containing
                // y, or reaches size when y lies below every row.
                for (int pos = insets.top, i = 0; i < size; i++) {
                    if (y >= pos && y < (pos + cellHeights[i]))
                        break;
                    pos += cellHeights[i];
                      row = i +1;
                }
            }

            // the location is below the last item
            if (row > size - 1) {
                return -1;
            }
        }

        return index;
    }
}
