package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.datasource.ResourceLoader;
import com.tallato.eem.gui.datasource.UserCancelException;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.CouldNotEvaluateConditionException;
import com.tallato.eem.gui.viewengine.custom.CustomWidget;
import com.tallato.eem.gui.viewengine.custom.ModelViewObject;
import com.tallato.eem.gui.viewengine.custom.RequiresProgress;
import com.tallato.eem.gui.viewengine.view.PanelBuilder;
import com.tallato.eem.gui.viewengine.view.ProgressDialog;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.eem.service.logging.EEMLoggerI;
import com.tallato.eem.service.logging.LogService;
import com.tallato.eem.util.locale.MessageCatalog;
import com.tallato.gui.widgets.dialog.MessageDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.xml.sax.Attributes;

/**
 * A node of a view spec: the attributes of its element, its place in the tree, the record it
 * reads (its context) and the field it is bound to (field-ref "Class.Field").
 * <p>
 * Contexts: an element may name its own record with default-context="Class" (the first instance)
 * or "Class:Instance"; otherwise it inherits its parent's. A record pinned through
 * setDefaultRecordHandleToUse wins over both. ref-context names the ID of an ancestor whose
 * context is used instead.
 */
public class ViewObject implements ModelViewObject
{
    public static final String DATE_TIME_WIDGET = "date-time";
    public static final String DATE_WIDGET = "date";
    public static final String TIME_WIDGET = "time";
    public static final String INTERVAL_WIDGET = "interval";

    protected static EEMLoggerI log = LogService.getCurrentService().getEEMLogger("ViewEngine");

    private static final boolean _standAloneMode = Boolean.getBoolean("viewengine.standAlone");
    private static final boolean _statisticsMode = Boolean.getBoolean("viewengine.statistics");

    protected String action;
    protected String _refContext;
    protected String _fieldRef;
    protected DataFieldInfo _dataFieldInfo;
    protected JComponent _renderedUIWidget;

    private final Map<String, String> _attributes = new LinkedHashMap<String, String>();
    private ViewObject _parent;
    private final Vector _children = new Vector();
    private CustomWidget _customWidget;
    private DataContext _rawDefaultContext;
    private DataContext _pinnedContext;
    private boolean _pinnedLocal;
    private JDialog _childDialog;

    public ViewObject()
    {}

    public ViewObject(Attributes att)
    {
        for (int i = 0; i < att.getLength(); i++)
            _attributes.put(att.getQName(i), att.getValue(i));
        action = getTagValue("action");
        _refContext = getTagValue("ref-context");
        _fieldRef = getTagValue("field-ref");
    }

    // ### Attributes, identity, dump ###

    /** The raw attribute value, or null when absent. */
    public String getTagValue(String attrName)
    {
        return _attributes.get(attrName);
    }

    public boolean getBooleanTagValue(String attrName)
    {
        return getBooleanTagValue(attrName, false);
    }

    /** "true" or "yes" (any case) is true; an absent attribute gives dflt. */
    public boolean getBooleanTagValue(String attrName, boolean dflt)
    {
        String v = getTagValue(attrName);
        if (v == null)
            return dflt;
        v = v.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes");
    }

    /** The attribute as an int; 0 when absent or not a number. */
    protected int getIntTagValue(String attrName)
    {
        try {
            return Integer.parseInt(getTagValue(attrName).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public String getID()
    {
        return getTagValue("id");
    }

    public String getTitle()
    {
        return getTagValue("title");
    }

    /** The title as shown to the user. */
    public String getDisplayTitle()
    {
        return getTitle();
    }

    public String getFieldRef()
    {
        return _fieldRef;
    }

    public String getRefContext()
    {
        return _refContext;
    }

    public String getAction()
    {
        return action;
    }

    public String dump(boolean recursive)
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : _attributes.entrySet())
            sb.append("   ").append(e.getKey()).append("=").append(e.getValue()).append("\n");
        if (recursive)
            for (int i = 0; i < _children.size(); i++)
                sb.append(((ViewObject) _children.elementAt(i)).dump(true));
        return sb.toString();
    }

    // ### Tree ###

    public ModelViewObject getParent()
    {
        return _parent;
    }

    public Vector getChildren()
    {
        return _children;
    }

    /** Appends a child in document order and makes this object its parent. */
    public void addChild(ViewObject child)
    {
        child._parent = this;
        _children.addElement(child);
    }

    /** The root of the tree when it is an ApplicationObject, else null. */
    public ApplicationObject getApplicationObject()
    {
        ViewObject root = this;
        while (root._parent != null)
            root = root._parent;
        return (root instanceof ApplicationObject) ? (ApplicationObject) root : null;
    }

    public CreateParamListObject getParamListObject(String paramListId)
    {
        ApplicationObject app = getApplicationObject();
        if (paramListId == null || app == null)
            return null;
        Vector all = app.getViewObjectTable();
        for (int i = 0; i < all.size(); i++) {
            Object vo = all.elementAt(i);
            if (vo instanceof CreateParamListObject && paramListId.equals(((ViewObject) vo).getID()))
                return (CreateParamListObject) vo;
        }
        return null;
    }

    /** False when the condition of this object or of an ancestor is false or cannot be evaluated. */
    public boolean isInVisibleHierarchy()
    {
        for (ViewObject vo = this; vo != null; vo = vo._parent) {
            try {
                if (!vo.isConditionValid())
                    return false;
            } catch (CouldNotEvaluateConditionException e) {
                return false;
            }
        }
        return true;
    }

    /** True in batch use: no dialogs, refreshes do nothing (system property viewengine.standAlone). */
    public static boolean isStandAloneMode()
    {
        return _standAloneMode;
    }

    /** True when XML dumps write statistics instead of data (system property viewengine.statistics). */
    public boolean isStatisticsMode()
    {
        return _statisticsMode;
    }

    // ### Conditions and custom classes ###

    /**
     * Evaluates condition="Class.Field==value" or "Class.Field!=value" on this object's record.
     * No condition means valid.
     */
    public boolean isConditionValid() throws CouldNotEvaluateConditionException
    {
        String cond = getTagValue("condition");
        if (cond == null)
            return true;
        int op = cond.indexOf("!=");
        boolean negate = op >= 0;
        if (!negate)
            op = cond.indexOf("==");
        if (op <= 0)
            throw new CouldNotEvaluateConditionException("Malformed condition: " + cond);
        String ref = cond.substring(0, op).trim();
        String expected = cond.substring(op + 2).trim();
        DataSource ds = getDataSource();
        if (ds == null)
            throw new CouldNotEvaluateConditionException("No data source for condition: " + cond);
        try {
            Object value = ds.getFieldValue(getRecordHandle(getRefContext()), ref, getTaskID()).getDataValue();
            String actual = (value instanceof RecordHandle) ? ((RecordHandle) value).getInstanceName()
                    : String.valueOf(value);
            return actual.equals(expected) != negate;
        } catch (DataSourceException e) {
            throw new CouldNotEvaluateConditionException(cond + ": " + e.getDescription());
        }
    }

    /** An instance of the class named by custom-class, or null when none is set or it cannot be made. */
    public CustomWidget loadCustomClass()
    {
        String name = getTagValue("custom-class");
        if (name == null)
            return null;
        if (_customWidget == null) {
            try {
                _customWidget = (CustomWidget) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                log.error("Cannot load custom class " + name, e);
            }
        }
        return _customWidget;
    }

    // ### Actions ###

    /** Runs this object's actions on the calling thread. */
    public void performAction() throws DataSourceException
    {
        runActions();
    }

    /**
     * Runs this object's actions on a worker thread with the busy cursor; a failure is logged and
     * shown to the user. When a step needs progress, a ProgressDialog shows if the work takes
     * longer than its delay, and its Cancel interrupts the worker (steps then stop with a
     * UserCancelException).
     */
    public void doActions()
    {
        DefineActionObject dao = findDefineAction(action);
        final boolean progress = !isStandAloneMode() && (requiresProgress(this) || (dao != null && requiresProgress(dao)));
        Thread t = new Thread(new Runnable() {
            public void run() {
                FrameContext.getCurrent().setBusyCursor(true);
                final Thread worker = Thread.currentThread();
                final ProgressDialog pd = progress ? new ProgressDialog(true, false, true) : null;
                final Timer watch = new Timer(100, null);
                watch.addActionListener(e -> {
                    if (pd.isProgressCancelled()) {
                        watch.stop();
                        worker.interrupt();
                    }
                });
                if (pd != null) {
                    pd.create(-1, ProgressDialog.SHOW_DELAY_TIME);
                    watch.start();
                }
                try {
                    runActions();
                } catch (UserCancelException e) {
                    log.info("Action cancelled: " + e.getDescription());
                } catch (DataSourceException e) {
                    log.error("Action failed: " + e.getDescription(), e);
                    if (!isStandAloneMode())
                        MessageDialog.showMessage(e.getDescription(), FrameContext.getCurrent().getFrame(),
                                getLocalizedString("VEG_Title_ERROR"), true, JOptionPane.ERROR_MESSAGE);
                } finally {
                    watch.stop();
                    Thread.interrupted();
                    if (pd != null)
                        pd.complete();
                    FrameContext.getCurrent().setBusyCursor(false);
                }
            }
        }, "view action");
        t.start();
    }

    private static boolean requiresProgress(ViewObject vo)
    {
        for (int i = 0; i < vo._children.size(); i++)
            if (vo._children.elementAt(i) instanceof RequiresProgress)
                return true;
        return false;
    }

    /**
     * The define-action named by action (nearest first), then this object's own Actionable
     * children. A button of a dialog then closes the dialog; a cancel button first drops the
     * dialog's pending edits.
     */
    private void runActions() throws DataSourceException
    {
        DefineActionObject dao = findDefineAction(action);
        if (dao != null) {
            dao.setCallingObject(this);
            dao.runChildActions();
        }
        runChildActions();
        if (this instanceof ButtonObject && _parent instanceof DialogObject) {
            DialogObject dialog = (DialogObject) _parent;
            if (((ButtonObject) this).isCancelButton()) {
                dialog.getExplicitData().clear();
                dropEdits(dialog);
            }
            dialog.closeDialog();
        }
    }

    private static void dropEdits(ViewObject vo)
    {
        vo._dataFieldInfo = null;
        if (vo instanceof FieldObject)
            ((FieldObject) vo).setApplyFieldLater(false);
        for (int i = 0; i < vo._children.size(); i++)
            dropEdits((ViewObject) vo._children.elementAt(i));
    }

    /** Runs the Actionable children in order; a pending interrupt (a cancel) stops before the next one. */
    void runChildActions() throws DataSourceException
    {
        for (int i = 0; i < _children.size(); i++) {
            Object child = _children.elementAt(i);
            if (Thread.interrupted())
                throw new UserCancelException("Cancelled by the user");
            if (child instanceof Actionable)
                ((Actionable) child).performAction((ModelViewObject) child);
        }
    }

    private DefineActionObject findDefineAction(String name)
    {
        if (name == null)
            return null;
        for (ViewObject vo = this; vo != null; vo = vo._parent) {
            for (int i = 0; i < vo._children.size(); i++) {
                Object child = vo._children.elementAt(i);
                if (child instanceof DefineActionObject
                        && name.equalsIgnoreCase(((DefineActionObject) child).getActionName()))
                    return (DefineActionObject) child;
            }
        }
        return null;
    }

    // ### Records, contexts, data source ###

    public void setDefaultRecordHandleToUse(RecordHandle rh)
    {
        setDefaultRecordHandleToUse(rh, false, false, false);
    }

    public void setDefaultRecordHandleToUse(RecordHandle rh, boolean clearData)
    {
        setDefaultRecordHandleToUse(rh, clearData, false, false);
    }

    public void setDefaultRecordHandleToUse(RecordHandle rh, boolean clearData, boolean local)
    {
        setDefaultRecordHandleToUse(rh, clearData, false, local);
    }

    /**
     * Pins the record this object (and what inherits from it) reads. clearData drops this
     * object's cached field data, recursive also pins the descendants, local marks the pinned
     * record as a local default context (one that a later selection may replace). A null handle
     * unpins.
     */
    public void setDefaultRecordHandleToUse(RecordHandle rh, boolean clearData, boolean recursive, boolean local)
    {
        _pinnedContext = (rh == null) ? null : new DataContext(rh, getDataSource());
        _pinnedLocal = local;
        if (clearData)
            _dataFieldInfo = null;
        if (recursive)
            for (int i = 0; i < _children.size(); i++)
                ((ViewObject) _children.elementAt(i)).setDefaultRecordHandleToUse(rh, clearData, true, local);
    }

    public RecordHandle getDefaultrecordHandleToUse()
    {
        return (_pinnedContext == null) ? null : _pinnedContext.getRecordHandle();
    }

    /** The record of the named context (an ancestor's ID), or the default record when refContext is null. */
    public RecordHandle getRecordHandle(String refContext) throws DataSourceException
    {
        if (refContext == null)
            return getDefaultRecordHandle();
        DataContext dc = findDefinedContext(refContext);
        return (dc == null) ? null : dc.getRecordHandle();
    }

    public RecordHandle getDefaultRecordHandle() throws DataSourceException
    {
        DataContext dc = getDefaultContext();
        return (dc == null) ? null : dc.getRecordHandle();
    }

    /** The pinned record, else this object's own context, else the parent's. */
    public DataContext getDefaultContext()
    {
        if (_pinnedContext != null)
            return _pinnedContext;
        DataContext own = null;
        try {
            own = getRawDefaultContext();
        } catch (DataSourceException e) {
            log.error("Cannot resolve default-context " + getTagValue("default-context") + ": " + e.getDescription());
        }
        if (own != null)
            return own;
        return (_parent == null) ? null : _parent.getDefaultContext();
    }

    /** The pinned context when it was pinned as local, else null. */
    public DataContext getDefaultContextLocal()
    {
        return _pinnedLocal ? _pinnedContext : null;
    }

    /** This object's own context from default-context="Class[:Instance]", without inheritance. */
    public DataContext getRawDefaultContext() throws DataSourceException
    {
        String spec = getTagValue("default-context");
        if (spec == null || getDataSource() == null)
            return null;
        if (_rawDefaultContext == null) {
            int colon = spec.indexOf(':');
            String className = (colon < 0) ? spec : spec.substring(0, colon);
            String instance = (colon < 0) ? null : spec.substring(colon + 1);
            RecordHandle rh = getDataSource().findRecord(className, instance, getTaskID());
            if (rh == null)
                throw new DataSourceException(DataSourceException.ERROR_OBJECT_NOT_FOUND,
                        "No record " + spec, "view", getDataSource().getDataSourceID());
            _rawDefaultContext = new DataContext(rh, getDataSource());
        }
        return _rawDefaultContext;
    }

    /** The default context of this object or the nearest ancestor whose ID is name; null if none. */
    public DataContext findDefinedContext(String name)
    {
        for (ViewObject vo = this; vo != null; vo = vo._parent)
            if (name.equalsIgnoreCase(vo.getID()))
                return vo.getDefaultContext();
        return null;
    }

    /** Registers this object's field ref, and those of its descendants, with their contexts. */
    public void addChildProperty()
    {
        DataContext dc = (getRefContext() == null) ? getDefaultContext() : findDefinedContext(getRefContext());
        if (dc != null && getFieldRef() != null)
            dc.addChildProperty(getFieldRef());
        for (int i = 0; i < _children.size(); i++)
            ((ViewObject) _children.elementAt(i)).addChildProperty();
    }

    public DataSource getDataSource()
    {
        ApplicationObject app = getApplicationObject();
        return (app == null) ? null : app.getDataSource();
    }

    public String getTaskID()
    {
        ApplicationObject app = getApplicationObject();
        return (app == null) ? null : app.getTaskID();
    }

    public ResourceLoader getResourceLoader()
    {
        ApplicationObject app = getApplicationObject();
        return (app == null) ? null : app.getResourceLoader();
    }

    // ### Data field access ###

    public Object getDataFieldValue() throws DataSourceException
    {
        return getDataFieldValue(getRecordHandle(getRefContext()));
    }

    /** Reads this object's field of rh into the field info and returns its value. */
    public Object getDataFieldValue(RecordHandle rh) throws DataSourceException
    {
        DataSource ds = getDataSource();
        if (ds == null)
            throw new DataSourceException("No data source for " + getFieldRef());
        if (getFieldRef() == null)
            throw new DataSourceException("No field-ref on " + getClass().getName() + " " + getID());
        _dataFieldInfo = ds.getFieldValue(rh, getFieldRef(), getTaskID());
        return _dataFieldInfo.getDataValue();
    }

    public void setDataFieldValue(Object value) throws DataSourceException
    {
        setDataFieldValue(getRecordHandle(getRefContext()), value);
    }

    /** Writes the value to the data source and reads the field back. */
    protected void setDataFieldValue(RecordHandle rh, Object value) throws DataSourceException
    {
        DataSource ds = getDataSource();
        if (ds == null)
            throw new DataSourceException("No data source for " + getFieldRef());
        ds.setFieldValue(rh, new String[] {getFieldRef()}, new Object[] {value}, getTaskID());
        getDataFieldValue(rh);
    }

    public DataFieldInfo getDataFieldInfo() throws DataSourceException
    {
        if (_dataFieldInfo == null)
            getDataFieldValue();
        return _dataFieldInfo;
    }

    public void setDataFieldInfo(DataFieldInfo info)
    {
        _dataFieldInfo = info;
    }

    public Class getDataType() throws DataSourceException
    {
        return getDataFieldInfo().getDataType();
    }

    public Object[] getDefinedValueSet() throws DataSourceException
    {
        return getDataFieldInfo().getDefinedValueSet();
    }

    public boolean hasDefinedValueSet() throws DataSourceException
    {
        return getDataFieldInfo().hasDefinedValueSet();
    }

    public boolean isFieldReadOnly() throws DataSourceException
    {
        return getDataFieldInfo().isReadOnly();
    }

    public boolean isFieldApplicable() throws DataSourceException
    {
        return getDataFieldInfo().isApplicable();
    }

    public boolean isValueSetEditable() throws DataSourceException
    {
        return getDataFieldInfo().isValueSetEditable();
    }

    public long getMinValue() throws DataSourceException
    {
        return getDataFieldInfo().getMinValue();
    }

    public long getMaxValue() throws DataSourceException
    {
        return getDataFieldInfo().getMaxValue();
    }

    public long getMinLen() throws DataSourceException
    {
        return getDataFieldInfo().getMinLen();
    }

    public long getMaxLen() throws DataSourceException
    {
        return getDataFieldInfo().getMaxLen();
    }

    public boolean isBlankAllowed() throws DataSourceException
    {
        return getDataFieldInfo().isBlankAllowed();
    }

    /** A field that may not be blank is required. */
    public boolean isFieldRequired() throws DataSourceException
    {
        return !getDataFieldInfo().isBlankAllowed();
    }

    public boolean hasSideEffect() throws DataSourceException
    {
        return getDataFieldInfo().hasSideEffect();
    }

    public String getSideEffect() throws DataSourceException
    {
        return getDataFieldInfo().getSideEffect();
    }

    public boolean isInputFieldType() throws DataSourceException
    {
        return getDataFieldInfo().getFieldType() == DataFieldInfo.INPUT_FIELD;
    }

    public RecordHandle FindRecordByName(String className, String instanceName) throws DataSourceException
    {
        return getDataSource().findRecord(className, instanceName, getTaskID());
    }

    // ### UI binding and dialogs ###

    public JComponent getRenderedUIWidget()
    {
        return _renderedUIWidget;
    }

    public void setRenderedUIWidget(JComponent c)
    {
        _renderedUIWidget = c;
    }

    /** This object's dialog, else the first one shown for a descendant. */
    public JDialog getChildDialog()
    {
        if (_childDialog != null)
            return _childDialog;
        for (int i = 0; i < _children.size(); i++) {
            JDialog d = ((ViewObject) _children.elementAt(i)).getChildDialog();
            if (d != null)
                return d;
        }
        return null;
    }

    public void setChildDialog(JDialog d)
    {
        _childDialog = d;
    }

    public JDialog getOwnChildDialog()
    {
        return _childDialog;
    }

    // ### Refresh ###

    /** Drops cached field data of this subtree; refreshDataSource also drops the source's cache of the record. */
    public void refreshData(boolean refreshDataSource)
    {
        _dataFieldInfo = null;
        if (refreshDataSource && getFieldRef() != null && getDataSource() != null) {
            try {
                RecordHandle rh = getRecordHandle(getRefContext());
                if (rh != null)
                    getDataSource().discardInstanceFromCache(rh, getTaskID());
            } catch (DataSourceException e) {
                log.error("Cannot discard cached data of " + getFieldRef() + ": " + e.getDescription());
            }
        }
        for (int i = 0; i < _children.size(); i++)
            ((ViewObject) _children.elementAt(i)).refreshData(refreshDataSource);
    }

    /** Rebuilds the nearest rendered panel that holds this object, with fresh data. */
    public void refreshView()
    {
        ViewObject vo = this;
        while (vo != null && !((vo instanceof PanelObject || vo instanceof TabbedPanelObject
                || vo instanceof SplitPanelObject) && vo.getRenderedUIWidget() instanceof JPanel))
            vo = vo._parent;
        if (vo != null) {
            vo.refreshData(false);
            new PanelBuilder().buildPanel(vo, (JPanel) vo.getRenderedUIWidget());
        }
    }

    /**
     * Puts the current values of the editable fields below into the nearest dialog's explicit
     * data; objects whose condition is false (or cannot be evaluated) are skipped.
     */
    public void puntData(boolean recursive)
    {
        DialogObject dialog = null;
        for (ViewObject vo = this; vo != null && dialog == null; vo = vo._parent)
            if (vo instanceof DialogObject)
                dialog = (DialogObject) vo;
        if (dialog == null)
            return;
        for (int i = 0; i < _children.size(); i++) {
            ViewObject child = (ViewObject) _children.elementAt(i);
            try {
                if (!child.isConditionValid())
                    continue;
            } catch (CouldNotEvaluateConditionException e) {
                continue;
            }
            if (child instanceof FieldObject && child.getFieldRef() != null
                    && !dialog.getExplicitData().containsKey(child.getFieldRef())) {
                try {
                    if (!((FieldObject) child).isReadOnly())
                        dialog.getExplicitData().put(child.getFieldRef(), child.getDataFieldInfo());
                } catch (DataSourceException e) {
                    log.error("Cannot read " + child.getFieldRef() + ": " + e.getDescription());
                }
            }
            if (recursive)
                child.puntData(true);
        }
    }

    public void completeProcessing()
    {
        for (int i = 0; i < _children.size(); i++)
            ((ViewObject) _children.elementAt(i)).completeProcessing();
    }

    /** True when any descendant takes part in auto-refresh. */
    public boolean canAutoRefresh()
    {
        for (int i = 0; i < _children.size(); i++)
            if (((ViewObject) _children.elementAt(i)).canAutoRefresh())
                return true;
        return false;
    }

    protected void flushAutoRefreshData()
    {
        _dataFieldInfo = null;
    }

    public void autoRefreshData(boolean preRemoveFromCache)
    {
        if (preRemoveFromCache)
            flushAutoRefreshData();
        for (int i = 0; i < _children.size(); i++)
            ((ViewObject) _children.elementAt(i)).autoRefreshData(preRemoveFromCache);
    }

    // ### Help and localization ###

    public String getFieldLevelHelp()
    {
        return getFieldLevelHelp(getID());
    }

    /** The help attribute's text, else the help ID itself. */
    public String getFieldLevelHelp(String helpID)
    {
        String help = getTagValue("help");
        return (help != null) ? help : helpID;
    }

    public String getLocalizedString(String key, String... args)
    {
        return MessageCatalog.getCurrent().resolve(key, (Object[]) args);
    }

    // ### XML dump ###

    public void writeToStream(OutputStream out, String text) throws IOException
    {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    public String convertToXMLString(String s)
    {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public String formatXMLErrorDump(String layer, String provider, String dataRef, String errDescr)
    {
        return "<Error layer=\"" + convertToXMLString(layer) + "\" provider=\"" + convertToXMLString(provider)
                + "\" dataRef=\"" + convertToXMLString(dataRef) + "\" description=\""
                + convertToXMLString(errDescr) + "\"/>\n";
    }

    public OutputStream getXMLErrorStream()
    {
        ApplicationObject app = getApplicationObject();
        return (app == null) ? null : app.getXMLErrorStream();
    }

    /** The side effect of setting the field, "" when none. */
    public String getSideEffectForStatistics(String fieldRef) throws DataSourceException
    {
        String effect = getDataFieldInfo().getSideEffect();
        return (effect == null) ? "" : effect;
    }
}
