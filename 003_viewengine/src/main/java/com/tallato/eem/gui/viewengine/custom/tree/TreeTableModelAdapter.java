package com.tallato.eem.gui.viewengine.custom.tree;

import com.tallato.eem.gui.custom.template.ModelTreeTable;
import com.tallato.eem.gui.viewengine.model.TableObjectModel;

/**
 * The table model of a tree table: the table's own model, with column 0 shown by the tree.
 * Row indices are table row indices; JTreeTable maps its visible rows onto them.
 */
public class TreeTableModelAdapter extends TableObjectModel {

    private static final long serialVersionUID = 1L;

    private final ModelTreeTable _treeModel;

    public TreeTableModelAdapter(ModelTreeTable treeModel) {
        super(treeModel.getTableObject());
        _treeModel = treeModel;
    }

    public ModelTreeTable getTreeTableModel() {
        return _treeModel;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return (columnIndex == 0) ? ModelTreeTable.class : super.getColumnClass(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex != 0 && super.isCellEditable(rowIndex, columnIndex);
    }

    /** The visible root (row -1) shows no values. */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return (rowIndex < 0) ? "" : super.getValueAt(rowIndex, columnIndex);
    }
}
