package com.tallato.eem.util.locale;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class MessageCatalogTest
{
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale()
    {
        Locale.setDefault(saved);
    }

    @Test
    public void resolveFillsPlaceholdersInTheDefaultLanguageElseEnglish()
    {
        MessageCatalog catalog = MessageCatalog.getCurrent();
        Locale.setDefault(Locale.FRANCE);
        assertEquals("Timeout; l'exception nich\u00e9e est: IOException",
            catalog.resolve(MessageCatalog.RMT_detail_nested, "Timeout", "IOException"));
        // No French entry for this key
        assertEquals("Detector 'BapDetector' cannot determine the device type for 10.0.0.1.",
            catalog.resolve(MessageCatalog.PLUGIN_msgDlg_cantGetDevType, "BapDetector", "10.0.0.1"));
        Locale.setDefault(Locale.GERMANY);
        assertEquals("Timeout; nested exception is: IOException",
            catalog.resolve(MessageCatalog.RMT_detail_nested, "Timeout", "IOException"));
    }
}
