/*
 * Runs a Callable on a shared cached thread pool, then posts the outcome to the main looper. There
 * the callback receives either the returned value or the thrown Exception, both as a plain Object.
 */
package com.quarinex.appcashier.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task off the main thread and hands its result to the callback on the main thread.
 */
public final class TaskRunner {

    public interface ResultCallback {
        void onResult(Object result);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void run(final Callable<?> task, final ResultCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    // A failure is delivered as the Exception object itself, so the callback must
                    // test instanceof Exception to tell it from a result. Errors are not caught
                    // and stay on the pool thread.
                    result = e;
                }
                // Copied into a final local so the inner Runnable can capture it.
                final Object answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(answer);
                    }
                });
            }
        });
    }
}
