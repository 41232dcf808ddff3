/*
 * Acts as an Actionable that, when its condition holds, loads a CustomWidget and passes the action
 * on to whatever Actionable that widget returns for this object.
 */
package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.CouldNotEvaluateConditionException;
import com.tallato.eem.gui.viewengine.custom.CustomWidget;
import com.tallato.eem.gui.viewengine.custom.ModelViewObject;

import org.xml.sax.Attributes;

public class CustomActionObject extends ViewObject implements Actionable
{
	public CustomActionObject()
	{
		super();
	}

	public CustomActionObject(Attributes att)
	{
		super(att);
	}

	public void performAction(ModelViewObject object) throws DataSourceException
	{
		boolean conditionEvaluatedAndIsValid;
		// A condition that cannot be evaluated is treated as false, so the action is skipped
		// without error.
		try
		{
			conditionEvaluatedAndIsValid = isConditionValid();
		}
		catch(CouldNotEvaluateConditionException e)
		{
			conditionEvaluatedAndIsValid = false;
		}
		if(!conditionEvaluatedAndIsValid)
			return;
		CustomWidget customWidget = loadCustomClass();
		// If there is no widget, or the widget gives no custom action, nothing happens.
		if(customWidget != null)
		{
			Actionable cAction = customWidget.getCustomAction(this);
			if(cAction != null)
				cAction.performAction(object);
		}
	}
}
