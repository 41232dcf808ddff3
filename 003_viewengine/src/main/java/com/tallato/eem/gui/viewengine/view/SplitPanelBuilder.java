package com.tallato.eem.gui.viewengine.view;

import com.tallato.eem.gui.viewengine.model.SplitPanelObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Puts the first two visible panel, tabbed panel, split panel or table children of a split panel
 * object into a split pane: side by side for orientation="Horizontal", else one above the other.
 */
public class SplitPanelBuilder extends PanelBuilder {

    public JSplitPane buildSplitPanels(SplitPanelObject spo) {
        JSplitPane splitPane = new JSplitPane("Horizontal".equalsIgnoreCase(spo.getTagValue("orientation"))
                ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        splitPane.setResizeWeight(0.5);
        int added = 0;
        Vector children = spo.getChildren();
        for (int i = 0; i < children.size() && added < 2; i++) {
            ViewObject child = (ViewObject) children.elementAt(i);
            JComponent comp = isValid(child) ? buildComponent(child) : null;
            if (comp != null) {
                if (added++ == 0) {
                    splitPane.setLeftComponent(comp);
                } else {
                    splitPane.setRightComponent(comp);
                }
            }
        }
        spo.setRenderedUIWidget(splitPane);
        return splitPane;
    }
}
