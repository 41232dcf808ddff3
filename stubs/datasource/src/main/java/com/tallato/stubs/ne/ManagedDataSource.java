/*
 * Stand-in for the network element's (device's) managed data, for the view engine and its
 * example: an in-memory DataSource filled from one XML data file. No device is contacted.
 */
package com.tallato.stubs.ne;

import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.datasource.UserCancelException;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds classes with typed properties and their instances with values. Data file:
 * <pre>
 * &lt;managed-data id="..."&gt;
 *   &lt;class name="Extension"&gt;
 *     &lt;property name="Number" type="Long" min="200" max="799" default="200"/&gt;
 *     &lt;property name="Type" type="String" values="Digital,IP" read-only="false" max-len="16"/&gt;
 *     &lt;property name="User" type="String" min-len="2" blank-allowed="false" impact="message key"/&gt;
 *     &lt;property name="Group" type="Long" side-effect="class"/&gt;
 *   &lt;/class&gt;
 *   &lt;instance class="Extension" name="221"&gt;&lt;value property="Number"&gt;221&lt;/value&gt;&lt;/instance&gt;
 * &lt;/managed-data&gt;
 * </pre>
 * Types: String, Long, Double, Boolean, Date (yyyy-MM-dd HH:mm:ss). Methods: Class.create (its
 * parameters are the writable properties; the first one's value names the new instance) and
 * Class.delete (removes the record it is invoked on), Class.count (its one parameter, Count, returns
 * the number of instances of the class) and Class.reset (puts the writable properties of the record
 * it is invoked on back to their defaults; like the device it takes its time, RESET_MILLIS, and an
 * interrupt of the calling thread cancels it with a UserCancelException, changing nothing).
 */
public class ManagedDataSource implements DataSource
{
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final long RESET_MILLIS = 1500;

    private final String _id;
    private final Map<String, Map<String, Property>> _classes = new LinkedHashMap<String, Map<String, Property>>();
    private final Map<RecordHandle, Map<String, Object>> _instances = new LinkedHashMap<RecordHandle, Map<String, Object>>();

    private static class Property
    {
        String name;
        Class type;
        Long min;
        Long max;
        long maxLen = -1;
        long minLen;
        boolean blankAllowed = true;
        String impact;
        Object[] values;
        boolean readOnly;
        Object dflt;
        String sideEffect;
    }

    public ManagedDataSource(InputStream dataFile) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile).getDocumentElement();
        _id = root.getAttribute("id");
        NodeList classes = root.getElementsByTagName("class");
        for (int i = 0; i < classes.getLength(); i++) {
            Element c = (Element) classes.item(i);
            Map<String, Property> props = new LinkedHashMap<String, Property>();
            NodeList pl = c.getElementsByTagName("property");
            for (int j = 0; j < pl.getLength(); j++) {
                Element pe = (Element) pl.item(j);
                Property p = new Property();
                p.name = pe.getAttribute("name");
                p.type = typeOf(pe.getAttribute("type"));
                p.min = pe.hasAttribute("min") ? Long.valueOf(pe.getAttribute("min")) : null;
                p.max = pe.hasAttribute("max") ? Long.valueOf(pe.getAttribute("max")) : null;
                if (pe.hasAttribute("max-len"))
                    p.maxLen = Long.parseLong(pe.getAttribute("max-len"));
                if (pe.hasAttribute("min-len"))
                    p.minLen = Long.parseLong(pe.getAttribute("min-len"));
                p.blankAllowed = !"false".equals(pe.getAttribute("blank-allowed"));
                p.impact = pe.hasAttribute("impact") ? pe.getAttribute("impact") : null;
                if (pe.hasAttribute("values")) {
                    String[] v = pe.getAttribute("values").split(",");
                    p.values = new Object[v.length];
                    for (int k = 0; k < v.length; k++)
                        p.values[k] = parse(p, v[k].trim());
                }
                p.readOnly = Boolean.parseBoolean(pe.getAttribute("read-only"));
                p.dflt = pe.hasAttribute("default") ? parse(p, pe.getAttribute("default")) : null;
                p.sideEffect = pe.hasAttribute("side-effect") ? pe.getAttribute("side-effect") : null;
                props.put(p.name, p);
            }
            _classes.put(c.getAttribute("name"), props);
        }
        NodeList instances = root.getElementsByTagName("instance");
        for (int i = 0; i < instances.getLength(); i++) {
            Element ie = (Element) instances.item(i);
            RecordHandle rh = new RecordHandle(ie.getAttribute("class"), ie.getAttribute("name"));
            Map<String, Property> props = properties(rh.getClassName());
            Map<String, Object> values = newValues(props);
            NodeList vl = ie.getElementsByTagName("value");
            for (int j = 0; j < vl.getLength(); j++) {
                Element ve = (Element) vl.item(j);
                Property p = property(props, ve.getAttribute("property"));
                values.put(p.name, parse(p, ve.getTextContent().trim()));
            }
            _instances.put(rh, values);
        }
    }

    private static Class typeOf(String name) throws DataSourceException
    {
        switch (name) {
            case "String": return String.class;
            case "Long": return Long.class;
            case "Double": return Double.class;
            case "Boolean": return Boolean.class;
            case "Date": return Date.class;
            default: throw new DataSourceException("Unknown property type " + name);
        }
    }

    private static Object parse(Property p, String text) throws DataSourceException
    {
        try {
            if (p.type == Long.class)
                return Long.valueOf(text);
            if (p.type == Double.class)
                return Double.valueOf(text);
            if (p.type == Boolean.class)
                return Boolean.valueOf(text);
            if (p.type == Date.class)
                return new SimpleDateFormat(DATE_FORMAT).parse(text);
            return text;
        } catch (NumberFormatException | ParseException e) {
            throw new DataSourceException("Value '" + text + "' is not a " + p.type.getSimpleName() + " for " + p.name);
        }
    }

    private static Map<String, Object> newValues(Map<String, Property> props)
    {
        Map<String, Object> values = new HashMap<String, Object>();
        for (Property p : props.values())
            values.put(p.name, p.dflt);
        return values;
    }

    private Map<String, Property> properties(String className) throws DataSourceException
    {
        Map<String, Property> props = _classes.get(className);
        if (props == null)
            throw new DataSourceException(DataSourceException.ERROR_OBJECT_NOT_FOUND, "No class " + className, "data", _id);
        return props;
    }

    private Property property(Map<String, Property> props, String name) throws DataSourceException
    {
        Property p = props.get(name);
        if (p == null)
            throw new DataSourceException(DataSourceException.ERROR_OBJECT_NOT_FOUND, "No property " + name, "data", _id);
        return p;
    }

    /** The values of rec, whose class must be the class of ref ("Class.Field" or "Class.method"). */
    private Map<String, Object> values(RecordHandle rec, String ref) throws DataSourceException
    {
        if (rec == null)
            throw new DataSourceException("No record given for " + ref);
        if (!ref.startsWith(rec.getClassName() + "."))
            throw new DataSourceException(ref + " is not a member of " + rec);
        Map<String, Object> values = _instances.get(rec);
        if (values == null)
            throw new DataSourceException(DataSourceException.ERROR_OBJECT_NOT_FOUND, "No record " + rec, "data", _id);
        return values;
    }

    private static String member(String ref)
    {
        return ref.substring(ref.indexOf('.') + 1);
    }

    private static String className(String ref)
    {
        return ref.split("[.(]", 2)[0];
    }

    private DataFieldInfo info(Property p, Object value) throws DataSourceException
    {
        DataFieldInfo dfi = new DataFieldInfo(p.name);
        dfi.setDataType(p.type);
        dfi.setDataValue(value);
        dfi.setDefaultDataValue(p.dflt);
        dfi.setReadOnly(p.readOnly);
        if (p.min != null)
            dfi.setMinValue(p.min.longValue());
        if (p.max != null)
            dfi.setMaxValue(p.max.longValue());
        dfi.setMaxLen(p.maxLen);
        dfi.setMinLen(p.minLen);
        dfi.setBlankAllowed(p.blankAllowed);
        dfi.setImpactCode(p.impact);
        dfi.setDefinedValueSet(p.values);
        dfi.setSideEffect(p.sideEffect);
        return dfi;
    }

    /** Checks value against the property's type, bounds, length and value set; a String is parsed. */
    private Object check(Property p, Object value) throws DataSourceException
    {
        if (value instanceof String && p.type != String.class)
            value = parse(p, (String) value);
        if (value == null)
            return null;
        if (!p.type.isInstance(value))
            throw new DataSourceException("Value " + value + " is not a " + p.type.getSimpleName() + " for " + p.name);
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if ((p.min != null && d < p.min) || (p.max != null && d > p.max))
                throw new DataSourceException("Value " + value + " of " + p.name + " is out of range " + p.min + ".." + p.max);
        }
        if (p.maxLen >= 0 && value instanceof String && ((String) value).length() > p.maxLen)
            throw new DataSourceException("Value of " + p.name + " is longer than " + p.maxLen);
        if (p.values != null && !Arrays.asList(p.values).contains(value))
            throw new DataSourceException("Value " + value + " is not allowed for " + p.name);
        return value;
    }

    public String getDataSourceID()
    {
        return _id;
    }

    public synchronized DataFieldInfo getFieldValue(RecordHandle rec, String fieldRef, String taskId)
        throws DataSourceException
    {
        Map<String, Object> values = values(rec, fieldRef);
        Property p = property(properties(rec.getClassName()), member(fieldRef));
        return info(p, values.get(p.name));
    }

    public synchronized void setFieldValue(RecordHandle rec, String[] fieldRefs, Object[] newValues, String taskId)
        throws DataSourceException
    {
        Map<String, Object> values = values(rec, fieldRefs[0]);
        Map<String, Object> changed = new HashMap<String, Object>();
        for (int i = 0; i < fieldRefs.length; i++) {
            values(rec, fieldRefs[i]);
            Property p = property(properties(rec.getClassName()), member(fieldRefs[i]));
            if (p.readOnly)
                throw new DataSourceException(fieldRefs[i] + " is read-only");
            changed.put(p.name, check(p, newValues[i]));
        }
        values.putAll(changed);
    }

    public synchronized DataFieldInfo[] getMethodParameters(RecordHandle rec, String methodRef) throws DataSourceException
    {
        Map<String, Property> props = properties(className(methodRef));
        String method = member(methodRef);
        List<DataFieldInfo> params = new ArrayList<DataFieldInfo>();
        if (method.equals("create")) {
            for (Property p : props.values())
                if (!p.readOnly)
                    params.add(info(p, p.dflt));
        } else if (method.equals("count")) {
            params.add(countParam(null));
        } else if (!method.equals("delete") && !method.equals("reset")) {
            throw new DataSourceException("No method " + methodRef);
        }
        return params.toArray(new DataFieldInfo[0]);
    }

    private static DataFieldInfo countParam(Long count) throws DataSourceException
    {
        DataFieldInfo dfi = new DataFieldInfo("Count");
        dfi.setDataType(Long.class);
        dfi.setDataValue(count);
        dfi.setReadOnly(true);
        return dfi;
    }

    public DataFieldInfo[] invokeMethod(RecordHandle rec, String methodRef, DataFieldInfo[] params, String taskId)
        throws DataSourceException
    {
        if (member(methodRef).equals("reset")) {
            try {
                Thread.sleep(RESET_MILLIS);
            } catch (InterruptedException e) {
                throw new UserCancelException("Reset of " + rec + " cancelled");
            }
        }
        return invoke(rec, methodRef, params);
    }

    private synchronized DataFieldInfo[] invoke(RecordHandle rec, String methodRef, DataFieldInfo[] params)
        throws DataSourceException
    {
        String className = className(methodRef);
        Map<String, Property> props = properties(className);
        String method = member(methodRef);
        if (method.equals("delete")) {
            values(rec, methodRef);
            _instances.remove(rec);
        } else if (method.equals("create")) {
            Map<String, Object> values = newValues(props);
            for (int i = 0; params != null && i < params.length; i++) {
                Property p = property(props, params[i].getName());
                values.put(p.name, check(p, params[i].getDataValue()));
            }
            Object first = props.isEmpty() ? null : values.get(props.keySet().iterator().next());
            RecordHandle rh = (first == null) ? null : new RecordHandle(className, first.toString());
            for (int n = 1; rh == null || _instances.containsKey(rh); n++)
                rh = new RecordHandle(className, className + " " + n);
            _instances.put(rh, values);
        } else if (method.equals("count")) {
            return new DataFieldInfo[] {countParam((long) getRecords(className, null, null).length)};
        } else if (method.equals("reset")) {
            Map<String, Object> values = values(rec, methodRef);
            for (Property p : props.values())
                if (!p.readOnly)
                    values.put(p.name, p.dflt);
        } else {
            throw new DataSourceException("No method " + methodRef);
        }
        return null;
    }

    public synchronized RecordHandle[] getRecords(String tableRef, RecordHandle context, String taskId)
        throws DataSourceException
    {
        String className = className(tableRef);
        properties(className);
        List<RecordHandle> rows = new ArrayList<RecordHandle>();
        for (RecordHandle rh : _instances.keySet())
            if (rh.getClassName().equals(className))
                rows.add(rh);
        return rows.toArray(new RecordHandle[0]);
    }

    public synchronized RecordHandle findRecord(String className, String instanceName, String taskId)
    {
        for (RecordHandle rh : _instances.keySet())
            if (rh.getClassName().equals(className) && (instanceName == null || rh.getInstanceName().equals(instanceName)))
                return rh;
        return null;
    }

    /** Nothing is cached: every read returns what the store holds. */
    public void discardInstanceFromCache(RecordHandle rec, String taskId)
    {
    }

    /** Nothing is cached: every read returns what the store holds. */
    public void discardClassFromTempCache(String className, boolean refetch, String taskId)
    {
    }
}
