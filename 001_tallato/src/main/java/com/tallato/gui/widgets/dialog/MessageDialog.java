package com.tallato.gui.widgets.dialog;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Shows a message box. Lines in the message are split at '\n'.
 */
public class MessageDialog
{
    /**
     * When this system property is "true" the message goes to System.err instead of a box, so
     * that test runs are not held by a modal box.
     */
    public static final String QUIET_PROPERTY = "lambda.messagedialog.quiet";

    /**
     * @param type a JOptionPane message type, such as ERROR_MESSAGE or INFORMATION_MESSAGE
     */
    public static void showMessage(String msg, Component parent, String title, boolean modal, int type)
    {
        String text = msg == null ? "" : msg;
        if (Boolean.getBoolean(QUIET_PROPERTY))
        {
            System.err.println(title + ": " + text);
            return;
        }
        JDialog dialog = new JOptionPane(text, type).createDialog(parent, title);
        dialog.setModal(modal);
        dialog.setVisible(true);
        if (modal)
        {
            dialog.dispose();
        }
    }
}
