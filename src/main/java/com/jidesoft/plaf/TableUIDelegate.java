package com.jidesoft.plaf;

/**
 * The part of a table UI that paints the table, created by the table UI when it is installed.
 */
public abstract class TableUIDelegate {
}
