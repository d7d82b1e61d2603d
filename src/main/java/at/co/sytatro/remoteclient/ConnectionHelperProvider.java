package at.co.sytatro.remoteclient;

import at.co.sytatro.remoteclient.connection.ConnectionTestQueue;
import at.co.sytatro.remoteclient.connection.ConnectionTestScheduler;

import b.a.c;

import java.util.concurrent.ExecutorService;

class ConnectionHelperProvider implements c {

    private ConnectionTestQueue helper;

    @b.a.a_2 private com.b.a.b_2 eventBus;
    @b.a.a_2 private ExecutorService executor;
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
    public Object b() {
        return getHelper();
    }
}
