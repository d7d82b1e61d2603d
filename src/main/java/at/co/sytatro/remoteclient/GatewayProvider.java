package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.gateway.PreferenceGatewayStore;

import b.a.c;

class GatewayProvider implements c {

    private GatewayStore gateway;

    @b.a.a_2 @b.a.b_2(a = "gatewaysFilename") private String gatewaysFile;
    @b.a.a_2 @b.a.b_2(a = "application") private Context context;
    @b.a.a_2 private com.b.a.b_2 config;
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
    public Object b() {
        return getGateway();
    }
}
