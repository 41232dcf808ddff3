/*
 * Names one record by class and instance name, and compares by both names. This lets handles built
 * separately for the same record act as equal map keys.
 */
package com.tallato.eem.gui.datasource;

/**
 * Identifies one record (an instance of a class) in a data source.
 */
public class RecordHandle
{
    private final String _className;
    private final String _instanceName;

    public RecordHandle(String className, String instanceName)
    {
        _className = className;
        _instanceName = instanceName;
    }

    public String getClassName()
    {
        return _className;
    }

    public String getInstanceName()
    {
        return _instanceName;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof RecordHandle))
            return false;
        RecordHandle rh = (RecordHandle) o;
        // Both names must be non-null here, and the comparison is case-sensitive.
        return _className.equals(rh._className) && _instanceName.equals(rh._instanceName);
    }

    public int hashCode()
    {
        // Combines both names' hashes, so equal handles always get equal hashes.
        return _className.hashCode() * 31 + _instanceName.hashCode();
    }

    public String toString()
    {
        // Example: class "System" and instance "main" give "System:main".
        return _className + ":" + _instanceName;
    }
}
