package com.tallato.eem.gui.viewengine;

import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.datasource.ResourceLoader;
import com.tallato.eem.gui.viewengine.model.ApplicationObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.eem.util.locale.MessageCatalog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads a view spec. Each element becomes the model object of the same name (lower-case,
 * hyphenated, without "Object": tree-node is TreeNodeObject), built from a copy of its
 * attributes and added to its parent. The root is an application element; it carries the data
 * source, the resource loader and the task id for the whole tree.
 */
public class Engine
{
    /** When true, render times are logged (system property viewengine.profile). */
    public static boolean _profileViewEngine = Boolean.getBoolean("viewengine.profile");

    private static final String MODEL_PACKAGE = "com.tallato.eem.gui.viewengine.model.";

    private final DataSource _dataSource;
    private final ResourceLoader _resourceLoader;
    private final String _taskID;

    public Engine(DataSource dataSource, ResourceLoader resourceLoader, String taskID)
    {
        _dataSource = dataSource;
        _resourceLoader = resourceLoader;
        _taskID = taskID;
    }

    /** Parses a spec into its tree; a malformed spec or unknown element gives an IOException. */
    public ApplicationObject load(InputStream spec) throws IOException
    {
        final Deque<ViewObject> open = new ArrayDeque<ViewObject>();
        final ApplicationObject[] root = new ApplicationObject[1];
        DefaultHandler handler = new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes att) throws SAXException {
                ViewObject vo = create(qName, att);
                if (open.isEmpty()) {
                    if (!(vo instanceof ApplicationObject))
                        throw new SAXException("The root element must be application, not " + qName);
                    root[0] = (ApplicationObject) vo;
                } else {
                    open.peek().addChild(vo);
                }
                open.push(vo);
            }

            public void endElement(String uri, String localName, String qName) {
                open.pop();
            }
        };
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(spec, handler);
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException(MessageCatalog.getCurrent().resolve("VEG_viewSpec_parseErr") + ": " + e.getMessage(), e);
        }
        root[0].setDataSource(_dataSource);
        root[0].setResourceLoader(_resourceLoader);
        root[0].setTaskID(_taskID);
        return root[0];
    }

    private static ViewObject create(String element, Attributes att) throws SAXException
    {
        StringBuilder name = new StringBuilder(MODEL_PACKAGE);
        for (String part : element.split("-"))
            if (part.length() > 0)
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        name.append("Object");
        try {
            Class<?> type = Class.forName(name.toString());
            if (!ViewObject.class.isAssignableFrom(type))
                throw new SAXException("Unknown element " + element);
            return (ViewObject) type.getConstructor(Attributes.class).newInstance(att);
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new SAXException("Unknown element " + element);
        } catch (InvocationTargetException e) {
            throw new SAXException("Cannot build element " + element + ": " + e.getCause(), e);
        }
    }
}
