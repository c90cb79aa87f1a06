/*
 * Milliseconds from the given Date until now; a Date in the future gives a negative result.
 */
package app.toolkit;

import java.util.Date;

public class DateUtils {
    public static long elapsedMillis(Date previous) {
        return (new Date()).getTime() - previous.getTime();
    }
}
