/*
 * Runs the inherited action once for each default record handle of the nearest enclosing
 * DefineActionObject. performAction climbs from the invoking object's parent to that ancestor; if
 * there is none, nothing runs. performActionInternal sets each handle as the default before
 * calling super.performAction(), so each pass works on a different record. A UserCancelException
 * ends the loop quietly, while any other DataSourceException propagates to the caller.
 */
package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.datasource.UserCancelException;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.ModelViewObject;
import com.tallato.eem.gui.viewengine.custom.RequiresProgress;

import java.util.Vector;

import org.xml.sax.Attributes;

public class RepeatObject extends ViewObject implements Actionable, RequiresProgress {
	public RepeatObject() {
		super();
	}
	
	public RepeatObject(Attributes att) {
		super(att);
	}
	
	public String dump(boolean recurse) {
		
		String str = "Object is of type " + getClass().getName() + "\n";
		
		str += super.dump(recurse);
		
		return str;
	}

	public void performAction(ModelViewObject object) throws DataSourceException {
		ViewObject parent = (ViewObject)object.getParent();
		
		while ((parent != null) && !(parent instanceof DefineActionObject)) {
			parent = (ViewObject)parent.getParent();
		}
		
		if (parent != null) {
			DefineActionObject dao = (DefineActionObject)parent;
			Vector rHandles = dao.getDefaultRecordHandles();
			performActionInternal(rHandles, parent);
		}
	}

	private void performActionInternal(Vector rHandles, ViewObject parent) throws DataSourceException {
		try {
			// Handles are processed in vector order, and an empty vector runs nothing. The catch
			// sits outside the loop, so a cancel skips every remaining handle.
			for (int i=0; i < rHandles.size(); i++) {
				RecordHandle recHandle = (RecordHandle)rHandles.elementAt(i);
				setDefaultRecordHandleToUse(recHandle, false);
				super.performAction();
			}
		} catch (UserCancelException ex) {
			// Cancelled by the user: stop repeating
		}
	}



}
