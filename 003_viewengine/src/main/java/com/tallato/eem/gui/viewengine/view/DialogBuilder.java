/*
 * Builds and shows a modal JDialog for a DialogObject. It may refresh the children's data first,
 * then builds the center panel with PanelBuilder. It links the window close button and Escape to
 * the dialog's cancel button, and registers the window with the ApplicationObject, unregistering
 * it on close. DrawDialogThread is then run on the event dispatch thread to dispose the previous
 * dialog and show the new one. When no panel can be built, the method returns null.
 */
package com.tallato.eem.gui.viewengine.view;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.util.Center;
import com.tallato.eem.gui.viewengine.model.ApplicationObject;
import com.tallato.eem.gui.viewengine.model.ButtonObject;
import com.tallato.eem.gui.viewengine.model.DialogObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.gui.widgets.dialog.MultiMessageDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DialogBuilder extends ViewBuilder
{
	private DialogObject myDialogObject = null;

	public JDialog buildDialog(DialogObject diagObj)
	{
		// Children are refreshed unless updates are explicit, and always when a cache clear is
		// requested; the same flag tells each child whether to clear its cache.
		if (!diagObj.isUpdateExplicit() || diagObj.shouldClearCache())
		{
			ViewObject obj;
			Vector children = diagObj.getChildren();
			for (int i=0; i<children.size(); i++)
			{
				obj = (ViewObject)children.elementAt(i);
				obj.refreshData(diagObj.shouldClearCache());
			}
		}
		
		myDialogObject = diagObj;
		String title = diagObj.getDisplayTitle();
		
		JFrame frame = FrameContext.getCurrent().getFrame();
		final JDialog dialog = new JDialog(frame,title, true);
		dialog.setGlassPane(diagObj.getGlassBusyPanel());
		// The previous dialog is read before setChildDialog replaces it, so it can be disposed
		// once the new one is ready or if building fails.
		JDialog oldDialog = diagObj.getOwnChildDialog();
		
		final ApplicationObject ao = myDialogObject.getApplicationObject();
		JPanel centerPanel = new PanelBuilder().buildPanel(diagObj);
		
		// When no panel is built, an existing old dialog is closed silently; otherwise the user is
		// told, and null is returned.
		if (centerPanel == null)
		{
			if (oldDialog != null){
				// we cannot build this dialog as the underlying objects are not currenct (cannot eval new expressions)
				oldDialog.setVisible(false);
				oldDialog.dispose();
			}
			else {
				MultiMessageDialog.showMessage(diagObj.getDataSource().getDataSourceID(), "Could not build dialog.");
			}
			return null;
		}
		
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);	
		
		dialog.addWindowListener(new WindowAdapter()
        {
			// With DISPOSE_ON_CLOSE, this runs after the window is disposed, clearing the in-place
			// refresh flag and removing the dialog from the application's open list.
			public void windowClosed(WindowEvent e)
            { 
				myDialogObject.refreshParentInPlace = false;
				ao.unregisterOpenDialog(dialog);
            }
        });

		JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(centerPanel, BorderLayout.CENTER);
        contentPane.setOpaque(true);

		dialog.setContentPane(contentPane);
		diagObj.setChildDialog(dialog);
		
		//When the dialog is shown set the focus on the first component.
		final DialogObject finalDialogObject = diagObj;
		dialog.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {					
				// The first component is looked up when the window is shown rather than now, so
				// focus goes to the component present at display time.
				JComponent comp = finalDialogObject.getFirstComponent();
				if (comp != null)
				{
					comp.requestFocus();
				}
			}
		});
		
		// Close and Escape handlers are added only when some descendant is a cancel button.
		final ButtonObject cancelButton = getCancelButton(diagObj);		
		if (cancelButton != null)
		{
			dialog.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					try
					{
						// A cancel failure is shown as a message rather than passed to the window
						// system.
						cancelButton.performAction();
					}
					catch (DataSourceException e1)
					{
						MultiMessageDialog.showMessage(cancelButton.getDataSource().getDataSourceID(), "Could not cancel dialog.");
					}
				}
			});
			
			// WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component in the dialog has focus.
			centerPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "esc");
			centerPanel.getActionMap().put("esc", new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						cancelButton.performAction();
					}
					catch (DataSourceException e1)
					{
						MultiMessageDialog.showMessage(cancelButton.getDataSource().getDataSourceID(), "Could not cancel dialog.");
					}
				}
			});
		}
		dialog.pack();
		Center.centerOnScreen(dialog);
		dialog.setResizable(false);
		// Because the dialog is modal, the show step blocks until the dialog closes: invokeAndWait
		// holds the calling thread, and a direct run holds the event dispatch thread.
		DrawDialogThread drawDialog = new DrawDialogThread(myDialogObject, oldDialog);
		// show the dialog on the event dispatch thread
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
                SwingUtilities.invokeAndWait(drawDialog);
            }
			catch (InterruptedException e)
			{
            }
			catch (InvocationTargetException e)
			{
            }
		}
		else
		{
			drawDialog.run(); // on calling thread
		}

		return dialog;
	}
	
	/**
	 * Depth-first search that returns the first cancel button found; a ButtonObject that is not a
	 * cancel button ends its branch without checking its children.
	 */
	private ButtonObject getCancelButton(ViewObject vo)
	{
		if (vo instanceof ButtonObject)
		{
			ButtonObject bo = (ButtonObject)vo;
			if (bo.isCancelButton()) return bo;
		}
		else
		{
			Vector children = vo.getChildren();
			ViewObject child;
			
			for (int i=0; i<children.size(); i++)
			{
				child = (ViewObject)children.elementAt(i);
				ButtonObject bo = getCancelButton(child);
				
				if (bo != null) return bo;
			}
		}
		
		return null;
	}
	
	/**
	 * Used here as a Runnable, either passed to invokeAndWait or run directly, and never started
	 * as a separate thread.
	 */
	class DrawDialogThread extends Thread
	{
		DialogObject _dialog = null;
		JDialog oldDialog = null;
		public DrawDialogThread(DialogObject dialog, JDialog old)
		{
			_dialog = dialog;
			oldDialog = old;
		}
		
		public void run()
		{
			if (oldDialog != null){
				// old dialog should be dead now that we have a new one.
				oldDialog.setVisible(false);
				oldDialog.dispose();
			}
			JDialog dia = _dialog.getChildDialog();
			if (dia != null)
			{
				// The dialog is registered before setVisible, because on a modal dialog setVisible
				// does not return until it closes.
				_dialog.getApplicationObject().registerOpenDialog(dia);
				dia.setVisible(true);
			}
		}
	}
}
