package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HeaderTable$3 extends AbstractAction
{
    private static final long serialVersionUID = -1510545609357884280L;

    HeaderTable$3(HeaderTable headerTable, String s, HeaderTableModel headerTableModel, int rowIndex, int columnIndex)
    {
        super(s);
        this.headerTable = headerTable;
        this.headerTableModel = headerTableModel;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    /**
     * Clears filters over a cell range. When no row is selected (max index -1), the clicked cell
     * is passed as a one-cell range. Otherwise the selection's min and max rows and columns are
     * used. With guard nonzero, the selection is always used.
     */
    public void actionPerformed(ActionEvent e) {
        int guard = PivotTablePane.guard;
      if(guard == 0 && headerTable.getTableSelectionModel().getMaxSelectedRowIndex() == -1) {
          headerTable.pivotTablePane.clearFilter(headerTableModel.isRowHeader(), rowIndex, rowIndex, columnIndex, columnIndex);
          return;
      }
      headerTable.pivotTablePane.clearFilter(headerTableModel.isRowHeader(), headerTable.getTableSelectionModel().getMinSelectedRowIndex(), headerTable.getTableSelectionModel().getMaxSelectedRowIndex(), headerTable.getTableSelectionModel().getMinSelectedColumnIndex(), headerTable.getTableSelectionModel().getMaxSelectedColumnIndex());
    }

        
    final HeaderTableModel headerTableModel;
    final int rowIndex;
    final int columnIndex;
    final HeaderTable headerTable;
}
