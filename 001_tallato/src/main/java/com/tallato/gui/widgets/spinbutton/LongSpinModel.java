/*
 * A long spinner model that clamps every stored value into [minimum, maximum], in the constructor
 * and in both setValue forms, and fires a change only when the clamped value differs. getNextValue
 * and getPreviousValue return null at the bounds, and SpinButton.spin takes that null as the end
 * to stop at or wrap from.
 */
package com.tallato.gui.widgets.spinbutton;

import javax.swing.AbstractSpinnerModel;

/**
 * A whole number kept within [minimum, maximum]; values outside are moved to the nearer bound.
 */
public class LongSpinModel extends AbstractSpinnerModel
{
    private static final long serialVersionUID = 1L;

    private final long minimum;
    private final long maximum;
    private long value;

    public LongSpinModel(long value, long minimum, long maximum)
    {
        this.minimum = minimum;
        this.maximum = maximum;
        // No listener can be registered yet, so nothing fires here; value 15 with range 0..10
        // stores 10.
        this.value = Math.max(minimum, Math.min(maximum, value));
    }

    public long getMinimum()
    {
        return minimum;
    }

    public long getMaximum()
    {
        return maximum;
    }

    public Object getValue()
    {
        return Long.valueOf(value);
    }

    /**
     * @param value a Number
     */
    public void setValue(Object value)
    {
        if (!(value instanceof Number))
        {
            throw new IllegalArgumentException("Not a number: " + value);
        }
        setValue(((Number) value).longValue());
    }

    public void setValue(long newValue)
    {
        newValue = Math.max(minimum, Math.min(maximum, newValue));
        // Clamping comes first, so 12 and then 10 in 0..10 both land on 10, and the second call
        // fires nothing.
        if (newValue != value)
        {
            value = newValue;
            fireStateChanged();
        }
    }

    public Object getNextValue()
    {
        return value < maximum ? Long.valueOf(value + 1) : null;
    }

    public Object getPreviousValue()
    {
        return value > minimum ? Long.valueOf(value - 1) : null;
    }
}
