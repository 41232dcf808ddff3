package com.tallato.gui.widgets.dialog;

import com.tallato.eem.gui.viewengine.view.PasswordEditor;
import com.tallato.eem.util.locale.MessageCatalog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

/**
 * A modal box that asks for a new password twice. When both entries agree the editor takes the
 * password; Cancel or closing makes it abandon the edit. Entries that differ are cleared for
 * another try. With the MessageDialog.QUIET_PROPERTY system property "true" nothing is shown and
 * the edit is abandoned, so that test runs are not held.
 */
public class PasswordConfirmationDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final PasswordEditor _editor;
    private final String _newValue;
    private final JPasswordField _first = new JPasswordField(16);
    private final JPasswordField _second = new JPasswordField(16);
    private boolean _done = false;

    public PasswordConfirmationDialog(JFrame owner, PasswordEditor editor) {
        this(owner, editor, null);
    }

    /**
     * @param newValue the password typed already, which is then asked for once more; null asks
     *        for the password twice
     */
    protected PasswordConfirmationDialog(JFrame owner, PasswordEditor editor, String newValue) {
        super(owner, text(MessageCatalog.GUI_msgDlg_confirm), true);
        _editor = editor;
        _newValue = newValue;
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        if (newValue == null) {
            fields.add(new JLabel(text(MessageCatalog.PLUGIN_msgDlg_PASSWORD)));
            fields.add(_first);
        }
        fields.add(new JLabel(text(MessageCatalog.GUI_msgDlg_confirm) + ":"));
        fields.add(_second);
        fields.setBorder(new EmptyBorder(8, 8, 8, 8));
        JButton ok = new JButton(text(MessageCatalog.GUI_button_OK));
        ok.addActionListener(e -> confirm());
        JButton cancel = new JButton(text(MessageCatalog.GUI_button_Cancel));
        cancel.addActionListener(e -> finish(null));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                finish(null);
            }
        });
        pack();
        setLocationRelativeTo(owner);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void show() {
        if (Boolean.getBoolean(MessageDialog.QUIET_PROPERTY)) {
            System.err.println(getTitle() + ": password not confirmed (quiet mode)");
            finish(null);
            return;
        }
        super.show();
    }

    private void confirm() {
        String typed = new String(_second.getPassword());
        String expected = (_newValue != null) ? _newValue : new String(_first.getPassword());
        if (typed.equals(expected)) {
            finish(typed);
        } else {
            Toolkit.getDefaultToolkit().beep();
            _first.setText("");
            _second.setText("");
            (_newValue == null ? _first : _second).requestFocusInWindow();
        }
    }

    // Hands the outcome to the editor once: the password, or null to abandon the edit.
    private void finish(String password) {
        if (!_done) {
            _done = true;
            if (password != null) {
                _editor.setPassword(password);
            } else {
                _editor.abandonEdits();
            }
        }
        dispose();
    }

    private static String text(String key) {
        return MessageCatalog.getCurrent().resolve(key);
    }
}
