package com.tallato.eem.tools.autopatch.transport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds simple <name>value</name> elements in a reply text by a plain scan, so fragments and
 * empty text are accepted.
 */
public class Apsparse {
    private final String text;

    public Apsparse(String text) {
        this.text = text == null ? "" : text;
    }

    /**
     * The trimmed text of the index-th name element, or "" when there is none.
     */
    public String getValueByName(String name, int index) {
        String tag = Pattern.quote(name);
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(text);
        for (int i = 0; m.find(); i++) {
            if (i == index) {
                return m.group(1).trim();
            }
        }
        return "";
    }
}
