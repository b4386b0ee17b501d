/*
 * Stand-in for the platform that loads the plugin: its empty check for a collection.
 */
package kd.taxc.bdtaxr.common.util;

import java.util.Collection;

public class EmptyCheckUtils {
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
