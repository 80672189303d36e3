/*
 * Paints a Swing table header, measures its preferred size and turns mouse events into column
 * resizing and drag reordering, on behalf of a delegating header UI. Header text can be replaced
 * by StyledLabel instances cached in headerLabels by model column index, built from the table
 * model's column names, user header values and any HeaderLineWrapModel. preferredHeights caches
 * each model column's measured height, with -1 meaning stale. Cell decorators of a
 * CellStyleTableHeader add insets that pad the renderer and are painted over it, and a header
 * client property carries the selected and focus flags to them only while a cell is painted or
 * measured. The listeners registered in the constructor clear or refresh both caches when the
 * table, its model, the column model, the font or column widths change, and the next paint or size
 * call rebuilds what was dropped.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.FilterableTableHeaderCellDecorator;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableHeaderCellDecorator;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Listens to the header, its table, the table model and the column model itself;
 * uninstallAllListeners is what detaches an instance from all of them again.
 */
public class BasicCellStyleTableHeaderUIDelegate extends TableHeaderUIDelegate implements TableModelListener,
        PropertyChangeListener, TableColumnModelListener {
  protected JTableHeader header;

  protected CellRendererPane rendererPane;

  /**
   * Reference x for the current mouse gesture, set in mousePressed. For a resize it is placed so
   * that its distance to the mouse equals the new width, for a reorder it is the press point, and
   * it moves by whole column widths as dragColumn swaps columns.
   */
  protected int dragOrigin;


  /**
   * Last mouse position over the header, passed through isInBorderArea so a decorator can tell
   * whether the pointer is over its strip; null after the mouse leaves.
   */
  Point lastPoint;

  private Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);


  /**
   * Indexed by model column index, not view index. A null entry means the column is painted by its
   * renderer alone, and a null array means the labels are rebuilt on next use.
   */
  StyledLabel[] headerLabels;
  /**
   * Preferred header height per model column index; -1 marks an entry to be measured again by
   * getPreferredHeight, which also allocates the array lazily.
   */
  private int[] preferredHeights;

  /**
   * Registers for header property changes, column model events, the table's model property and
   * table model events. The header's column model must be non-null here, while a missing table or
   * model is simply skipped.
   */
  public BasicCellStyleTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
    this.header = header;

    this.header.addPropertyChangeListener("table", this);
    this.header.addPropertyChangeListener("font", this);
    this.header.addPropertyChangeListener("columnModel", this);
    this.header.getColumnModel().addColumnModelListener(this);
    if (this.header.getTable() != null) {
      this.header.getTable().addPropertyChangeListener("model", this);
      if (this.header.getTable().getModel() != null) {
        this.header.getTable().getModel().addTableModelListener(this);
      }
    }

    this.rendererPane = rendererPane;
  }


  /**
   * Removes the listeners added in the constructor in the same order, stopping early when there is
   * no table or no model to detach from.
   */
  @Override
  public void uninstallAllListeners() {
    if (header == null)
      return;
    this.header.removePropertyChangeListener("table", this);
    this.header.removePropertyChangeListener("font", this);
    this.header.removePropertyChangeListener("columnModel", this);
    this.header.getColumnModel().removeColumnModelListener(this);
    if (this.header.getTable() == null)
      return;
    this.header.getTable().removePropertyChangeListener("model", this);
    if (this.header.getTable().getModel() == null)
      return;
    this.header.getTable().getModel().removeTableModelListener(this);
  }


  /**
   * Linear search by identity, so it finds the exact column object rather than an equal one; -1
   * when the column is not in the model.
   */
  public int viewIndexForColumn(TableColumn column) {
    TableColumnModel columnModel = this.header.getColumnModel();
    for (int i = 0; i < columnModel.getColumnCount(); i++) {
      if (columnModel.getColumn(i) == column)
        return i;
    }
    return -1;
  }


  /**
   * A column's own header renderer wins over the header's default one.
   */
  protected TableCellRenderer getColumnHeaderRenderer(TableColumn column) {
    TableCellRenderer renderer = column.getHeaderRenderer();
    if (renderer == null)
      renderer = this.header.getDefaultRenderer();
    return renderer;
  }


  /**
   * Used only for cells whose model index has no slot in headerLabels. Focus is reported false
   * while printing so printed output never shows the focused state.
   */
  private Component getHeaderComponent(int columnIndex) {
    TableColumn column = this.header.getColumnModel().getColumn(columnIndex);
    TableCellRenderer renderer = column.getHeaderRenderer();
    if (renderer == null)
      renderer = this.header.getDefaultRenderer();
    boolean hasFocus = this.header.isPaintingForPrint() ? false : this.header.hasFocus();
    return renderer.getTableCellRendererComponent(this.header.getTable(),
            column.getHeaderValue(), false, hasFocus, 0, columnIndex);
  }


  /**
   * Sums the insets of every non-null decorator, handing each one the cell rectangle already
   * shrunk by the decorators before it. Returns null when the header is not a CellStyleTableHeader
   * or the sum is zero on all four sides, which callers read as no padding. Example: decorators
   * reporting right insets of 16 and 20 give right 36; in right-to-left orientation left and right
   * are swapped so the same 36 comes back as left.
   */
  public Insets getBorderInsets(Graphics graphics, int column, Rectangle rect) {
    if (header instanceof CellStyleTableHeader) {
      Insets insets = new Insets(0, 0, 0, 0);
      Rectangle cellRect = new Rectangle(rect);
      TableHeaderCellDecorator[] decorators = ((CellStyleTableHeader) header).getCellDecorators();
      for (TableHeaderCellDecorator decorator : decorators) {
        if (decorator != null) {
          Insets decoratorInsets = decorator.getInsets(graphics, header, column, cellRect);
          Rectangle nextRect = applyInsets(cellRect, decoratorInsets);
          if (decoratorInsets != null) {
            insets.left += decoratorInsets.left;
            insets.right += decoratorInsets.right;
            insets.top += decoratorInsets.top;
            insets.bottom += decoratorInsets.bottom;
          }
          cellRect = nextRect;
        }
      }
      if ((insets.top == 0) && (insets.right == 0) && (insets.bottom == 0) && (insets.left == 0)) {
        return null;
      }
      boolean leftToRight = this.header.getComponentOrientation().isLeftToRight();
      if (!leftToRight)
        insets = new Insets(insets.top, insets.right, insets.bottom, insets.left);
      return insets;
    }
    return null;
  }


  /**
   * Returns a shrunk copy and leaves the input untouched; null insets give an unchanged copy. In
   * right-to-left orientation x moves by the right inset instead of the left one. Example: x 0,
   * width 100, left 5, right 16 gives x 5 width 79 left-to-right and x 16 width 79 right-to-left.
   */
  Rectangle applyInsets(Rectangle rect, Insets insets) {
    Rectangle result = new Rectangle(rect);
    if (insets != null) {
      boolean leftToRight = this.header.getComponentOrientation().isLeftToRight();
      if (leftToRight) {
        result.x += insets.left;
      } else {
        result.x += insets.right;
      }
      result.width -= insets.left + insets.right;
      result.y += insets.top;
      result.height -= (insets.top + insets.bottom);
    }
    return result;
  }


  /**
   * The renderer draws background and border, decorators draw on top, and when the column has a
   * styled label the renderer's own text and icon are blanked and the label is painted inside the
   * renderer's insets instead. The selected and focus flags reach decorators through a header
   * client property that the finally block always clears.
   */
  protected void paintHeaderCell(Graphics graphics, Rectangle cellRect, int column,
                                 Object value, boolean isSelected, boolean hasFocus, boolean paintDecorators) {
    this.header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties",
            new Object[]{isSelected, hasFocus});
    try {
      TableColumn tableColumn = this.header.getColumnModel().getColumn(column);
      // The label array is sized by the model's column count, so a model index past its end means
      // the model grew since the labels were built.
      if ((this.headerLabels == null) || (tableColumn.getModelIndex() >= this.headerLabels.length)) {
        rebuildHeaderLabels();
      }
      // Negative or still out-of-range model indexes skip to the plain rendering at the end of the
      // method.
      if ((this.headerLabels != null) && (tableColumn.getModelIndex() < this.headerLabels.length)
              && (tableColumn.getModelIndex() >= 0)) {
        TableCellRenderer renderer = getColumnHeaderRenderer(tableColumn);
        if (renderer == null) {
          return;
        }
        Component headerComponent =
                renderer.getTableCellRendererComponent(this.header.getTable(), value,
                        isSelected, hasFocus, 0, column);
        headerComponent.setEnabled(this.header.isEnabled());
        Insets decoratorInsets = getBorderInsets(graphics, column, cellRect);
        Insets rendererInsets = null;
        Border originalBorder = null;
        JPanel wrapper = null;
        // Decorator padding is added around the renderer's content, either through its border or,
        // when the renderer ignores setBorder, through an empty-bordered panel wrapped around it.
        // rendererInsets ends up as the full inset between the cell edge and the text area, which
        // the styled label uses later.
        if (decoratorInsets != null) {
          if ((headerComponent instanceof JComponent)) {
            originalBorder = ((JComponent) headerComponent).getBorder();
            if (originalBorder != null) {
              rendererInsets = originalBorder.getBorderInsets(headerComponent);
            }
            Border paddedBorder = createPaddedBorder(decoratorInsets, originalBorder);
            ((JComponent) headerComponent).setBorder(paddedBorder);
            // Renderers may override setBorder; comparing identity shows whether the padded border
            // actually stuck.
            if (((JComponent) headerComponent).getBorder() == paddedBorder) {
              rendererInsets = ((JComponent) headerComponent).getBorder().getBorderInsets(headerComponent);
            } else {
              // the renderer did not take the padded border, so the padding goes on a wrapping panel
              if (rendererInsets == null)
                rendererInsets = new Insets(0, 0, 0, 0);
              rendererInsets.right += decoratorInsets.right;
              rendererInsets.left += decoratorInsets.left;
              rendererInsets.top += decoratorInsets.top;
              rendererInsets.bottom += decoratorInsets.bottom;
              wrapper = new JPanel(new BorderLayout());
              wrapper.add(headerComponent);
              wrapper.setBorder(BorderFactory.createEmptyBorder(decoratorInsets.top,
                      decoratorInsets.left, decoratorInsets.bottom, decoratorInsets.right));
            }
          }
        }
        StyledLabel label = this.headerLabels[tableColumn.getModelIndex()];
        // When a JLabel renderer shows text other than the painted value, that text is parsed with
        // the styled label builder. Only when the resulting label's text differs from the
        // renderer's text is the label cached for this model column, and the height and sibling
        // caches are refreshed because the cell's size may change.
        if ((headerComponent instanceof JLabel) && (!JideSwingUtilities.equals(
                ((JLabel) headerComponent).getText(), value))) {
          StyledLabel textLabel = StyledLabelBuilder.createStyledLabel(((JLabel) headerComponent).getText());
          if (!JideSwingUtilities.equals(textLabel.getText(), ((JLabel) headerComponent).getText())) {
            label = textLabel;
            this.headerLabels[tableColumn.getModelIndex()] = textLabel;
            refreshCache(true, true);
          }
        }
        Icon icon = null;
        // The styled label replaces the renderer's text only when the painted value is the
        // column's own header value. The icon is taken off for this paint and put back afterwards,
        // before copyRendererStyle hands it to the label.
        if ((label != null) && (headerComponent instanceof JLabel)
                && JideSwingUtilities.equals(value, tableColumn.getHeaderValue())) {
          // the styled label paints text and icon, so the renderer paints only its background
          ((JLabel) headerComponent).setText("");
          icon = ((JLabel) headerComponent).getIcon();
          ((JLabel) headerComponent).setIcon(null);
        }
        // Row index passed to the customize and release hooks: the last row of a nested header, 0
        // otherwise.
        int line = 0;
        if ((this.header instanceof NestedTableHeader)) {
          line = ((NestedTableHeader) this.header).getRowCount() - 1;
        }
        // The wrapper panel, when present, is painted in place of the renderer so its empty border
        // supplies the padding.
        if (wrapper != null) {
          customizeRenderer(wrapper, line, column, cellRect);
          this.rendererPane.paintComponent(graphics, wrapper, this.header, cellRect.x,
                  cellRect.y, cellRect.width, cellRect.height, true);
          releaseRenderer(wrapper, line, column, cellRect);
        } else {
          customizeRenderer(headerComponent, line, column, cellRect);
          this.rendererPane.paintComponent(graphics, headerComponent, this.header, cellRect.x,
                  cellRect.y, cellRect.width, cellRect.height, true);
          releaseRenderer(headerComponent, line, column, cellRect);
        }
        // Restores the renderer's icon before the label copies the renderer style below, so the
        // label draws the icon the renderer would have drawn.
        if (icon != null) {
          if ((headerComponent instanceof JLabel)) {
            ((JLabel) headerComponent).setIcon(icon);
          }
        }
        // Puts back the renderer's own border, since the same component may be returned for other
        // cells.
        if ((decoratorInsets != null) && ((headerComponent instanceof JComponent))) {
          ((JComponent) headerComponent).setBorder(originalBorder);
        }
        // Decorators are painted after the renderer so they appear on top. Each receives the
        // rectangle left by the decorators before it, or the whole cell when it reports no insets,
        // and a hover flag that is true only when lastPoint lies inside its rectangle but outside
        // the part its insets leave over.
        if (((this.header instanceof CellStyleTableHeader)) && (paintDecorators)) {
          Rectangle decoratorRect = new Rectangle(cellRect);
          TableHeaderCellDecorator[] decorators = ((CellStyleTableHeader) this.header).getCellDecorators();
          for (TableHeaderCellDecorator decorator : decorators) {
            if (decorator != null) {
              Insets insets = decorator.getInsets(graphics, this.header, column, decoratorRect);
              Rectangle paintRect = insets == null ? new Rectangle(cellRect) : new Rectangle(decoratorRect);
              decorator.paint(graphics, this.header, column, paintRect, isInBorderArea(
                      lastPoint, decoratorRect, insets));
              decoratorRect = applyInsets(decoratorRect, insets);
            }
          }
        }
        // Without a styled label, with a non-JLabel renderer, or for a value other than the
        // column's header value, the renderer has already painted everything.
        if ((label == null) || (!(headerComponent instanceof JLabel)) ||
                (!JideSwingUtilities.equals(value, tableColumn.getHeaderValue()))) {
          return;
        }
        int x = cellRect.x;
        int y = cellRect.y;
        int width = cellRect.width;
        int height = cellRect.height;
        // With no decorator padding rendererInsets is still null here, so the label falls back to
        // the renderer's own border insets.
        if (rendererInsets == null) {
          Border labelBorder = ((JLabel) headerComponent).getBorder();
          if (labelBorder != null)
            rendererInsets = labelBorder.getBorderInsets(headerComponent);
        }
        // The label is placed inside the renderer's border, whose insets are physical in either
        // orientation.
        if (rendererInsets != null) {
          // Example: a cell at x 0 width 100 with insets left 2 and right 18 places the label at x
          // 2 width 80.
          y += rendererInsets.top;
          height -= (rendererInsets.top + rendererInsets.bottom);
          width -= (rendererInsets.left + rendererInsets.right);
          x += rendererInsets.left;
        }
        // Transparent so the renderer's background painted above shows through.
        label.setOpaque(false);
        copyRendererStyle(headerComponent, label);
        label.setSize(width, height);
        customizeRenderer(label, line, column, new Rectangle(x, y, width, height));
        // The label's preferred width is temporarily set to the cell width so wrapping text is
        // laid out for this cell, then restored in finally so later measurements in
        // getPreferredHeight and getPreferredWidth see the original value.
        int preferredWidth = label.getPreferredWidth();
        try {
          label.setPreferredWidth(width);
          this.rendererPane.paintComponent(graphics, label, this.header, x, y, width, height);
        } finally {
          label.setPreferredWidth(preferredWidth);
        }
        releaseRenderer(label, line, column, new Rectangle(x, y, width, height));
        return;
      }
      // Plain path for columns without a label slot; the renderer is built from the column's
      // header value with selection off.
      Component headerComponent = getHeaderComponent(column);
      this.rendererPane.paintComponent(graphics, headerComponent, this.header, cellRect.x,
              cellRect.y, cellRect.width, cellRect.height, true);
      return;
    } finally {
      this.header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", null);
    }
  }

  /**
   * Copies what the label needs to look like the renderer it stands in for: font, colors, and for
   * a JLabel its alignment, vertical text position and icon.
   */
  void copyRendererStyle(Component component, StyledLabel label) {
    label.setFont(component.getFont());
    label.setBackground(component.getBackground());
    label.setForeground(component.getForeground());
    if ((component instanceof JLabel)) {
      label.setHorizontalAlignment(((JLabel) component).getHorizontalAlignment());
      label.setVerticalAlignment(((JLabel) component).getVerticalAlignment());
      label.setVerticalTextPosition(((JLabel) component).getVerticalTextPosition());
      label.setIcon(((JLabel) component).getIcon());
    }
  }


  /**
   * The existing border stays outermost and the decorator padding sits inside it, so the returned
   * border's insets are the sum of both.
   */
  protected Border createPaddedBorder(Insets insets, Border border) {
    return BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(
            insets.top, insets.left, insets.bottom,
            insets.right));
  }


  /**
   * True only when the point lies in the rectangle but not in the part left after removing the
   * insets, that is over the decorator's own strip. Null insets leave the rectangle unchanged, so
   * the result is then false.
   */
  protected boolean isInBorderArea(Point point, Rectangle rect, Insets insets) {
    if (point == null)
      return false;
    if (rect == null)
      return false;
    if (rect.contains(point))
      return !applyInsets(rect, insets).contains(point);
    return false;
  }


  /**
   * For a CellStyleTableHeader the header customizes the component for this cell; otherwise only
   * the header's orientation is applied. Paired with releaseRenderer after painting or measuring.
   */
  protected void customizeRenderer(Component component, int line, int column, Rectangle rect) {
    if ((this.header instanceof CellStyleTableHeader))
      ((CellStyleTableHeader) this.header).customizeRendererComponent(component, line, column, rect);
    else
      component.applyComponentOrientation(this.header.getComponentOrientation());
  }


  /**
   * Counterpart of customizeRenderer, letting a CellStyleTableHeader undo per-cell changes after
   * the component was painted or measured.
   */
  protected void releaseRenderer(Component component, int line, int column, Rectangle rect) {
    if (!(this.header instanceof CellStyleTableHeader))
      return;
    ((CellStyleTableHeader) this.header).releaseRendererComponent(component, line, column, rect);
  }

  /**
   * Empty hook called before each cell, including the dragged one, with the rectangle the cell
   * will occupy.
   */
  protected void paintColumn(Graphics graphics, TableColumn column, Rectangle rect) {
  }


  /**
   * Paints only the columns covering the clip. The x range is walked from the leftmost visible
   * column, adding each column's width, while y and height come from each column's own header
   * rectangle. The dragged column is skipped in the loop and painted last so it appears above its
   * neighbours.
   */
  public void paint(Graphics g, JComponent c) {
    // Publishes this delegate as a header client property, written only when it changes.
    if (this.header.getClientProperty("TableHeaderUIDelegate.instance") != this) {
      this.header.putClientProperty("TableHeaderUIDelegate.instance", this);
    }
    TableColumnModel columnModel = this.header.getColumnModel();
    if (columnModel == null)
      return;
    boolean leftToRight = this.header.getComponentOrientation().isLeftToRight();

    Rectangle clip = g.getClipBounds();
    Point leftPoint = clip.getLocation();
    // Last pixel inside the clip; clip.x + clip.width would already lie past it.
    Point rightPoint = new Point(clip.x + clip.width - 1, clip.y);
    int firstColumn;
    if ((this.header instanceof CellStyleTableHeader)) {
      firstColumn =
              ((CellStyleTableHeader) this.header).originalColumnAtPoint(leftToRight ? leftPoint : rightPoint);
    } else {
      firstColumn = this.header.columnAtPoint(leftToRight ? leftPoint : rightPoint);
    }
    int lastColumn;
    if ((this.header instanceof CellStyleTableHeader)) {
      lastColumn =
              ((CellStyleTableHeader) this.header).originalColumnAtPoint(leftToRight ? rightPoint : leftPoint);
    } else {
      lastColumn = this.header.columnAtPoint(leftToRight ? rightPoint : leftPoint);
    }
    // A clip edge beyond the columns maps to -1; the range is then widened to the first or last
    // column.
    if (firstColumn == -1)
      firstColumn = 0;
    if (lastColumn == -1)
      lastColumn = columnModel.getColumnCount() - 1;
    this.header.getSize();
    // In right-to-left orientation the leftmost painted column is lastColumn, so the walk starts
    // from its rectangle.
    Rectangle cellRect = this.header.getHeaderRect(leftToRight ? firstColumn : lastColumn);
    int extraWidth = 0;

    TableColumn draggedColumn = this.header.getDraggedColumn();
    Rectangle draggedCellRect = null;
    int column;
    Rectangle headerRect;
    if (this.header.getComponentOrientation().isLeftToRight()) {
      for (column = firstColumn; column <= lastColumn; column++) {
        headerRect = this.header.getHeaderRect(column);
        cellRect.y = headerRect.y;
        cellRect.height = headerRect.height;
        TableColumn tableColumn = columnModel.getColumn(column);
        cellRect.width = (tableColumn.getWidth() + extraWidth);
        paintColumn(g, tableColumn, cellRect);
        if (tableColumn != draggedColumn) {
          paintHeaderCell(g, cellRect, column, tableColumn.getHeaderValue(), false, false, true);
        } else {
          draggedCellRect = (Rectangle) cellRect.clone();
        }
        cellRect.x += cellRect.width;
      }
    } else {
      // Right-to-left, higher view indexes sit on the left, so counting down still moves x
      // rightwards.
      for (column = lastColumn; column >= firstColumn; column--) {
        headerRect = this.header.getHeaderRect(column);
        cellRect.y = headerRect.y;
        cellRect.height = headerRect.height;
        TableColumn tableColumn = columnModel.getColumn(column);
        cellRect.width = (tableColumn.getWidth() + extraWidth);
        paintColumn(g, tableColumn, cellRect);
        if (tableColumn != draggedColumn) {
          paintHeaderCell(g, cellRect, column, tableColumn.getHeaderValue(), false, false, true);
        } else {
          draggedCellRect = (Rectangle) cellRect.clone();
        }
        cellRect.x += cellRect.width;
      }
    }
    // The dragged column's original slot is cleared with the parent's background, then the cell is
    // filled and painted again shifted by the dragged distance. Its y and height come from the
    // loop, so nothing is drawn when it lay outside the painted range.
    if (draggedColumn != null) {
      if (draggedCellRect == null)
        return;
      int draggedIndex = viewIndexForColumn(draggedColumn);
      Rectangle draggedRect = this.header.getHeaderRect(draggedIndex);
      draggedRect.y = draggedCellRect.y;
      draggedRect.height = draggedCellRect.height;
      g.setColor(this.header.getParent().getBackground());
      g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width, draggedRect.height);
      draggedRect.x += this.header.getDraggedDistance();
      g.setColor(this.header.getBackground());
      g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width, draggedRect.height);
      paintColumn(g, draggedColumn, draggedRect);
      paintHeaderCell(g, draggedRect, draggedIndex, draggedColumn.getHeaderValue(), false, false,
              true);
    }
  }

  /**
   * Tallest preferred height of all view columns, 0 when there are none; each value comes through
   * the cache in getPreferredHeight.
   */
  protected int getMaxPreferredHeight() {
    int h = 0;
    TableColumnModel columnModel = this.header.getColumnModel();
    for (int i = 0; i < columnModel.getColumnCount(); i++) {
      h = Math.max(getPreferredHeight(i), h);
    }
    return h;
  }


  /**
   * Caps the summed width at Integer.MAX_VALUE before the narrowing cast.
   */
  private Dimension toPreferredSize(long l) {
    if (l > Integer.MAX_VALUE)
      l = Integer.MAX_VALUE;
    return new Dimension((int) l, getMaxPreferredHeight());
  }


  /**
   * Widths are added as a long so many wide columns cannot overflow int before toPreferredSize
   * caps the sum; the height is the tallest column's.
   */
  public Dimension getPreferredSize(JComponent component) {
    long l = 0L;
    Enumeration columns = this.header.getColumnModel().getColumns();
    while (columns.hasMoreElements()) {
      l += ((TableColumn) columns.nextElement()).getPreferredWidth();
    }
    return toPreferredSize(l);
  }


  public void mouseClicked(MouseEvent e) {
    lastPoint = e.getPoint();
  }


  /**
   * While resizing, the new width is the distance between the mouse and dragOrigin. Example:
   * pressing at x 200 on the right edge of a column 80 wide sets the origin to 120, so dragging to
   * x 230 asks for width 110. While reordering, the move is handed to dragColumn; the rollover
   * column is updated in both cases.
   */
  public void mouseDragged(MouseEvent e) {
    lastPoint = e.getPoint();
    int mouseX = e.getX();
    TableColumn resizingColumn = this.header.getResizingColumn();
    TableColumn draggedColumn = this.header.getDraggedColumn();
    boolean leftToRight = this.header.getComponentOrientation().isLeftToRight();
    if (resizingColumn != null) {
      int oldWidth = resizingColumn.getWidth();
      int newWidth = leftToRight ? mouseX - dragOrigin : dragOrigin - mouseX;
      resizeColumn(resizingColumn, newWidth);
      // The rest applies only when the header sits inside a component whose parent is a
      // JScrollPane.
      if (this.header.getParent() == null)
        return;
      Container container = this.header.getParent().getParent();
      if (container == null)
        return;
      if (!(container instanceof JScrollPane))
        return;
      JTable table = this.header.getTable();
      if (table != null) {
        Object scrollPane = table.getClientProperty("TableScrollPane.Parent");
        boolean isFooter = false;
        if ((scrollPane instanceof TableScrollPane)) {
          TableScrollPane pane = (TableScrollPane) scrollPane;
          if ((pane.getColumnFooterTable() == table)
                  || (pane.getRowHeaderColumnFooterTable() == table)
                  || (pane.getRowFooterColumnFooterTable() == table)) {
            isFooter = true;
          }
        }
        boolean containerLeftToRight = container.getComponentOrientation().isLeftToRight();
        // Footer tables of a TableScrollPane, and tables whose header and scroll pane are both
        // right-to-left, are resized at once by the width change. When the table is at least as
        // wide as the viewport and does not auto-resize, the view scrolls by the same delta,
        // clamped to 0..tableWidth minus viewWidth. Example: delta 10, view at x 50, table 600
        // wide in a 400 view gives view x 60. dragOrigin moves by that delta too, staying matched
        // to the shifted view.
        if (isFooter || (!containerLeftToRight && !leftToRight)) {
          // grow the table with the column and keep the view scrolled along
          JViewport viewport = ((JScrollPane) container).getViewport();
          int viewWidth = viewport.getWidth();
          int delta = newWidth - oldWidth;
          int tableWidth = table.getWidth() + delta;
          Dimension size = table.getSize();
          size.width += delta;
          table.setSize(size);
          if ((tableWidth >= viewWidth) && (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)) {
            Point viewPosition = viewport.getViewPosition();
            viewPosition.x = Math.max(0, Math.min(tableWidth - viewWidth, viewPosition.x + delta));
            viewport.setViewPosition(viewPosition);
            dragOrigin += delta;
          }
        }
      }
    } else if (draggedColumn != null) {
      int column = viewIndexForColumn(draggedColumn);
      dragColumn(column, mouseX);
    }
    updateRolloverColumn(e.getPoint());
  }


  /**
   * Swaps the dragged column with its neighbour once the mouse has travelled more than half the
   * neighbour's width toward it, then recurses so a fast drag can pass several columns in one
   * event. The step in view index is negated in right-to-left orientation, and a delta of 0 counts
   * as rightwards. Example: origin 100, mouse 190, neighbour 60 wide: 90 exceeds 30, so the
   * columns swap, the origin becomes 160 and the recursion continues with delta 30.
   */
  protected void dragColumn(int column, int mouseX) {
    int delta = mouseX - dragOrigin;
    int direction = delta < 0 ? -1 : 1;
    boolean leftToRight = this.header.getComponentOrientation().isLeftToRight();
    int step;
    if (!leftToRight)
      step = -direction;
    else
      step = direction;
    int newIndex = column + step;
    if ((0 <= newIndex) && (newIndex < this.header.getColumnModel().getColumnCount())) {
      TableColumn tableColumn = this.header.getColumnModel().getColumn(newIndex);
      if (tableColumn != null) {
        int modelIndex = tableColumn.getModelIndex();
        // A neighbour whose model column cannot be dragged stops the swap, so the dragged column
        // cannot move past it.
        if (isColumnDraggable(modelIndex)) {
          int width = tableColumn.getWidth();
          if (Math.abs(delta) > width / 2) {
            dragOrigin += direction * width;
            this.header.setDraggedDistance(delta - direction * width);
            this.header.getColumnModel().moveColumn(column, newIndex);
            dragColumn(newIndex, mouseX);
            return;
          }
        }
      }
    }
    // No swap happened, so only the drawn offset changes.
    moveDraggedColumn(column, delta);
  }

  /**
   * Moving a column onto its own index changes no order but makes the column model fire a move
   * event, which lets listeners repaint the offset; -1 skips that event.
   */
  void moveDraggedColumn(int column, int distance) {
    this.header.setDraggedDistance(distance);
    if (column == -1)
      return;
    this.header.getColumnModel().moveColumn(column, column);
  }


  /**
   * Hook for subclasses; sets the width directly with no further checks.
   */
  protected void resizeColumn(TableColumn column, int width) {
    column.setWidth(width);
  }

  /**
   * Asks the underlying model that implements ColumnDraggableSupport, found through the model
   * wrappers, after mapping the model index to that model's column. A missing header, table or
   * supporting model, or a column that does not map into it, counts as draggable.
   */
  boolean isColumnDraggable(int modelIndex) {
    if (this.header == null) {
      return true;
    }
    if (this.header.getTable() == null) {
      return true;
    }
    TableModel model = this.header.getTable().getModel();
    TableModel actualModel = TableModelWrapperUtils.getActualTableModel(model,
            ColumnDraggableSupport.class);
    if (!(actualModel instanceof ColumnDraggableSupport)) {
      return true;
    }
    int actualColumn = TableModelWrapperUtils.getActualColumnAt(this.header.getTable().getModel(), modelIndex,
            actualModel);
    if ((actualColumn < 0) || (actualColumn >= actualModel.getColumnCount())) {
      return true;
    }
    return ((ColumnDraggableSupport) actualModel).isColumnDraggable(actualColumn);
  }


  /**
   * A right click on a header with a popup menu only cancels dragging, so no resize or reorder
   * starts. Otherwise the header's drag state is reset and a resize, which takes priority, or a
   * reorder is started.
   */
  public void mousePressed(MouseEvent e) {
    if (SwingUtilities.isRightMouseButton(e))
      if (this.header.getComponentPopupMenu() != null) {
        this.header.setDraggedColumn(null);
        return;
      }
    lastPoint = e.getPoint();
    this.header.setDraggedColumn(null);
    this.header.setResizingColumn(null);
    this.header.setDraggedDistance(0);
    Point point = e.getPoint();
    TableColumnModel columnModel = this.header.getColumnModel();
    int column = (this.header instanceof CellStyleTableHeader) ? ((CellStyleTableHeader) this.header).originalColumnAtPoint(
            point) : this.header.columnAtPoint(point);
    int origin = 0;
    if (column != -1) {
      TableColumn resizingColumn = getResizingColumn(point, column);
      if (isColumnResizable(resizingColumn)) {
        this.header.setResizingColumn(resizingColumn);
        // Left-to-right the origin lies one column width left of the press so mouseX - dragOrigin
        // is the width; right-to-left it lies one width to the right and dragOrigin - mouseX is
        // used.
        if (this.header.getComponentOrientation().isLeftToRight())
          origin = (point.x - resizingColumn.getWidth());
        else
          origin = (point.x + resizingColumn.getWidth());
        onResizeStart(point, resizingColumn);
      } else if (this.header.getReorderingAllowed()) {
        // Presses above getActualHeaderY of a CellStyleTableHeader do not start a reorder.
        int headerY = (this.header instanceof CellStyleTableHeader) ? ((CellStyleTableHeader) this.header)
                .getActualHeaderY() : 0;
        if (point.y >= headerY) {
          TableColumn tableColumn = columnModel.getColumn(column);
          if (isColumnDraggable(tableColumn.getModelIndex())) {
            this.header.setDraggedColumn(tableColumn);
            origin = point.x;
          }
        }
      }
    }
    // Stays 0 when neither a resize nor a reorder started.
    dragOrigin = origin;
  }


  /**
   * Shows the resize cursor over a resizable column edge and the header's default cursor
   * elsewhere; setCursor is called only when the cursor actually changes.
   */
  public void mouseMoved(MouseEvent e) {
    Point point = e.getPoint();
    lastPoint = point;
    int column = (this.header instanceof CellStyleTableHeader) ? ((CellStyleTableHeader) this.header).originalColumnAtPoint(
            point) : this.header.columnAtPoint(point);
    Cursor defaultCursor = this.header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) this.header)
            .getDefaultCursor() : Cursor.getDefaultCursor();
    if (isColumnResizable(getResizingColumn(point, column))) {
      if (this.header.getCursor() != this.resizeCursor)
        this.header.setCursor(this.resizeCursor);
    } else if (this.header.getCursor() != defaultCursor) {
      this.header.setCursor(defaultCursor);
    }
    updateRolloverColumn(e.getPoint());
  }


  public void mouseReleased(MouseEvent e) {
    lastPoint = e.getPoint();
    updateRolloverColumn(e.getPoint());
    // With reordering allowed the method ends after the rollover update; otherwise the header is
    // invalidated and repainted.
    if (this.header.getReorderingAllowed())
      return;
    this.header.invalidate();
    this.header.repaint();
  }

  public void mouseEntered(MouseEvent e) {
    lastPoint = e.getPoint();
    updateRolloverColumn(e.getPoint());
  }

  public void mouseExited(MouseEvent e) {
    // Clearing lastPoint means no decorator is painted as hovered until the mouse comes back.
    lastPoint = null;
    TableHeaderUI ui = header.getUI();
    if (ui instanceof DelegateTableHeaderUI) {
      DelegateTableHeaderUI headerUI = (DelegateTableHeaderUI) this.header.getUI();
      headerUI.setRolloverColumn(-1);
    }
  }

  void updateRolloverColumn(Point point) {
    // No rollover column while a column is dragged; the value reaches the UI only when it is a
    // DelegateTableHeaderUI.
    int column = this.header.getDraggedColumn() != null ? -1 : this.header.columnAtPoint(point);
    TableHeaderUI ui = header.getUI();
    if (ui instanceof DelegateTableHeaderUI) {
      DelegateTableHeaderUI headerUI = (DelegateTableHeaderUI) this.header.getUI();
      headerUI.setRolloverColumn(column);
    }
  }


  private boolean isColumnResizable(TableColumn column) {
    // Requires a non-null column, resizing allowed on the header and resizing allowed on the
    // column.
    if ((column != null) && (this.header.getResizingAllowed()) && (column.getResizable()))
      return true;
    return false;
  }


  /**
   * Returns the column whose right edge lies within 3 pixels of the point, or null. A point inside
   * the column's rectangle shrunk by 3 on each side is not near an edge. Example, left-to-right:
   * column 2 spans x 100 to 179, so the shrunk rectangle starts at 103, 74 wide, with middle 140;
   * x 101 is outside and left of the middle, giving column 1. Right-to-left the two halves are
   * swapped.
   */
  public TableColumn getResizingColumn(Point point, int column) {
    if ((column < -1) || (column >= this.header.getColumnModel().getColumnCount()))
      return null;
    Rectangle headerRect = this.header.getHeaderRect(column);
    headerRect.grow(-3, 0);
    if (headerRect.contains(point)) {
      return null;
    }
    int middle = headerRect.x + headerRect.width / 2;
    boolean leftToRight = this.header.getComponentOrientation().isLeftToRight();
    int resizingIndex;
    if (leftToRight) {
      resizingIndex = point.x < middle ? column - 1 : column;
    } else {
      resizingIndex = point.x < middle ? column : column - 1;
    }
    // The outer edge of the first column has no column before it to resize.
    if (resizingIndex < 0) {
      return null;
    }
    if (resizingIndex < this.header.getColumnModel().getColumnCount()) {
      return this.header.getColumnModel().getColumn(resizingIndex);
    }
    return null;
  }

  /**
   * Empty hook called from mousePressed after the resizing column has been set.
   */
  protected void onResizeStart(Point point, TableColumn column) {
  }

  /**
   * True when any model column has a cached styled label; used to limit width-driven height
   * refreshes.
   */
  public boolean hasStyledLabelColumn() {
    if (headerLabels == null) {
      return false;
    }
    for (int i = 0; i < headerLabels.length; ++i) {
      StyledLabel styledLabel = headerLabels[i];
      if (styledLabel != null) {
        return true;
      }
    }
    return false;
  }


  /**
   * Builds one slot per model column. A column's name comes from the model unless a view column
   * showing it carries a non-null header value; with several such view columns the last one wins.
   * A null name leaves the slot empty, and with no table or model the array is empty.
   */
  private void rebuildHeaderLabels() {
    headerLabels = null;
    if ((this.header.getTable() == null) || (this.header.getTable().getModel() == null)) {
      headerLabels = new StyledLabel[0];
      return;
    }
    TableModel tableModel = this.header.getTable().getModel();
    HeaderLineWrapModel wrapModel = (HeaderLineWrapModel) TableModelWrapperUtils.getActualTableModel(tableModel,
            HeaderLineWrapModel.class);
    int columnCount = tableModel.getColumnCount();
    this.headerLabels = new StyledLabel[columnCount];
    for (int k = 0; k < columnCount; ++k) {
      String columnName = tableModel.getColumnName(k);
      // A header value the user set on the column showing this model column wins over the name.
      TableColumnModel columnModel = this.header.getColumnModel();
      for (int v = 0; v < columnModel.getColumnCount(); v++) {
        Object headerValue = columnModel.getColumn(v).getHeaderValue();
        if (columnModel.getColumn(v).getModelIndex() == k && headerValue != null)
          columnName = headerValue.toString();
      }
      if (columnName == null) {
        continue;
      }
      StyledLabel label = StyledLabelBuilder.createStyledLabel(columnName);
      boolean lineWrap = false;
      // HeaderLineWrapModel values switch on line wrapping; each only fills a row count or width
      // the label does not already carry.
      if (wrapModel != null) {
        if (wrapModel.getPreferredRows(k) >= 1) {
          lineWrap = true;
          label.setLineWrap(true);
          if (label.getRows() <= 0) {
            label.setRows(wrapModel.getPreferredRows(k));
          }
        }
        if (wrapModel.getMaximumRows(k) >= 1) {
          lineWrap = true;
          label.setLineWrap(true);
          if (label.getMaxRows() <= 0) {
            label.setMaxRows(wrapModel.getMaximumRows(k));
          }
        }
        if (wrapModel.getMinimumRows(k) >= 1) {
          lineWrap = true;
          label.setLineWrap(true);
          if (label.getMinRows() <= 0) {
            label.setMinRows(wrapModel.getMinimumRows(k));
          }
        }
        if (wrapModel.getPreferredWidth(k) >= 1) {
          lineWrap = true;
          label.setLineWrap(true);
          if (label.getPreferredWidth() <= 0) {
            label.setPreferredWidth(wrapModel.getPreferredWidth(k));
          }
        }
      }
      // a plain column name without line wrapping needs no styled label
      if (!lineWrap && JideSwingUtilities.equals(columnName, label.getText()))
        continue;
      this.headerLabels[k] = label;
    }
  }


  /**
   * Only a null event or a header-row update for all columns, as fired for structure changes,
   * drops the caches; data changes leave them alone.
   */
  public void tableChanged(TableModelEvent e) {
    if (e == null) {
      invalidateCache(true);
      return;
    }
    if (e.getFirstRow() != TableModelEvent.HEADER_ROW)
      return;
    if (e.getColumn() != TableModelEvent.ALL_COLUMNS)
      return;
    if (e.getType() != TableModelEvent.UPDATE)
      return;
    invalidateCache(true);
  }


  public void columnAdded(TableColumnModelEvent e) {
    // New or removed columns change the model-indexed arrays, so heights are reallocated and
    // sibling tables refreshed.
    refreshCache(true, false);
  }


  public void columnRemoved(TableColumnModelEvent e) {
    refreshCache(true, false);
  }


  /**
   * Caches are keyed by model index, so a move needs no refresh.
   */
  public void columnMoved(TableColumnModelEvent e) {
  }


  public void columnMarginChanged(ChangeEvent e) {
    // Width changes move where styled labels wrap, so only their heights are reset.
    if (hasStyledLabelColumn())
      refreshCache(false, true);
  }


  public void columnSelectionChanged(ListSelectionEvent e) {
  }


  /**
   * Moves listeners from the old table, model or column model to the new one, each add preceded by
   * a remove so a repeated event cannot register this listener twice. Table and model changes drop
   * both caches, a font change resets heights, and a column model change only moves the listener.
   */
  public void propertyChange(PropertyChangeEvent e) {
    if ("table".equals(e.getPropertyName())) {
      Object value = e.getOldValue();
      if ((value instanceof JTable)) {
        ((JTable) value).removePropertyChangeListener("model", this);
        if (((JTable) value).getModel() != null)
          ((JTable) value).getModel().removeTableModelListener(this);
        value = e.getNewValue();
      } else {
        value = e.getNewValue();
      }
      if ((value instanceof JTable)) {
        ((JTable) value).removePropertyChangeListener("model", this);
        ((JTable) value).addPropertyChangeListener("model", this);
        if (((JTable) value).getModel() != null) {
          ((JTable) value).getModel().removeTableModelListener(this);
          ((JTable) value).getModel().addTableModelListener(this);
        }
        invalidateCache(true);
      } else {
        invalidateCache(true);
      }
    } else if ("font".equals(e.getPropertyName())) {
      refreshCache(true, false);
    } else if ("model".equals(e.getPropertyName())) {
      Object value = e.getOldValue();
      if ((value instanceof TableModel)) {
        ((TableModel) value).removeTableModelListener(this);
        value = e.getNewValue();
      } else {
        value = e.getNewValue();
      }
      if ((value instanceof TableModel)) {
        ((TableModel) value).removeTableModelListener(this);
        ((TableModel) value).addTableModelListener(this);
        invalidateCache(true);
      } else {
        invalidateCache(true);
      }
    } else if ("columnModel".equals(e.getPropertyName())) {
      Object value = e.getOldValue();
      if ((value instanceof TableColumnModel))
        ((TableColumnModel) value).removeColumnModelListener(this);
      value = e.getNewValue();
      if ((value instanceof TableColumnModel)) {
        ((TableColumnModel) value).removeColumnModelListener(this);
        ((TableColumnModel) value).addColumnModelListener(this);
      }
    }
  }

  void clearHeaderLabels() {
    // Labels are rebuilt lazily by the next paint or size request.
    this.headerLabels = null;
  }

  /**
   * When isInternal is set and the label and height arrays match in length, only columns with a
   * styled label are reset; otherwise the array is reallocated to the model's column count when a
   * model exists and every entry set to -1. A null height array is left for getPreferredHeight to
   * create. clearHeader decides whether the refresh is passed on to the other child tables of the
   * enclosing TableScrollPane.
   */
  void refreshCache(boolean clearHeader, boolean isInternal) {
    if (this.preferredHeights != null) {
      if (isInternal && (this.headerLabels != null) && (this.headerLabels.length == this.preferredHeights.length)) {
        // only the heights of styled label columns are reset
        for (int i = 0; i < this.headerLabels.length; ++i) {
          if (this.headerLabels[i] != null)
            this.preferredHeights[i] = -1;
        }
      } else {
        if ((this.header != null) && (this.header.getTable() != null)
                && (this.header.getTable().getModel() != null)) {
          this.preferredHeights = new int[this.header.getTable().getModel().getColumnCount()];
        }
        Arrays.fill(this.preferredHeights, -1);
      }
    }
    if (!clearHeader) {
      return;
    }
    if (this.header == null) {
      return;
    }
    JTable headerTable = this.header.getTable();
    if (headerTable == null) {
      return;
    }
    Object o = headerTable.getClientProperty("TableScrollPane.Parent");
    if (o instanceof TableScrollPane) {
      TableScrollPane tableScrollPane = (TableScrollPane) o;
      JTable[] childTables = tableScrollPane.getAllChildTables();
      // Siblings get refreshCache(false, true): only their styled label heights reset, and since
      // clearHeader is false they do not pass it on again, so the refresh cannot bounce between
      // tables.
      for (JTable table : childTables) {
        if ((table != this.header.getTable()) && (table != null) && (table.getTableHeader() != null)) {
          if ((table.getColumnCount() > 0)
                  && ((table.getTableHeader().getUI() instanceof DelegateTableHeaderUI))) {
            TableHeaderUIDelegate uiDelegate = ((DelegateTableHeaderUI) table.getTableHeader().getUI()).getHeaderUIDelegate();
            if ((uiDelegate instanceof BasicCellStyleTableHeaderUIDelegate)) {
              ((BasicCellStyleTableHeaderUIDelegate) uiDelegate).refreshCache(false, true);
            }
          }
        }
      }
    }
  }

  /**
   * Drops the labels and fully resets heights; isInternal is passed as clearHeader, so it decides
   * whether sibling tables are refreshed.
   */
  public void invalidateCache(boolean isInternal) {
    clearHeaderLabels();
    refreshCache(isInternal, false);
  }

  /**
   * Takes a view column index and caches by model index. The height is the renderer's preferred
   * height or, when the column has a styled label and a JLabel renderer, the label's height laid
   * out at the width left inside the renderer's and the decorators' insets, plus the renderer's
   * top and bottom insets.
   */
  public int getPreferredHeight(int column) {
    if (header.getTable() == null) {
      return -1;
    }

    int modelIndex = header.getTable().convertColumnIndexToModel(column);
    // Regrows the cache when the model gained columns; the check after it still guards an index
    // the model's count does not cover.
    if (preferredHeights == null || modelIndex >= this.preferredHeights.length) {
      preferredHeights = new int[header.getTable().getModel().getColumnCount()];
      Arrays.fill(preferredHeights, -1);
    }
    if (modelIndex >= this.preferredHeights.length)
      return -1;

    if (modelIndex < 0) {
      return -1;
    } else if (this.preferredHeights[modelIndex] >= 0) {
      return this.preferredHeights[modelIndex];
    }

    TableColumn tableColumn = this.header.getColumnModel().getColumn(column);
    if ((this.headerLabels == null) || (modelIndex >= this.headerLabels.length)) {
      rebuildHeaderLabels();
    }
    TableCellRenderer renderer = getColumnHeaderRenderer(tableColumn);
    if (renderer == null) {
      return -1;
    }
    Component component = renderer.getTableCellRendererComponent(this.header.getTable(),
            tableColumn.getHeaderValue(), false, false, 0, column);
    Dimension preferredSize = component.getPreferredSize();
    if ((this.headerLabels != null) && (modelIndex < this.headerLabels.length) && (column >= 0)) {
      StyledLabel styledLabel = this.headerLabels[tableColumn.getModelIndex()];
      if (styledLabel != null) {
        if ((component instanceof JLabel)) {
          // Example: width 100, renderer insets left and right 2, decorator right inset 16 leaves
          // the label 80 pixels to wrap within.
          int width = tableColumn.getWidth();
          Border border = ((JComponent) component).getBorder();
          // Without a renderer border the look and feel's default renderer insets stand in.
          Insets insets = border == null ? UIManager.getInsets("TableHeader.DefaultRendererInsets")
                  : border.getBorderInsets(component);
          if (insets != null) {
            width -= (insets.left + insets.right);
          }
          Insets decoratorInsets = getBorderInsets(null, column, new Rectangle(0, 0, width, 0));
          if (decoratorInsets != null) {
            width -= (decoratorInsets.left + decoratorInsets.right);
          }

          // The label's preferred width is borrowed for measurement and restored in finally so
          // painting starts from the same value.
          int preferredWidth = styledLabel.getPreferredWidth();
          try {
            copyRendererStyle(component, styledLabel);
            styledLabel.setPreferredWidth(width);
            styledLabel.setSize(new Dimension(width, 0));
            preferredSize = styledLabel.getPreferredSize();
          } finally {
            styledLabel.setPreferredWidth(preferredWidth);
          }

          if (insets != null) {
            preferredSize.height += (insets.top + insets.bottom);
          }
        }
      }
    }

    this.preferredHeights[modelIndex] = preferredSize.height;
    return preferredSize.height;
  }

  /**
   * A styled label with a JLabel renderer measures the label plus the renderer's left and right
   * insets; otherwise the renderer's own preferred width is used. Each decorator's left and right
   * insets are then added. The cell flags client property is set to false, false for the
   * decorators and cleared in finally.
   */
  @Override
  public int getPreferredWidth(int columnIndex) {
    Dimension size = new Dimension();
    this.header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", new Object[]{Boolean.valueOf(false), Boolean.valueOf(false)});
    try {
      TableColumn column = this.header.getColumnModel().getColumn(columnIndex);
      if (this.headerLabels == null || column.getModelIndex() >= this.headerLabels.length) {
        rebuildHeaderLabels();
      }
      // With no labels, or no slot for this model column, the column's own preferred width is
      // returned unchanged.
      if (this.headerLabels == null) {
        return column.getPreferredWidth();
      }

      if (column.getModelIndex() >= this.headerLabels.length) {
        return column.getPreferredWidth();
      }

      TableCellRenderer headerRenderer = getColumnHeaderRenderer(column);
      Component renderer = headerRenderer.getTableCellRendererComponent(this.header.getTable(), column.getHeaderValue(), false, false, 0, columnIndex);
      customizeRenderer(renderer, 0, columnIndex, new Rectangle());
      StyledLabel label = this.headerLabels[column.getModelIndex()];
      if (label != null) {
        if (renderer instanceof JLabel) {
          copyRendererStyle(renderer, label);
          size = label.getPreferredSize();
          Border border = ((JComponent) renderer).getBorder();
          Insets insets = border == null ? UIManager.getInsets("TableHeader.DefaultRendererInsets")
                  : border.getBorderInsets(renderer);
          if (insets != null) {
            size.width += (insets.left + insets.right);
          }
        } else {
          size = renderer.getPreferredSize();

        }
      } else {
        size = renderer.getPreferredSize();
      }
      releaseRenderer(renderer, 0, columnIndex, new Rectangle());

      Rectangle cellRect = new Rectangle(0, 0, size.width, size.height);
      // Unlike getBorderInsets, every decorator here sees the same unshrunk rectangle.
      if (this.header instanceof CellStyleTableHeader) {
        TableHeaderCellDecorator[] cellDecorators = ((CellStyleTableHeader)this.header).getCellDecorators();
        for (TableHeaderCellDecorator cellDecorator : cellDecorators) {
          if (cellDecorator == null)
            continue;
          // A filterable decorator gets the column index twice in a client property, set only
          // around its getInsets call and cleared in finally.
          if (cellDecorator instanceof FilterableTableHeaderCellDecorator) {
            this.header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", new int[] { columnIndex, columnIndex });
          }
          try {
            Insets insets = cellDecorator.getInsets(null, this.header, columnIndex, cellRect);
            if (insets != null) {
              size.width += (insets.left + insets.right);
            }
          } finally {
            this.header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
          }
        }
      }

      return size.width;
    } finally {
      this.header.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", null);
    }
  }
}
