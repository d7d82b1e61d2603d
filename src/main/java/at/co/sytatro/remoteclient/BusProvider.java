/*
 * Hands out one otto Bus built lazily from the injected ThreadEnforcer. get and getBus return the
 * same instance, and the enforcer must be injected before the first call.
 */
package at.co.sytatro.remoteclient;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Inject;
import javax.inject.Provider;

class BusProvider implements Provider {
    @Inject
    private ThreadEnforcer threadEnforcer;
    final AppModule module;
    private Bus bus;

    BusProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return getBus();
    }

    /**
     * Built once from the injected thread enforcer and reused on every later request.
     */
    public Bus getBus() {
        if (bus == null) {
            bus = new Bus(threadEnforcer);
        }
        return bus;
    }
}
