package com.tallato.gui.widgets.dialog;

import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.eem.util.locale.MessageCatalog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows error messages in one box per data source: while the box of a data source is open, its
 * further messages are added to it instead of opening more boxes. The box does not block its
 * caller. With the MessageDialog.QUIET_PROPERTY system property "true" messages go to System.err.
 */
public class MultiMessageDialog {

    // The open box of each data source; touched on the event thread only.
    private static final Map<String, JTextArea> OPEN = new HashMap<String, JTextArea>();

    public static void showMessage(String dataSourceId, String msg) {
        showMessage(dataSourceId, msg, null, null);
    }

    /**
     * @param parent a component on the window that owns the box; null or an undisplayed component
     *        gives the main frame
     * @param title the box title; null gives the error title
     */
    public static void showMessage(final String dataSourceId, final String msg, final JComponent parent,
            final String title) {
        final String boxTitle = (title != null) ? title
                : MessageCatalog.getCurrent().resolve(MessageCatalog.VEG_Title_ERROR);
        if (Boolean.getBoolean(MessageDialog.QUIET_PROPERTY)) {
            System.err.println(boxTitle + " (" + dataSourceId + "): " + msg);
            return;
        }
        Runnable show = new Runnable() {
            public void run() {
                JTextArea text = OPEN.get(dataSourceId);
                if (text == null) {
                    text = openBox(dataSourceId, parent, boxTitle);
                } else {
                    text.append("\n");
                }
                text.append(msg);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }

    private static JTextArea openBox(final String dataSourceId, JComponent parent, String title) {
        Window owner = (parent != null) ? SwingUtilities.getWindowAncestor(parent) : null;
        final JDialog dialog = new JDialog((owner != null) ? owner : FrameContext.getCurrent().getFrame(), title);
        JTextArea text = new JTextArea(6, 40);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        JButton ok = new JButton(MessageCatalog.getCurrent().resolve(MessageCatalog.GUI_button_OK));
        ok.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        dialog.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                OPEN.remove(dataSourceId);
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        OPEN.put(dataSourceId, text);
        return text;
    }
}
