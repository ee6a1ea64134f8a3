/*
 * Exposes two ways to run work: mainThreadExecutor posts each runnable to a Handler on the main
 * looper, while runSerially forwards it to a SequentialExecutor built over the ExecutorService
 * given to the constructor.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.worker.SequentialExecutor;

public final class MainThreadExecutor implements SerialExecutor {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public final void execute(Runnable runnable) {
            mainHandler.post(runnable);
        }
    };
    public final SequentialExecutor serialExecutor;

    public MainThreadExecutor(ExecutorService executorService) {
        serialExecutor = new SequentialExecutor(executorService);
    }

    @Override
    public final void runSerially(Runnable runnable) {
        serialExecutor.execute(runnable);
    }
}
