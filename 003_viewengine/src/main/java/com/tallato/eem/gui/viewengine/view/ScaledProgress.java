package com.tallato.eem.gui.viewengine.view;

/**
 * The progress of one item of a longer job, reported as 0 to 100 and shown on the part
 * [from, to] of a progress dialog's bar.
 */
public class ScaledProgress {

    private final ProgressDialog _dialog;
    private final double _from;
    private final double _to;

    public ScaledProgress(ProgressDialog dialog, double from, double to) {
        _dialog = dialog;
        _from = from;
        _to = to;
    }

    public void setText(String text) {
        _dialog.setLabel(text);
    }

    /** Example: from 20 and to 40 with a value of 50 put the bar at 30. */
    public void setValue(double percent) {
        _dialog.setProgressBarValue((int) Math.round(_from + (_to - _from) * percent / 100.0));
    }
}
