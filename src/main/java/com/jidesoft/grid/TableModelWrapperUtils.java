/*
 * Walks the chain from an outer TableModel inward, through each TableModelWrapper's
 * getActualModel, until a model that is not a wrapper ends it. Along the way it finds a model by
 * class or translates a column index. Only DefaultGroupTableModel levels change the index; other
 * wrappers keep it. The inner-to-outer mapping is found by trying every outer column.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Static helpers that walk a chain of {@link TableModelWrapper}s.
 */
public class TableModelWrapperUtils {
    /**
     * Finds the first model in the chain, starting with the given one, that is an instance of the class.
     *
     * @param model the outermost model
     * @param type  the class to look for
     * @return the model, or null if no model in the chain is of that class.
     */
    public static TableModel getActualTableModel(TableModel model, Class<?> type) {
        while (model != null) {
            // The given model is tested first, so an outer model of the class returns itself.
            if (type.isInstance(model)) {
                return model;
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return null;
    }

    /**
     * Maps a column of the outer model to the column of a model further in its chain, through the columns a
     * {@link DefaultGroupTableModel} hides.
     *
     * @param model  the outer model
     * @param column the column index in the outer model
     * @param actual the model in the chain
     * @return the column index in the actual model, or -1 if that model is not in the chain.
     */
    public static int getActualColumnAt(TableModel model, int column, TableModel actual) {
        while (model != null) {
            if (model == actual) {
                // Checked before converting, so the target's own grouping does not shift the
                // index.
                return column;
            }
            if (model instanceof DefaultGroupTableModel) {
                // Only a DefaultGroupTableModel on the way converts the index; other wrappers pass
                // it through.
                column = ((DefaultGroupTableModel) model).getActualColumnAt(column);
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return -1;
    }

    /**
     * @param model the outermost model
     * @return the innermost model of the chain.
     */
    public static TableModel getActualTableModel(TableModel model) {
        while (model instanceof TableModelWrapper) {
            model = ((TableModelWrapper) model).getActualModel();
        }
        return model;
    }

    /**
     * @param model  the outer model
     * @param column the column index in the outer model
     * @return the column index in the innermost model.
     */
    public static int getActualColumnAt(TableModel model, int column) {
        // The innermost model always ends the chain, so -1 comes back only for a null model.
        return getActualColumnAt(model, column, getActualTableModel(model));
    }

    /**
     * Maps a column of a model further in the chain to the column of the outer model that shows it.
     *
     * @param model        the outer model
     * @param actual       the model in the chain
     * @param actualColumn the column index in the actual model
     * @return the column index in the outer model, or -1 if no column shows it, as when the rows are grouped by it.
     */
    public static int getColumnAt(TableModel model, TableModel actual, int actualColumn) {
        for (int column = 0; column < model.getColumnCount(); column++) {
            // The first outer column that maps to the actual column wins. A column hidden by
            // grouping is produced by no outer column, so the result is -1.
            if (getActualColumnAt(model, column, actual) == actualColumn) {
                return column;
            }
        }
        return -1;
    }
}
