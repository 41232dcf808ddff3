/*
 * Pairs a record handle with its data source, both fixed at construction, and collects the field
 * refs registered through addChildProperty in insertion order.
 */
package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.datasource.RecordHandle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A record and its data source, with the field refs that view objects read through it.
 */
public class DataContext
{
    private final RecordHandle _recordHandle;
    private final DataSource _dataSource;
    private final Set<String> _childProperties = new LinkedHashSet<String>();

    public DataContext(RecordHandle rh, DataSource ds)
    {
        _recordHandle = rh;
        _dataSource = ds;
    }

    public RecordHandle getRecordHandle()
    {
        return _recordHandle;
    }

    public DataSource getDataSource()
    {
        return _dataSource;
    }

    public void addChildProperty(String fieldRef)
    {
        // Adds happen under the set's lock, and a ref registered twice is kept once.
        synchronized (_childProperties) {
            _childProperties.add(fieldRef);
        }
    }
}
