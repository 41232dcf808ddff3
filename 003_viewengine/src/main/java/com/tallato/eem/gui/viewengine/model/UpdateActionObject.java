/*
 * Writes a dialog's pending field edits to the data source when the action runs. performAction
 * walks up from the model object to the enclosing DialogObject and collects flagged fields from
 * the dialog and from sections whose condition holds, using getModifiedFields for nested sections.
 * It groups these fields by record handle and sends each group in one setFieldValue call. The
 * dialog's explicit data overrides field values, and entries whose keys carry a record's class
 * prefix are attached to that record. Any explicit entries still left go to defaultRec, which is
 * reset at the start of each run.
 */
package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.CouldNotEvaluateConditionException;
import com.tallato.eem.gui.viewengine.custom.ModelViewObject;
import com.tallato.eem.gui.viewengine.custom.RequiresProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;

public class UpdateActionObject extends ViewObject implements Actionable, RequiresProgress
{
	/**
	 * The first record handle resolved from any field during one update.
	 */
	private RecordHandle defaultRec = null;
	public UpdateActionObject()
	{
		super();
	}

	public UpdateActionObject(Attributes att)
	{
		super(att);
	}
	
	/**
	 * Puts a line naming the runtime class in front of the superclass dump.
	 */
	public String dump(boolean recurse)
	{
		String str = "Object is of type " + this.getClass().getName() + "\n";
		str += super.dump(recurse);
		
		return str;
	}
	
	public void performAction(ModelViewObject modelObject) throws DataSourceException{
		// Cleared so that the fallback record comes only from fields resolved during this run.
		defaultRec = null;
		ViewObject parent = (ViewObject) modelObject.getParent();
		// If no ancestor is a DialogObject, the loop ends at null and the method does nothing.
		while (parent != null && !(parent instanceof DialogObject)){
			parent = (ViewObject) parent.getParent();
		}
		if ((parent != null) && (parent instanceof DialogObject)){
			DialogObject diag = (DialogObject) parent;
			diag.setBusyCursor(true);
			// Insertion order keeps records in the order their first field was met, so updates are
			// sent in dialog order.
			LinkedHashMap<RecordHandle, ArrayList<FieldObject>> recordFieldHash = new LinkedHashMap<RecordHandle, ArrayList<FieldObject>>();
			ViewObject  child;
			Vector children = diag.getChildren();
			for (int i=0; i<children.size(); i++){
				 child = (ViewObject) children.elementAt(i);
				 if (child instanceof FieldObject){
					 FieldObject fo = (FieldObject)child;
					 try {
						 // The handle is resolved even for fields that are not flagged, so
						 // defaultRec can come from any field.
						 RecordHandle recHandle = fo.getRecordHandle(fo.getRefContext());
						 if(defaultRec == null)
						 {
							 defaultRec = recHandle;
						 }
						 // Only fields flagged to apply later are queued; addFieldObject then
						 // clears the flag so the field is not sent again by a later run.
						 if (fo.isApplyFieldLater()){
							 addFieldObject(recordFieldHash, fo, recHandle);
						 }
					 } catch(DataSourceException dex){
						 log.error("Unable to get data value for " + fo.getFieldRef() + " in Update action on the dialog");
					 }
				 } else if (child instanceof SectionObject){
					 SectionObject so = (SectionObject) child;
					 // A section whose condition cannot be evaluated is treated as invalid, and
					 // none of its fields are collected.
					 boolean conditionEvaluatedAndIsValid = false;
	        			try
	        			{
	        				conditionEvaluatedAndIsValid=so.isConditionValid();
	        			}
	        			catch(CouldNotEvaluateConditionException e)
	        			{
	        				conditionEvaluatedAndIsValid=false;
	        			}
	        			if(conditionEvaluatedAndIsValid){
	        				try {
	        					// Returns only flagged fields, including those from nested valid
	        					// sections, with array elements already merged into one field per
	        					// reference.
	        					Vector sectionChildren = getModifiedFields(so);	
	        					for (int j=0; j<sectionChildren.size(); j++){
	        						ViewObject sectionChild = (ViewObject)sectionChildren.elementAt(j);
	        						if (sectionChild instanceof FieldObject){
	        							FieldObject fo = (FieldObject) sectionChild;
	        							try {
	        							RecordHandle recHandle = fo.getRecordHandle(fo.getRefContext());
	        							if(defaultRec == null)
	        							 {
	        								 defaultRec = recHandle;
	        							 }
	        							if (fo.isApplyFieldLater()){
	        								addFieldObject(recordFieldHash, fo, recHandle);
	        							}
	        							} catch(DataSourceException dex){
	        								// As in the dialog, a failing field is logged and skipped.
	        								log.error("Unable to get data value for " + fo.getFieldRef() + " in Update action on the dialog");
	        							}
	        						}
	        					}

	        				} catch(DataSourceException dex){
	        					// A section whose fields cannot be collected is skipped.
	        					log.error("Unable to get data value for " + child.getFieldRef() + " in Update action on the dialog");
	        				}
	        			}
				 }
			}
			
			try {
				// Entries are removed from this table as they are written, so each explicit value
				// is sent at most once across all records.
				Hashtable expData = diag.getExplicitData();
				if (recordFieldHash.size() > 0){
					Iterator<Map.Entry<RecordHandle, ArrayList<FieldObject>>> recHandles = recordFieldHash.entrySet().iterator();

					while (recHandles.hasNext()){
						Map.Entry<RecordHandle, ArrayList<FieldObject>> updateRec = recHandles.next();
						ArrayList<String> fieldRefs = new ArrayList<String>();
						ArrayList<Object> fieldValue = new ArrayList<Object>();
						Iterator<FieldObject> fields = updateRec.getValue().iterator();
						while (fields.hasNext()){
							FieldObject fieldObj = fields.next();
							fieldRefs.add(fieldObj.getFieldRef());
							// An explicit value stored under the field's reference replaces the
							// field's own value.
							Object expValue = expData.get(fieldObj.getFieldRef());
							if (expValue != null){
								fieldValue.add(((DataFieldInfo)expValue).getRawValue());
								expData.remove(fieldObj.getFieldRef());
							} else {
								fieldValue.add(fieldObj.getDataFieldInfo().getRawValue());
							}
						}
						// Find any addational field from the camparable record and add them to the list
						if (expData.size() > 0){
							// This runs again for each record, taking only the entries still left
							// after earlier records.
							Iterator<Map.Entry> itr = expData.entrySet().iterator();
							while (itr.hasNext()){
								Map.Entry expEntry = itr.next();
								String expFieldRef = (String) expEntry.getKey();
								// Keys of the record's class are attached to that record, e.g.
								// key "Foo.bar" goes with class name "Foo", "FooBar.x" does not.
								if (expFieldRef.startsWith(updateRec.getKey().getClassName() + ".")){
									fieldRefs.add(expFieldRef);
									fieldValue.add(((DataFieldInfo)expEntry.getValue()).getRawValue());
									itr.remove();
								}
							}
						}
						// send the update to the dat source for the record
						getDataSource().setFieldValue(updateRec.getKey(), fieldRefs.toArray(new String[0]), 
								fieldValue.toArray(new Object[0]), getTaskID());
					}
				}
				
				//set explicit data on the default object
				if(expData.size() > 0 && defaultRec != null)
				{	
					// Leftover entries that matched no queued field and no class prefix are
					// written to the first resolved record; if no field resolved a handle, they
					// are not written.
					ArrayList<String> fieldRefs = new ArrayList<String>();
					ArrayList<Object> fieldValue = new ArrayList<Object>();
					Iterator<Map.Entry> itr = expData.entrySet().iterator();
					
					while (itr.hasNext()){
						Map.Entry expEntry = itr.next();
						fieldRefs.add(expEntry.getKey().toString());
						fieldValue.add(((DataFieldInfo)expEntry.getValue()).getRawValue());
					}
					getDataSource().setFieldValue(defaultRec, fieldRefs.toArray(new String[0]), 
							fieldValue.toArray(new Object[0]), getTaskID());
				}
			} catch (DataSourceException dex){
				// Rethrown so the caller sees the failure while the finally block still restores
				// the cursor.
				throw dex;
			} finally{
				diag.setBusyCursor(false);
			}
		}
	}
	/**
	 * Add a field to Update on the proper RecordHandle
	 * @param recordFieldHash
	 * @param fo
	 * @param recHandle
	 * @throws DataSourceException
	 */
	private void addFieldObject(LinkedHashMap<RecordHandle, ArrayList<FieldObject>> recordFieldHash, FieldObject fo, RecordHandle recHandle) throws DataSourceException{
		 // Creates the record's list the first time that handle is seen; records are told apart by
		 // the map's key equality on RecordHandle.
		 ArrayList<FieldObject> fieldList = recordFieldHash.get(recHandle);

		 if (fieldList == null){
			 fieldList = new ArrayList<FieldObject>();
			 recordFieldHash.put(recHandle, fieldList);
		 }
		 fieldList.add(fo);
		 fo.setApplyFieldLater(false);
	}
	
	/**
	 * Walks up from the dialog's parent and returns the first ancestor whose ID matches the
	 * dialog's parent ID, ignoring case; returns null if there is no parent ID or no match.
	 */
	private ModelViewObject getDialogParent(DialogObject diag){
		String parentID = diag.getParentObjectID();
		if (parentID != null){
			ModelViewObject diagParent = diag.getParent();
			while (diagParent != null){
				String id = diagParent.getID();
				if (id != null && id.equalsIgnoreCase(parentID)){
					return diagParent;
				}
				diagParent = diagParent.getParent();
			}
		}
		return null;
	}
	
	/**
	 * Returns flagged plain fields in child order, then the results of nested valid sections, then
	 * one master field per array group. For example, flagged fields "x" at indices 0, 1 and 2
	 * yield one field, the first, holding all three values; groups follow HashMap order.
	 */
	private Vector getModifiedFields(SectionObject so) throws DataSourceException
	{
		Vector answer = new Vector();
		HashMap<String, ArrayList<FieldObject>> arrayFields = new HashMap<String, ArrayList<FieldObject>>();
		// First get all the values for the current section
		Vector children = so.getChildren();
		for (int i=0; i<children.size(); i++){
			ViewObject child = (ViewObject) children.elementAt(i);
			if (child instanceof FieldObject){
				FieldObject childfo = (FieldObject) child;
				if (childfo.isApplyFieldLater()){
					// check to see if it is part of an array
					if (childfo.getArrayIndex() != -1){
						ArrayList<FieldObject> fArray = arrayFields.get(childfo.getFieldRef());
						if (fArray == null){
							fArray = new ArrayList<FieldObject>();
							arrayFields.put(childfo.getFieldRef(), fArray);
						}
						fArray.add(childfo);
					} else {
						answer.addElement(child);
					}
				}
			} else if (child instanceof SectionObject){
				boolean conditionEvaluatedAndIsValid = false;
    			try
    			{
    				conditionEvaluatedAndIsValid=child.isConditionValid();
    			}
    			catch(CouldNotEvaluateConditionException e)
    			{
    				conditionEvaluatedAndIsValid=false;
    			}
    			if(conditionEvaluatedAndIsValid){
    				SectionObject childSo = (SectionObject) child;
    				Vector innerAnswer = getModifiedFields(childSo);
    				answer.addAll(innerAnswer);
    			}
			}
		}
		// handle any array objects on the sections listing
		if (arrayFields.size() > 0){
			Iterator<String> keys = arrayFields.keySet().iterator();
			while (keys.hasNext()){
				String aKey = keys.next();
				Iterator<FieldObject> fList = arrayFields.get(aKey).iterator();
				// The first flagged element in child order becomes the master, and the other
				// elements write their values into its DataFieldInfo at their own indices.
				FieldObject masterField = fList.next();
				while (fList.hasNext()){
					FieldObject wField = fList.next();
					masterField.getDataFieldInfo().setDataValue(wField.getDataFieldValue(), wField.getArrayIndex());
				}
				answer.add(masterField);
			}
		}
		return answer;
	}
}
