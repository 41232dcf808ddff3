/*
 * Opens the example's table bullets in a frame and checks sorting, inline cell edits and what they
 * write, side-effect reloads, tree-table expansion, the three layouts of the details, and custom
 * widgets. captureMessages puts dialogs in quiet mode and collects System.err into err. closeFrame
 * restores the stream, clears app and disposes the frame. A test that needs a changed model loads
 * app itself before calling open, and otherwise open loads a fresh sample. Swing work goes through
 * onEdt, and waitFor evaluates its condition on the event thread every 50 ms for up to ten
 * seconds.
 */
package com.tallato.examples.viewengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.model.ApplicationObject;
import com.tallato.eem.gui.viewengine.model.ColumnObject;
import com.tallato.eem.gui.viewengine.model.DetailsObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.TableObject;
import com.tallato.eem.gui.viewengine.model.TreeNodeObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.gui.widgets.dialog.MessageDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

/** Tables, details, tree tables and custom widgets, through the example's tree browser in a frame. */
public class TableJobsTest
{
    private ApplicationObject app;
    private JFrame frame;
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    /**
     * Captured when the test instance is created, before captureMessages redirects the stream.
     */
    private final PrintStream stderr = System.err;

    @Before
    public void captureMessages()
    {
        System.setProperty(MessageDialog.QUIET_PROPERTY, "true");
        System.setErr(new PrintStream(err, true));
    }

    @After
    public void closeFrame() throws Exception
    {
        System.setErr(stderr);
        // Clearing app makes the next open load a fresh sample.
        // aTreeTableShowsItsRowsAndDetailsFollowInSplitAndPanelForms relies on this when it calls
        // closeFrame partway through.
        app = null;
        // Every test opens a frame, so frame is set here.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void rowsSortAnEditIsWrittenAndAClassSideEffectReloadsTheTable() throws Exception
    {
        final JTable table = openTable("tblLines", "tblLineTable");
        final List<String> offEdt = new Vector<String>();
        // Records the names of threads that fire model events off the event thread. The list must
        // be empty at the end.
        table.getModel().addTableModelListener(e -> {
            if (!SwingUtilities.isEventDispatchThread())
                offEdt.add(Thread.currentThread().getName());
        });
        // One toggle on column 1 sorts the labels ascending.
        onEdt(() -> table.getRowSorter().toggleSortOrder(1));
        assertEquals(Arrays.asList("Accounts", "Front desk", "Sales", "Warehouse"), column(table, 1));
        select(table, 1);
        // After sorting, row 1 is Front desk, and its details show in the tabbed form.
        waitForDetail("tblLineTable", "TblLine.Label", "Front desk", "tabbed");

        // Only the edited row is read again ...
        app.getDataSource().setFieldValue(new RecordHandle("TblLine", "063"), new String[] {"TblLine.Label"},
                new Object[] {"Stores"}, null);
        edit(table, 1, 1, "Reception");
        // Instance 062 is the record of the Front desk row.
        waitFor("Label written", () -> "Reception".equals(stored("062", "TblLine.Label")));
        waitFor("set done", () -> !((TableObject) find("tblLineTable")).isSetinProgress());
        // The table shows Reception but still not Stores, so only the edited row was read again.
        assertEquals(Arrays.asList("Accounts", "Reception", "Sales", "Warehouse"), column(table, 1));
        // ... but a "class" side effect reloads the whole table.
        edit(table, 1, 3, "2");
        // Stores was written to 063 before both edits, so its appearance proves the whole table
        // was read again.
        waitFor("table reloaded", () -> column(table, 1).contains("Stores"));
        assertEquals(2L, stored("062", "TblLine.HuntGroup"));
        // An empty list means that all of the model's events were fired on the event thread.
        assertEquals("table events off the event thread", Arrays.asList(), offEdt);
    }

    @Test
    public void aTreeTableShowsItsRowsAndDetailsFollowInSplitAndPanelForms() throws Exception
    {
        final JTable tree = openTable("tblSites", "tblSiteTable");
        // Only the two root rows show before expanding.
        assertEquals(Arrays.asList("North", "South"), column(tree, 0));
        onEdt(() -> {
            Rectangle r = tree.getCellRect(0, 0, true);
            // A press with click count 2, 60 px into the first cell of North, expands it and adds
            // its two office rows below.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x + 60, r.y + 2, 2, false, MouseEvent.BUTTON1));
        });
        assertEquals(Arrays.asList("North", "Office 1", "Office 2", "South"), column(tree, 0));
        select(tree, 2);
        // Row 2 is Office 2, whose details show in the split form.
        waitForDetail("tblSiteTable", "TblSite.Lines", "1", "split");
        // Closing here clears app, so the next open builds a fresh sample.
        closeFrame();

        // Opened before the frame shows, the details pane still gets its share of the height.
        JTable extensions = openTable("extensions", "extensionTable");
        select(extensions, 1);
        JComponent user = waitForDetail("extensionTable", "Extension.User", "Bob Marr", "panel");
        // The check is that the lower part of the details split pane has more than 50 px of
        // height.
        assertTrue(((JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, user)).getBottomComponent().getHeight() > 50);
    }

    @Test
    public void customWidgetsReplaceTheFieldAndTheTable() throws Exception
    {
        open("tblConsole");
        JComponent panel = find("tblConsolePanel").getRenderedUIWidget();
        // Volume is rendered as a JSlider inside the panel, in place of the usual field widget.
        final JSlider slider = (JSlider) field(find("tblConsolePanel"), "TblConsole.Volume").getRenderedUIWidget();
        assertTrue(SwingUtilities.isDescendingFrom(slider, panel));
        assertEquals(5, slider.getValue());
        onEdt(() -> slider.setValue(8));
        // Checked right after setValue with no wait, so the write must already be done when the
        // call on the event thread returns.
        assertEquals(8L, stored("console", "TblConsole.Volume"));

        // The table is replaced too: the panel holds no JTable, and opaque labels act as lamps
        // whose background colour gives each state.
        assertTrue(components(panel, JTable.class).isEmpty());
        List<String> lamps = new ArrayList<String>();
        for (JLabel lamp : components(panel, JLabel.class))
            if (lamp.isOpaque())
                lamps.add(lamp.getText() + (lamp.getBackground().equals(Color.RED) ? " busy"
                        : lamp.getBackground().equals(Color.GREEN) ? " idle" : " off"));
        assertEquals(Arrays.asList("61 busy", "62 idle", "63 off", "64 idle"), lamps);
    }

    @Test
    public void editsAreCheckedAndOnlyTheSelectedRowIsWritten() throws Exception
    {
        final JTable table = openTable("tblLines", "tblLineTable");
        assertEquals("Sales", table.getValueAt(0, 1));
        select(table, 0);
        // Edits Label in row 2 while row 0 is selected. Only the selected row is written, so 063
        // must keep Warehouse.
        onEdt(() -> table.setValueAt("Lobby", 2, 1));
        // Rings is column 4. A value of 1 is below the minimum, so Rings stays at 4.
        edit(table, 0, 4, "1");
        assertTrue(err.toString(), err.toString().contains("The minimum value should be 2"));
        assertEquals(4L, stored("061", "TblLine.Rings"));

        // A value the stand-in refuses is shown and the cell shows the stored value again.
        onEdt(() -> table.setValueAt("A label far too long for it", 0, 1));
        // The refusal appears in err, and the cell falls back to Sales, the stored value.
        waitFor("refusal shown", () -> err.toString().contains("longer than 20") && "Sales".equals(table.getValueAt(0, 1)));
        assertEquals("Sales", stored("061", "TblLine.Label"));
        assertEquals("Warehouse", stored("063", "TblLine.Label"));
    }

    @Test
    public void anEmptyCellIsEditedInlineAsEmptyTextAlsoInAConfirmColumn() throws Exception
    {
        // Loads the sample itself, so open reuses this model with the extra column.
        app = ViewEngineExample.loadSample();
        AttributesImpl att = new AttributesImpl();
        att.addAttribute("", "field-ref", "field-ref", "CDATA", "TblLine.Label");
        // The added column for TblLine.Label with confirm set becomes column 5.
        att.addAttribute("", "confirm", "confirm", "CDATA", "true");
        ((TableObject) find("tblLineTable")).getCurrentColumnGroupObject().addChild(new ColumnObject(att));
        // Clears Label on 061, so both Label cells in row 0 start empty.
        app.getDataSource().setFieldValue(new RecordHandle("TblLine", "061"), new String[] {"TblLine.Label"},
                new Object[] {null}, null);
        final JTable table = openTable("tblLines", "tblLineTable");
        select(table, 0);
        onEdt(() -> {
            // The confirm column must still open an inline editor with empty text. That edit is
            // cancelled, and only the Label cell in column 1 is committed, which writes "".
            assertTrue("inline editor in the confirm column", table.editCellAt(0, 5));
            assertEquals("", ((JTextField) table.getEditorComponent()).getText());
            table.getCellEditor().cancelCellEditing();
            assertTrue(table.editCellAt(0, 1));
            table.getCellEditor().stopCellEditing();
        });
        waitFor("empty Label written", () -> "".equals(stored("061", "TblLine.Label")));
    }

    // ### Helpers ###

    private interface Step { void run() throws Exception; }

    /** Builds the example's tree browser (of the sample a test loaded, else a new one) opening the bullet, in a frame. */
    private void open(final String bulletId) throws Exception
    {
        if (app == null)
            app = ViewEngineExample.loadSample();
        onEdt(() -> {
            frame = new JFrame(app.getDisplayTitle());
            FrameContext.setCurrent(new FrameContext(frame));
            frame.getContentPane().add(ViewEngineExample.buildTreeBrowser(app, bulletId));
            frame.setSize(860, 560);
        });
        // The frame is made visible in its own event-thread step, after the browser has been
        // built.
        onEdt(() -> frame.setVisible(true));
        final ViewObject bullet = find(bulletId);
        // Waits only until the panel's widget exists, not until it is showing.
        waitFor(bulletId, () -> ((TreeNodeObject) bullet).getPanelObject().getRenderedUIWidget() != null);
    }

    private JTable openTable(String bulletId, String tableId) throws Exception
    {
        open(bulletId);
        return (JTable) find(tableId).getRenderedUIWidget();
    }

    private ViewObject find(String id)
    {
        for (Object vo : app.getViewObjectTable())
            if (id.equals(((ViewObject) vo).getID()))
                return (ViewObject) vo;
        throw new AssertionError("no " + id);
    }

    private static FieldObject field(ViewObject parent, String ref)
    {
        // Searches depth-first and returns null if no field matches. Each child is cast to
        // ViewObject.
        for (Object child : parent.getChildren()) {
            if (child instanceof FieldObject && ref.equals(((FieldObject) child).getFieldRef()))
                return (FieldObject) child;
            FieldObject inner = field((ViewObject) child, ref);
            if (inner != null)
                return inner;
        }
        return null;
    }

    /** Waits for the details of the table to show the field's value; checks the details' form. */
    private JComponent waitForDetail(String tableId, String ref, final String value, String form) throws Exception
    {
        // The details belong to the table's current column group, so a different column group
        // would have different details.
        final DetailsObject details = (DetailsObject) ((TableObject) find(tableId)).getCurrentColumnGroupObject().getDetailsObject();
        final FieldObject fo = field(details, ref);
        waitFor(ref + " = " + value, () -> {
            JComponent w = fo.getRenderedUIWidget();
            // Requires the widget to sit inside the details widget, not merely to exist, before
            // its text is compared.
            return w != null && SwingUtilities.isDescendingFrom(w, details.getRenderedUIWidget()) && value.equals(text(w));
        });
        JComponent w = fo.getRenderedUIWidget();
        Component nearest = w;
        // Walks up to the nearest tabbed or split pane. The walk assumes one of them encloses the
        // widget.
        while (!(nearest instanceof JTabbedPane || nearest instanceof JSplitPane))
            nearest = nearest.getParent();
        // A tabbed pane means "tabbed". A split pane that is itself the details widget means
        // "panel", and any other split pane means "split".
        assertEquals(form, nearest instanceof JTabbedPane ? "tabbed" : nearest == details.getRenderedUIWidget() ? "panel" : "split");
        return w;
    }

    private static String text(JComponent w)
    {
        return (w instanceof JComboBox) ? String.valueOf(((JComboBox) w).getSelectedItem()) : ((JTextField) w).getText();
    }

    private static List<Object> column(final JTable table, final int col) throws Exception
    {
        final List<Object> values = new ArrayList<Object>();
        onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++)
                values.add(table.getValueAt(row, col));
        });
        return values;
    }

    private static void select(final JTable table, final int row) throws Exception
    {
        onEdt(() -> table.setRowSelectionInterval(row, row));
    }

    /** Types text into the cell's editor and commits it, as the user does. */
    private static void edit(final JTable table, final int row, final int col, final String text) throws Exception
    {
        onEdt(() -> {
            // Asserts that the editor opens, so a cell that is not editable fails here instead of
            // silently doing nothing.
            assertTrue("cell " + row + "," + col + " editable", table.editCellAt(row, col));
            ((JTextField) table.getEditorComponent()).setText(text);
            // stopCellEditing commits the text to the model, as pressing Enter would.
            table.getCellEditor().stopCellEditing();
        });
    }

    private Object stored(String instance, String ref) throws Exception
    {
        // Takes the class name from the ref before the first dot: "TblLine.Label" gives TblLine.
        return app.getDataSource().getFieldValue(new RecordHandle(ref.substring(0, ref.indexOf('.')), instance), ref, null).getDataValue();
    }

    private static <T> List<T> components(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        // Collects all matching descendants depth-first, in the order the components appear, so
        // the lamp test can compare an ordered list.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(components((Container) child, type));
        }
        return found;
    }

    private static void onEdt(final Step step) throws Exception
    {
        // Runs the step directly when already on the event thread, so nested calls do not wait on
        // themselves.
        if (SwingUtilities.isEventDispatchThread()) {
            step.run();
            return;
        }
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                // Exceptions are carried back and rethrown on the calling thread. An
                // AssertionError is not caught here, so invokeAndWait reports it wrapped in
                // InvocationTargetException.
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        final boolean[] ok = new boolean[1];
        // Sleeps before the first check, so even a condition that is already true costs 50 ms. The
        // do-while checks the condition at least once.
        do {
            Thread.sleep(50);
            onEdt(() -> ok[0] = condition.call());
        } while (!ok[0] && System.currentTimeMillis() < end);
        assertTrue("timed out waiting for " + what, ok[0]);
    }
}
