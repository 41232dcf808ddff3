package com.tallato.eem.gui.viewengine.view;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Edits a Boolean cell with a check box; the edit ends with each click.
 */
public class CheckBoxEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    public CheckBoxEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
