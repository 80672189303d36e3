package com.jidesoft.grid;

/**
 * A table whose rows form a tree.
 */
public class TreeTable extends JideTable {
}
