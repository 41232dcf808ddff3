package com.tallato.eem.gui.viewengine.view;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Base of the table cell editors. Subclasses may replace editorComponent for each edit and store
 * the committed value in value before calling delegate.stopCellEditing(). Editing stops when the
 * focus leaves the table and the editor.
 */
public class LambdaCellEditor extends DefaultCellEditor implements FocusListener {

    private static final long serialVersionUID = 1L;

    private final JTextField _textField;

    /** The value handed to the table when editing stops. */
    protected Object value = null;

    /** The table being edited and the edited cell, in model indices. */
    protected JTable _table = null;
    protected int _editRow = -1;
    protected int _editCol = -1;

    public LambdaCellEditor() {
        super(new JTextField());
        _textField = (JTextField) editorComponent;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A subclass may have left its own component from an earlier edit.
        editorComponent = _textField;
        this.value = value;
        delegate.setValue(value);
        startFocusEditing(table, row, column);
        return _textField;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    @Override
    public boolean stopCellEditing() {
        stopFocusEditing();
        if (editorComponent == _textField) {
            value = _textField.getText();
        }
        return delegate.stopCellEditing();
    }

    /** Records the edited cell (view indices in, model indices kept) and watches the editor's focus. */
    public void startFocusEditing(JTable table, int viewRow, int viewCol) {
        _table = table;
        _editRow = table.convertRowIndexToModel(viewRow);
        _editCol = table.convertColumnIndexToModel(viewCol);
        editorComponent.removeFocusListener(this);
        editorComponent.addFocusListener(this);
    }

    public void stopFocusEditing() {
        editorComponent.removeFocusListener(this);
    }

    public void focusGained(FocusEvent e) {
    }

    /** Focus going elsewhere than the table or the editor ends the edit. */
    public void focusLost(FocusEvent e) {
        JTable table = (e.getSource() instanceof JTable) ? (JTable) e.getSource() : _table;
        Component opposite = e.getOppositeComponent();
        if (table == null || !table.isEditing() || table.getCellEditor() != this || opposite == null
                || SwingUtilities.isDescendingFrom(opposite, table)) {
            return;
        }
        stopCellEditing();
    }
}
