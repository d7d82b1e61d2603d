package at.co.sytatro.touch;

/**
 * Runs work later; LongPressState uses postDelayed for its 300 ms hold timer. removeCallbacks drops
 * a task that was posted and has not run yet.
 */
public interface TaskScheduler {
    void removeCallbacks(Runnable task);
    void postDelayed(Runnable task, long delayMillis);

}
