/*
 * Routes logger requests through one thread-safe cache keyed by name, so each name maps to a
 * single shared logger, and each logger sends its messages to the Android log under that name as
 * the tag. The level methods on the inner logger format the message where needed and pass it to
 * one switch with a level code: 1 error, 2 warn, 3 info, 4 debug, 5 trace. Every level reports
 * itself enabled, so no message is filtered here.
 */
package app.logging;

import android.util.Log;

import com.tencent.shadow.core.common.ILoggerFactory;
import com.tencent.shadow.core.common.Logger;

import formatting.LogMessageFormatter;

import java.util.concurrent.ConcurrentHashMap;

public final class CachedLoggerFactory implements ILoggerFactory {
    /**
     * Name-to-logger cache shared by all callers of this factory. ConcurrentHashMap rejects null
     * keys, so a null name throws NullPointerException.
     */
    public final ConcurrentHashMap<String, Logger> loggers;

    public Logger getLogger(String name) {
        // The fast path returns an existing logger without allocating.
        Logger cachedLogger = this.loggers.get(name);
        if (cachedLogger != null) {
            return cachedLogger;
        }
        Logger newInstance = new AndroidLogger(name);
        // Two threads can both miss and both construct a logger. putIfAbsent keeps only the first
        // one stored, and the losing thread returns that stored logger, so every caller sees the
        // same instance.
        Logger oldInstance = this.loggers.putIfAbsent(name, newInstance);
        return oldInstance != null ? oldInstance : newInstance;
    }

    public CachedLoggerFactory() {

        this.loggers = new ConcurrentHashMap<>();
    }

    /**
     * Inner class, so each logger also holds a reference to the factory that made it.
     */
    public final class AndroidLogger implements Logger {

        public final String name;

        public AndroidLogger(String name) {



            this.name = name;
        }

        public String getName() {

            return this.name;
        }

        public boolean isTraceEnabled() {

            return true;
        }

        public void trace(String msg) {

            log(msg, 5, null);
        }

        public void trace(String format, Object arg) {

            // Single-argument variants pass the argument before the pattern, while the
            // two-argument and varargs variants pass the pattern first.
            log(LogMessageFormatter.format(arg, format).message, 5, null);

        }

        public void trace(String format, Object arg1, Object arg2) {

            log(LogMessageFormatter.format(format, arg1, arg2).message, 5, null);

        }

        public void trace(String format, Object... arguments) {

            log(LogMessageFormatter.arrayFormat(format, arguments).message, 5, null);
        }

        public void trace(String msg, Throwable t) {

            log(msg, 5, t);
        }

        public boolean isDebugEnabled() {

            return true;
        }

        public void debug(String msg) {

            log(msg, 4, null);
        }

        public void debug(String format, Object arg) {

            log(LogMessageFormatter.format(arg, format).message, 4, null);

        }

        public void debug(String format, Object arg1, Object arg2) {

            log(LogMessageFormatter.format(format, arg1, arg2).message, 4, null);

        }

        public void debug(String format, Object... arguments) {

            log(LogMessageFormatter.arrayFormat(format, arguments).message, 4, null);

        }

        public void debug(String msg, Throwable t) {

            log(msg, 4, t);
        }

        public boolean isInfoEnabled() {

            return true;
        }

        public void info(String msg) {

            log(msg, 3, null);
        }

        public void info(String format, Object arg) {

            log(LogMessageFormatter.format(arg, format).message, 3, null);

        }

        public void info(String format, Object arg1, Object arg2) {

            log(LogMessageFormatter.format(format, arg1, arg2).message, 3, null);

        }

        public void info(String format, Object... arguments) {

            log(LogMessageFormatter.arrayFormat(format, arguments).message, 3, null);

        }

        public void info(String msg, Throwable t) {

            log(msg, 3, t);
        }

        public boolean isWarnEnabled() {

            return true;
        }

        public void warn(String msg) {

            log(msg, 2, null);
        }

        public void warn(String format, Object arg) {

            log(LogMessageFormatter.format(arg, format).message, 2, null);

        }

        public void warn(String format, Object arg1, Object arg2) {

            log(LogMessageFormatter.format(format, arg1, arg2).message, 2, null);

        }

        public void warn(String format, Object... arguments) {

            log(LogMessageFormatter.arrayFormat(format, arguments).message, 2, null);

        }

        public void warn(String msg, Throwable t) {

            log(msg, 2, t);
        }

        public boolean isErrorEnabled() {

            return true;
        }

        public void error(String msg) {

            log(msg, 1, null);
        }

        public void error(String format, Object arg) {

            log(LogMessageFormatter.format(arg, format).message, 1, null);

        }

        public void error(String format, Object arg1, Object arg2) {

            log(LogMessageFormatter.format(format, arg1, arg2).message, 1, null);

        }

        public void error(String format, Object... arguments) {

            log(LogMessageFormatter.arrayFormat(format, arguments).message, 1, null);

        }

        public void error(String msg, Throwable t) {

            log(msg, 1, t);
        }

        public final void log(String msg, int level, Throwable throwable) {
            // String.valueOf turns a null name into the tag "null" rather than failing.
            final String tag = String.valueOf(name);
            // Any level code outside 1 to 5 matches no case and is dropped silently.
            switch (level) {
                case 1: {
                    if (throwable == null) {
                        Log.e(tag, msg);
                        break;
                    }
                    Log.e(tag, msg, throwable);
                    break;
                }
                case 2: {
                    if (throwable == null) {
                        Log.w(tag, msg);
                        break;
                    }
                    Log.w(tag, msg, throwable);
                    break;
                }
                case 3: {
                    if (throwable == null) {
                        Log.i(tag, msg);
                        break;
                    }
                    Log.i(tag, msg, throwable);
                    break;
                }
                case 4:
                // Android has a verbose level, but trace (5) falls through to debug here. Both
                // appear as Log.d.
                case 5: {
                    if (throwable == null) {
                        Log.d(tag, msg);
                        break;
                    }
                    Log.d(tag, msg, throwable);
                    break;
                }
            }
        }
    }
}
