package app.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logging facade that forwards every call to each {@link LogTree} in {@link #trees}.
 */
public final class AppLogger {

    private static final LogTree[] EMPTY_TREES = new LogTree[0];

    private static final List<LogTree> treeList = new ArrayList<>();
    /**
     * Broadcast methods copy this reference into a local before looping, so one call walks a
     * single array even if the field is reassigned meanwhile. Starting from the empty array makes
     * every log call a no-op until trees are installed.
     */
    static volatile LogTree[] trees = EMPTY_TREES;

    public abstract static class LogTree {
        /**
         * Per-thread tag; popTag clears it after one read, so it applies only to the next log call
         * made on the same thread.
         */
        final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        /**
         * Implement this method to log something with the specified log priority.
         *
         * @param priority The log importance of the message. See {@link android.util.Log} for reference.
         * @param tag      The log tag
         * @param message  The log message
         * @param t        Accompanying exception. Might be null
         */
        protected abstract void log(int priority, @Nullable String tag, @NotNull String message,
                                    @Nullable Throwable t);

        /** Return the next tag to use or null if none is set. */
        @Nullable
        String popTag() {
            String tag = explicitTag.get();
            if (tag != null)
                explicitTag.remove();
            return tag;
        }

        public void debug(String message, Object... args) {
            logMessage(Log.DEBUG, null /*throwable*/, message, args);
        }

        public void info(String message, Object... args) {
            logMessage(Log.INFO, null /*throwable*/, message, args);
        }

        public void error(String message, Object... args) {
            logMessage(Log.ERROR, null /*throwable*/, message, args);
        }

        public void errorWithCause(Throwable throwable, String message, Object... args) {
            logMessage(Log.ERROR, throwable, message, args);
        }

        public void errorCause(Throwable throwable) {
            logMessage(Log.ERROR, throwable, null /* message */);
        }

        /**
         * Return whether a message at {@code priority} should be logged.
         */
        @Deprecated
        protected boolean isLoggable(int priority) {
            // Default lets every priority through; shouldLog delegates here unless a subclass
            // overrides either method.
            return true;
        }

        /**
         * @param tag      The explicit or inferred tag for this log call.
         * @param priority The priority of this log message.
         * @return {@code true} if the log message should be logged.
         */
        protected boolean shouldLog(@Nullable String tag, int priority) {
            return isLoggable(priority);
        }

        private void logMessage(int priority, Throwable throwable, String message, Object... args) {
            // The tag is popped before the shouldLog check, so it is consumed even when the
            // message is then dropped.
            String tag = popTag();
            if (!shouldLog(tag, priority))
                return;

            // An empty message is treated like null. With no throwable nothing is logged; with
            // one, its stack trace becomes the whole message.
            if (message != null && message.length() == 0) {
                message = null;
            }

            if (message == null) {
                if (throwable == null)
                    return;

                message = stackTraceToString(throwable);
            } else {
                // String.format runs only when args are given, so a plain message containing '%'
                // (e.g. "100%") is logged as is rather than parsed as a format.
                if (args != null && args.length > 0) {
                    message = formatMessage(message, args);
                }
                // The trace is appended after a newline, and the throwable is still handed to
                // log() as well.
                if (throwable != null)
                    message += "\n" + stackTraceToString(throwable);
            }
            log(priority, tag, message, throwable);
        }

        /** Formats a log message with optional arguments. */
        protected String formatMessage(@NotNull String message, @NotNull Object[] args) {
            return String.format(message, args);
        }

        /** Converts stack trace to readable format */
        private String stackTraceToString(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            // Flush before reading so everything printed has reached the StringWriter.
            pw.flush();
            return sw.toString();
        }
    }

    /**
     * Overrides every public entry point to fan out to the installed trees, so its own logMessage
     * path, and therefore log(), is never reached.
     */
    private static final LogTree treeBroadcaster = new LogTree() {
        /** Log a DEBUG message with optional format args. */
        @Override
        public void debug(String message, Object... args) {
            LogTree[] loggers = trees;
            for (LogTree valueLogger : loggers) valueLogger.debug(message, args);
        }

        /** Log an INFO message with optional format args. */
        @Override
        public void info(String message, Object... args) {
            LogTree[] loggers = trees;
            for (LogTree tree : loggers) tree.info(message, args);
        }

        /** Log an ERROR message with optional format args. */
        @Override
        public void error(String message, Object... args) {
            LogTree[] loggers = trees;
            for (LogTree tree : loggers) tree.error(message, args);
        }

        /** Log an ERROR message with optional format args and cause. */
        @Override
        public void errorWithCause(Throwable throwable, String message, Object... args) {
            LogTree[] loggers = trees;
            for (LogTree tree : loggers) tree.errorWithCause(throwable, message, args);
        }

        /** Log an exception. */
        @Override
        public void errorCause(Throwable throwable) {
            LogTree[] loggers = trees;
            for (LogTree tree : loggers) tree.errorCause(throwable);
        }

        @Override
        protected void log(int priority, String tag, @NotNull String message, Throwable t) {
            throw new AssertionError("Missing override for log method.");
        }
    };

    /** Log a DEBUG message with optional format args. */
    public static void debug(@NonNls String message, Object... args) {
        treeBroadcaster.debug(message, args);
    }

    /** Log an INFO message with optional format args. */
    public static void info(@NonNls String message, Object... args) {
        treeBroadcaster.info(message, args);
    }

    /** Log an ERROR message with optional format args. */
    public static void error(@NonNls String message, Object... args) {
        treeBroadcaster.error(message, args);
    }

    /** Log an ERROR message with optional format args and cause. */
    public static void errorWithCause(Throwable throwable, @NonNls String message, Object... args) {
        treeBroadcaster.errorWithCause(throwable, message, args);
    }

    /** Log an exception. */
    public static void errorCause(Throwable throwable) {
        treeBroadcaster.errorCause(throwable);
    }


}
