/*
 * Invokes a named data-source method on a record when its condition holds. Parameters come from a
 * referenced parameter-list object when one exists; otherwise they come from the data source's
 * method signature, optionally filled from parmType/parmValue tags. Outputs are written back to
 * that parameter-list object. The target record comes from the ref context, an explicitly set
 * handle, or the caller's default record.
 */
package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.CouldNotEvaluateConditionException;
import com.tallato.eem.gui.viewengine.custom.ModelViewObject;
import com.tallato.eem.gui.viewengine.custom.RequiresProgress;
import com.tallato.eem.gui.viewengine.custom.ScreenUpdater;

import java.util.Vector;

import org.xml.sax.Attributes;

public class InvokeObject extends ViewObject implements Actionable, ScreenUpdater, RequiresProgress
{
	static String _methodRefText = "method-ref";

	private String _methodRef = null;

	static String _paramListText = "param-list";

	private String _paramListID = null;

	/**
	 * Explicit target record, used only when no ref context is set; it takes precedence over the
	 * parent's default record.
	 */
	private RecordHandle rec;

	public InvokeObject()
	{}

	public InvokeObject(Attributes att)
	{
		super(att);
		_methodRef = getTagValue(_methodRefText);
		_paramListID = getTagValue(_paramListText);

	}

	public void setMethod(String s)
	{
		_methodRef = s;
	}
	public void setRecordHandle(RecordHandle r)
	{
		rec = r;
	}

	public String dump(boolean recursive)
	{
		String text = "Object is of type " + this.getClass().getName() + "\n";
		text += "   Method Ref=" + _methodRef + "\n";
		text += super.dump(recursive);
		return text;
	}

	public void performAction(ModelViewObject object) throws DataSourceException
	{
		boolean conditionEvaluatedAndIsValid;
		try
		{
			conditionEvaluatedAndIsValid = isConditionValid();
		}
		catch(CouldNotEvaluateConditionException e)
		{
			conditionEvaluatedAndIsValid = false;
		}
		// A condition that cannot be evaluated counts as false, and the method is not invoked.
		if(!conditionEvaluatedAndIsValid)
			return;
		final ModelViewObject parent = object.getParent();
		DataFieldInfo[] dfioArray = null;
		if(_methodRef != null)
		{
			CreateParamListObject cplo = getParamListObject(this._paramListID);
			if(cplo != null)
			{
				dfioArray = cplo.getDataFieldInfoArray();
			}
			DataFieldInfo[] dfioArrayOutput = null;
			RecordHandle recHandle = null;
			if(getRefContext() != null)
			{
				try
				{
					recHandle = parent.getRecordHandle(getRefContext());
				}
				catch(DataSourceException e)
				{
					//DO NOTHING
				}
				// If the parent cannot resolve the ref context, the children of this object's
				// grandparent are tried in order, and the first non-null handle is used.
				if(recHandle == null)
				{
					Vector siblings = getParent().getParent().getChildren();
					for(int i = 0; i < siblings.size(); i++)
					{
						ViewObject sibling = (ViewObject)siblings.elementAt(i);
						recHandle = sibling.getRecordHandle(getRefContext());
						if(recHandle != null)
							break;
					}

				}
				// Fetched only when no parameter-list object supplied the parameters.
				if(dfioArray == null)
					dfioArray = getDataSource().getMethodParameters(recHandle, _methodRef);
				dfioArrayOutput = getDataSource().invokeMethod(recHandle, _methodRef, dfioArray, getTaskID());

			}
			else
			{
				recHandle = null;
				if(rec != null)
					recHandle = rec;
				else
				{
					try
					{
						recHandle = parent.getDefaultRecordHandle();
					}
					catch(DataSourceException e)
					{}
				}
				if(dfioArray == null)
					dfioArray = getDataSource().getMethodParameters(recHandle, _methodRef);
				// Tag-supplied values are applied only on this branch, and only when a parms tag
				// is present.
				if(this.getTagValue("parms") != null)
					this.loadVMLParameters(dfioArray);
				dfioArrayOutput = getDataSource().invokeMethod(recHandle, _methodRef, dfioArray, getTaskID());
			}
			if(dfioArrayOutput != null && cplo != null)
			{
				cplo.setDataFieldInfoArray(dfioArrayOutput);
			}
		}

	}

	private void loadVMLParameters(DataFieldInfo[] dataArray)
	{
		int parms = 0;
		try
		{
			// A non-numeric parms value is logged and leaves parms at 0, so no parameters are set.
			parms = Integer.parseInt(this.getTagValue("parms"));
		}
		catch(NumberFormatException e)
		{
			log.error("Unable to load parameters for "+_methodRef);
		}
		// Parameter i uses tags parmType(i+1) and parmValue(i+1); for example, parms="2" reads
		// parmType1 and parmType2. The loop stops at the array length, and a missing type tag ends
		// it early.
		for(int i=0; i< parms && i< dataArray.length;i++)
		{
			String parmType = this.getTagValue("parmType"+(i+1));
			if(parmType==null)
			{
				log.error("Unable to load parameters for "+_methodRef);
				return;
			}
			Object value=null;
			// Only the boolean type produces a value; any other type sets the parameter to null.
			if("boolean".equalsIgnoreCase(parmType))
			{
				value = new Boolean(this.getBooleanTagValue("parmValue"+(i+1)));
			}
			dataArray[i].setDataValue(value);
		}

	}
}
