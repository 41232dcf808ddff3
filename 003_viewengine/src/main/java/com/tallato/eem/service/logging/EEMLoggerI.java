package com.tallato.eem.service.logging;

/**
 * A named logger of the client.
 */
public interface EEMLoggerI {

    void debug(String message);

    void info(String message);

    void error(String message);

    void error(String message, Throwable cause);

    void error(Throwable cause);
}
