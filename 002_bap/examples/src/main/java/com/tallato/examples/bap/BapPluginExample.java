package com.tallato.examples.bap;

import com.tallato.eem.client.plugin.bap.BapPluginContext;
import com.tallato.eem.tree.DeleteVetoException;

import java.util.EventObject;

/**
 * Does the client's part for the BAP plug-in: creates its context, initializes it and asks
 * each callback the client uses, printing every answer.
 */
public class BapPluginExample {
    public static void main(String[] args) {
        BapPluginContext context = new BapPluginContext();
        context.init();
        context.init();
        System.out.println("base init runs: " + context.getInitCount());
        System.out.println("supportsDetector(BapDetector): " + context.supportsDetector("BapDetector"));
        System.out.println("supportsDetector(OtherDetector): " + context.supportsDetector("OtherDetector"));
        System.out.println("supportsDetector(null): " + context.supportsDetector(null));
        System.out.println("useTabPanel: " + context.useTabPanel());
        context.useTabPanel(true);
        System.out.println("useTabPanel after set: " + context.useTabPanel());
        EventObject event = new EventObject(context);
        try {
            context.vetoDeleteNodesOperation(event);
            System.out.println("vetoDeleteNodesOperation: allowed");
        } catch (DeleteVetoException e) {
            System.out.println("vetoDeleteNodesOperation: vetoed, " + e.getMessage());
        }
        System.out.println("handlePopupItemRequest: " + context.handlePopupItemRequest(event));
        System.out.println("handleToolBarItemRequest: " + context.handleToolBarItemRequest(event));
    }
}
