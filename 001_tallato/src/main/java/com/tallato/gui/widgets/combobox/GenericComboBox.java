package com.tallato.gui.widgets.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo box whose drop-down is any component that the subclass supplies. The visible part is a
 * non-editable JComboBox that shows the value as text (filled by prepareCombo); its arrow opens
 * the popup instead of a list. The value lives in a model that tells the subclass (an
 * ActionListener) of each change.
 */
public abstract class GenericComboBox extends JComponent implements ActionListener
{
    private static final long serialVersionUID = 1L;

    protected JComboBox combo;

    protected JPopupMenu popup;

    private final ValueModel model = new ValueModel();

    /** True while a combo inside the popup, such as the calendar's month combo, shows its list. */
    private boolean listShowing;

    public GenericComboBox()
    {
        setLayout(new BorderLayout());
        combo = new JComboBox()
        {
            private static final long serialVersionUID = 1L;

            public void updateUI()
            {
                setUI(new BasicComboBoxUI()
                {
                    protected ComboPopup createPopup()
                    {
                        return new Opener();
                    }
                });
            }
        };
        combo.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                forwardFocus(e);
            }

            public void focusLost(FocusEvent e)
            {
                forwardFocus(e);
            }
        });
        add(combo, BorderLayout.CENTER);
        model.addActionListener(this);
    }

    /** The component shown in the popup. */
    protected abstract Component getPopupComponent();

    /** Fills combo with the text for the current value. */
    protected abstract void prepareCombo();

    public Object getValue()
    {
        return model.getValue();
    }

    protected void setValue(Object value)
    {
        model.setValue(value);
        prepareCombo();
        model.fireValueChanged();
    }

    protected ValueModel getGenericModel()
    {
        return model;
    }

    protected void createPopup()
    {
        popup = new JPopupMenu()
        {
            private static final long serialVersionUID = 1L;

            public void menuSelectionChanged(boolean isIncluded)
            {
                // The list of a combo inside the popup takes the menu selection over while it
                // shows; the popup stays open meanwhile.
                if (!listShowing)
                {
                    super.menuSelectionChanged(isIncluded);
                }
            }
        };
        popup.setLayout(new BorderLayout());
        popup.add(getPopupComponent(), BorderLayout.CENTER);
        popup.addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuCanceled(PopupMenuEvent e)
            {
                // A click outside closes the popup; the subclass hears of it as a hidePopup.
                hidePopup();
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
            }
        });
        watchLists(getPopupComponent());
    }

    /**
     * Keeps the popup open while a combo inside it shows its list. Once the list closes, the popup
     * takes the menu selection back, so that a click outside still closes it; a click outside or
     * Escape while the list shows closes both.
     */
    private void watchLists(Component component)
    {
        if (component instanceof JComboBox)
        {
            ((JComboBox) component).addPopupMenuListener(new PopupMenuListener()
            {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e)
                {
                    listShowing = true;
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
                {
                    listShowing = false;
                    SwingUtilities.invokeLater(() -> {
                        if (isPopupShowing())
                        {
                            MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[] { popup });
                        }
                    });
                }

                public void popupMenuCanceled(PopupMenuEvent e)
                {
                    // Escape tells of the cancel while the list still shows. The list is closed
                    // first, so that it does not leave the window while the popup's panel does.
                    ((JComboBox) e.getSource()).hidePopup();
                    hidePopup();
                }
            });
        }
        else if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                watchLists(child);
            }
        }
    }

    public void showPopup()
    {
        if (popup == null)
        {
            createPopup();
        }
        if (combo.isShowing())
        {
            popup.pack();
            popup.show(combo, 0, combo.getHeight());
        }
    }

    public void hidePopup()
    {
        if (popup != null)
        {
            popup.setVisible(false);
        }
    }

    public boolean isPopupShowing()
    {
        return popup != null && popup.isShowing();
    }

    public void addActionListener(ActionListener listener)
    {
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Tells the listeners added with addActionListener that the user chose a value. The event's
     * source is this combo box.
     */
    protected void fireUserActionEvent()
    {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].actionPerformed(event);
        }
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        combo.setEnabled(enabled);
        if (!enabled)
        {
            hidePopup();
        }
    }

    public void addNotify()
    {
        // Subclasses built without a value have not filled the display yet.
        prepareCombo();
        super.addNotify();
    }

    private void forwardFocus(FocusEvent e)
    {
        FocusEvent event = new FocusEvent(this, e.getID(), e.isTemporary(), e.getOppositeComponent());
        FocusListener[] listeners = getFocusListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            if (e.getID() == FocusEvent.FOCUS_GAINED)
            {
                listeners[i].focusGained(event);
            }
            else
            {
                listeners[i].focusLost(event);
            }
        }
    }

    /**
     * Takes the place of the combo's list: a press on the combo or its arrow opens or closes the
     * popup. The UI's own hide requests, such as on focus loss, are ignored, because focus moves
     * into the popup when the user works in it; OK, Cancel or a click outside close it.
     */
    private class Opener extends MouseAdapter implements ComboPopup
    {
        private final JList list = new JList();

        public void mousePressed(MouseEvent e)
        {
            if (!combo.isEnabled() || !SwingUtilities.isLeftMouseButton(e))
            {
                return;
            }
            if (isPopupShowing())
            {
                hidePopup();
            }
            else
            {
                show();
            }
        }

        public void show()
        {
            // Created before showPopup, whose override may need the popup component.
            if (popup == null)
            {
                createPopup();
            }
            showPopup();
        }

        public void hide()
        {
        }

        public boolean isVisible()
        {
            return isPopupShowing();
        }

        public JList getList()
        {
            return list;
        }

        public MouseListener getMouseListener()
        {
            return this;
        }

        public MouseMotionListener getMouseMotionListener()
        {
            return null;
        }

        public KeyListener getKeyListener()
        {
            return null;
        }

        public void uninstallingUI()
        {
        }
    }

    /**
     * Holds the value; each change is sent as an ActionEvent whose source is the model.
     */
    public static class ValueModel
    {
        private Object value;
        private final Vector listeners = new Vector();

        public Object getValue()
        {
            return value;
        }

        void setValue(Object value)
        {
            this.value = value;
        }

        public void addActionListener(ActionListener listener)
        {
            listeners.addElement(listener);
        }

        void fireValueChanged()
        {
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "valueChanged");
            for (int i = 0; i < listeners.size(); i++)
            {
                ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
            }
        }
    }
}
