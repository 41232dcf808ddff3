/*
 * Loads the sample application, checks that its first task bullet has the id "system", and builds
 * that bullet's panel on the Swing event thread. It then walks the panel's field children and
 * checks that each rendered widget sits inside the built panel. Finally it checks that each
 * widget, looked up by its field ref, shows the sample's value.
 */
package com.tallato.examples.viewengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallato.eem.gui.viewengine.model.ApplicationObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.eem.gui.viewengine.view.PanelBuilder;
import com.tallato.gui.widgets.calendar.CalendarComboBox;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ViewEngineExampleTest
{
    @Test
    public void firstTaskBulletShowsTheStandInsValues() throws Exception
    {
        ApplicationObject app = ViewEngineExample.loadSample();
        assertEquals("system", ViewEngineExample.getTaskBullets(app).firstElement().getID());
        final ViewObject panelObject = ViewEngineExample.getTaskBullets(app).firstElement().getPanelObject();
        final JPanel[] panel = new JPanel[1];
        // invokeAndWait blocks until the panel is built on the event thread, so panel[0] is set
        // before the checks below read it. The lambda can only capture effectively final locals,
        // so it writes into the element of a one-element array.
        SwingUtilities.invokeAndWait(() -> panel[0] = new PanelBuilder().buildPanel(panelObject));

        Map<String, JComponent> widgets = new HashMap<String, JComponent>();
        // Only FieldObject children are checked; other kinds of child are skipped.
        for (Object child : panelObject.getChildren())
            if (child instanceof FieldObject) {
                JComponent w = ((FieldObject) child).getRenderedUIWidget();
                // The field ref is the failure message, so a failed check names the field whose
                // widget is outside the panel.
                assertTrue(((FieldObject) child).getFieldRef(), SwingUtilities.isDescendingFrom(w, panel[0]));
                // A field ref that occurs twice keeps the widget of its last occurrence.
                widgets.put(((FieldObject) child).getFieldRef(), w);
            }
        // Each cast expects the widget kind the builder makes for that field; a different kind
        // fails the test with a ClassCastException.
        assertEquals("Head office", ((JTextField) widgets.get("System.SystemName")).getText());
        assertEquals("24", ((JTextField) widgets.get("System.MaxCalls")).getText());
        assertTrue(((JCheckBox) widgets.get("System.AutoAttendant")).isSelected());
        assertEquals("French", ((JComboBox) widgets.get("System.Language")).getSelectedItem());
        // The expected Date is parsed in the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-18 09:30"),
                ((CalendarComboBox) widgets.get("System.LocalDateTime")).getDate());
        // getPassword returns a char array, so it is turned into a String for the comparison.
        assertEquals("s3cret", new String(((JPasswordField) widgets.get("System.AdminPassword")).getPassword()));
    }
}
