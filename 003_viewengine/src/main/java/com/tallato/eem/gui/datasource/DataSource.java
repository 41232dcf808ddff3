package com.tallato.eem.gui.datasource;

/**
 * The managed data that a view reads and writes: records (instances of classes), their fields and
 * the methods that can be invoked on them. Field refs have the form "Class.Field"; method refs the
 * form "Class.method". The task id identifies the client task on whose behalf a call runs.
 */
public interface DataSource
{
    /** Identity of this source (for example the device's name). */
    String getDataSourceID();

    /** Value and metadata of one field of a record. */
    DataFieldInfo getFieldValue(RecordHandle rec, String fieldRef, String taskId) throws DataSourceException;

    /** Writes several fields of one record; values as given by DataFieldInfo.getRawValue(). */
    void setFieldValue(RecordHandle rec, String[] fieldRefs, Object[] values, String taskId) throws DataSourceException;

    /** Default parameters of a method; rec may be null. */
    DataFieldInfo[] getMethodParameters(RecordHandle rec, String methodRef) throws DataSourceException;

    /** Runs a method and returns its output parameters (may be null). */
    DataFieldInfo[] invokeMethod(RecordHandle rec, String methodRef, DataFieldInfo[] params, String taskId)
        throws DataSourceException;

    /** Records of a table ref ("Class", "Class.x" or "Class.method(args)": the class before the first '.' or '('). */
    RecordHandle[] getRecords(String tableRef, RecordHandle context, String taskId) throws DataSourceException;

    /** The record of a class with this instance name; the first record of the class when the name is null. Null if none. */
    RecordHandle findRecord(String className, String instanceName, String taskId) throws DataSourceException;

    void discardInstanceFromCache(RecordHandle rec, String taskId) throws DataSourceException;

    /** Drops the cached data of every instance of a class; refetch = also drop the list of instances. */
    void discardClassFromTempCache(String className, boolean refetch, String taskId) throws DataSourceException;
}
