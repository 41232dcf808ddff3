/*
 * Wraps an Actionable and the view object it acts on as an Operation: execute calls performAction,
 * then reports completion, or reports failure using the DataSourceException's description.
 */
package com.tallato.eem.gui.viewengine.custom;

import com.nortel.common.model.Operation;
import com.nortel.common.model.OperationError;
import com.tallato.eem.gui.datasource.DataSourceException;

public class ActionOperation extends Operation
{
	private Actionable op;
	private ModelViewObject vObj;

	public ActionOperation(Actionable op, ModelViewObject vObj)
	{
		this.op = op;
		this.vObj = vObj;
	}

	public void cancel()
	{}

	public void execute()
	{
		try
		{
			op.performAction(vObj);
			fireOperationCompleted(null);
		}
		catch (DataSourceException e)
		{
			fireOperationFailed(new OperationError(e.getDescription(), e.getDescription(), e), null);
		}

	}

	public void undo()
	{}

	/**
	 * Progress is shown only when the wrapped action also implements RequiresProgress.
	 */
	public boolean isProgressEnabled()
	{
		return (op instanceof RequiresProgress);
	}

	public String toString()
	{
		return "";
	}
}
