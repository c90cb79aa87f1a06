/*
 * Writes debug, error and info lines under the tag MDL. Each line is prefixed with the calling
 * class and method, taken from stack frame 1, which is the method that called the log function.
 * Arguments are joined by single spaces, and the whole line is right-padded to at least 150
 * characters.
 */
package app.toolkit;

import android.util.Log;

public class Logger {

    public static void logDebug(Object ... params) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("MDL", String.format("%-150s", "[" + caller.getClassName() + "::" + caller.getMethodName() + "] " + joinArgs(params)));
    }

    public static void logError(Object ... params) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.e("MDL", String.format("%-150s", "[" + caller.getClassName() + "::" + caller.getMethodName() + "] " + joinArgs(params)));
    }

    private static String joinArgs(Object ... params) {
        StringBuilder buffer = new StringBuilder();
        for(int i=0; i < params.length; i++) {
            if(i > 0) buffer.append(" ");
            // A null argument prints as "null" through StringBuilder.append.
            buffer.append(params[i]);
        }
        return buffer.toString();
    }

    public static void logInfo(Object ... params) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.i("MDL", String.format("%-150s", "[" + caller.getClassName() + "::" + caller.getMethodName() + "] " + joinArgs(params)));
    }
}
