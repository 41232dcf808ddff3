package com.tallato.eem.gui.viewengine.view;

/**
 * An editor that takes its new password from a confirmation dialog.
 */
public interface PasswordEditor {

    /** Takes the confirmed password as the edited value. */
    void setPassword(String pswd);

    /** Goes back to the value the edit started with. */
    void abandonEdits();
}
