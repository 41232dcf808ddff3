/*
 * Refreshes part of the screen when the action runs, with settings taken from the target-id,
 * target-type and clearCache tag attributes or from the setters. performAction climbs from the
 * invoking object's parent to the ApplicationObject. It then either refreshes the whole screen, or
 * finds a view object by ID and refreshes it, first discarding cached data according to the
 * policy. When no ID is set and the target type is "table", it instead looks for the table that
 * encloses the action. Every table refresh goes through updateTable, which either rebuilds the
 * enclosing panel or reloads the table and restores its selection on the Swing event thread.
 */
package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.CustomWidget;
import com.tallato.eem.gui.viewengine.custom.ModelViewObject;
import com.tallato.eem.gui.viewengine.custom.tree.TreeTableModelAdapter;
import com.tallato.eem.gui.viewengine.view.PanelBuilder;
import com.tallato.eem.service.client.impl.FrameContext;

import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.xml.sax.Attributes;

public class RefreshObject extends ViewObject implements Actionable {
	/**
	 * The value of this attribute is matched case-insensitively against view object IDs; the
	 * special value "screen" refreshes the whole screen instead.
	 */
	static String _targetIDText = "target-id";
	private String _targetID = null;
	static String _targetTypeText = "target-type";
	private String _targetType = null;
	/**
	 * Recognised values are "class", "instance" and "masterInstance", compared case-insensitively.
	 * For a table, any non-null value first calls refreshData(false); for a panel, only "class"
	 * has an effect.
	 */
	static String _clearCachePolicyText = "clearCache";
	private String _clearCachePolicy = null;
	
	public RefreshObject() {
	}
	
	public RefreshObject(Attributes att) {
		super(att);
		_targetID = getTagValue(_targetIDText);
		_targetType = getTagValue(_targetTypeText);
		_clearCachePolicy = getTagValue(_clearCachePolicyText);
	}
	
	public void setTargetType(String type) {
		_targetType = type;
	}
	
	public void setTargetID(String id) {
		_targetID = id;
	}
	
	public void setClearCachePolicy(String pol) {
		_clearCachePolicy = pol;
	}
	
	public String dump(boolean recurse) {
		String str = "Object is of type " + this.getClass().getName() + "\n";
		str += "  Target ID=" + _targetID + "\n";
		 
		str += super.dump(recurse);
		return str;
	}	
	public void performAction(ModelViewObject object) throws DataSourceException {
		// In standalone mode the action is a no-op.
		if (isStandAloneMode()) {
			// Do nothing
		} else {
		ViewObject parent = (ViewObject)object.getParent();
		if (_targetID != null) {
			while ((parent != null) && ((parent instanceof ApplicationObject) == false)) {
				parent = (ViewObject)parent.getParent();
			}
			
			ApplicationObject appObj = (ApplicationObject) parent;
			
			// "screen" triggers a manual refresh through the view controller and returns at once,
			// so no cache policy applies to it.
			if (_targetID.equalsIgnoreCase("screen")) {
				appObj.getViewController().doManualRefresh();
				return;
			}
			
			ViewObject targetObject = null;
			Vector viewObjects = appObj.getViewObjectTable();
			// Linear search over all registered view objects; if several share the ID, the first
			// one in table order wins.
			for (int i=0; i < viewObjects.size(); i++) {
				ViewObject vo = (ViewObject) viewObjects.elementAt(i);
				String voID = vo.getID();
				if ((voID != null) && voID.equalsIgnoreCase(_targetID)) {
					targetObject = vo;
					break;
				}
			}
			if (targetObject != null) {
				if (targetObject instanceof TableObject) {
					if (_clearCachePolicy != null) {
						// Clear cached data associated with the table
						
						targetObject.refreshData(false);
						
						String tableRef = ((TableObject) targetObject).getTableRef();
						// The class name is the text before the first '.' or '('; for example, a
						// tableRef of "Order.lines(x)" gives "Order".
						StringTokenizer tok = new StringTokenizer(tableRef, ".(");
						String className = tok.nextToken();
						
						// This handle comes from this action's own ref context and may be null, so
						// each policy checks it before use.
						RecordHandle recHandle = getRecordHandle(getRefContext());
						
						// The table's class is always discarded. The record handle's class is also
						// discarded when it differs, so both sides of the relationship reload.
						if (_clearCachePolicy.equalsIgnoreCase("class")) {
							targetObject.getDataSource().discardClassFromTempCache(className, true, targetObject.getTaskID());

							if (recHandle != null) {
								String otherclassName = recHandle.getClassName();
								if (className.equals(otherclassName) == false) {
									targetObject.getDataSource().discardClassFromTempCache(otherclassName, true, targetObject.getTaskID());
								}
							}
						} else if (_clearCachePolicy.equalsIgnoreCase("instance")) {
							if (recHandle != null) {
								targetObject.getDataSource().discardInstanceFromCache(recHandle, targetObject.getTaskID());
							}
						} else if (_clearCachePolicy.equalsIgnoreCase("masterInstance")) {
							// Climbs to the nearest DetailsObject, whose parent is expected to be
							// a ColumnGroupObject supplying the master record handle. If the cast
							// fails, no instance is discarded.
							ModelViewObject detailObj = targetObject.getParent();
							while ((detailObj != null) &&  (detailObj instanceof DetailsObject == false)) {
								detailObj = detailObj.getParent();
							}
							
							if (detailObj != null) {
								try {
									ColumnGroupObject cgo = (ColumnGroupObject)detailObj.getParent();
									recHandle = cgo.getDefaultrecordHandleToUse();
									if (recHandle != null) {
										targetObject.getDataSource().discardInstanceFromCache(recHandle, targetObject.getTaskID());
									}
								} catch (ClassCastException cc) {
									
								}
							}	
						}
					}
					// The table is reloaded whether or not a cache policy was set.
					updateTable(targetObject);

				} else if (targetObject instanceof PanelObject) {
					// Panels reload their data only under the "class" policy; any other value just
					// redraws the view.
					if ((_clearCachePolicy != null) && _clearCachePolicy.equalsIgnoreCase("class")) {
						targetObject.refreshData(false);
					}
					targetObject.refreshView();
					
				} else if (targetObject instanceof FieldObject) {
					((FieldObject) targetObject).UpdateView();
				}
			}
			
		} else
			
				if ((_targetType != null) && _targetType.equalsIgnoreCase("table")) {
					// Look up tree to see if there is a table
					ViewObject callingObject = null;
					// No ID is set. When the direct parent is a DefineActionObject, its calling
					// object is the starting point. Otherwise the search climbs to the first
					// DefineActionObject or TableObject ancestor, whichever comes first.
					if (parent instanceof com.tallato.eem.gui.viewengine.model.DefineActionObject) {
						com.tallato.eem.gui.viewengine.model.DefineActionObject dao = (com.tallato.eem.gui.viewengine.model.DefineActionObject) parent;
						callingObject = dao.getCallingObject();
					} else {
						parent = (ViewObject)parent.getParent();
						while (parent != null) {
							if (parent instanceof com.tallato.eem.gui.viewengine.model.DefineActionObject) {
								// If we have a DefineActionObject keep
								// For the details tab its the Define Action element  
								// But for all other cases its the Action element
								// So the latter needs to look further up the tree
								com.tallato.eem.gui.viewengine.model.DefineActionObject dao = (com.tallato.eem.gui.viewengine.model.DefineActionObject) parent;
								callingObject = dao.getCallingObject();
								break;
							} else if (parent instanceof com.tallato.eem.gui.viewengine.model.TableObject) {
								break;
							}
							parent = (ViewObject)parent.getParent();
						}
					}
					ViewObject targetObject = null;
					if (callingObject != null) {
						targetObject = callingObject;
					} else {
						targetObject = parent;
					}
					// From the calling object if one was found, otherwise from where the climb
					// stopped, move up to the nearest TableObject. A null result is ignored by
					// updateTable.
					while ((targetObject != null) && (targetObject instanceof com.tallato.eem.gui.viewengine.model.TableObject == false)) {
						targetObject = (ViewObject)targetObject.getParent();
					}
					updateTable(targetObject);
				}
		}
	}
	
	/**
	 * Does nothing for null or for anything that is not a TableObject.
	 */
	private void updateTable(final ViewObject targetObject) {
		if ((targetObject != null) && (targetObject instanceof com.tallato.eem.gui.viewengine.model.TableObject)) {
			final TableObject tableObject = (TableObject)targetObject;
			CustomWidget customObject = tableObject.loadCustomClass();
			// A table with a custom widget is not refreshed through its model. Instead, the panel
			// of its nearest PanelObject ancestor is rebuilt.
			if (customObject != null) {
				// reload panel
				ViewObject ancestor = targetObject;
				while ((ancestor != null) && ((ancestor instanceof PanelObject) == false)) {
					ancestor = (ViewObject)ancestor.getParent();
				}
				
				if (ancestor != null) {
					JPanel panel = ((JPanel)ancestor.getRenderedUIWidget());
					if (panel != null) {
						PanelBuilder panelBuilder = new PanelBuilder();
						panelBuilder.buildPanel(ancestor, panel);
					}
				}
			
				return;
			}

			
			// A table that has not been rendered yet has no JTable to update.
			if (tableObject.getRenderedUIWidget() == null) {
				return;
			}
			 
			Runnable tableUpdate = new Runnable() {
				
				public void run() {
					try {
						FrameContext.getCurrent().setBusyCursor(true);
						tableObject.refreshData(false);
						JTable table = (JTable)tableObject.getRenderedUIWidget();
						// The selected model row is captured before the change event and the
						// selection is cleared, so the old row can be reselected once the rows are
						// rebuilt.
						int selRow = tableObject.getSelectedRow();
						table.clearSelection();
						
						TableObjectModel tableModel = tableObject.getTableObjectModel();
						tableModel.fireTableChanged(new TableModelEvent(tableModel));
						// For tree tables, the JTable's model is a TreeTableModelAdapter, and
						// restoreTree is called on the tree model behind it after the change.
						if (TableObject.TABLE_TREE.equals(tableObject.getTableType())) {
							JTable theTable = (JTable)tableObject.getRenderedUIWidget();
							TreeTableModelAdapter ttModel = (TreeTableModelAdapter)theTable.getModel();
							ttModel.getTreeTableModel().restoreTree();
						}
						int tRows = table.getRowCount();
						
						if (selRow == -1) {
							return;
						}
						// The old row is reselected only if it still exists. For example, if
						// selRow is 5 but only 3 rows remain, nothing is selected.
						// convertRowIndexToView maps the model index to the index in the sorted or
						// filtered view.
						if (selRow < tRows) {
							
							int row = table.convertRowIndexToView(selRow); // -1 means the row is not visible, so don't select
							if (row != -1) {
								table.setRowSelectionInterval (row, row);
							}
						}
					} finally {
						// The finally block resets the busy cursor even if the refresh throws.
						FrameContext.getCurrent().setBusyCursor(false);		
					}
				}
			};
			// invokeAndWait throws an Error when called on the event thread, so there the update
			// runs directly. Off that thread the caller blocks until the update finishes, and
			// interruption or exceptions from run are swallowed.
			if (!SwingUtilities.isEventDispatchThread()) {
				try {
					SwingUtilities.invokeAndWait(tableUpdate);
				} catch (InterruptedException e) {
					;
				} catch (InvocationTargetException e) {
					;
				} 
			} else {
				tableUpdate.run();
			}
		}
	}
}
