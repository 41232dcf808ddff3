package com.tallato.gui.widgets.spinbutton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A value in a text field with up and down arrows; the Up, Down, Page Up and Page Down keys step
 * it too. The value is a whole number (LongSpinModel) or one of a list (SpinnerListModel). An
 * ActionEvent whose source is the button is sent when the user changes the value, after the
 * action delay; setting the model's value sends none.
 */
public class SpinButton extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final SpinnerModel model;
    private final boolean wrap;
    private final int pageStep;
    private final JTextField field = new JTextField();
    private final Vector listeners = new Vector();
    private final Timer timer = new Timer(0, new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            fireActionEvent();
        }
    });
    private int actionDelay;

    /**
     * @param pageStep   the step of Page Up and Page Down
     * @param wrap       whether stepping past one end goes on from the other
     * @param horizontal whether the arrows sit side by side rather than one above the other
     * @param editable   whether the value may be typed
     */
    public SpinButton(long value, long min, long max, int pageStep, boolean wrap, boolean horizontal, boolean editable)
    {
        this(new LongSpinModel(value, min, max), pageStep, wrap, horizontal, editable,
            Math.max(Long.toString(min).length(), Long.toString(max).length()));
        field.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * @param values the choices, stepped through in order
     */
    public SpinButton(Object value, Vector values, boolean wrap, boolean horizontal, boolean editable)
    {
        this(new SpinnerListModel(values), 1, wrap, horizontal, editable, widest(values));
        model.setValue(value);
    }

    private SpinButton(SpinnerModel model, int pageStep, boolean wrap, boolean horizontal, boolean editable, int columns)
    {
        super(new BorderLayout());
        this.model = model;
        this.pageStep = pageStep;
        this.wrap = wrap;
        timer.setRepeats(false);
        field.setColumns(columns);
        field.setEditable(editable);
        showValue();
        model.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                showValue();
            }
        });
        field.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                commitText();
            }
        });
        field.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                commitText();
            }
        });
        field.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                int code = e.getKeyCode();
                int steps = code == KeyEvent.VK_UP ? 1 : code == KeyEvent.VK_DOWN ? -1
                    : code == KeyEvent.VK_PAGE_UP ? SpinButton.this.pageStep
                    : code == KeyEvent.VK_PAGE_DOWN ? -SpinButton.this.pageStep : 0;
                if (steps != 0)
                {
                    spin(steps);
                    e.consume();
                }
            }
        });
        JPanel arrows = new JPanel(horizontal ? new GridLayout(1, 2) : new GridLayout(2, 1));
        arrows.add(arrow(SwingConstants.NORTH, 1));
        arrows.add(arrow(SwingConstants.SOUTH, -1));
        add(field, BorderLayout.CENTER);
        add(arrows, BorderLayout.EAST);
    }

    private static int widest(Vector values)
    {
        int width = 1;
        for (int i = 0; i < values.size(); i++)
        {
            width = Math.max(width, values.elementAt(i).toString().length());
        }
        return width;
    }

    private BasicArrowButton arrow(int direction, final int steps)
    {
        BasicArrowButton button = new BasicArrowButton(direction);
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                spin(steps);
            }
        });
        return button;
    }

    public SpinnerModel getModel()
    {
        return model;
    }

    public Object getValue()
    {
        return model.getValue();
    }

    public long getLongValue()
    {
        return ((Number) model.getValue()).longValue();
    }

    /**
     * @param delay milliseconds to wait after a change before the ActionEvent; changes within the
     *              wait are sent as one. 0 sends at once.
     */
    public void setActionDelay(int delay)
    {
        actionDelay = delay;
    }

    public void addActionListener(ActionListener listener)
    {
        listeners.addElement(listener);
    }

    private void spin(int steps)
    {
        Object old = model.getValue();
        for (int i = 0; i < Math.abs(steps); i++)
        {
            Object next = steps > 0 ? model.getNextValue() : model.getPreviousValue();
            if (next == null)
            {
                if (!wrap)
                {
                    break;
                }
                next = end(steps > 0);
            }
            model.setValue(next);
        }
        if (!old.equals(model.getValue()))
        {
            changed();
        }
    }

    /** The first value (after the last) or the last (before the first). */
    private Object end(boolean first)
    {
        if (model instanceof LongSpinModel)
        {
            LongSpinModel longModel = (LongSpinModel) model;
            return Long.valueOf(first ? longModel.getMinimum() : longModel.getMaximum());
        }
        List values = ((SpinnerListModel) model).getList();
        return values.get(first ? 0 : values.size() - 1);
    }

    private void commitText()
    {
        Object old = model.getValue();
        String text = field.getText().trim();
        try
        {
            if (model instanceof LongSpinModel)
            {
                model.setValue(Long.valueOf(text));
            }
            else
            {
                for (Object value : ((SpinnerListModel) model).getList())
                {
                    if (value.toString().equalsIgnoreCase(text))
                    {
                        model.setValue(value);
                    }
                }
            }
        }
        catch (NumberFormatException e)
        {
            // Not a number: the old value stays.
        }
        showValue();
        if (!old.equals(model.getValue()))
        {
            changed();
        }
    }

    private void showValue()
    {
        field.setText(model.getValue().toString());
    }

    private void changed()
    {
        if (actionDelay <= 0)
        {
            fireActionEvent();
        }
        else
        {
            timer.setInitialDelay(actionDelay);
            timer.restart();
        }
    }

    private void fireActionEvent()
    {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "spin");
        for (int i = 0; i < listeners.size(); i++)
        {
            ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
        }
    }
}
