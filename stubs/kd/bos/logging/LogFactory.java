/*
 * Stand-in for the platform that loads the plugin: hands out a Log over java.util.logging.
 */
package kd.bos.logging;

import java.util.logging.Logger;

public class LogFactory {
    public static Log getLog(Class<?> clazz) {
        return new Log(Logger.getLogger(clazz.getName()));
    }
}
