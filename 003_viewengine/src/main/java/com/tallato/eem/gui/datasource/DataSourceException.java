/*
 * Carries a data source failure whose description is the exception message. The full constructor
 * also records an error id, the layer that failed and the provider's name. The one-argument
 * constructor leaves all three null.
 */
package com.tallato.eem.gui.datasource;

/**
 * A failure reported by a data source: a user-facing description and an optional error id.
 */
public class DataSourceException extends Exception
{
    /**
     * Error id for an object that could not be found.
     */
    public static final String ERROR_OBJECT_NOT_FOUND = "ObjectNotFound";

    private String _id;
    private String _layerOnError;
    private String _providerName;

    public DataSourceException(String description)
    {
        super(description);
    }

    public DataSourceException(String id, String description, String layerOnError, String providerName)
    {
        super(description);
        _id = id;
        _layerOnError = layerOnError;
        _providerName = providerName;
    }

    /**
     * Returns the message passed to the superclass constructor.
     */
    public String getDescription()
    {
        return getMessage();
    }

    public String getId()
    {
        return _id;
    }

    public String getLayerOnError()
    {
        return _layerOnError;
    }

    public String getProviderName()
    {
        return _providerName;
    }
}
