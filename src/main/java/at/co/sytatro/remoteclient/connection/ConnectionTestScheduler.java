package at.co.sytatro.remoteclient.connection;

import android.os.Handler;

import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.model.ConnectionData;

import com.squareup.otto.Bus;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Runs connection tests on the executor, with at most MAX_WORKERS running at once. The queue and
 * running count are changed on the handler thread through posted callbacks.
 */
public class ConnectionTestScheduler implements ConnectionTestQueue
{
    private static final int MAX_WORKERS = 3;

    final Bus bus;

    private final ExecutorService executor;
    /**
     * new Handler() binds to the looper of the constructing thread, so that thread needs a looper
     * and receives all callbacks.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Null while released. isActive, enqueue and dispatchNext all rely on that null.
     */
    private LinkedList pending;
    int activeCount;
    /**
     * Counts acquires. A test's result carries the count of its start, so one from before a
     * release is not posted after the next acquire.
     */
    int generation;

    public ConnectionTestScheduler(Bus bus, ExecutorService executor) {
        this.bus = bus;
        this.executor = executor;
    }

    private void reset() {
        pending = new LinkedList();
        ++generation;
    }

    @Override
    public List drainPending() {
        List drained;
        if( pending != null ) {
            drained = pending;
            pending = new LinkedList();
        }
        else {
            drained = Collections.emptyList();
        }
        return drained;
    }

    @Override
    public void enqueue(ConnectionData profile) {
        // A profile enqueued before acquire or after release is dropped silently.
        if( isActive() ) {
            pending.add(profile);
            dispatchNext();
        }
    }

    @Override
    public void acquire() {
        if( pending != null ) {
            throw new IllegalStateException("ConnectionTestManager already aquired");
        }
        // Starts with an empty queue. Tests still running from before a release keep their slots
        // until they end.
        reset();
    }

    @Override
    public void release() {
        if( pending == null ) {
            throw new IllegalStateException("ConnectionTestManager already released");
        }
        // Queued profiles are discarded. Tests already running still finish and free their slots,
        // but their results are ignored, also after a later acquire.
        pending.clear();
        pending = null;
    }

    final boolean isActive() {
        return pending != null;
    }

    final void dispatchNext() {
        // Starts at most one test per call, and each completion calls back here. Example: five
        // enqueues with nothing running start three tests; the other two start as tests finish.
        if( activeCount < MAX_WORKERS && pending != null ) {
            ConnectionData profile = (ConnectionData) pending.poll();
            if( profile != null ) {
                ++activeCount;
                executor.execute(new ConnectionTestRunner(this, profile));
            }
        }
    }

    /**
     * Called on a worker thread; the result is handed over on the handler thread.
     */
    final void postResult(ConnectionData profile, RdpConnectionTestResult result, int generation) {
        mainHandler.post(new ConnectionTestResultPoster(this,profile,result,generation));
    }

    final void onTestFinished() {
        mainHandler.post(new CompletionNotifier(this));
    }
}
