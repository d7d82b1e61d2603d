package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.gateway.GatewayStore;

import b.a.c;

class ConnectionManagerProvider implements c {
    @b.a.a_2
    @b.a.b_2(a = "application")
    private Context context;
    @b.a.a_2
    private CertManager certManager;
    @b.a.a_2
    private GatewayStore gatewayManager;
    @b.a.a_2
    private LogCommandHandler protocolLog;
    final AppModule module;
    private SessionManager instance;

    ConnectionManagerProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object b() {
        return getConnectionManager();
    }

    /**
     * Built once from the cert manager, gateway store and protocol log injected here. These must
     * be set before the first call.
     */
    public SessionManager getConnectionManager() {
        if (instance == null) {
            instance = new SessionManager(context, certManager, gatewayManager, protocolLog);
        }
        return instance;
    }
}
