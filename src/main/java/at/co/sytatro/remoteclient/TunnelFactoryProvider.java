package at.co.sytatro.remoteclient;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Inject;
import javax.inject.Provider;

class TunnelFactoryProvider implements Provider {
    @Inject
    private ThreadEnforcer settings;
    final AppModule module;
    private Bus factory;

    TunnelFactoryProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return getFactory();
    }

    /**
     * Built once from the injected settings and reused on every later request.
     */
    public Bus getFactory() {
        if (factory == null) {
            factory = new Bus(settings);
        }
        return factory;
    }
}
