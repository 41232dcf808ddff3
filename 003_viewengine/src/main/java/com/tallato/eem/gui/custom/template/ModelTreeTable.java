package com.tallato.eem.gui.custom.template;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.model.TableObject;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree over the rows of a table: each node holds a row index. A row whose instance name is
 * "a/b" sits under the row named "a" when there is one, else under the (hidden) root.
 */
public class ModelTreeTable extends DefaultTreeModel {

    private static final long serialVersionUID = 1L;

    private final TableObject _tableObject;
    private RecordHandle[] _rows = new RecordHandle[0];
    private DefaultMutableTreeNode[] _nodes = new DefaultMutableTreeNode[0];
    private JTree _tree = null;

    public ModelTreeTable(TableObject tableObject) {
        super(new DefaultMutableTreeNode());
        _tableObject = tableObject;
        loadRows();
    }

    public TableObject getTableObject() {
        return _tableObject;
    }

    /** The tree that shows this model; restoreTree expands its nodes again. */
    public void setTree(JTree tree) {
        _tree = tree;
    }

    /** The table row index of a node, -1 for the root. */
    public int getRowIndex(Object node) {
        Object index = ((DefaultMutableTreeNode) node).getUserObject();
        return (index instanceof Integer) ? ((Integer) index).intValue() : -1;
    }

    /** The path to the node of a table row, or null for an unknown row. */
    public TreePath getPathOfRow(int rowIndex) {
        return (rowIndex >= 0 && rowIndex < _nodes.length) ? new TreePath(_nodes[rowIndex].getPath()) : null;
    }

    /** Rebuilds the tree from the table's current rows and expands again the rows that were expanded. */
    public void restoreTree() {
        Set<String> expanded = new HashSet<String>();
        if (_tree != null) {
            Enumeration<TreePath> paths = _tree.getExpandedDescendants(new TreePath(getRoot()));
            while (paths != null && paths.hasMoreElements()) {
                int index = getRowIndex(paths.nextElement().getLastPathComponent());
                if (index >= 0) {
                    expanded.add(_rows[index].getInstanceName());
                }
            }
        }
        loadRows();
        reload();
        for (int i = 0; _tree != null && i < _rows.length; i++) {
            if (expanded.contains(_rows[i].getInstanceName())) {
                _tree.expandPath(getPathOfRow(i));
            }
        }
    }

    private void loadRows() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
        root.removeAllChildren();
        try {
            _rows = _tableObject.getTableRows();
        } catch (DataSourceException e) {
            _rows = new RecordHandle[0];
        }
        _nodes = new DefaultMutableTreeNode[_rows.length];
        Map<String, DefaultMutableTreeNode> byName = new HashMap<String, DefaultMutableTreeNode>();
        for (int i = 0; i < _rows.length; i++) {
            _nodes[i] = new DefaultMutableTreeNode(Integer.valueOf(i));
            byName.putIfAbsent(_rows[i].getInstanceName(), _nodes[i]);
        }
        for (int i = 0; i < _rows.length; i++) {
            DefaultMutableTreeNode parent = null;
            String name = _rows[i].getInstanceName();
            for (int cut = name.lastIndexOf('/'); parent == null && cut > 0; cut = name.lastIndexOf('/', cut - 1)) {
                parent = byName.get(name.substring(0, cut));
            }
            (parent != null ? parent : root).add(_nodes[i]);
        }
    }
}
