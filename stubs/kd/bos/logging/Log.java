/*
 * Stand-in for the platform that loads the plugin: its logger, handing on to java.util.logging.
 */
package kd.bos.logging;

import java.util.logging.Logger;

public class Log {
    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public void error(String message) {
        logger.severe(message);
    }
}
