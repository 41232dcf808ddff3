/*
 * Models a details area bound to a record, normally the row selected in an enclosing table. Its
 * default data context comes from the nearest TableObject ancestor's selected row and falls back
 * to the inherited context. It also builds a title from comma-separated field references and
 * stores a master row index set by its caller.
 */
package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;

public class DetailsObject extends ViewObject
{
	static String _orientationText = "orientation";

	private String _orientation = null;

	/**
	 * Stays -1 until setMasterIndex is called.
	 */
	private int masterTableRowIndex = -1;

	public DetailsObject()
	{}

	public DetailsObject(Attributes att)
	{
		super(att);
		_orientation = getTagValue(_orientationText);
	}

	/**
	 * A missing or unrecognized orientation falls back to "Vertical"; a valid value keeps its own
	 * case, so "HORIZONTAL" is returned as "HORIZONTAL".
	 */
	public String getOrientation()
	{
		if(_orientation == null)
			return "Vertical";
		else if(!_orientation.equalsIgnoreCase("Horizontal") && !_orientation.equalsIgnoreCase("Vertical"))
		{
			return "Vertical";
		}
		else
			return _orientation;
	}
	public DataContext getDefaultContext()
	{
		ViewObject myTableObj=(ViewObject)getParent();

		// Walks up the parent chain to the first TableObject; reaching the root leaves null.
		while(!(myTableObj instanceof TableObject) && myTableObj!=null)
		{
			myTableObj=(ViewObject)myTableObj.getParent();
		}

		if(myTableObj==null)
		{
			return super.getDefaultContext();
		}

		int selectedModelRow=((TableObject)myTableObj).getSelectedRow();

		// -1 means no row is selected, so there is no row-specific record to use.
		if(selectedModelRow==-1)
		{
			return super.getDefaultContext();
		}


		try
		{
			// The selected index is used directly as an index into the table's row handles.
			RecordHandle[] handles=((TableObject)myTableObj).getTableRows();
			RecordHandle defRecHandle=handles[selectedModelRow];

			return new DataContext(defRecHandle,getDataSource());


		}
		catch(DataSourceException e)
		{
			return super.getDefaultContext();
		}
	}
	/**
	 * Returns the first direct child that is a tabbed, plain or split panel, or null if there is
	 * none; deeper descendants are not searched.
	 */
	public ViewObject getPanelObject()
	{
		ViewObject childPanel = null;
		Vector children = getChildren();
		int childrenCount = children.size();
		for(int i = 0; i < childrenCount; i++)
		{
			ViewObject child = (ViewObject)children.elementAt(i);
			if((child instanceof TabbedPanelObject)||(child instanceof PanelObject)||(child instanceof SplitPanelObject))
			{
				childPanel = child;
				break;
			}
		}
		return childPanel;
	}

	public String addToDetailsTitle(RecordHandle defaultRecordHandle)
	{
		if(getFieldRef() == null)
		{
			return null;
		}
		StringBuffer titleBuf = new StringBuffer();
		// Each comma-separated field reference adds one value, separated by single spaces; for
		// example, fieldRef "name,type" gives "<name value> <type value>".
		StringTokenizer tok = new StringTokenizer(getFieldRef(), ",");
		while(tok.hasMoreElements())
		{
			try
			{
				String currentRef = tok.nextToken();
				RecordHandle recHandle=null;
				// When a ref context is set, it overrides the handle passed in.
				if (getRefContext()!=null)
				{
					recHandle=getRecordHandle(getRefContext());
				}
				else
				{
					recHandle=defaultRecordHandle;
				}
				try
				{
					DataFieldInfo fieldInfo = getDataSource().getFieldValue(recHandle, currentRef, getTaskID());
					if(titleBuf.length() > 0)
					{
						titleBuf.append(" ");
					}
					// Record-valued fields show the referenced record's instance name instead of
					// its toString.
					if(fieldInfo.getDataType() == RecordHandle.class)
					{
						RecordHandle value = (RecordHandle)fieldInfo.getDataValue();
						titleBuf.append(value.getInstanceName());
					}
					else
						titleBuf.append(fieldInfo.getDataValue().toString());
				}
				catch(DataSourceException dex)
				{
					OutputStream xmlErrorStream=getXMLErrorStream();

					if (xmlErrorStream!=null)
					{
						//get variables to format error text
						String layer=dex.getLayerOnError();
						String provider=dex.getProviderName();
						String dataRef=getFieldRef();
						String errDescr=null;

						if (recHandle!=null)
							errDescr="Error retrieving Field value for "+getFieldRef()+" where parent is "+recHandle.toString()+" and Exception is "+dex.getDescription();
						else errDescr="Error retrieving Field value for "+getFieldRef()+" and Exception is "+dex.getDescription();

						//try to format output
						try
						{
							String text = this.formatXMLErrorDump(layer,provider, dataRef, errDescr);
							writeToStream(xmlErrorStream,text);
						}
						catch(IOException iox)
						{
							//don't do anything if the write fails, just don't die
						}
					}

					// Rethrown to the outer catch, which logs it and moves on to the next
					// reference, so a failing field is simply left out of the title.
					throw dex;
				}
			}
			catch(DataSourceException e)
			{
				if(!isStandAloneMode())
					log.error("Error in accessing DataSource: " + e.getDescription());
			}
		}
		return titleBuf.toString();
	}

	public String dump(boolean recursive)
	{
		String text = "Object is of type " + this.getClass().getName() + "\n";
		text += super.dump(recursive);
		return text;
	}

	public void setMasterIndex(int index)
	{
		masterTableRowIndex = index;
	}

	public int getMasterIndex()
	{
		return masterTableRowIndex;
	}

}
