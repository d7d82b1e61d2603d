package at.co.sytatro.remoteclient.connection;

/**
 * Frees a worker slot and starts the next queued test, on the handler thread. After release it
 * only frees the slot.
 */
class CompletionNotifier implements Runnable
{
    final ConnectionTestScheduler scheduler;

    CompletionNotifier(ConnectionTestScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void run() {
        --scheduler.activeCount;
        if( scheduler.isActive() ) {
            scheduler.dispatchNext();
        }
    }
}
