package com.tallato.gui.widgets.dialog;

import com.tallato.eem.gui.viewengine.view.PasswordEditor;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

/**
 * Asks for a password that was typed into a field once more. Afterwards the field holds the
 * confirmed password, or the old value when the confirmation failed or was cancelled.
 */
public class PasswordConfirmationDialogField extends PasswordConfirmationDialog {

    private static final long serialVersionUID = 1L;

    public PasswordConfirmationDialogField(JFrame owner, JComponent field, String newValue, String oldValue) {
        super(owner, fieldEditor((JTextComponent) field, oldValue), newValue);
    }

    private static PasswordEditor fieldEditor(final JTextComponent field, final String oldValue) {
        return new PasswordEditor() {
            public void setPassword(String pswd) {
                field.setText(pswd);
            }

            public void abandonEdits() {
                field.setText(oldValue);
            }
        };
    }
}
