package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.events.RefreshViewLambdaEvent;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.util.GlassBusyPanel;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.CouldNotEvaluateConditionException;
import com.tallato.eem.gui.viewengine.custom.ModelViewObject;
import com.tallato.eem.gui.viewengine.view.DialogBuilder;
import com.tallato.eem.gui.viewengine.view.ViewBuilder;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.xml.sax.Attributes;

public class DialogObject extends ViewObject implements Actionable
{
	static String _titleText = "title";

	private String _title = null;

	private JComponent firstComponent = null;

	static String _updateText = "update";

	private String _update = null;

	static String _parentObjectIDText = "parent-object-id";

	private String _parentObjectID = null;

	/**
	 * Replaced with a new table on each refresh that punts data, so a reference taken earlier
	 * keeps the old values.
	 */
	public Hashtable explicitData = new Hashtable();

	/**
	 * Any clearCache value other than "none" (case-insensitive) makes shouldClearCache return
	 * true.
	 */
	private String _clearCachePolicy = "none";

	static String _clearCacheText = "clearCache";

	/**
	 * One-shot flag: the next refreshView updates the fields in place instead of rebuilding, and
	 * then clears this flag.
	 */
	public boolean refreshParentInPlace = false;

	public DialogObject()
	{}

	public DialogObject(Attributes att)
	{
		super(att);
		_title = getTagValue(_titleText);
		_update = getTagValue(_updateText);
		_parentObjectID = getTagValue(_parentObjectIDText);
		String clearCachePolicy = getTagValue(_clearCacheText);
		if(clearCachePolicy != null)
			_clearCachePolicy = clearCachePolicy;
	}

	public Hashtable getExplicitData()
	{
		return explicitData;
	}

	/**
	 * A new panel is created on each call.
	 */
	public JPanel getGlassBusyPanel()
	{
		return new GlassBusyPanel();
	}

	//The parameter active indicates whether the dialog's glass pane should be put into the busy state or not.
	public void setBusyCursor(final boolean active)
	{
		JDialog diag = getChildDialog();
		if(diag != null && diag.getGlassPane() instanceof GlassBusyPanel)
		{
			//The glass pane is only updated on the Swing Event Thread.
			if(!SwingUtilities.isEventDispatchThread())
			{
				// The busy state is applied later on the event thread, after this call has
				// returned.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						setBusyCursor(active);
					}
				});
				return;
			}

			((GlassBusyPanel)diag.getGlassPane()).setBusy(active);
		}
	}

	public void closeDialog()
	{
		JDialog myDialog = getChildDialog();
		if(myDialog != null)
		{
			// Hidden first and then disposed, which releases the window's native resources.
			myDialog.setVisible(false);
			myDialog.dispose();
		}
	}

	public boolean isUpdateExplicit()
	{
		boolean explicitUpdate = false;
		if(_update != null && _update.equalsIgnoreCase("explicit"))
		{
			explicitUpdate = true;
		}
		return explicitUpdate;
	}

	public String getParentObjectID()
	{
		return _parentObjectID;
	}

	public String dump(boolean recursive)
	{
		String text = "Object is of type " + this.getClass().getName() + "\n";
		text += "   Title=" + _title + "\n";
		text += super.dump(recursive);
		return text;
	}

	/**
	 * In stand-alone mode the action leaves the dialog as it is.
	 */
	public void performAction(ModelViewObject object)
	{
		if(!isStandAloneMode())
			refreshView();
	}

	public JComponent getFirstComponent()
	{
		return firstComponent;
	}

	public void setFirstComponent(JComponent firstComponent)
	{
		this.firstComponent = firstComponent;
	}

	public void refreshView()
	{
		refreshView(true);
	}

	/**
	 * Returns at once when the condition is false or cannot be evaluated. When puntTheData is
	 * true, explicitData is rebuilt before the dialog is refreshed or built, so the refreshed
	 * dialog works from freshly collected values.
	 */
	public void refreshView(boolean puntTheData)
	{
		JDialog newDialog;
		boolean conditionEvaluatedAndIsValid;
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
		if(puntTheData)
		{
			//First clear the contents of the explicit hashtable
			explicitData = new Hashtable();

			//Now cycle through updatable fields and load their values into the explicitdata table
			puntData(true);
		}
		if(refreshParentInPlace)
		{
			refreshViewInPlace();
			refreshParentInPlace = false;
		}
		else
		{
			// The dialog is built on the calling thread here, unlike in refreshData.
			newDialog = new DialogBuilder().buildDialog(this);
			setChildDialog(newDialog);
		}
	}

	public void refreshViewInPlace()
	{
		Vector fieldChildren = getFieldObjects(this);
		for(int i = 0; i < fieldChildren.size(); i++)
		{
			FieldObject fo = (FieldObject)fieldChildren.elementAt(i);
			updateFieldObjectInPlace(fo);
		}
	}

	private void updateFieldObjectInPlace(FieldObject fieldObj)
	{
		try
		{
			// Load data for a FieldObject.
			Object foValue = fieldObj.getDataFieldValue();

			// Get the rendered UI Widget of the field.
			JComponent compField = fieldObj.getRenderedUIWidget();

			// Set the data in the UI Widget.
			ViewBuilder.setDataInUIWidget(compField, foValue, false);
		}
		catch(DataSourceException e)
		{
			// The field keeps its previous value when loading fails.
			log.error("Unable to get value (during refresh) for the field with field-ref" + fieldObj.getFieldRef());
		}

	}

	/**
	 * Collects FieldObjects depth-first, going down only through PanelObject and SectionObject
	 * children, so fields inside other containers are not found. A FieldObject passed in is
	 * included itself.
	 */
	private Vector getFieldObjects(ViewObject parentObject)
	{
		Vector panelChildren = new Vector();
		if(parentObject != null)
		{
			if(parentObject instanceof FieldObject)
			{
				panelChildren.addElement(parentObject);
			}
			Vector children = parentObject.getChildren();
			int childrenCount = children.size();
			for(int i = 0; i < childrenCount; i++)
			{
				ViewObject child = (ViewObject)children.elementAt(i);
				if(child instanceof FieldObject)
				{
					panelChildren.addElement(child);
				}
				//check if the view object is a panel or section object and if yes recursively call the same function with the child as the view object.
				else if((child instanceof PanelObject) || ((child instanceof SectionObject)))
					panelChildren.addAll(getFieldObjects(child));
			}
		}
		return panelChildren;
	}

	/**
	 * Returns false for a null event or instance, and when the handle lookup fails. With a ref
	 * context the dialog is rebuilt only when the effect is "system", "instance" or starts with
	 * "class", or when the handles match, and false is still returned. Only the path without a ref
	 * context returns true.
	 */
	public boolean refreshData(RefreshViewLambdaEvent event, boolean refreshDataSource)
	{
		if(event == null)
			return false;
		RecordHandle eventHandle = event.getInstance();
		String effect = event.getEffect();
		if(eventHandle == null)
			return false;
		//Check if the original context of this object is the same as in refreshEvent
		//If yes then process it else dont.

		try
		{
			if(getRefContext() != null)
			{
				RecordHandle myHandle = getRecordHandle(getRefContext());
				//If the records are the same then we need to create a new
				//child dialog inorder to refresh the data shown on the dialog-pane.
				if(effect.equals("system") || myHandle.equals(eventHandle) || effect.startsWith("class") || effect.equals("instance"))
				{
					//Construct the dialog asynchronously in a separate thread.
					Thread t = new Thread(new Runnable()
					{
						public void run()
						{
							JDialog newDialog = new DialogBuilder().buildDialog(getThis());
							getThis().setChildDialog(newDialog);
						}
					}, "DialogBuilder-" + ViewBuilder.nextThreadNumber());
					t.start();
				}
			}
			else
			{
				//Construct the dialog asynchronously in a separate thread.
				Thread t = new Thread(new Runnable()
				{
					public void run()
					{
						JDialog newDialog = new DialogBuilder().buildDialog(getThis());
						getThis().setChildDialog(newDialog);
					}
				}, "DialogBuilder-" + ViewBuilder.nextThreadNumber());
				t.start();
				return true;
			}
		}
		catch(DataSourceException e)
		{
			return false;
		}

		return false;
	}

	private DialogObject getThis()
	{
		return this;
	}

	public boolean shouldClearCache()
	{
		return !_clearCachePolicy.equalsIgnoreCase("none");
	}

}
