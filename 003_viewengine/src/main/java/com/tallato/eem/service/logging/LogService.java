/*
 * Gives out loggers backed by java.util.logging. One shared LogService instance wraps each named
 * Logger in an EEMLoggerI whose debug maps to FINE, info to INFO and every error form to SEVERE.
 */
package com.tallato.eem.service.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out the client's loggers, which write through java.util.logging.
 */
public class LogService {

    private static final LogService CURRENT = new LogService();

    public static LogService getCurrentService() {
        return CURRENT;
    }

    public EEMLoggerI getEEMLogger(String loggerName) {
        final Logger logger = Logger.getLogger(loggerName);
        return new EEMLoggerI() {
            public void debug(String message) {
                logger.fine(message);
            }

            public void info(String message) {
                logger.info(message);
            }

            public void error(String message) {
                logger.severe(message);
            }

            public void error(String message, Throwable cause) {
                logger.log(Level.SEVERE, message, cause);
            }

            public void error(Throwable cause) {
                // With no message given, the cause's string form, or "null" for a null cause,
                // becomes the record's message.
                logger.log(Level.SEVERE, String.valueOf(cause), cause);
            }
        };
    }
}
