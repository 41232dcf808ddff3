/*
 * Fetches a table's rows once from the data source, using table-ref and the parent's default
 * record, and keeps them until refreshData clears them. Columns come from the first column group
 * whose condition holds. Buttons and define-actions among the children supply the row actions,
 * filtered by selection kind. refreshData also clears the TableObjectModel's cache and can drop
 * the source's cached class. Span IDs link other tables in the application's view-object table.
 */
package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.custom.CouldNotEvaluateConditionException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * A table of records: table-ref names the records ("Class", "Class.x" or "Class.method(args)"),
 * read in the context of the table's parent; column groups give the columns, buttons and
 * define-actions the row actions.
 */
public class TableObject extends ViewObject
{
    /** Value of the type attribute for a tree table. */
    public static final String TABLE_TREE = "tree";

    /** Rows shown when visible-rows is not set. */
    public static final int NUM_OF_ROWS_TO_DOWNLOAD_IN_ONE_TIME = 10;

    /**
     * Row records from the last fetch, or null before the first fetch. getTableRows fills this
     * field and refreshData resets it, each while holding this object's lock.
     */
    private RecordHandle[] _rows;
    private int _selectedRow = -1;
    private TableObjectModel _tableObjectModel;
    /**
     * Both flags are volatile, so a thread that reads them without the lock sees the latest write,
     * such as the fetch flag set inside getTableRows.
     */
    private volatile boolean _setInProgress;
    private volatile boolean _updateTableInProgress;

    public TableObject(Attributes att)
    {
        super(att);
    }

    public String getTableType()
    {
        return getTagValue("type");
    }

    public String getTableRef()
    {
        return getTagValue("table-ref");
    }

    /** The row records, fetched once until refreshData. */
    public synchronized RecordHandle[] getTableRows() throws DataSourceException
    {
        // A non-null result, even an empty array, is kept until refreshData. A null from the
        // source causes a new fetch on the next call.
        if (_rows == null) {
            DataSource ds = getDataSource();
            if (ds == null)
                throw new DataSourceException("No data source for table " + getTableRef());
            // Rows are read relative to the parent's record; a table with no parent passes null.
            ViewObject parent = (ViewObject) getParent();
            // The flag covers only the data source call, and the finally block clears it even when
            // getRecords throws.
            _updateTableInProgress = true;
            try {
                _rows = ds.getRecords(getTableRef(), parent == null ? null : parent.getDefaultRecordHandle(), getTaskID());
            } finally {
                _updateTableInProgress = false;
            }
        }
        return _rows;
    }

    public int getRowCount() throws DataSourceException
    {
        return getTableRows().length;
    }

    public int getColumnCount()
    {
        ColumnGroupObject cgo = getCurrentColumnGroupObject();
        return (cgo == null) ? 0 : cgo.getColumnObjects().size();
    }

    /** The first column group whose condition holds, else the first one; null if none. */
    public ColumnGroupObject getCurrentColumnGroupObject()
    {
        ColumnGroupObject first = null;
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof ColumnGroupObject) {
                ColumnGroupObject cgo = (ColumnGroupObject) children.elementAt(i);
                if (first == null)
                    first = cgo;
                // A group whose condition cannot be evaluated is skipped like a false one.
                // Example: A false and B unconditioned gives B; A false and B failing gives A as
                // the fallback.
                try {
                    if (cgo.isConditionValid())
                        return cgo;
                } catch (CouldNotEvaluateConditionException e) {
                    // not this group
                }
            }
        }
        return first;
    }

    /** The selected model row, -1 for none. */
    public int getSelectedRow()
    {
        return _selectedRow;
    }

    public void setSelectedRow(int row)
    {
        _selectedRow = row;
    }

    public TableObjectModel getTableObjectModel()
    {
        return _tableObjectModel;
    }

    public void setTableObjectModel(TableObjectModel m)
    {
        _tableObjectModel = m;
    }

    public boolean isSetinProgress()
    {
        return _setInProgress;
    }

    public void setIsSetinProgress(boolean b)
    {
        _setInProgress = b;
    }

    /** True while the rows are being read from the data source. */
    public boolean isUpdateTableInProgress()
    {
        return _updateTableInProgress;
    }

    /** Comma-separated IDs of other tables that show the same rows; "" for none. */
    public String getTableSpanIDs()
    {
        String ids = getTagValue("span-ids");
        return (ids == null) ? "" : ids;
    }

    public List getTableObjectsFromTableSpanIDs()
    {
        List tables = new ArrayList();
        ApplicationObject app = getApplicationObject();
        if (app == null)
            return tables;
        Vector all = app.getViewObjectTable();
        // Example: span-ids "t1, t2" yields the tokens "t1" and " t2", which are trimmed and
        // matched case-insensitively against each TableObject's id. Every match is added, so a
        // repeated id adds its table twice.
        StringTokenizer tok = new StringTokenizer(getTableSpanIDs(), ",");
        while (tok.hasMoreTokens()) {
            String id = tok.nextToken().trim();
            for (int i = 0; i < all.size(); i++)
                if (all.elementAt(i) instanceof TableObject && id.equalsIgnoreCase(((ViewObject) all.elementAt(i)).getID()))
                    tables.add(all.elementAt(i));
        }
        return tables;
    }

    public boolean hasDetails()
    {
        ColumnGroupObject cgo = getCurrentColumnGroupObject();
        return cgo != null && cgo.getDetailsObject() != null;
    }

    /** The visible-rows attribute; 0 when unset. */
    public int getDefaultVisibleRowCount()
    {
        return getIntTagValue("visible-rows");
    }

    public Vector getAllButtonObjects()
    {
        return childrenOf(ButtonObject.class, null);
    }

    public Vector getSingleRowActions()
    {
        return childrenOf(DefineActionObject.class, "single");
    }

    public Vector getMultiRowActions()
    {
        return childrenOf(DefineActionObject.class, "multi");
    }

    /**
     * A null selection filters by type only. Otherwise the selection is compared
     * case-insensitively with the define-action's selection attribute, so an action without one
     * never matches. The cast expects type to be DefineActionObject.
     */
    private Vector childrenOf(Class type, String selection)
    {
        Vector found = new Vector();
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            if (type.isInstance(child)
                    && (selection == null || selection.equalsIgnoreCase(((DefineActionObject) child).getSelection())))
                found.addElement(child);
        }
        return found;
    }

    public boolean autoSort()
    {
        return getBooleanTagValue("auto-sort");
    }

    public boolean getSortAscending()
    {
        // An absent attribute means ascending; a present value other than true or yes gives false.
        return getBooleanTagValue("sort-ascending", true);
    }

    /** Also forgets the rows and the model's cached cells; refreshDataSource drops the source's cache of the class. */
    public void refreshData(boolean refreshDataSource)
    {
        // The superclass clears the cached field data of every column and descendant.
        super.refreshData(refreshDataSource);
        // Taking the lock makes the reset wait for any fetch in progress, so those rows are
        // dropped and the next getTableRows fetches again.
        synchronized (this) {
            _rows = null;
        }
        if (_tableObjectModel != null)
            _tableObjectModel.refreshData();
        if (refreshDataSource && getDataSource() != null && getTableRef() != null) {
            try {
                // The class is the text before the first '.' or '(': "Host.disks" and
                // "Host.list(a)" both give "Host".
                getDataSource().discardClassFromTempCache(new StringTokenizer(getTableRef(), ".(").nextToken(), true, getTaskID());
            } catch (DataSourceException e) {
                log.error("Cannot discard cached data of " + getTableRef() + ": " + e.getDescription());
            }
        }
    }
}
