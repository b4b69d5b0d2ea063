package com.tormevex.base.http;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the UI thread.
 */
public class ThreadHelper {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void run(Runnable task) {
        executor.execute(task);
    }

    /**
     * Receives the result of a job, or why it failed.
     */
    public interface TaskListener<T> {
        void onFinished(Task<T> task);

        void onError(Exception e, String msg);

        class Task<T> {
            private final T t;

            public Task(T t) {
                this.t = t;
            }

            public T getT() {
                return t;
            }
        }
    }

    /**
     * Hands a data manager's answer to the listener: the result to onFinished, a failure to onError.
     */
    public static <T> HttpModuleHandleListener toHandler(final TaskListener<T> listener) {
        return new HttpModuleHandleListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onComplete(Object tag, Object result) {
                listener.onFinished(new TaskListener.Task<T>((T) result));
            }

            @Override
            public void onFail(Object tag, String msg) {
                listener.onError(null, msg);
            }
        };
    }
}
