package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.datasource.ResourceLoader;
import com.tallato.eem.gui.viewengine.view.ViewBuilder;

import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JDialog;

import org.xml.sax.Attributes;

/**
 * The root of a view tree. It carries the data source, the resource loader and the task id that
 * every object of the tree reaches through its ancestors, and the view controller.
 */
public class ApplicationObject extends ViewObject
{
    /** Period of the auto-refresh of a details view, in milliseconds. */
    public static final long AUTO_REFRESH_PERIOD = 5000;

    /** Id of the running refresh pass; null when none runs. */
    private static Long _currentRefreshID;
    private static long _refreshCounter;

    private DataSource _dataSource;
    private ResourceLoader _resourceLoader;
    private String _taskID;
    private OutputStream _xmlErrorStream;
    private final Vector _openDialogs = new Vector();
    private final ViewController _viewController = new ViewController();

    public ApplicationObject(Attributes att)
    {
        super(att);
    }

    public static synchronized void clearCurrentRefreshID()
    {
        _currentRefreshID = null;
    }

    private static synchronized void startRefresh()
    {
        _currentRefreshID = Long.valueOf(++_refreshCounter);
    }

    public boolean isRefreshInProgress()
    {
        synchronized (ApplicationObject.class) {
            return _currentRefreshID != null;
        }
    }

    public DataSource getDataSource()
    {
        return _dataSource;
    }

    public void setDataSource(DataSource ds)
    {
        _dataSource = ds;
    }

    public ResourceLoader getResourceLoader()
    {
        return _resourceLoader;
    }

    public void setResourceLoader(ResourceLoader loader)
    {
        _resourceLoader = loader;
    }

    public String getTaskID()
    {
        return _taskID;
    }

    public void setTaskID(String taskID)
    {
        _taskID = taskID;
    }

    public OutputStream getXMLErrorStream()
    {
        return _xmlErrorStream;
    }

    public void setXMLErrorStream(OutputStream out)
    {
        _xmlErrorStream = out;
    }

    public ViewController getViewController()
    {
        return _viewController;
    }

    /** Every object of the tree, this one first, in document order. */
    public Vector getViewObjectTable()
    {
        Vector all = new Vector();
        collect(this, all);
        return all;
    }

    private static void collect(ViewObject vo, Vector all)
    {
        all.addElement(vo);
        Vector children = vo.getChildren();
        for (int i = 0; i < children.size(); i++)
            collect((ViewObject) children.elementAt(i), all);
    }

    public void registerOpenDialog(JDialog d)
    {
        _openDialogs.addElement(d);
    }

    public void unregisterOpenDialog(JDialog d)
    {
        _openDialogs.removeElement(d);
    }

    /** Refreshes the shown view on demand and runs the periodic auto-refresh of one object. */
    public class ViewController
    {
        private Timer _timer;

        /**
         * Drops all cached data and rebuilds the rendered panel of every tree node, on a thread
         * queued in ViewBuilder's thread table; the refresh id is set until the queue is empty.
         */
        public void doManualRefresh()
        {
            startRefresh();
            Thread t = new Thread("manual refresh") {
                public void run() {
                    try {
                        refreshData(true);
                        Vector all = getViewObjectTable();
                        for (int i = 0; i < all.size(); i++) {
                            if (all.elementAt(i) instanceof TreeNodeObject) {
                                ViewObject panel = ((TreeNodeObject) all.elementAt(i)).getPanelObject();
                                if (panel != null && panel.getRenderedUIWidget() != null)
                                    panel.refreshView();
                            }
                        }
                    } finally {
                        ViewBuilder.removeFromThreadTable(this);
                    }
                }
            };
            ViewBuilder.addToThreadTable(t, false);
        }

        /** Starts (on) or stops the periodic autoRefreshData of target; one target at a time. */
        public synchronized void enableAutoRefresh(boolean on, final ViewObject target)
        {
            if (_timer != null) {
                _timer.cancel();
                _timer = null;
            }
            if (on && target != null) {
                _timer = new Timer("auto refresh", true);
                _timer.schedule(new TimerTask() {
                    public void run() {
                        target.autoRefreshData(true);
                    }
                }, AUTO_REFRESH_PERIOD, AUTO_REFRESH_PERIOD);
            }
        }
    }
}
