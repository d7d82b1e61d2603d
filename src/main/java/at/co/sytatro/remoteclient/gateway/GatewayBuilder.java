/*
 * Collects Gateway attributes through chained setters, each returning the same builder. build()
 * passes the builder itself to the Gateway constructor, which reads these package-private fields
 * directly.
 */
package at.co.sytatro.remoteclient.gateway;

import at.co.sytatro.remoteclient.model.CredentialsList;
import at.co.sytatro.remoteclient.model.CredentialsListBuilder;

public class GatewayBuilder {
    String id;
    String label;
    String host;
    int port;
    boolean modified;
    CredentialsList credentials;

    /**
     * Defaults are empty strings, port 443, unmodified and an empty credentials list. These match
     * the fallbacks Gateway uses when restoring from SharedPreferences.
     */
    public GatewayBuilder() {
        this.id = "";
        this.label = "";
        this.host = "";
        this.port = 443;
        this.modified = false;
        this.credentials = new CredentialsListBuilder().build();
    }

    /**
     * Starts from an existing gateway's values. The credentials reference is shared with that
     * gateway, not rebuilt.
     */
    public GatewayBuilder(Gateway gateway) {
        this.id = gateway.id;
        this.label = gateway.label;
        this.host = gateway.host;
        this.port = gateway.port;
        this.modified = gateway.modified;
        this.credentials = gateway.credentials;
    }

    public GatewayBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public GatewayBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GatewayBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public GatewayBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    public GatewayBuilder setModified(boolean modified) {
        this.modified = modified;
        return this;
    }

    public GatewayBuilder setCredentials(CredentialsList credentials) {
        this.credentials = credentials;
        return this;
    }

    /**
     * Each call creates a new Gateway from the current field values.
     */
    public Gateway build() {
        return new Gateway(this);
    }
}
