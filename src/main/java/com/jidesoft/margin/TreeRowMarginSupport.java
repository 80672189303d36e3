/*
 * Adapts a JTree to the row-margin contract using the tree's own row bounds, so rows may differ in
 * height and only visible rows count. scrollTo replaces the selection with a contiguous range of
 * rows and scrolls to one end. installListeners forwards model edits, expansions and collapses,
 * and model replacement to the model-changed callback, since each can move or recount rows.
 * uninstallListeners removes the same listener objects, so it relies on an earlier install.
 */
package com.jidesoft.margin;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The margin support for JTree.
 */
public class TreeRowMarginSupport extends AbstractRowMarginSupport {
    protected JTree tree;

    TreeModelListener treeModelListener;

    private TreeExpansionListener treeExpansionListener;

    private PropertyChangeListener propertyChangeListener;

    public TreeRowMarginSupport(JTree tree, JScrollPane scrollPane) {
        super(scrollPane);
        this.tree = tree;
    }

    public int getRowCount() {
        return tree.getRowCount(); 
    }

    public void scrollTo(int row0, int row1, boolean select) {
        TreePath[] paths;
        if (select) {
            // The selection is cleared first, so the range replaces it instead of being added to
            // it.
            tree.getSelectionModel().clearSelection(); 
            // The range is inclusive and order-free. Rows 5 and 2 give 4 paths, filled from row 2
            // up to row 5.
            paths = new TreePath[Math.abs(row1 - row0) + 1]; 
            for (int i = 0; i < paths.length; i++) {
                paths[i] = tree.getPathForRow(Math.min(row0, row1) + i);
            }
            tree.getSelectionModel().addSelectionPaths(paths); 
        }
        // The view scrolls to row1, the end given last, whichever direction the range runs.
        tree.scrollRectToVisible(tree.getPathBounds(tree.getPathForRow(row1)));
    }

    public int getRowHeight(int rowIndex) {
        // With a fixed row height every row has the same height. Otherwise the row's own bounds
        // are used, which depend on its expansion and rendering. A row without bounds gives -1.
        if (tree.isFixedRowHeight()) {
            return tree.getRowHeight();
        }
        Rectangle bounds = tree.getRowBounds(rowIndex);
        return bounds == null ? -1 : bounds.height;
    }

    public int positionToRow(int position) {
        // The nearest row is chosen, so a point below the last row maps to that last row rather
        // than to a miss.
        return tree.getClosestRowForLocation(0, getViewPosition() + position);
    }

    public int rowToPosition(int rowIndex) {
        Rectangle bounds = tree.getRowBounds(rowIndex);
        // A row with no bounds, for example one outside the visible rows, gets Integer.MIN_VALUE
        // as a sentinel instead of a position.
        if (bounds == null) {
            return Integer.MIN_VALUE;
        }
        else {
            // A row at y = 120 with view position 100 lies 20 pixels down from the top of the
            // header.
            return bounds.y - getViewPosition();
        }
    }

    @Override
    public void installListeners(RepaintCallback repaintCallback, final ModelChangedCallback modelChangedCallback) {
        super.installListeners(repaintCallback, modelChangedCallback);
        // With a null callback, only the base listeners are installed; the tree gets no listeners
        // from this class.
        if (modelChangedCallback == null)
            return;

        if (treeModelListener == null) {
            treeModelListener = new TreeModelListener() {
                public void treeNodesChanged(TreeModelEvent e) {
                    modelChangedCallback.modelChanged(e);
                }

                public void treeNodesInserted(TreeModelEvent e) {
                    modelChangedCallback.modelChanged(e);
                }

                public void treeNodesRemoved(TreeModelEvent e) {
                    modelChangedCallback.modelChanged(e);
                }

                public void treeStructureChanged(TreeModelEvent e) {
                    modelChangedCallback.modelChanged(e);
                }
            };
        }
        // Expanding or collapsing a node changes which rows exist and where they sit, so it is
        // reported like a model change.
        if (treeExpansionListener == null) {
            treeExpansionListener = new TreeExpansionListener() {
                public void treeExpanded(TreeExpansionEvent event) {
                    modelChangedCallback.modelChanged(event);
                }

                public void treeCollapsed(TreeExpansionEvent event) {
                    modelChangedCallback.modelChanged(event);
                }
            };
        }
        // On a model swap, the model listener moves from the old model to the new one before the
        // callback runs, so later edits of the new model are still seen.
        if (propertyChangeListener == null) {
            propertyChangeListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getOldValue() instanceof TreeModel)
                        ((TreeModel) evt.getOldValue()).removeTreeModelListener(treeModelListener);
                    if (evt.getNewValue() instanceof TreeModel) 
                        ((TreeModel) evt.getNewValue()).addTreeModelListener(treeModelListener); 
                    modelChangedCallback.modelChanged(evt);
                }
            };
        }
        tree.addPropertyChangeListener("model", propertyChangeListener); 
        tree.addTreeExpansionListener(treeExpansionListener);
        tree.getModel().addTreeModelListener(treeModelListener);
    }

    @Override
    public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        // Removal undoes each tree registration, but the model listener is taken off whichever
        // model the tree holds now. The property listener kept it attached to that model.
        if (propertyChangeListener != null)
            tree.removePropertyChangeListener("model", propertyChangeListener);	
        if (treeExpansionListener != null)
            tree.removeTreeExpansionListener(treeExpansionListener);
        if (treeModelListener != null)
            tree.getModel().removeTreeModelListener(treeModelListener);
        super.uninstallListeners(repaintCallback, modelChangedCallback);
    }
}
