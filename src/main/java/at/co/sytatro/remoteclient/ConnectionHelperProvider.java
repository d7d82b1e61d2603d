package at.co.sytatro.remoteclient;

import at.co.sytatro.remoteclient.connection.ConnectionTestQueue;
import at.co.sytatro.remoteclient.connection.ConnectionTestScheduler;

import com.squareup.otto.Bus;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Provider;

import org.bravitra.android.commons.module.ProviderModule;

class ConnectionHelperProvider implements Provider {

    private ConnectionTestQueue helper;

    @Inject private Bus eventBus;
    @Inject private ExecutorService executor;
    final ProviderModule module;

    ConnectionHelperProvider(ProviderModule module) {
        this.module = module;
    }

    /**
     * Creates the scheduler on the first call and returns that same instance afterwards; the event
     * bus and executor must be injected before then.
     */
    public ConnectionTestQueue getHelper() {
        if (helper==null){
            helper = new ConnectionTestScheduler(eventBus,executor);
        }
        return helper;
    }

    @Override
    public Object get() {
        return getHelper();
    }
}
