package com.quarinex.appcashier.task;

/**
 * What a background task answers.
 */
public final class TaskResult {

    /** A pair of values. */
    public static final class Value {
        public final Object first;
        public final Object second;

        public Value(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }
}
