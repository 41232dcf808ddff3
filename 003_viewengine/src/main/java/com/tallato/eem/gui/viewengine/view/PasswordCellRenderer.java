package com.tallato.eem.gui.viewengine.view;

/**
 * Shows a secret cell masked: any non-empty value as a fixed row of asterisks, so the length
 * does not show either.
 */
public class PasswordCellRenderer extends LambdaCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    protected void setValue(Object value) {
        setText((value == null || value.toString().length() == 0) ? "" : "********");
    }
}
