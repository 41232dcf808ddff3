package com.tallato.eem.gui.viewengine.view;

import com.tallato.eem.gui.viewengine.custom.CouldNotEvaluateConditionException;
import com.tallato.eem.gui.viewengine.model.ButtonObject;
import com.tallato.eem.gui.viewengine.model.DialogObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.PanelObject;
import com.tallato.eem.gui.viewengine.model.SectionObject;
import com.tallato.eem.gui.viewengine.model.SplitPanelObject;
import com.tallato.eem.gui.viewengine.model.TabbedPanelObject;
import com.tallato.eem.gui.viewengine.model.TableObject;
import com.tallato.eem.gui.viewengine.model.TextObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Lays out the children of a panel (or dialog) one per row in a GridBag panel: fields, texts,
 * tables, runs of buttons, sections (inline) and nested panels. Children whose condition is false
 * or cannot be evaluated are left out.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class PanelBuilder extends ViewBuilder {

    // First field widget built, the focus target of a dialog.
    private JComponent _firstComponent = null;

    /**
     * Builds a new panel for the object. Returns null when the object's own condition is false or
     * cannot be evaluated.
     */
    public JPanel buildPanel(ViewObject vo) {
        return buildPanel(vo, new JPanel());
    }

    /**
     * Rebuilds the given panel in place for the object (a tabbed or split panel object is rebuilt
     * inside it). Returns the panel, or null (with the panel emptied) when the object's condition
     * does not hold.
     */
    public JPanel buildPanel(ViewObject vo, JPanel panel) {
        cleanup(panel);
        panel.removeAll();
        if (!isValid(vo)) {
            return null;
        }
        if (vo instanceof TabbedPanelObject || vo instanceof SplitPanelObject) {
            panel.setLayout(new BorderLayout());
            panel.add(buildComponent(vo), BorderLayout.CENTER);
        } else {
            GridBagLayout gbl = new GridBagLayout();
            panel.setLayout(gbl);
            panel.setBorder(new EmptyBorder(4, 4, 4, 4));
            if (!addChildren(panel, gbl, vo)) {
                // Nothing stretches vertically: a filler keeps the rows at the top left.
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.weightx = 1;
                gbc.weighty = 1;
                JLabel filler = new JLabel();
                gbl.setConstraints(filler, gbc);
                panel.add(filler);
            }
        }
        vo.setRenderedUIWidget(panel);
        if (vo instanceof DialogObject) {
            ((DialogObject) vo).setFirstComponent(_firstComponent);
        }
        panel.revalidate();
        panel.repaint();
        return panel;
    }

    // Adds the visible children of parent to the panel. Returns true when a stretching component
    // (table or nested container) was added.
    private boolean addChildren(JPanel panel, GridBagLayout gbl, ViewObject parent) {
        Vector children = parent.getChildren();
        int last = -1;
        for (int i = 0; i < children.size(); i++) {
            if (isLaidOut((ViewObject) children.elementAt(i))) {
                last = i;
            }
        }
        boolean stretches = false;
        Vector buttons = new Vector();
        for (int i = 0; i < children.size(); i++) {
            ViewObject child = (ViewObject) children.elementAt(i);
            // buildButtons checks the buttons' own conditions.
            if (child instanceof ButtonObject) {
                buttons.addElement(child);
                continue;
            }
            if (!buttons.isEmpty()) {
                buildButtons(panel, gbl, buttons);
                buttons = new Vector();
            }
            if (!isLaidOut(child) || !isValid(child)) {
                continue;
            }
            if (child instanceof FieldObject) {
                buildField(panel, gbl, (FieldObject) child);
                JComponent comp = child.getRenderedUIWidget();
                if (_firstComponent == null && comp != null && SwingUtilities.isDescendingFrom(comp, panel)) {
                    _firstComponent = comp;
                }
            } else if (child instanceof TextObject) {
                buildText(panel, gbl, (TextObject) child);
            } else if (child instanceof TableObject) {
                buildTable(panel, gbl, (TableObject) child, i == last);
                stretches = true;
            } else if (child instanceof SectionObject) {
                stretches |= addChildren(panel, gbl, child);
            } else {
                JComponent comp = buildComponent(child);
                if (comp != null) {
                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.gridwidth = GridBagConstraints.REMAINDER;
                    gbc.fill = GridBagConstraints.BOTH;
                    gbc.weightx = 1;
                    gbc.weighty = 1;
                    gbl.setConstraints(comp, gbc);
                    panel.add(comp);
                    stretches = true;
                }
            }
        }
        if (!buttons.isEmpty()) {
            buildButtons(panel, gbl, buttons);
        }
        return stretches;
    }

    /**
     * Builds a panel, tabbed panel or split panel object, or a table on a panel of its own, as one
     * component. Returns null for other objects.
     */
    protected JComponent buildComponent(ViewObject vo) {
        if (vo instanceof PanelObject) {
            return buildPanel(vo);
        } else if (vo instanceof TabbedPanelObject) {
            return new TabbedPanelBuilder().buildTabPanels((TabbedPanelObject) vo);
        } else if (vo instanceof SplitPanelObject) {
            return new SplitPanelBuilder().buildSplitPanels((SplitPanelObject) vo);
        } else if (vo instanceof TableObject) {
            GridBagLayout gbl = new GridBagLayout();
            JPanel panel = new JPanel(gbl);
            buildTable(panel, gbl, (TableObject) vo, true);
            return panel;
        }
        return null;
    }

    private static boolean isLaidOut(ViewObject vo) {
        return vo instanceof FieldObject || vo instanceof TextObject || vo instanceof TableObject
                || vo instanceof ButtonObject || vo instanceof SectionObject || vo instanceof PanelObject
                || vo instanceof TabbedPanelObject || vo instanceof SplitPanelObject;
    }

    /** A condition that cannot be evaluated counts as false. */
    protected static boolean isValid(ViewObject vo) {
        try {
            return vo.isConditionValid();
        } catch (CouldNotEvaluateConditionException e) {
            return false;
        }
    }
}
