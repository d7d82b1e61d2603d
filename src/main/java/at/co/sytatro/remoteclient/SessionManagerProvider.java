/*
 * Supplies the app's SessionManager to the injector lazily. Fields are injected into this
 * provider, the first request builds a SessionManager from them, and every later request returns
 * that same instance.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.gateway.GatewayStore;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

class SessionManagerProvider implements Provider {
    @Inject
    @Named("application")
    private Context context;
    @Inject
    private CertManager certManager;
    @Inject
    private GatewayStore gatewayManager;
    @Inject
    private LogCommandHandler protocolLog;
    final AppModule module;
    private SessionManager instance;

    SessionManagerProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Returns the same instance as getSessionManager, typed as Object for the raw Provider.
        return getSessionManager();
    }

    /**
     * Built once from the cert manager, gateway store and protocol log injected here. These must
     * be set before the first call.
     */
    public SessionManager getSessionManager() {
        // If the injected fields are still null at the first call, the SessionManager is built
        // with nulls and kept.
        if (instance == null) {
            instance = new SessionManager(context, certManager, gatewayManager, protocolLog);
        }
        return instance;
    }
}
