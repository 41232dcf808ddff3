package com.tallato.examples.bap;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class BapPluginExampleTest {
    @Test
    public void contextAnswersTheClient() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            BapPluginExample.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals(String.join(System.lineSeparator(),
                "base init runs: 1",
                "supportsDetector(BapDetector): true",
                "supportsDetector(OtherDetector): false",
                "supportsDetector(null): false",
                "useTabPanel: false",
                "useTabPanel after set: true",
                "vetoDeleteNodesOperation: allowed",
                "handlePopupItemRequest: null",
                "handleToolBarItemRequest: null", ""), buffer.toString());
    }
}
