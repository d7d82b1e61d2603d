/*
 * Provides a single ConnectionTestQueue, backed by a ConnectionTestScheduler that receives the
 * injected event bus and executor; get delegates to getTestQueue.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.remoteclient.connection.ConnectionTestQueue;
import at.co.sytatro.remoteclient.connection.ConnectionTestScheduler;

import com.squareup.otto.Bus;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Provider;

import org.bravitra.android.commons.module.ProviderModule;

class ConnectionTestQueueProvider implements Provider {

    private ConnectionTestQueue testQueue;

    @Inject private Bus eventBus;
    @Inject private ExecutorService executor;
    final ProviderModule module;

    ConnectionTestQueueProvider(ProviderModule module) {
        this.module = module;
    }

    /**
     * Creates the scheduler on the first call and returns that same instance afterwards; the event
     * bus and executor must be injected before then.
     */
    public ConnectionTestQueue getTestQueue() {
        if (testQueue==null){
            // The bus and executor are read only here, so injecting different ones later does not
            // change the instance already built.
            testQueue = new ConnectionTestScheduler(eventBus,executor);
        }
        return testQueue;
    }

    @Override
    public Object get() {
        return getTestQueue();
    }
}
