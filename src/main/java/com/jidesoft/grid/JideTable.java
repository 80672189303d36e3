package com.jidesoft.grid;

import javax.swing.JTable;

/**
 * A JTable with the library's extensions.
 */
public class JideTable extends JTable {
}
