package com.tallato.examples.viewengine;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.CustomWidget;
import com.tallato.eem.gui.viewengine.model.ColumnObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.TableObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.gui.widgets.dialog.MessageDialog;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSlider;

/**
 * Custom widget for a whole-number field: a slider over the field's range that writes the value
 * when it is let go. A failed write is shown and the slider goes back to the stored value.
 */
public class TblVolumeSlider implements CustomWidget
{
    public JComponent buildFieldComponent(final FieldObject fo)
    {
        final JSlider slider;
        try {
            Object value = fo.getDataFieldValue();
            int min = (int) fo.getMinValue();
            slider = new JSlider(min, (int) fo.getMaxValue(), (value == null) ? min : ((Long) value).intValue());
        } catch (DataSourceException e) {
            return null;
        }
        slider.setMajorTickSpacing(1);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        slider.setSnapToTicks(true);
        slider.setToolTipText(fo.getFieldLevelHelp());
        slider.addChangeListener(e -> {
            if (slider.getValueIsAdjusting())
                return;
            try {
                fo.setDataFieldValue(Long.valueOf(slider.getValue()));
            } catch (DataSourceException ex) {
                MessageDialog.showMessage(ex.getDescription(), FrameContext.getCurrent().getFrame(),
                        fo.getLocalizedString("VEG_Title_ERROR"), true, JOptionPane.ERROR_MESSAGE);
                try {
                    Object stored = fo.getDataFieldInfo().getDataValue();
                    if (stored != null)
                        slider.setValue(((Long) stored).intValue());
                } catch (DataSourceException ignored) {
                    // keep what the user chose
                }
            }
        });
        fo.setRenderedUIWidget(slider);
        return slider;
    }

    public Actionable getCustomAction(ViewObject obj)
    {
        return null;
    }

    public JComponent buildTableComponent(TableObject to)
    {
        return null;
    }

    public Object getTableColumnRenderer(ColumnObject co)
    {
        return null;
    }

    public Object getTableColumnEditor(ColumnObject co)
    {
        return null;
    }
}
