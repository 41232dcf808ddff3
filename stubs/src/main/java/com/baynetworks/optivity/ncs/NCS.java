// Stand-in for the outside management platform's services entry point
// (com.baynetworks.optivity.ncs); only the members that the view engine uses. Events sent to
// its monitor are logged, as nothing in this project subscribes to them.
package com.baynetworks.optivity.ncs;

import java.util.logging.Logger;

public class NCS {

    private static final EventMonitor MONITOR = new EventMonitor();

    public static EventMonitor getEventMonitor() {
        return MONITOR;
    }

    /** The platform's event bus. */
    public static class EventMonitor {

        public void sendEvent(Object event) {
            Logger.getLogger(NCS.class.getName()).info("Event: " + event);
        }
    }
}
