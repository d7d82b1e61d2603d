package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.gateway.PreferenceGatewayStore;

import com.squareup.otto.Bus;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.bravitra.android.commons.module.ProviderModule;

class GatewayProvider implements Provider {

    private GatewayStore gateway;

    @Inject @Named("gatewaysFilename") private String gatewaysFile;
    @Inject @Named("application") private Context context;
    @Inject private Bus config;
    final ProviderModule module;

    GatewayProvider(ProviderModule module) {
        this.module = module;
    }

    /**
     * Creates one PreferenceGatewayStore from the injected context, config and file name on the
     * first call, and returns that instance on every later call.
     */
    public GatewayStore getGateway() {
        if (gateway==null){
            gateway = new PreferenceGatewayStore(context,config,gatewaysFile);
        }
        return gateway;
    }

    @Override
    public Object get() {
        return getGateway();
    }
}
