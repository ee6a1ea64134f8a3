/*
 * Contract with one method that is handed a Runnable to run serially.
 */
package app.executor;

public interface SerialExecutor {
    void runSerially(Runnable runnable);
}
