package com.tallato.eem.gui.datasource;

/**
 * Thrown when the user cancelled the running operation.
 */
public class UserCancelException extends DataSourceException
{
    public UserCancelException(String description)
    {
        super(description);
    }
}
