package com.tallato.eem.events;

import com.tallato.eem.gui.datasource.RecordHandle;

/**
 * Tells open views that data on the device changed: the record concerned and the effect
 * ("system", "instance" or "class...").
 */
public class RefreshViewLambdaEvent {

    private final RecordHandle _instance;
    private final String _effect;

    public RefreshViewLambdaEvent(RecordHandle instance, String effect) {
        _instance = instance;
        _effect = effect;
    }

    public RecordHandle getInstance() {
        return _instance;
    }

    public String getEffect() {
        return _effect;
    }
}
