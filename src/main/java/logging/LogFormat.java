/*
 * Formats and writes one adapter's messages to logcat. A LogAdapter calls log, which joins the
 * base tag with the message tag, optionally prefixes the thread name, and appends caller stack
 * frames. Instances come only from the Builder, whose defaults are tag "Logger", two frames,
 * offset zero and debug off.
 */
package logging;

import android.util.Log;

/**
 * How a LogAdapter writes: the tag, and for each message up to methodCount caller frames, skipping
 * methodOffset frames of logging code. In debug mode the thread name is added.
 */
public class LogFormat {

    private final boolean debug;
    private final int methodCount;
    private final int methodOffset;
    private final String tag;

    private LogFormat(Builder builder) {
        debug = builder.debug;
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    void log(int priority, String tag, String message) {
        // A null tag gives just the base tag; otherwise base "Logger" and tag "net" give
        // "Logger-net".
        String logTag = tag == null ? this.tag : this.tag + "-" + tag;
        StringBuilder sb = new StringBuilder();
        if (debug) {
            sb.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        sb.append(message);
        // The top of this trace holds the frames of getStackTrace and of this logging code;
        // methodOffset skips that many before frames are printed.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // The loop stops after methodCount frames or at the end of the trace, whichever comes
        // first, so a count of zero or an offset past the end adds no frames.
        for (int i = methodOffset, n = 0; i < trace.length && n < methodCount; i++, n++) {
            sb.append("\n  at ").append(trace[i]);
        }
        // The priority is an android.util.Log level such as Log.DEBUG, which is what Logger
        // passes.
        Log.println(priority, logTag, sb.toString());
    }

    public static class Builder {
        private boolean debug;
        private int methodCount = 2;
        private int methodOffset;
        private String tag = "Logger";

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder methodOffset(int methodOffset) {
            this.methodOffset = methodOffset;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogFormat build() {
            return new LogFormat(this);
        }
    }
}
