/*
 * Holds a button's icon and function tag values read from its XML attributes, keeps the Swing
 * button built for it, and runs the object's actions whenever an ActionEvent reaches it.
 */
package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.ResourceLoader;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;

import javax.swing.JButton;

import org.xml.sax.Attributes;

public class ButtonObject extends ViewObject implements ActionListener
{
	private String icon = "";

	private String function = null;

	private JButton _uiButton = null;

	private static Cursor _busy_cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

	private static Cursor _done_cursor = Cursor.getDefaultCursor();

	public ButtonObject()
	{}

	public ButtonObject(Attributes att)
	{
		super(att);
		icon = getTagValue("icon");

		function = getTagValue("function");
	}

	public String dump(boolean recursive)
	{
		String text = "Object is of type " + this.getClass().getName() + "\n";
		text += "   Icon = " + icon + "\n";
		text += "   Action = " + action + "\n";
		text += super.dump(recursive);
		return text;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getFunction()
	{
		return function;
	}

	/**
	 * A button counts as cancel when either its title or its function equals "cancel", ignoring
	 * case; a null title or function just skips that check.
	 */
	public boolean isCancelButton()
	{
		if(getTitle() != null && getTitle().equalsIgnoreCase("cancel"))
		{
			return true;
		}
		if(function != null && function.equalsIgnoreCase("cancel"))
		{
			return true;
		}
		return false;
	}

	public JButton getUIButton()
	{
		return _uiButton;
	}

	public void setUIButton(JButton button)
	{
		this._uiButton = button;
	}

	/**
	 * Returns null when there is no ResourceLoader or the icon is null; otherwise the loader
	 * resolves the icon name to a stream.
	 */
	public InputStream getIconStream()
	{
		ResourceLoader loader = getResourceLoader();
		if(loader != null && icon != null)
			return loader.getResource(icon);
		return null;
	}

	private ButtonObject getThis()
	{
		return this;
	}

	/**
	 * Any ActionEvent delivered here runs doActions, and the event itself is ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		doActions();
	}

}
