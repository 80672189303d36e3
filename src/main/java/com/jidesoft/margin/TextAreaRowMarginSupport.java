/*
 * Adapts a JTextArea to the row-margin contract by treating each text line as a row of one fixed
 * height taken from the font metrics, so positions and rows convert by plain arithmetic against
 * getViewPosition(). scrollTo drives the caret to mark or reach a line range. installListeners
 * forwards every document edit and every replacement of the document to the model-changed
 * callback. uninstallListeners detaches the same listener objects again, so it expects
 * installListeners to have run first.
 */
package com.jidesoft.margin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The margin support for JTextArea.
 */
public class TextAreaRowMarginSupport extends AbstractRowMarginSupport {
    protected JTextArea textArea;

    DocumentListener documentListener;

    private PropertyChangeListener propertyChangeListener;

    /**
     * Creates a TextAreaRowMarginSupport.
     *
     * @param textArea the text area component.
     * @param scrollPane the JScrollPane that wraps the textArea.
     */
    public TextAreaRowMarginSupport(JTextArea textArea, JScrollPane scrollPane) {
        super(scrollPane);
        this.textArea = textArea;
    }

    public int getRowCount() {
        return textArea.getLineCount();
    }

    public void scrollTo(int row0, int row1, boolean select) {
        // An index the text area rejects, such as a negative row, makes a line-offset lookup throw
        // BadLocationException. The catch then drops the rest of the caret move, but the focus
        // request below still runs.
        try {
            // For a forward range, the anchor goes to the start of row0 and the caret to the end
            // of row1, so the selection runs downward. Only row1 is clamped: with 5 lines, row1 =
            // 7 becomes 4.
            if (row0 <= row1) {
                if (row1 >= textArea.getLineCount())
                    row1 = textArea.getLineCount() - 1;
                if (select) {
                    textArea.setCaretPosition(textArea.getLineStartOffset(row0));
                    textArea.moveCaretPosition(textArea.getLineEndOffset(row1));
                }
                else {
                    // No explicit scroll call is made; placing the caret is the only positioning
                    // done here.
                    textArea.setCaretPosition(textArea.getLineEndOffset(row1));
                }
            }
            else {
                // For a reversed range, the anchor sits at the end of row0 and the caret at the
                // start of row1, so the caret ends on the upper row. Only row0 is clamped here.
                if (row0 >= textArea.getLineCount())
                    row0 = textArea.getLineCount() - 1;
                if (select) {
                    textArea.setCaretPosition(textArea.getLineEndOffset(row0));
                    textArea.moveCaretPosition(textArea.getLineStartOffset(row1));
                }
                else {
                    textArea.setCaretPosition(textArea.getLineStartOffset(row1));
                }
            }
        }
        catch (BadLocationException e) {
            // do nothing
        }
        textArea.requestFocus();
    }

    public int getRowHeight(int rowIndex) {
        // rowIndex is ignored, so every line reports the same height. This is why the conversions
        // below can use row 0.
        return textArea.getFontMetrics(textArea.getFont()).getHeight();
    }

    public int positionToRow(int position) {
        // Integer division truncates. With view position 40, position 8 and height 16, (40 + 8) /
        // 16 gives row 3.
        return (getViewPosition() + position) / getRowHeight(0);
    }

    public int rowToPosition(int rowIndex) {
        // This is the inverse of positionToRow. Row 3 at height 16 with view position 40 gives 3 *
        // 16 - 40 = 8.
        return rowIndex * getRowHeight(0) - getViewPosition();
    }

    @Override
    public int getBaselineAdjustment()
    {
        return 2; 
    }

    @Override
    public void installListeners(RepaintCallback repaintCallback, final ModelChangedCallback modelChangedCallback) {
        super.installListeners(repaintCallback, modelChangedCallback);
        // With a null callback, only the base listeners are installed; no document or property
        // listener is added.
        if (modelChangedCallback == null)
            return;
        // Each listener is created once and captures the callback from the call that created it.
        // Later installs reuse it, so they keep forwarding to that first callback.
        if (documentListener == null) {
            documentListener = new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    modelChangedCallback.modelChanged(e);
                }

                public void removeUpdate(DocumentEvent e) {
                    modelChangedCallback.modelChanged(e);
                }

                public void changedUpdate(DocumentEvent e) {
                    modelChangedCallback.modelChanged(e);
                }
            };
        }
        if (propertyChangeListener == null) {
            propertyChangeListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getOldValue() instanceof Document)
                        ((Document) evt.getOldValue()).removeDocumentListener(documentListener);
                    if (evt.getNewValue() instanceof Document)
                        ((Document) evt.getNewValue()).addDocumentListener(documentListener);
                    modelChangedCallback.modelChanged(evt);
                }
            };
        }
        // When the text area gets a new document, the document listener moves from the old one to
        // the new one, so edits to the replacement still reach the callback.
        textArea.addPropertyChangeListener("document", propertyChangeListener); 

        Document document = textArea.getDocument();
        if (document != null){
            document.addDocumentListener(documentListener);
        }
    }

    @Override
    public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        if (propertyChangeListener != null)
            textArea.removePropertyChangeListener("document", propertyChangeListener);
        if (documentListener != null){
            // The document listener is removed from whatever document is current. The property
            // listener kept it attached to that document, so this matches where it was added.
            if (textArea.getDocument() != null){
                textArea.getDocument().removeDocumentListener(documentListener);
            }
        }
        super.uninstallListeners(repaintCallback, modelChangedCallback);
    }
}
