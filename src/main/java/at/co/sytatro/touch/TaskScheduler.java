package at.co.sytatro.touch;

/**
 * Runs work later; LongPressState uses postDelayed for its 300 ms hold timer.
 */
public interface TaskScheduler {
    void post(Runnable task);
    void postDelayed(Runnable task, long delayMillis);

}
