package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.custom.CustomWidget;
import com.tallato.eem.gui.viewengine.view.ProgressDialog;
import com.tallato.eem.gui.viewengine.view.ViewBuilder;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.eem.service.logging.EEMLoggerI;
import com.tallato.eem.service.logging.LogService;
import com.tallato.gui.widgets.dialog.MessageDialog;

import java.awt.Cursor;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Swing table model over a TableObject. Cell values are cached per (row, column) as DataFieldInfo;
 * a miss fetches the whole row.
 */
public class TableObjectModel extends AbstractTableModel {

  private static final long   serialVersionUID = 1L;

  private static final String EMPTY_LABEL      = "";

  private static final String RETRIEVING_LABEL = "retrieving...";

  private static final String NOT_APPLICABLE_LABEL = "N/A";

  /**
   * The log
   */
  protected static EEMLoggerI log;

  // ### ### Class fields and methods ###

  protected TableObject                     _tableObject;

  /**
   * Null until first needed; refreshData resets it so the types are worked out again.
   */
  protected Class                           _columnClass[];

  /*
   * Cache of the data field info per cell, keyed by (row, column).
   */
  private ConcurrentHashMap<Point, DataFieldInfo> _cache = new ConcurrentHashMap<Point, DataFieldInfo>();
  
  /**
   * The lock is static, so every model instance shares it even though each has its own cache; a
   * write in one table holds off cache reads in all of them.
   */
  private static ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();
  
  private static final  DataFieldInfo RetrievingDataFieldInfo = new DataFieldInfo(RETRIEVING_LABEL);
  
  private static final DataFieldInfo NullDataFieldInfo = new DataFieldInfo(EMPTY_LABEL);
  
  // ### ### Constructors and creators ###

  public TableObjectModel(TableObject tableObject) {

    _tableObject = tableObject;
    tableObject.setTableObjectModel(this);
    initializeLogging();
    
    // Setup temp data field info objects
	  RetrievingDataFieldInfo.setDataValue(RETRIEVING_LABEL);
	  RetrievingDataFieldInfo.setDefaultDataValue(RETRIEVING_LABEL);
	  RetrievingDataFieldInfo.setDefinedNullValue(RETRIEVING_LABEL);
	  try {
		  RetrievingDataFieldInfo.setDataType(String.class);
	  } catch ( DataSourceException e) {	  
	  }
	  RetrievingDataFieldInfo.setBlankAllowed(true);
	  RetrievingDataFieldInfo.setFieldType(DataFieldInfo.INPUT_FIELD);
	  RetrievingDataFieldInfo.setIsNLLValue(false);
	  RetrievingDataFieldInfo.setIsArrayType(false);
	  RetrievingDataFieldInfo.setIsApplicable(true);
	  RetrievingDataFieldInfo.setReadOnly(true);
	  
	  NullDataFieldInfo.setDataValue(EMPTY_LABEL);
	  NullDataFieldInfo.setDefaultDataValue(EMPTY_LABEL);
	  NullDataFieldInfo.setDefinedNullValue(EMPTY_LABEL);
	  try {
		  NullDataFieldInfo.setDataType(String.class);
	  } catch ( DataSourceException e) {	  
	  }
	  NullDataFieldInfo.setBlankAllowed(true);
	  NullDataFieldInfo.setFieldType(DataFieldInfo.INPUT_FIELD);
	  NullDataFieldInfo.setIsNLLValue(false);
	  NullDataFieldInfo.setIsArrayType(false);
	  NullDataFieldInfo.setIsApplicable(true);
	  NullDataFieldInfo.setReadOnly(true);
  }

  // ### ### Override method ###

  /*
   * This method is called by JTable.
   */
  @Override
  public Class<?> getColumnClass(int columnIndex) {

    // Get all the column classes at once.
    //
    if (_columnClass == null) {
      // On failure String is returned and _columnClass stays null, so the next call tries again.
      try {
        populateColumnClass();

      } catch (DataSourceException dse) {

        return String.class;
      }

    }

    // columnIndex must be below the column count at the time the classes were worked out.
    return _columnClass[columnIndex];

  }

  @Override
  public String getColumnName(int columnIndex) {

    ColumnObject colObj = this.getColumnObject(columnIndex);

    return colObj.getDisplayTitle();

  }

  public CustomWidget getCustomClass(int columnIndex) {
    ColumnObject colObj = this.getColumnObject(columnIndex);
    return colObj.loadCustomClass();
  }

  public ColumnObject getColumnObject(int columnIndex) {

    ColumnGroupObject colGroupObj = _tableObject.getCurrentColumnGroupObject();

    Vector columns = colGroupObj.getColumnObjects();

    return (ColumnObject) columns.elementAt(columnIndex);
  }

  public String getColumnWidgetType(int columnIndex) {

    ColumnObject colObj = this.getColumnObject(columnIndex);

    return colObj.getWidgetType();

  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {

    ColumnObject colObj = this.getColumnObject(columnIndex);

    // First try to get it using the column object
    //
    if ( colObj.isReadOnly() ) {
      return false;
    } else {
      // Try to get using data field information
      //
      DataFieldInfo dataFieldInfo = getCacheData(new Point(rowIndex, columnIndex));
      if ( dataFieldInfo != null ) {
        return !dataFieldInfo.isReadOnly();
      } else {
        return false;
      }
    }

  }

  @Override
  public int getColumnCount() {

    return _tableObject.getColumnCount();
  }

  @Override
  public int getRowCount() {

    try {
      return _tableObject.getRowCount();
    } catch (DataSourceException dex) {
      // A data source failure shows as an empty table.
      return 0;
    }

  }

  public boolean isSecretColumn(int columnIndex) {

    ColumnGroupObject colGrpObj = _tableObject.getCurrentColumnGroupObject();

    Vector columns = colGrpObj.getColumnObjects();

    ColumnObject column = (ColumnObject) columns.elementAt(columnIndex);

    return column.isSecret();
  }

  public boolean isConfirmColumn(int columnIndex) {

    ColumnGroupObject colGrpObj = _tableObject.getCurrentColumnGroupObject();

    Vector columns = colGrpObj.getColumnObjects();

    ColumnObject column = (ColumnObject) columns.elementAt(columnIndex);

    return column.doConfirm();
  }

  public String getColumnHelp(int columnIndex) {

    ColumnGroupObject colGrpObj = _tableObject.getCurrentColumnGroupObject();

    Vector columns = colGrpObj.getColumnObjects();

    ColumnObject column = (ColumnObject) columns.elementAt(columnIndex);

    return column.getFieldLevelHelp();
  }

  public boolean isColumnReadOnly(int rowIndex, int columnIndex) {

    ColumnObject column = this.getColumnObject(columnIndex);

    if ( column.isReadOnly() ) {
      return true;
    }
    
    DataFieldInfo dataFieldInfo = getCacheData(new Point(rowIndex, columnIndex));
    if ( dataFieldInfo != null ) {
      return dataFieldInfo.isReadOnly();
    } else {
      return false;
    }

  }

  public DataFieldInfo getDataFieldInfo(int rowIndex, int columnIndex) {

    return getCacheData(new Point(rowIndex, columnIndex));
  }

  private boolean cacheContainsKey(Point locationKey) {
    if ( locationKey == null ) {
      return false;
    }
    
	  cacheLock.readLock().lock();
	  boolean toReturn = _cache.containsKey(locationKey);
	  cacheLock.readLock().unlock();
	  
	  return toReturn;
  }
  
  private DataFieldInfo getCacheData(Point locationKey) {
	  if ( locationKey == null ) {
	      return null;
	    }
	  
	  DataFieldInfo toReturn;  
	  
	  cacheLock.readLock().lock();
	  toReturn = _cache.get(locationKey);
	  cacheLock.readLock().unlock();
	  return toReturn;
  }
  
  protected void cacheDataField(Point locationKey, DataFieldInfo toCache ) {
	  if ( locationKey != null && toCache != null ) {
		  cacheLock.writeLock().lock();
		  // Under the write lock a reader never sees the cell in the gap between removal and the
		  // new entry.
		  _cache.remove(locationKey);
		  _cache.put(locationKey, toCache);
		  cacheLock.writeLock().unlock();
	  }  
  }
  
  /**
   * Clears columns 0 to getColumnCount()-1 of this row; other rows stay cached.
   */
  private void clearCacheRow(int rowIndex) {
	  
	  cacheLock.writeLock().lock();  
	  int colCount = getColumnCount();
	  for ( int colIndex = 0; colIndex < colCount; colIndex++ ) {
		  _cache.remove(new Point(rowIndex, colIndex));
	  }
	  cacheLock.writeLock().unlock();
  }

  
  private void clearCache() {
	  cacheLock.writeLock().lock();
	  _cache.clear();
	  cacheLock.writeLock().unlock();
  }
  
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {

	  DataFieldInfo dataFieldInfo = null;
	  Object value = null;
	  
	  Point locationKey = new Point(rowIndex,columnIndex);  
	  
    /*
     * When the requested cell is not cached yet, retrieve
     * the values of all the columns of its row at once
     * and cache them.
    */

    // Checked if the cell that we want is cached.
    // If it is already in the CACHE, then just to get it. otherwise
    // we will go and retrieve the data.
    // 
    //
    if ( !cacheContainsKey(locationKey)) {

      
	  // Put the read-only placeholder in first, so any lookup of this cell while its row is being
	  // fetched finds an entry, shows "retrieving...", reports the cell as not editable and starts
	  // no second fetch.
	  cacheDataField(locationKey, RetrievingDataFieldInfo);
	  
      ColumnGroupObject colGrpObj = null;
      ColumnObject columnObject = null;
      RecordHandle existingColGrpHandle = null;
      try {

        List columns = Collections.EMPTY_LIST; // initial

        colGrpObj = _tableObject.getCurrentColumnGroupObject();

        // Here is the record handles that we want:
        //
        RecordHandle[] rhandles = _tableObject.getTableRows();
        // Past the end of the row list nothing is fetched and null is shown. The placeholder
        // stored above stays cached for this cell until its row or the whole cache is cleared.
        // existingColGrpHandle is still null here, so the finally block restores nothing.
        if ( rowIndex >= rhandles.length ) {
          /**
           * When a table is attempting to update its contents
           * and is in the process of repainting the row count
           * may be out of step with the request from the table
           * which may request content of a row that no longer exists 
           */
          return null;
        }
        RecordHandle rh = rhandles[rowIndex];

        // Get the existing grp Object to use., so that
        // we can restore back when done.
        //
        existingColGrpHandle = colGrpObj.getDefaultrecordHandleToUse();
        
        // Compared by identity; the column group is repointed only when this row's handle differs
        // from the current one.
        if ( existingColGrpHandle != rh ) { // don't do it again
          colGrpObj.setDefaultRecordHandleToUse(rh, true, false, true);
          colGrpObj.addChildProperty();
         
        }
        
        columns = colGrpObj.getColumnObjects();

        // Now let us GET the values.
        // let us get the value for all the columns
        // for this row
        for ( int col = 0; col < columns.size(); col++ ) {
          columnObject = (ColumnObject) columns.get(col);

          columnObject.getDataFieldValue(rowIndex); // Index is Zero-Based

          // One fetch caches every column of the row, so the other cells of this row are served
          // from the cache later. Keys are (row, column), with x as the row.
          cacheDataField(new Point(locationKey.x,col), columnObject.getDataFieldInfo());
        }
      } catch (DataSourceException dex ) {

        // Log the failure and show an empty cell.
        log.error( "Error: DataSourceException caught while retrieving data - " + dex.getMessage());
        // Only the requested cell gets the empty placeholder. Columns cached before the failure
        // keep their values; columns not reached stay uncached and fetch again when asked for.
        cacheDataField(new Point(locationKey.x,locationKey.y), NullDataFieldInfo);
        
      } finally {

        // Restore the column group's original record handle.
        if (existingColGrpHandle != null && colGrpObj != null) {

          // Runs on success and on failure, so the group's handle always goes back to what it was
          // before this fetch.
          colGrpObj.setDefaultRecordHandleToUse(existingColGrpHandle, true, false, true);
          
        }
        
      }
    
    }

    // ASSERT: the value is already cached. We can just get it.

    dataFieldInfo = getCacheData(locationKey);
    
    // The entry can be gone if the cache was cleared after the fetch above.
    if ( dataFieldInfo == null ) {
    	return EMPTY_LABEL;
    }

    if ( !dataFieldInfo.isApplicable() ) {
      return NOT_APPLICABLE_LABEL;
    }

    value = dataFieldInfo.getDataValue();
    if ( dataFieldInfo.getDataType() == RecordHandle.class ) {
      ColumnObject column = getColumnObject(columnIndex);
      value = getRecordHandleDisplayValue(column, (RecordHandle) value);
    }
    // Only exact Date instances, not subclasses. A time-widget column gets a TimeOnlyDate, so its
    // text reads e.g. "14:05:09" instead of the full date.
    if ( value != null && value.getClass() == Date.class ) {
      String widgetType = getColumnWidgetType(columnIndex);
      if ( widgetType.equalsIgnoreCase(ViewObject.TIME_WIDGET) ) {
        value = new TimeOnlyDate((Date) value);
      }
    }
    return value;
  }

  /**
   * Set the value at the cell
   * 
   * 
   * For a column holding a RecordHandle, the value comes in as an
   * instance name. It is resolved to the matching RecordHandle before
   * it is set on the data source.
   * 
   */
  @Override
  public void setValueAt(Object aValue, final int rowIndex, final int columnIndex) {
    Cursor.getDefaultCursor();
    
    ColumnObject column = null;
    ViewObject po = null;
    // Edits that arrive while an earlier set is still running on its background thread are
    // dropped.
    if ( _tableObject.isSetinProgress() ) {
      return;
    }

    ColumnGroupObject colGrpObj;
    DataFieldInfo dataFieldInfo = null;
    try {
      // Only edits on the selected row are applied; others are silently ignored.
      if ( rowIndex != _tableObject.getSelectedRow() ) {
        return;
      }

      colGrpObj = _tableObject.getCurrentColumnGroupObject();
      RecordHandle rh = _tableObject.getTableRows()[rowIndex];
      colGrpObj.setDefaultRecordHandleToUse(rh);

      // Process the setValueAt request.

      List columns = colGrpObj.getColumnObjects();

      column = (ColumnObject) columns.get(columnIndex);

      // The cell must already be cached, that is, shown at least once, before it can be edited.
      dataFieldInfo = getCacheData(new Point(rowIndex,columnIndex));
      // This allow a user to say <Enter> at the same cell
      //
      Object oldValue = dataFieldInfo.getDataValue();
      // Re-entering the same value makes no call to the data source.
      if (oldValue != null && oldValue.equals(aValue)) {
        return;
      }

      // Validation Start
      //
      if ( !doValidation(column, aValue, dataFieldInfo, rowIndex, columnIndex) ) {
        return;
      }
      
    
      // put wait cursor
      FrameContext.getCurrent().setBusyCursor(true);

      
	      // If the column holds a RecordHandle, look up
	      // the record named by the entered value.
	      //
	      if ( column.getDataType() == RecordHandle.class ) {
	        RecordHandle rHandleValue = null;
	        rHandleValue = (RecordHandle) dataFieldInfo.getDataValue();
	        // The class of the current value names the class to search; the entered text is taken
	        // as the instance name.
	        String className = rHandleValue.getClassName();
	        aValue = column.FindRecordByName(className, (String) aValue);
	      }
	
	      // Before we do a setValueAt
	      // let us Check with the user
	      // if it is a "Dangerous" exercise.
	      //
	      if ( !ViewObject.isStandAloneMode() ) {
	
	        String impactCode = null;
	
	        impactCode = dataFieldInfo.getImpactCode();
	
	        // A non-null impact code asks the user to confirm. On cancel the row's cache is
	        // dropped and the row redrawn, so the edited text gives way to freshly fetched values.
	        if (impactCode != null) {
	          String str = column.getLocalizedString(impactCode);
	
	          int option = JOptionPane.showConfirmDialog(FrameContext.getCurrent().getFrame(), str, "WARNING",
	              JOptionPane.OK_CANCEL_OPTION , JOptionPane.WARNING_MESSAGE  );
	
	          if (option != JOptionPane.OK_OPTION) {
              // Not confirmed: drop the edit and redisplay the row.
              TableObjectModel tableModel = _tableObject.getTableObjectModel();
              tableModel.clearCacheRow(rowIndex);
              tableModel.fireTableRowsUpdated(rowIndex,rowIndex);
              FrameContext.getCurrent().setBusyCursor(false);
              return;
	          }
	        }
	      }
    } 
    catch (DataSourceException dex) {
      
      /**
       * CATCH: We got an exception returned
       * from the data source when want to SetValue 
       * at the cell.
       * 
       * Let the user know.
       */
      
      if ( !ViewObject.isStandAloneMode() ) {

        String str = dex.getDescription();
        String id = dex.getId();
        if ( id != null  && id.equals(DataSourceException.ERROR_OBJECT_NOT_FOUND)) {
          str = str + " "+column.getDisplayTitle();
        }
        String title = column.getLocalizedString("VEG_Title_ERROR");
        MessageDialog.showMessage(str,FrameContext.getCurrent().getFrame(),title,true,JOptionPane.ERROR_MESSAGE);
      }
      return;
    } finally {
      // remove wait cursor
      FrameContext.getCurrent().setBusyCursor(false);
    }

    // Kept so the cached value can be put back if the set fails outside stand-alone mode.
    final Object originalValue = dataFieldInfo.getDataValue();
    final TableObjectModel myTableModel = this;
    final ColumnObject columnObj = column;
    final Object valueToSet = aValue;
    final Point location = new Point(rowIndex,columnIndex);
    final DataFieldInfo dataFieldToSet = dataFieldInfo;
    // This is the cached object itself, so a redraw shows the new value before the data source has
    // accepted it.
    dataFieldToSet.setDataValue(aValue);
    
    // Optimistically put the new value into the cached
    // data field; outside stand-alone mode the original
    // value is put back if the set fails.
    //
    	
    Thread thread = new Thread(new Runnable() {
		  @Override
		  public void run() {
			  ProgressDialog pd = null;
			    // PUT the value on the DataSource
			    //
			    try {
			        if ( !ViewObject.isStandAloneMode() ) {
				        pd = new ProgressDialog(true, false);
				        pd.create(-1);
	
	        		pd.setLabel("Applying Configuration Changes... Please Wait.");
			        }
			        
				    // The semaphore and the in-progress flag are both released in the finally
				    // block however the set ends. While the flag is set, setValueAt ignores
				    // further edits.
				    ViewBuilder.grabPropertySetSemaphore();
				    myTableModel._tableObject.setIsSetinProgress(true);
				    columnObj.setDataFieldValue(location.x, valueToSet);
				    final DataFieldInfo colInfo = columnObj.getDataFieldInfo();
				    // The tables are redrawn and reselected on the event thread; this thread waits
				    // for that before it releases the flag.
				    SwingUtilities.invokeAndWait(new Runnable() {
				    public void run() {
				    // Other tables in the span that show the same field have the same row index
				    // cleared and redrawn, so their rows are taken to line up with this table's.
				    if (myTableModel._tableObject.getTableSpanIDs().length() > 0) {
				      List tableObjectsFromSpan = myTableModel._tableObject.getTableObjectsFromTableSpanIDs();
	
				      for (int i = 0; i < tableObjectsFromSpan.size(); i++) {
				        TableObject spanTableObj = (TableObject) tableObjectsFromSpan.get(i);
				        TableObjectModel otherTableModel = spanTableObj.getTableObjectModel();
				        // If myTableObjectModel == otherTableObjectModel, this is our table. DO NOT change our current
				        // row.
				        if (otherTableModel != myTableModel) {
				          // for spantables, refresh the row if it shows the edited field
				          List columns = spanTableObj.getCurrentColumnGroupObject().getColumnObjects();
				          ColumnObject otherColumn;
				          Iterator i2 = columns.iterator();
				          while (i2.hasNext()) {
				            otherColumn = (ColumnObject) i2.next();
				            if (columnObj.getFieldRef().equals(otherColumn.getFieldRef())) {
				              otherTableModel.clearCacheRow(location.x);
				              otherTableModel.fireTableRowsUpdated(location.x, location.x);
				              break;
				            }
				          } // while
				          // for details, unselect selected row.
				          if (spanTableObj.hasDetails()) {
				            JTable otherTable = (JTable)spanTableObj.getRenderedUIWidget();
				            if ( otherTable != null ){
				            	otherTable.clearSelection();
				            }
				          }
				        }
				      } // for
				    } // if
		
				    // A "class" side effect reloads the whole table; any other case reloads only
				    // the edited row.
				    if (colInfo.hasSideEffect() && colInfo.getSideEffect().equalsIgnoreCase("class")) {
				      myTableModel._tableObject.refreshData(true);
				      myTableModel.fireTableChanged(new TableModelEvent(myTableModel._tableObject.getTableObjectModel()));
				    } else {
				      // otherwise refresh just the edited row
                myTableModel.clearCacheRow(location.x);
                myTableModel.fireTableRowsUpdated(location.x, location.x);
				    }
	
				    if (myTableModel._tableObject.hasDetails()) {
				      JTable tab = (JTable) myTableModel._tableObject.getRenderedUIWidget();
				      int row = myTableModel._tableObject.getSelectedRow();
				      // clear the selection in the table & details panel
				      tab.clearSelection();
				      // The flag is cleared here, before the row is reselected, and again in the
				      // finally block.
				      myTableModel._tableObject.setIsSetinProgress(false);
	
				      ((DetailsObject) myTableModel._tableObject.getCurrentColumnGroupObject().getDetailsObject())
				          .setMasterIndex(-1);
	
				      // now reselect table row to reset details
				      int rowIndexInView = tab.convertRowIndexToView(row);
				      tab.getSelectionModel().setSelectionInterval(rowIndexInView, rowIndexInView);
				    }
				    }
				    });
				    
			    } catch (InterruptedException | InvocationTargetException e) {
			    	log.error(e);
			    } catch( DataSourceException dex ) {
			    	 if ( !ViewObject.isStandAloneMode() ) {

			    	      String str = dex.getDescription();
			    	      String id = dex.getId();
			    	      if ( id != null  && id.equals(DataSourceException.ERROR_OBJECT_NOT_FOUND)) {
			    	        str = str + " "+columnObj.getDisplayTitle();
			    	      }
			    	      String title = columnObj.getLocalizedString("VEG_Title_ERROR");
			    	      MessageDialog.showMessage(str,FrameContext.getCurrent().getFrame(),title,true,JOptionPane.ERROR_MESSAGE);
			    	      //put original value back
			    	      dataFieldToSet.setDataValue(originalValue);
			    	    
			    	    }	
			    } finally {
				      ViewBuilder.dropPropertySetSemaphore();
	            if (!ViewObject.isStandAloneMode()) {
	              if ( pd != null ) {
	            	  pd.complete();
	              }
	            }
					myTableModel._tableObject.setIsSetinProgress(false);
			    } 
		  }
    });

    thread.start();  //Start our setValueThread
    
    
  } // setValueAt

  /**
   * Returns false without a message when the cell has no cached field info. For strings only the
   * minimum length is checked; the maximum appears only in the message. Example: minLen 3, maxLen
   * 8, value "ab" gives the min-max message with 3 and 8; an empty value passes when blanks are
   * allowed.
   */
  private boolean doValidation(ColumnObject co, Object newValue, DataFieldInfo dataFieldInfo, int rowIndex, int columnIndex) {

    if ( dataFieldInfo == null ) {
      return false;
    }

    boolean errorCase = false;
    String errorStr = null;

    long maxLen = dataFieldInfo.getMaxLen(); // -1, means no max
    long minLen = dataFieldInfo.getMinLen();
    boolean isBlankAllowed = dataFieldInfo.isBlankAllowed();

    // Get the value:
    if ( dataFieldInfo.getDataType() == String.class ) {

      String value = (String) newValue;
      int strValueLen = value.length();

      // A minLen of 0 means no minimum.
      if ((minLen == 0) || (isBlankAllowed && strValueLen == 0)) {
        // we are good
        // Do nothing
      } else {
        // We are not equal 0
        //
        if ( strValueLen < minLen ) {
          errorCase = true;
        }
      }

      if ( errorCase ) {
        String strMaxLen = Long.toString(maxLen);
        String strMinLen = Long.toString(minLen);

        if ( maxLen == -1 ) { // Means no max
          errorStr = co.getLocalizedString("VEG_Error_MinStrError", strMinLen);
        } else {
          if ( minLen == 0 ) {
            errorStr = co.getLocalizedString("VEG_Error_MaxStrError", strMaxLen);
          } else {
            if ( minLen == maxLen ) {
              errorStr = co.getLocalizedString("VEG_Error_MinMaxEqualStrError", strMinLen);
            } else {
              errorStr = co.getLocalizedString("VEG_Error_MinMaxStrError", strMinLen, strMaxLen);
            }
          }
        }
      }
    } else if ( dataFieldInfo.getDataType() == Long.class ||  
                dataFieldInfo.getDataType() == Double.class ) {
      // Any String reaching a numeric field is taken as a blank entry and always rejected.
      if (newValue instanceof String) { // It is blank
        errorStr = co.getLocalizedString("VEG_Error_BlankErr");
        errorCase = true;
      } else {
        // Long.MIN_VALUE means no minimum. Example:
        // a minimum of 10 rejects 5 and 9.5, with "10" in the message.
        long minValue = dataFieldInfo.getMinValue();

        if ( dataFieldInfo.getDataType() == Long.class ) {

          long lVal = ((Long) newValue).longValue();

          if (minValue != Long.MIN_VALUE && lVal < minValue) {
            errorStr = co.getLocalizedString("VEG_Error_MinValueError", String.valueOf(minValue));
            errorCase = true;
          }

        } else
        // Double
        {
          if ( !errorCase ) {

            double dVal = ((Double) newValue).doubleValue();

            if (minValue != Long.MIN_VALUE && dVal < minValue) {
              errorStr = co.getLocalizedString("VEG_Error_MinValueError", String.valueOf(minValue));
              errorCase = true;
            }
          }
        }
      }
    }

    if ( errorCase ) {
      String title = co.getLocalizedString("VEG_Title_ERROR");
      MessageDialog.showMessage(errorStr, FrameContext.getCurrent().getFrame(),title,true,JOptionPane.ERROR_MESSAGE);
      TableObjectModel tableModel = _tableObject.getTableObjectModel();
      // Redraws the cell so the rejected entry gives way to the cached value.
      tableModel.fireTableCellUpdated(rowIndex,columnIndex);
    }

    return (!errorCase);
  }

  /**
   * Column classes are worked out again and every cell is fetched again on next access; no table
   * event is fired here.
   */
  public void refreshData() {

    _columnClass = null;
    
    // Drop the cached view data
    clearCache();
  }

  // ### ### Internal helper methods. ###
  //

  // Sets the Column Class.
  protected Class[] populateColumnClass() throws DataSourceException {

    // Types come from the first row's record, so the table needs at least one row. The group's
    // handle is left pointing at that row. Any per-column failure falls back to String.
    ColumnGroupObject colGrpObj = _tableObject.getCurrentColumnGroupObject();

    RecordHandle rh = _tableObject.getTableRows()[0];

    colGrpObj.setDefaultRecordHandleToUse(rh);

    Vector columns = colGrpObj.getColumnObjects();

    _columnClass = new Class[columns.size()];

    for (int i = 0; i < columns.size(); i++) {

      ColumnObject column = (ColumnObject) columns.elementAt(i);

      try {
        _columnClass[i] = column.getDataType();
      } catch (DataSourceException dex ) {
        // Fall back to String when the data type can't be determined.
        log.error("Got DataSourceException while getting data type for column=" + column.getDisplayTitle()
            + " for Table Ref= " + _tableObject.getTableRef() + dex);
        _columnClass[i] = String.class;
      } catch ( Throwable t ) {

        log
            .error("Got Throwable while getting data type for column=" + column.getDisplayTitle() + " for Table Ref= "
                + _tableObject.getTableRef() + t);
        _columnClass[i] = String.class;
      }

      /*
       * Depending on each column will eventually look
       * up in the data source to get the data type and value.
       * However, there is an exception, and that is 
       * when the column is "RecordHandle". In that case, 
       * just set it to be String.
       * 
       */
      if ( _columnClass[i] == RecordHandle.class ) {
        _columnClass[i] = String.class;
      }

    }

    return _columnClass;
  }

 
  /**
   * The logger is static: the first model created names it after its own runtime class and later
   * models reuse it.
   */
  private void initializeLogging() {

    if (log == null) {
      log = LogService.getCurrentService().getEEMLogger(this.getClass().getName());
    }
  }

  public Object[] getColumnChoices(int rowIndex, int columnIndex) {
    DataFieldInfo pFieldInfo = getCacheData(new Point(rowIndex,columnIndex));

    if ( pFieldInfo != null ) {
      return pFieldInfo.getDefinedValueSet();
    }
    return null;
  }
  
  public boolean isColumnValueSetEditable(int rowIndex, int columnIndex) {
    DataFieldInfo pFieldInfo = getCacheData(new Point(rowIndex,columnIndex));

    if ( pFieldInfo != null ) {
     return pFieldInfo.isValueSetEditable(); 
    }
    return false;
  }

  /**
   * Example: with the class name shown, class "Port" and instance "p1" give "Port p1"; otherwise
   * just "p1".
   */
  private String getRecordHandleDisplayValue(ColumnObject co, RecordHandle rhValue) {

    String value = "";

    if ( co.getShowClassName() ) {
      value = rhValue.getClassName() + " ";
    }
    value = value + rhValue.getInstanceName();

    return value;
  }

  /**
   * Shown by time of day only. The text is built on first use in the default time zone and then
   * kept, so a later setTime does not change it.
   */
  class TimeOnlyDate extends Date {
    private static final long serialVersionUID = 1L;

    private String asString = null;

    /**
     * Constructor
     * 
     * @param d Date
     */
    public TimeOnlyDate(Date d) {
      super(d.getTime());
    }

    /**
     * Get string of time only, in HH:mm:ss format.
     */
    @Override
    public String toString() {
      if ( asString == null ) {
        asString = new SimpleDateFormat("HH:mm:ss").format(this);
      }
      return asString;
    }
  }

}
