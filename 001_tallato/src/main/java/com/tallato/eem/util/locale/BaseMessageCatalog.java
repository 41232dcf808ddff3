package com.tallato.eem.util.locale;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts by language code and key. A lookup uses the default locale's language and falls back to
 * English ("en"); an unknown key resolves to the key itself.
 */
public class BaseMessageCatalog
{
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

    private final Map<String, Map<String, String>> texts = new HashMap<String, Map<String, String>>();

    /**
     * @param bundle the name of the resource set; one table serves all bundles, since lookups do
     *               not name one
     */
    protected void addResource(String bundle, String lang, String key, String text)
    {
        Map<String, String> table = texts.get(lang);
        if (table == null)
        {
            table = new HashMap<String, String>();
            texts.put(lang, table);
        }
        table.put(key, text);
    }

    /**
     * Fills each {n} with args[n] as it is (no MessageFormat quoting, so apostrophes stay). A
     * placeholder without an argument is kept.
     */
    public String resolve(String key, Object... args)
    {
        String text = lookup(Locale.getDefault().getLanguage(), key);
        if (text == null)
        {
            text = lookup("en", key);
        }
        if (text == null)
        {
            return key;
        }
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find())
        {
            int index = Integer.parseInt(matcher.group(1));
            String value = args != null && index < args.length ? String.valueOf(args[index]) : matcher.group();
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private String lookup(String lang, String key)
    {
        Map<String, String> table = texts.get(lang);
        return table == null ? null : table.get(key);
    }
}
