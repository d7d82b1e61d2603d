/*
 * Creates a PrivateStoreCertManager from the injected context, bus and certificate file on the
 * first request. Every later call returns that same instance. get returns it as Object to meet the
 * Provider contract, while getCertManager returns it typed.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.cert.PrivateStoreCertManager;

import com.squareup.otto.Bus;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

class CertManagerProvider implements Provider {
    @Inject
    @Named("application")
    private Context context;
    @Inject
    private Bus bus;
    @Inject
    @Named("certsFile")
    private File certsFile;

    final AppModule module;
    private CertManager instance;

    CertManagerProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return getCertManager();
    }

    public CertManager getCertManager() {
        if (instance == null) {
            instance = new PrivateStoreCertManager(context, bus, certsFile);
        }
        return instance;
    }
}
