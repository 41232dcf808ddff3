/*
 * Exercises the example's field widgets on the fldFields and fldConditions bullets: edits reaching
 * the data source, validation messages, confirmation prompts, conditions, auto-refresh and the
 * dumpXML output. For each test, load gives a freshly loaded sample and redirects System.err into
 * err, so the engine's error messages can be asserted. close restores the stream, switches
 * auto-refresh off and disposes any frame. open builds the frame and waits for the bullet's panel.
 * edit sets a widget's value and then calls leave, which fires the ViewBuilder focus-lost
 * handling. answer starts a watcher that presses a button on a modal box, so it must be called
 * before the action that opens that box.
 */
package com.tallato.examples.viewengine;

import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.Assert.*;

import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.viewengine.model.ApplicationObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.TextObject;
import com.tallato.eem.gui.viewengine.model.TreeNodeObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.eem.gui.viewengine.view.ProgressDialog;
import com.tallato.eem.gui.viewengine.view.ViewBuilder;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.gui.widgets.calendar.CalendarComboBox;
import com.tallato.gui.widgets.dialog.MessageDialog;

import java.awt.*;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import javax.swing.*;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.*;
import org.xml.sax.helpers.AttributesImpl;

/** The view engine's fields, conditions, auto-refresh and XML dump on the example. */
public class FieldJobsTest {
    /**
     * Collects everything written to System.err. Tests reset it right before an action, so that
     * their assertions see only that action's messages.
     */
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    /**
     * Captured when the class loads, before any test redirects the stream, so close can always put
     * the real stream back.
     */
    private static final PrintStream OLD_ERR = System.err;
    private ApplicationObject app;
    private JFrame frame;

    @Before
    public void load() throws Exception {
        // Reset to true before each test, because two tests switch it to false to get real
        // prompts.
        System.setProperty(MessageDialog.QUIET_PROPERTY, "true");
        System.setErr(new PrintStream(err, true));
        app = ViewEngineExample.loadSample();
    }

    @After
    public void close() throws Exception {
        System.setErr(OLD_ERR);
        app.getViewController().enableAutoRefresh(false, null);
        // Tests that only dump XML never open a frame, so frame can be null here.
        if (frame != null)
            invokeAndWait(frame::dispose);
    }

    @Test(timeout = 60000)
    public void editedFieldsReachTheStandInAndShowAgainAfterRebuild() throws Exception {
        ViewObject panel = open("fldFields");
        JTextField greeting = (JTextField) widget("FldDesk.Greeting");
        // Greeting is committed with Enter (postActionEvent). The loop below commits the other
        // fields by focus loss through edit.
        invokeAndWait(() -> { greeting.setText("Hello"); greeting.postActionEvent(); });
        // The array holds pairs of field-ref and value. Each time field is parsed in the local
        // time zone on the epoch day, and ForwardDelay on the epoch day plus two.
        Object[] edits = {"FldDesk.Greeting", "Hello", "FldDesk.RingCount", "7", "FldDesk.HolidayDate", date("2025-01-01 00:00:00"),
            "FldDesk.OpenTime", date("1970-01-01 07:45:00"), "FldDesk.ForwardDelay", date("1970-01-03 01:30:00")};
        for (int i = 2; i < edits.length; i += 2)
            edit((String) edits[i], edits[i + 1]);
        for (int i = 0; i < edits.length; i += 2) {
            String ref = (String) edits[i], expected = String.valueOf(edits[i + 1]);
            // Values are compared as strings, so the text "7" matches a stored count of 7, and a
            // stored date matches the Date it was given.
            waitFor(() -> expected.equals(String.valueOf(value(ref))));
        }
        // Rebuilding the panel rereads every field from the data source, so the widgets must then
        // show the edited values.
        invokeAndWait(panel::refreshView);
        for (int i = 0; i < edits.length; i += 2)
            assertEquals(String.valueOf(edits[i + 1]), shown((String) edits[i]));
        JComboBox mode = (JComboBox) widget("FldDesk.Mode");
        assertEquals(3, mode.getItemCount());
        assertEquals("Day Night Holiday", mode.getItemAt(0) + " " + mode.getItemAt(1) + " " + mode.getItemAt(2));
    }

    @Test(timeout = 60000)
    public void invalidInputShowsItsCatalogMessageAndDoesNotReachTheStandIn() throws Exception {
        open("fldFields");
        // Each rejected input must print its message and must leave both the widget and the stored
        // value as they were.
        reject("FldDesk.Greeting", "", "The value can not be blank.");
        reject("FldDesk.Greeting", "ab", "The length of the string should be between 3 and 12");
        reject("FldDesk.RingCount", "1", "The minimum value should be 2");
        reject("FldDesk.Pin", "123456789", "The length of the string should be between 4 and 8");
        reject("FldDesk.Pin", "12", "The length of the string should be between 4 and 8");
    }

    @Test(timeout = 60000)
    public void impactCodeAndSecretConfirmAskFirstAndCancelKeepsTheValue() throws Exception {
        // Real prompts are needed here, because the watcher started by answer presses their
        // buttons.
        System.setProperty(MessageDialog.QUIET_PROPERTY, "false");
        open("fldFields");
        JComboBox mode = (JComboBox) widget("FldDesk.Mode");
        // The watcher is started before the change that opens the box, and the change below runs
        // inside invokeAndWait. The modal box blocks that call until its button is pressed, so
        // asked is set by the time the call returns.
        AtomicReference<String> asked = answer(UIManager.getString("OptionPane.cancelButtonText"), null);
        invokeAndWait(() -> mode.setSelectedItem("Night"));
        assertEquals("Changing the mode reroutes incoming calls.", asked.get());
        // After Cancel, both the combo box and the stored Mode are still Day.
        assertEquals("Day Day", mode.getSelectedItem() + " " + value("FldDesk.Mode"));
        answer(UIManager.getString("OptionPane.okButtonText"), null);
        invokeAndWait(() -> mode.setSelectedItem("Night"));
        waitFor(() -> "Night".equals(value("FldDesk.Mode")));
        JPasswordField pin = (JPasswordField) widget("FldDesk.Pin");
        asked = answer("Cancel", null);
        edit("FldDesk.Pin", "5678");
        // The password confirmation box has no message pane, so answer reports its title, Confirm.
        assertEquals("Confirm", asked.get());
        assertEquals("1234 1234", new String(pin.getPassword()) + " " + value("FldDesk.Pin"));
        // The second round types 5678 into the box's password field and then presses OK, so the
        // new Pin is written.
        answer("OK", "5678");
        edit("FldDesk.Pin", "5678");
        waitFor(() -> "5678".equals(value("FldDesk.Pin")));
    }

    @Test(timeout = 60000)
    public void aSecretWithoutAStoredValueIsConfirmedAndWritten() throws Exception {
        System.setProperty(MessageDialog.QUIET_PROPERTY, "false");
        set("FldDesk", "FldDesk.Pin", null);
        open("fldFields");
        // With Pin cleared just before, the edit must still ask for confirmation before the value
        // is written.
        AtomicReference<String> asked = answer("OK", "5678");
        edit("FldDesk.Pin", "5678");
        assertEquals("Confirm", asked.get());
        waitFor(() -> "5678".equals(value("FldDesk.Pin")));
    }

    @Test(timeout = 60000)
    public void anEditWhoseRecordIsGoneIsRefusedOnceAndNotApplied() throws Exception {
        open("fldFields");
        DataSource ds = app.getDataSource();
        // Deletes the FldDesk record behind the open panel, so the edit that follows has no record
        // to write to.
        ds.invokeMethod(ds.findRecord("FldDesk", null, null), "FldDesk.delete", null, null);
        err.reset();
        edit("FldDesk.Greeting", "Hello");
        waitFor(() -> err.toString().contains("No record"));
        // Waits another second, so a repeated message would have time to appear.
        Thread.sleep(1000);
        // Counts occurrences by splitting with limit -1: text that holds "No record" once gives 2
        // pieces, so the count is 1.
        assertEquals(err.toString(), 1, err.toString().split("No record", -1).length - 1);
    }

    @Test(timeout = 60000)
    public void aReadOnlyChoiceWithoutAValueShowsEmpty() throws Exception {
        set("FldDesk", "FldDesk.Mode", null);
        // Mode is cleared first, then a read-only Mode field is added next to NightGreeting before
        // opening, so it is rendered as a text field that must be empty.
        FieldObject mode = new FieldObject(attributes("field-ref", "FldDesk.Mode", "read-only", "true"));
        ((ViewObject) field("FldDesk.NightGreeting").getParent()).addChild(mode);
        open("fldConditions");
        assertEquals("", ((JTextField) mode.getRenderedUIWidget()).getText());
    }

    @Test(timeout = 60000)
    public void conditionsHideTextFieldsAndButtons() throws Exception {
        ViewObject panel = open("fldConditions");
        String day = "Day service: calls ring at the desk.", night = "Night service: calls go to the night greeting.";
        // While Mode is Day, only the day text shows. The night greeting and its refresh button
        // are hidden.
        assertShown(panel, true, day);
        assertShown(panel, false, night, "Night greeting:", "Refresh night view");
        // Adds one text whose condition uses another class's field and one whose condition is only
        // a field-ref. Both must stay hidden after the refresh.
        for (String[] bad : new String[][] {{"Unreadable", "FldLine.Calls==3"}, {"Malformed", "FldDesk.Mode"}}) {
            AttributesImpl att = new AttributesImpl();
            att.addAttribute("", "title", "title", "CDATA", bad[0]);
            att.addAttribute("", "condition", "condition", "CDATA", bad[1]);
            panel.addChild(new TextObject(att));
        }
        set("FldDesk", "FldDesk.Mode", "Night");
        // Clicks the first button whose text is exactly "Refresh", which makes the panel evaluate
        // the conditions again with Mode now set to Night.
        invokeAndWait(() -> find(panel.getRenderedUIWidget(), AbstractButton.class, "Refresh").doClick());
        waitFor(() -> texts(panel.getRenderedUIWidget()).contains("|" + night + "|"));
        assertShown(panel, true, "Night greeting:", "Refresh night view");
        assertShown(panel, false, day, "Unreadable", "Malformed");
    }

    @Test(timeout = 60000)
    public void autoRefreshFieldReadsItsValueAgain() throws Exception {
        ViewObject panel = open("fldConditions");
        JTable table = find(panel.getRenderedUIWidget(), JTable.class, null);
        // Selecting the first line shows its details, which include the FldLine.Calls field, at 3.
        invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        waitFor(() -> widget("FldLine.Calls") != null && "3".equals(shown("FldLine.Calls")));
        set("FldLine", "FldLine.Calls", Long.valueOf(11));
        // No refresh is clicked after Calls is set to 11, so only auto-refresh can bring the new
        // value to the widget.
        waitFor(() -> "11".equals(shown("FldLine.Calls")));
    }

    @Test
    public void dumpXMLWritesDataConstraintsValueSetMasksSecretsFormatsDatesAndSkipsHiddenFields() throws Exception {
        // The array holds pairs: a FldDesk field suffix, then a fragment its dumpXML output must
        // contain.
        String[] expected = {"Mode", "dataType=\"String\" dataValue=\"Day\"", "Mode", "isReadOnly=\"false\"",
            "Mode", "impactCode=\"Changing the mode reroutes incoming calls.\"", "Mode", "<Value value=\"Holiday\"/>",
            "Greeting", "minLen=\"3\" maxLen=\"12\" isBlankAllowed=\"false\"", "Pin", "dataValue=\"******\"",
            "HolidayDate", "dataValue=\"2024-12-25\"", "OpenTime", "dataValue=\"08:30:00\"",
            "ForwardDelay", "dataValue=\"1970-01-02 00:15:00\""};
        for (int i = 0; i < expected.length; i += 2)
            assertTrue(dump("FldDesk." + expected[i]), dump("FldDesk." + expected[i]).contains(expected[i + 1]));
        // In Day mode the NightGreeting field is hidden, and its dump writes nothing.
        assertEquals("hidden by its condition", "", dump("FldDesk.NightGreeting"));
    }

    @Test
    public void dumpXMLOfAFieldWithoutFieldRefWritesItsPlaceholder() throws Exception {
        // Has only a title and no field-ref. It is attached next to Greeting, so it sits in the
        // model when dumped.
        FieldObject note = new FieldObject(attributes("title", "Note"));
        ((ViewObject) field("FldDesk.Greeting").getParent()).addChild(note);
        assertTrue(dump(note), dump(note).contains("field-ref=\"FIELDREF_NOT_DEFINED\""));
    }

    /** Shows the example's tree browser with the bullet open; returns the bullet's built panel object. */
    private ViewObject open(String bulletId) throws Exception {
        invokeAndWait(() -> {
            frame = new JFrame();
            FrameContext.setCurrent(new FrameContext(frame));
            frame.getContentPane().add(ViewEngineExample.buildTreeBrowser(app, bulletId));
            frame.setBounds(0, 0, 860, 560);
            frame.setVisible(true);
        });
        ViewObject panel = null;
        // Keeps the panel of the last bullet whose id matches. It stays null if none does, and
        // then the wait fails.
        for (TreeNodeObject bullet : ViewEngineExample.getTaskBullets(app))
            panel = bullet.getID().equals(bulletId) ? bullet.getPanelObject() : panel;
        // An effectively final copy, so the lambda below can use it.
        ViewObject built = panel;
        waitFor(() -> built.getRenderedUIWidget() != null && built.getRenderedUIWidget().isShowing());
        return panel;
    }

    private FieldObject field(String fieldRef) {
        // Returns the first field in the whole view-object table with that field-ref, wherever it
        // sits.
        for (Object vo : app.getViewObjectTable())
            if (vo instanceof FieldObject && fieldRef.equals(((FieldObject) vo).getFieldRef()))
                return (FieldObject) vo;
        throw new AssertionError("No field " + fieldRef);
    }

    private JComponent widget(String fieldRef) {
        return field(fieldRef).getRenderedUIWidget();
    }

    private Object value(String fieldRef) throws Exception {
        DataSource ds = app.getDataSource();
        // Always reads the FldDesk record that findRecord returns when it is given no instance
        // name.
        return ds.getFieldValue(ds.findRecord("FldDesk", null, null), fieldRef, null).getDataValue();
    }

    private void set(String className, String fieldRef, Object value) throws Exception {
        app.getDataSource().setFieldValue(app.getDataSource().findRecord(className, null, null),
                new String[] {fieldRef}, new Object[] {value}, null);
    }

    private void edit(String fieldRef, Object v) throws Exception {
        JComponent w = widget(fieldRef);
        invokeAndWait(() -> {
            // Picks the setter by widget type. Any widget that is not a text field or a spinner is
            // cast to CalendarComboBox.
            if (w instanceof JTextField)
                ((JTextField) w).setText((String) v);
            else if (w instanceof JSpinner)
                ((JSpinner) w).setValue(v);
            else
                ((CalendarComboBox) w).setDate((Date) v);
        });
        // The value is only taken in once the simulated focus loss happens.
        leave(w);
    }

    private String shown(String fieldRef) {
        JComponent w = widget(fieldRef);
        return String.valueOf(w instanceof JTextField ? ((JTextField) w).getText()
                : w instanceof JSpinner ? ((JSpinner) w).getValue() : ((CalendarComboBox) w).getDate());
    }

    /** Checks the message, the restored widget and the stand-in's value after invalid input. */
    private void reject(String fieldRef, String text, String message) throws Exception {
        JTextField field = (JTextField) widget(fieldRef);
        Object before = value(fieldRef);
        err.reset();
        edit(fieldRef, text);
        assertTrue(err.toString(), err.toString().contains("ERROR: " + message));
        // Right after the refused edit, the widget already shows the stored value again.
        assertEquals(String.valueOf(before), field.getText());
        // A second focus loss must not write the refused value either.
        leave(field);
        assertEquals(before, value(fieldRef));
    }

    /** Focus moves from comp to another text field (the engine's focus-lost handling). */
    private static void leave(JComponent comp) throws Exception {
        invokeAndWait(() -> {
            // Calls only the ViewBuilder listeners, directly on the event thread, with a new text
            // field as the component that gains focus.
            for (FocusListener l : comp.getFocusListeners())
                if (l instanceof ViewBuilder)
                    l.focusLost(new FocusEvent(comp, FocusEvent.FOCUS_LOST, false, new JTextField()));
        });
    }

    /** Waits for a modal box, types password (if any) into it and presses button; gives the box's message. */
    private static AtomicReference<String> answer(String button, String password) {
        AtomicReference<String> asked = new AtomicReference<String>();
        Thread watcher = new Thread(() -> {
            // Loops until one box has been answered, so each call answers at most one box.
            while (asked.get() == null) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && !(w instanceof ProgressDialog) && w.isShowing()
                            && find(w, AbstractButton.class, button) != null) {
                        JOptionPane pane = find(w, JOptionPane.class, null);
                        // Uses the option pane's message if there is one, else the dialog's title.
                        asked.set(pane != null ? String.valueOf(pane.getMessage()) : ((JDialog) w).getTitle());
                        // The click is handed to the event thread, because this watcher runs off
                        // it.
                        SwingUtilities.invokeLater(() -> {
                            if (password != null)
                                find(w, JPasswordField.class, null).setText(password);
                            find(w, AbstractButton.class, button).doClick();
                        });
                    }
                // Checks the windows about every 100 ms. The thread is a daemon, so a box that
                // never comes does not keep the JVM alive.
                LockSupport.parkNanos(100000000L);
            }
        });
        watcher.setDaemon(true);
        watcher.start();
        return asked;
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            // When text is given, the match is cast to AbstractButton, so text is only meaningful
            // for button searches.
            T found = type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))
                    ? type.cast(k) : (k instanceof Container) ? find((Container) k, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static void assertShown(ViewObject panel, boolean shown, String... texts) {
        String all = texts(panel.getRenderedUIWidget());
        for (String text : texts)
            assertEquals(text, shown, all.contains("|" + text + "|"));
    }

    private static String texts(Container c) {
        // Joins label and button texts with bars: labels A and B give "|A|B|". That lets
        // assertShown match whole texts with "|text|".
        String all = "|";
        for (Component k : c.getComponents())
            all += (k instanceof JLabel ? ((JLabel) k).getText() + "|" : k instanceof AbstractButton
                    ? ((AbstractButton) k).getText() + "|" : "") + (k instanceof Container ? texts((Container) k) : "");
        return all;
    }

    private String dump(String fieldRef) throws Exception {
        return dump(field(fieldRef));
    }

    private static String dump(FieldObject field) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        field.dumpXML(out, "", false, false, null);
        // Non-empty output is parsed, so a dump that is not well-formed XML fails the test. Empty
        // output is returned as "".
        if (out.size() > 0)
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
        return out.toString("UTF-8");
    }

    /** Element attributes from name, value pairs. */
    private static AttributesImpl attributes(String... nameValues) {
        AttributesImpl att = new AttributesImpl();
        // Reads the arguments as name and value pairs: ("title", "Note") gives one title
        // attribute.
        for (int i = 0; i < nameValues.length; i += 2)
            att.addAttribute("", nameValues[i], nameValues[i], "CDATA", nameValues[i + 1]);
        return att;
    }

    private static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks up to 150 times, 100 ms apart (about 15 seconds), then asserts the condition once
        // more.
        for (int i = 0; i < 150 && !condition.call(); i++)
            Thread.sleep(100);
        assertTrue("Timed out waiting", condition.call());
    }
}
