/*
 * Provides one PreferenceGatewayStore, built lazily from the injected application context, event
 * bus and gateways file name. get and getGatewayStore return that same store on every call.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.gateway.PreferenceGatewayStore;

import com.squareup.otto.Bus;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.bravitra.android.commons.module.ProviderModule;

class GatewayStoreProvider implements Provider {

    private GatewayStore store;

    /**
     * Name of the file the store is built with, taken from the binding named gatewaysFilename.
     */
    @Inject @Named("gatewaysFilename") private String gatewaysFile;
    @Inject @Named("application") private Context context;
    @Inject private Bus bus;
    final ProviderModule module;

    GatewayStoreProvider(ProviderModule module) {
        this.module = module;
    }

    /**
     * Creates one PreferenceGatewayStore from the injected context, bus and file name on the
     * first call, and returns that instance on every later call.
     */
    public GatewayStore getGatewayStore() {
        if (store==null){
            // The injected values are read only here, on the first call.
            store = new PreferenceGatewayStore(context,bus,gatewaysFile);
        }
        return store;
    }

    @Override
    public Object get() {
        return getGatewayStore();
    }
}
