package com.tallato.eem.gui.viewengine.view;

import com.tallato.eem.gui.viewengine.model.TabbedPanelObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Shows each visible panel, tabbed panel, split panel or table child of a tabbed panel object
 * on a tab titled with the child's display title.
 */
public class TabbedPanelBuilder extends PanelBuilder {

    public JPanel buildTabPanels(TabbedPanelObject tpo) {
        JTabbedPane tabs = new JTabbedPane();
        Vector children = tpo.getChildren();
        for (int i = 0; i < children.size(); i++) {
            ViewObject child = (ViewObject) children.elementAt(i);
            if (!isValid(child)) {
                continue;
            }
            JComponent comp = buildComponent(child);
            if (comp != null) {
                String title = child.getDisplayTitle();
                tabs.addTab(title != null ? title : "", comp);
                tabs.setToolTipTextAt(tabs.getTabCount() - 1, child.getFieldLevelHelp());
            }
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(tabs, BorderLayout.CENTER);
        tpo.setRenderedUIWidget(panel);
        return panel;
    }
}
