/*
 * Drives the sample's Lines bullet in a real Swing frame and checks its buttons, its editor
 * dialog, its refresh actions and a cancellable progress job. Before each test, showLines loads
 * the sample, puts a RecordingSource in place, builds the tree browser on the event thread and
 * waits until the table shows four rows; close then disposes every window. Tests press buttons by
 * their text with click and open the editor with openEditor. They read results through value, or
 * through the "set" entries that sets takes from the recorded calls. Every check that follows an
 * action is polled with until.
 */
package com.tallato.examples.viewengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.model.ApplicationObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.eem.gui.viewengine.view.ProgressDialog;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.gui.widgets.dialog.MessageDialog;
import com.tallato.stubs.ne.ManagedDataSource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

/** Buttons and define-actions, dialogs and progress on the sample's Lines bullet. */
public class ActionJobsTest
{
    /** The stand-in, noting the writes and cache discards that the view engine asks for. */
    static class RecordingSource extends ManagedDataSource
    {
        /**
         * Entries are added on whatever thread the engine calls from and read by the test thread,
         * so the list is synchronized, and any iteration over it must hold its lock, as sets does.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        RecordingSource() throws Exception
        {
            // Fills the source from the example's sample data resource, so it holds the same
            // records that the tests expect to see.
            super(ViewEngineExample.class.getResourceAsStream(ViewEngineExample.SAMPLE_DATA));
        }

        public void setFieldValue(RecordHandle rec, String[] refs, Object[] values, String taskId) throws DataSourceException
        {
            calls.add("set " + rec.getInstanceName() + " " + Arrays.asList(refs));
            super.setFieldValue(rec, refs, values, taskId);
        }

        public void discardInstanceFromCache(RecordHandle rec, String taskId)
        {
            // Only recorded: the discard is not passed to the superclass, so the cached values
            // stay as they were.
            calls.add("discard " + rec.getInstanceName());
        }

        public void discardClassFromTempCache(String className, boolean refetch, String taskId)
        {
            // Recorded in the form "discard class ActLine", which the refresh test looks for.
            calls.add("discard class " + className);
        }
    }

    private RecordingSource ds;
    private ApplicationObject app;
    private JFrame frame;

    static {
        // Runs once for the class, before any test builds a view, so MessageDialog is in quiet
        // mode for every test.
        System.setProperty(MessageDialog.QUIET_PROPERTY, "true");
    }

    @Before
    public void showLines() throws Exception
    {
        app = ViewEngineExample.loadSample();
        ds = new RecordingSource();
        app.setDataSource(ds);
        // Built with invokeAndWait, so frame is assigned and the browser is added before the wait
        // below starts polling.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame(app.getDisplayTitle());
            // Made current before the browser is built, so this frame is the current one while the
            // view is constructed.
            FrameContext.setCurrent(new FrameContext(frame));
            frame.getContentPane().add(ViewEngineExample.buildTreeBrowser(app, "actLines"));
            frame.setSize(860, 560);
            frame.setVisible(true);
        });
        until(() -> table() != null && table().isShowing() && table().getRowCount() == 4);
    }

    @After
    public void close() throws Exception
    {
        // Disposes dialogs left open by a test as well as the frame.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    public void buttonsRunDefineActions() throws Exception
    {
        click(frame, "Count");
        // The result of Count lands in the panel's param-list field, which has no field-ref. It is
        // 4, one for each row.
        until(() -> "4".equals(((JTextField) field("actLinePanel", null).getRenderedUIWidget()).getText()));
        select(3);
        click(frame, "Toggle");
        until(() -> Boolean.FALSE.equals(value("Line 4", "Enabled")));
        select(2, 3);
        click(frame, "Delete");
        until(() -> table().getRowCount() == 2);
        assertNull(ds.findRecord("ActLine", "Line 3", null));
    }

    @Test
    public void refreshesReadTheScreenAndTableAgainAndClearTheCachesAsked() throws Exception
    {
        select(0);
        click(frame, "Refresh row");
        click(frame, "Reload all");
        until(() -> ds.calls.contains("discard Line 1") && ds.calls.contains("discard class ActLine"));
        // Writes Calls directly to the data source, behind the screen, so only a reread can bring
        // 9 into the table. This write is recorded as a set too.
        ds.setFieldValue(new RecordHandle("ActLine", "Line 2"), new String[] {"ActLine.Calls"}, new Object[] {9L}, null);
        click(frame, "Refresh screen");
        until(() -> Long.valueOf(9).equals(table().getValueAt(1, 3)));
    }

    @Test
    public void dialogEditsWaitForTheUpdateThenGoAsOneSetPerRecord() throws Exception
    {
        JDialog dialog = openEditor(0);
        type("ActLine.Forward", "399");
        type("ActLine.Calls", "9");
        assertEquals("301", value("Line 1", "Forward"));
        click(dialog, "OK");
        until(() -> !dialog.isShowing() && "399".equals(value("Line 1", "Forward")));
        assertEquals(9L, value("Line 1", "Calls"));
        // A single set carries every field of the dialog, including Enabled, which was not
        // changed.
        assertEquals(Arrays.asList("set Line 1 [ActLine.Forward, ActLine.Calls, ActLine.Enabled]"), sets());
    }

    @Test
    public void cancelByButtonEscapeOrWindowCloseDropsTheEdits() throws Exception
    {
        // The three closers are the Cancel button, the Escape binding of the content pane's first
        // component (invoked through its action map) and a WINDOW_CLOSING event.
        List<Consumer<JDialog>> closers = Arrays.asList(d -> button(d, "Cancel").doClick(), d -> {
            JComponent center = (JComponent) d.getContentPane().getComponent(0);
            Object key = center.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            center.getActionMap().get(key).actionPerformed(new ActionEvent(center, ActionEvent.ACTION_PERFORMED, "esc"));
        }, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        for (Consumer<JDialog> closer : closers) {
            JDialog dialog = openEditor(0);
            assertEquals("301", ((JTextField) field("actEditDialog", "ActLine.Forward").getRenderedUIWidget()).getText());
            type("ActLine.Forward", "777");
            // Each closer runs on the event thread, as a real user action would.
            SwingUtilities.invokeAndWait(() -> closer.accept(dialog));
            until(() -> !dialog.isShowing());
        }
        // After three cancelled dialogs, an OK with no edits makes exactly one set, and Forward is
        // still 301, so none of the cancelled edits was written.
        click(openEditor(0), "OK");
        until(() -> sets().size() == 1);
        assertEquals("301", value("Line 1", "Forward"));
    }

    @Test
    public void aFalseSectionIsSkippedAndAnUpdateWritesOnlyItsOwnRecord() throws Exception
    {
        JDialog first = openEditor(0);
        click(first, "OK");
        until(() -> !first.isShowing() && sets().size() == 1);
        JDialog second = openEditor(1);
        Component forward = field("actEditDialog", "ActLine.Forward").getRenderedUIWidget();
        assertFalse(forward != null && SwingUtilities.isDescendingFrom(forward, second));
        click(second, "OK");
        until(() -> !second.isShowing() && sets().size() == 2);
        assertEquals("set Line 2 [ActLine.Enabled]", sets().get(1));
        assertEquals(true, value("Line 1", "Enabled"));
    }

    @Test
    public void anEditOfAClassNamedLikeTheLinesGoesToItsOwnRecord() throws Exception
    {
        // Adds a field of the ActLineGroup class with that class as its default context. It is
        // added before the dialog opens, so the dialog renders it.
        AttributesImpl att = new AttributesImpl();
        att.addAttribute("", "field-ref", "field-ref", "CDATA", "ActLineGroup.Pickup");
        att.addAttribute("", "default-context", "default-context", "CDATA", "ActLineGroup");
        find("actEditDialog").addChild(new FieldObject(att));
        JDialog dialog = openEditor(0);
        type("ActLine.Forward", "399");
        SwingUtilities.invokeAndWait(((JCheckBox) field("actEditDialog", "ActLineGroup.Pickup").getRenderedUIWidget())::doClick);
        click(dialog, "OK");
        until(() -> !dialog.isShowing() && sets().size() == 2);
        // The group field is written as its own set on "Group 1", after the line's set.
        assertEquals("set Group 1 [ActLineGroup.Pickup]", sets().get(1));
        assertEquals("399", value("Line 1", "Forward"));
        assertEquals(true, ds.getFieldValue(new RecordHandle("ActLineGroup", "Group 1"), "ActLineGroup.Pickup", null).getDataValue());
    }

    @Test
    public void aLongResetShowsProgressAndCancelStopsIt() throws Exception
    {
        long start = System.currentTimeMillis();
        // Selects all four rows, so the reset has four records to work through.
        select(0, 1, 2, 3);
        click(frame, "Reset");
        until(() -> showing("Progress Update") instanceof ProgressDialog);
        // Pressing Cancel on the progress dialog must stop the job partway.
        click(showing("Progress Update"), "Cancel");
        until(() -> showing("Progress Update") == null && table().getValueAt(0, 3).equals(4L));
        // If the run ends within four reset periods, the job stopped before it finished.
        assertTrue(System.currentTimeMillis() - start < 4 * ManagedDataSource.RESET_MILLIS);
        assertEquals(4L, value("Line 1", "Calls"));
        assertEquals(6L, value("Line 4", "Calls"));
    }

    // ---- helpers ----

    private List<String> sets()
    {
        // Streaming over a synchronizedList needs its lock, or an add made by the engine at the
        // same time could break the iteration.
        synchronized (ds.calls) {
            return ds.calls.stream().filter(c -> c.startsWith("set ")).collect(Collectors.toList());
        }
    }

    private JTable table()
    {
        return (JTable) find("actLineTable").getRenderedUIWidget();
    }

    private ViewObject find(String id)
    {
        // Takes the first object with the id. If none matches, get throws NoSuchElementException.
        return (ViewObject) app.getViewObjectTable().stream().filter(vo -> id.equals(((ViewObject) vo).getID())).findFirst().get();
    }

    /** The field below the object with this id whose field-ref is ref (null: a param-list field). */
    private FieldObject field(String id, String ref)
    {
        // Searches breadth-first, so the match nearest to the object with that id wins. A null ref
        // matches a field that has no field-ref.
        List<ViewObject> todo = new ArrayList<ViewObject>(Arrays.asList(find(id)));
        while (!todo.isEmpty()) {
            ViewObject vo = todo.remove(0);
            if (vo instanceof FieldObject && (ref == null ? vo.getFieldRef() == null : ref.equals(vo.getFieldRef())))
                return (FieldObject) vo;
            todo.addAll(vo.getChildren());
        }
        throw new AssertionError("No field " + ref);
    }

    private Object value(String line, String property) throws DataSourceException
    {
        return ds.getFieldValue(new RecordHandle("ActLine", line), "ActLine." + property, null).getDataValue();
    }

    private void select(int... rows) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // Clears the selection first, so afterwards exactly the given rows are selected. With
            // no rows given, it only clears.
            table().clearSelection();
            for (int row : rows)
                table().addRowSelectionInterval(row, row);
        });
    }

    private JDialog openEditor(int row) throws Exception
    {
        select(row);
        click(frame, "Edit...");
        // Waits for the editor dialog by its title and returns the showing dialog found.
        until(() -> showing("Edit line") != null);
        return showing("Edit line");
    }

    /** Types into the dialog's field and presses Enter there. */
    private void type(String ref, String text) throws Exception
    {
        JTextField tf = (JTextField) field("actEditDialog", ref).getRenderedUIWidget();
        SwingUtilities.invokeAndWait(() -> {
            tf.setText(text);
            // Fires the field's action listeners as Enter would, so the engine takes the value in.
            tf.postActionEvent();
        });
    }

    private static JDialog showing(String title)
    {
        // Returns the first showing JDialog with that exact title, or null. The until checks rely
        // on the null.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                return (JDialog) w;
        return null;
    }

    private static void click(Container root, String text) throws Exception
    {
        // If no button has the text, button returns null and the method reference throws
        // NullPointerException.
        SwingUtilities.invokeAndWait(button(root, text)::doClick);
    }

    private static JButton button(Container c, String text)
    {
        // Searches depth-first through nested containers and returns the first button whose text
        // matches exactly.
        for (Component child : c.getComponents()) {
            JButton b = (child instanceof JButton && text.equals(((JButton) child).getText())) ? (JButton) child
                    : (child instanceof Container) ? button((Container) child, text) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    private static void until(Callable<Boolean> condition) throws Exception
    {
        // Polls every 50 ms for up to 10 seconds. The condition runs on the test thread, not on
        // the event thread.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
