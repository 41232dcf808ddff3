package com.tallato.eem.gui.controls.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table of the view engine. An edit in progress is committed when the focus leaves the table.
 */
public class LambdaTable extends JTable {

    private static final long serialVersionUID = 1L;

    public LambdaTable(TableModel model) {
        super(model);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
}
