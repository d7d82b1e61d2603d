package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.net.ClientFactory;
import at.co.sytatro.remoteclient.net.DefaultClientFactory;

import b.a.c;

import java.util.concurrent.ExecutorService;

class ProtocolRegistryProvider implements c {
    @b.a.a_2
    @b.a.b_2(a = "application")
    private Context context;
    @b.a.a_2
    private ExecutorService executor;
    @b.a.a_2
    private CertManager certManager;
    final AppModule module;
    private DefaultClientFactory registry;

    ProtocolRegistryProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object b() {
        return getRegistry();
    }

    /**
     * Built once, from the url_schemes array, the shared executor and the cert manager. The
     * injected fields must be set before the first call.
     */
    public ClientFactory getRegistry() {
        if (registry == null) {
            String[] urlSchemes = context.getResources().getStringArray(R.array.url_schemes);
            registry = new DefaultClientFactory(urlSchemes, executor, certManager);
        }
        return registry;
    }
}
