package com.tallato.eem.gui.viewengine.custom;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;

import java.util.Vector;

/**
 * A node of the view tree, as handed to actions and custom code.
 */
public interface ModelViewObject
{
    ModelViewObject getParent();

    Vector getChildren();

    String getID();

    RecordHandle getRecordHandle(String refContext) throws DataSourceException;

    RecordHandle getDefaultRecordHandle() throws DataSourceException;
}
