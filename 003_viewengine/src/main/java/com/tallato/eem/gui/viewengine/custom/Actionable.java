package com.tallato.eem.gui.viewengine.custom;

import com.tallato.eem.gui.datasource.DataSourceException;

/**
 * An action of a view spec; object is the view object on whose behalf it runs (the action's own node).
 */
public interface Actionable
{
    void performAction(ModelViewObject object) throws DataSourceException;
}
