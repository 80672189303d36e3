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
            if (type.isInstance(model)) {
                return model;
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return null;
    }

    /**
     * Maps a column of the outer model to the column of a model further in its chain.
     *
     * @param model  the outer model
     * @param column the column index in the outer model
     * @param actual the model in the chain
     * @return the column index in the actual model, or -1 if that model is not in the chain.
     */
    public static int getActualColumnAt(TableModel model, int column, TableModel actual) {
        while (model != null) {
            if (model == actual) {
                return column;
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return -1;
    }
}
