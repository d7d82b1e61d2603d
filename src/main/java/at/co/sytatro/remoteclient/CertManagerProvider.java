package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.cert.PrivateStoreCertManager;

import b.a.c;

import java.io.File;

class CertManagerProvider implements c {
    @b.a.a_2
    @b.a.b_2(a = "application")
    private Context context;
    @b.a.a_2
    private com.b.a.b_2 factory;
    @b.a.a_2
    @b.a.b_2(a = "certsFile")
    private File certsFile;

    final AppModule module;
    private CertManager instance;

    CertManagerProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object b() {
        return getCertManager();
    }

    /**
     * Built once. certsFile is the certs.store file that AppModule binds inside the app's files
     * directory.
     */
    public CertManager getCertManager() {
        if (instance == null) {
            instance = new PrivateStoreCertManager(context, factory, certsFile);
        }
        return instance;
    }
}
