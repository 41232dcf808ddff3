package com.tallato.eem.gui.viewengine.view;

import com.tallato.eem.gui.viewengine.model.TableObjectModel;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.gui.widgets.dialog.PasswordConfirmationDialogField;

import java.awt.Component;

import javax.swing.JPasswordField;
import javax.swing.JTable;

/**
 * Edits a secret cell in a password field. In a confirm column a changed, non-blank password must
 * be typed again before it is taken; otherwise the cell keeps its old value.
 */
public class PasswordCellEditor extends LambdaCellEditor implements PasswordEditor {

    private static final long serialVersionUID = 1L;

    private String _originalValue = "";

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _originalValue = (value != null) ? value.toString() : "";
        this.value = _originalValue;
        editorComponent = new JPasswordField(_originalValue);
        startFocusEditing(table, row, column);
        return editorComponent;
    }

    @Override
    public boolean stopCellEditing() {
        stopFocusEditing();
        JPasswordField field = (JPasswordField) editorComponent;
        String newValue = new String(field.getPassword());
        if (!newValue.equals(_originalValue) && newValue.trim().length() > 0 && _table != null
                && ((TableObjectModel) _table.getModel()).isConfirmColumn(_editCol)) {
            // The dialog leaves the confirmed password, or the old one, in the field.
            new PasswordConfirmationDialogField(FrameContext.getCurrent().getFrame(), field, newValue, _originalValue).show();
            newValue = new String(field.getPassword());
        }
        setPassword(newValue);
        return delegate.stopCellEditing();
    }

    public void setPassword(String pswd) {
        ((JPasswordField) editorComponent).setText(pswd);
        value = pswd;
    }

    public void abandonEdits() {
        setPassword(_originalValue);
    }
}
