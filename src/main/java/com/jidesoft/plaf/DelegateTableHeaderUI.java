package com.jidesoft.plaf;

/**
 * A table header UI that hands its work to a {@link TableHeaderUIDelegate}.
 */
public interface DelegateTableHeaderUI {
    /**
     * Gets the delegate.
     *
     * @return the delegate.
     */
    TableHeaderUIDelegate getHeaderUIDelegate();

    /**
     * Sets the column under the mouse, -1 for none.
     *
     * @param column the view column index
     */
    void setRolloverColumn(int column);

    /**
     * Gets the column under the mouse.
     *
     * @return the view column index, -1 for none.
     */
    int getRolloverColumn();
}
