package at.co.sytatro.remoteclient.connection;

/**
 * Frees a worker slot and starts the next queued test, on the handler thread. It does nothing
 * after release.
 */
class CompletionNotifier implements Runnable
{
    final ConnectionTestScheduler scheduler;

    CompletionNotifier(ConnectionTestScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void run() {
        if( scheduler.isActive() ) {
            --scheduler.activeCount;
            scheduler.dispatchNext();
        }
    }
}
