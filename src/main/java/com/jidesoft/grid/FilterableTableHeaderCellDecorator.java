package com.jidesoft.grid;

/**
 * The decorator of an auto-filter header that paints the filter drop-down button of a cell.
 */
public abstract class FilterableTableHeaderCellDecorator implements TableHeaderCellDecorator {
}
