package com.tallato.eem.events;

/**
 * Tells the client that the connection to a device was lost.
 */
public class DeviceConnectionLostLambdaEvent {

    private final String _device;
    private final String _description;

    public DeviceConnectionLostLambdaEvent(String device, String description) {
        _device = device;
        _description = description;
    }

    @Override
    public String toString() {
        return "Connection lost to device '" + _device + "': " + _description;
    }
}
