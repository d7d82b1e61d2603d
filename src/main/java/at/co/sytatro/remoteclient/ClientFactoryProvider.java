/*
 * Provides one DefaultClientFactory per provider instance. It is created on the first call to get
 * or getClientFactory and returned unchanged afterwards.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.net.ClientFactory;
import at.co.sytatro.remoteclient.net.DefaultClientFactory;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

class ClientFactoryProvider implements Provider {
    @Inject
    @Named("application")
    private Context context;
    @Inject
    private ExecutorService executor;
    @Inject
    private CertManager certManager;
    final AppModule module;
    /**
     * Null until the first call, which is the only point where the injected fields are read.
     */
    private DefaultClientFactory clientFactory;

    ClientFactoryProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return getClientFactory();
    }

    /**
     * Built once, from the url_schemes array, the shared executor and the cert manager. The
     * injected fields must be set before the first call.
     */
    public ClientFactory getClientFactory() {
        if (clientFactory == null) {
            // Read from the resources of the injected application context; if that context was
            // never injected, this line throws NullPointerException.
            String[] urlSchemes = context.getResources().getStringArray(R.array.url_schemes);
            clientFactory = new DefaultClientFactory(urlSchemes, executor, certManager);
        }
        return clientFactory;
    }
}
