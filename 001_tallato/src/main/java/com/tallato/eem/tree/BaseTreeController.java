package com.tallato.eem.tree;

import com.tallato.eem.service.access.impl.AccessPoint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's tree of network elements, read once from a text file: the system property
 * lambda.tree.file, or .lambda/tree.txt under user.home. A missing file gives an empty tree. Each
 * line holds fields separated by '|': the name, the address, then inventory properties as
 * key=value, for example
 * <pre>
 * NE1 | 127.0.0.1 | SysDescription=BCM50 Business Communications Manager | sysSwVersion=9.0.1
 * </pre>
 * Blank lines, lines starting with '#' and lines without an address are skipped.
 */
public class BaseTreeController
{
    public static final String FILE_PROPERTY = "lambda.tree.file";

    private static BaseTreeController instance;

    private final List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();

    private BaseTreeController(File file) throws IOException
    {
        if (!file.exists())
        {
            return;
        }
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
        {
            String[] fields = line.split("\\|");
            if (line.trim().startsWith("#") || fields.length < 2 || fields[1].trim().isEmpty())
            {
                continue;
            }
            Map<String, String> inventory = new HashMap<String, String>();
            for (int i = 2; i < fields.length; i++)
            {
                int eq = fields[i].indexOf('=');
                if (eq > 0)
                {
                    inventory.put(fields[i].substring(0, eq).trim(), fields[i].substring(eq + 1).trim());
                }
            }
            accessPoints.add(new AccessPoint(fields[0].trim(), fields[1].trim(), inventory));
        }
    }

    /**
     * @return the tree, or null when its file cannot be read
     */
    public static synchronized BaseTreeController getTreeControllerInstance()
    {
        if (instance == null)
        {
            File home = new File(System.getProperty("user.home"), ".lambda");
            String path = System.getProperty(FILE_PROPERTY, new File(home, "tree.txt").getPath());
            try
            {
                instance = new BaseTreeController(new File(path));
            }
            catch (IOException e)
            {
                System.err.println("Cannot read the network element tree " + path + ": " + e);
            }
        }
        return instance;
    }

    public Collection<AccessPoint> getAccessPoints()
    {
        return Collections.unmodifiableList(accessPoints);
    }
}
