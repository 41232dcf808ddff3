/*
 * Plugin context that claims only the detector ID "BapDetector", keeps a tab-panel flag and runs
 * its superclass setup once; it vetoes no deletes and returns null for popup and toolbar item
 * requests.
 */
package com.tallato.eem.client.plugin.bap;

import com.tallato.eem.service.client.plugin.BaseUnconnectableContextAdaptor;
import com.tallato.eem.tree.DeleteVetoException;

import java.util.EventObject;
import java.util.List;

public class BapPluginContext extends BaseUnconnectableContextAdaptor {
    private boolean useTabs = false;
    private boolean initialized = false;
    private String myDetectorID = "BapDetector";

    @Override
    public void init() {
        // The flag is set only after super.init() returns, so if that throws, a later call retries
        // the setup.
        if (!this.initialized) {
            super.init();
            this.initialized = true;
        }

    }

    public boolean supportsDetector(String detectorID) {
        // The match is case-sensitive, and a null detectorID gives false rather than an exception.
        return this.myDetectorID.equals(detectorID);
    }

    public boolean useTabPanel() {
        return this.useTabs;
    }

    public void useTabPanel(boolean use) {
        this.useTabs = use;
    }

    public void vetoDeleteNodesOperation(EventObject event) throws DeleteVetoException {
    }

    public List handlePopupItemRequest(EventObject event) {
        // Returns null, not an empty list.
        return null;
    }

    public List handleToolBarItemRequest(EventObject event) {
        return null;
    }
}
