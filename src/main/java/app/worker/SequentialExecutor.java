package app.worker;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.garrito.ui.SettingsDialogRunnable;

/**
 * Runs its tasks one after another on the given executor: each task is wrapped so that, when it
 * ends, the next one is handed on.
 */
public final class SequentialExecutor implements Executor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor executor;
    public Runnable active;

    public SequentialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final synchronized void execute(Runnable runnable) {
        tasks.add(new SettingsDialogRunnable(this, 2, runnable));
        if (active == null) {
            scheduleNext();
        }
    }

    public final synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
