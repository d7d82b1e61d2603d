package at.co.sytatro.remoteclient.gateway;

import at.co.sytatro.remoteclient.model.KeyValueStore;

import java.util.List;

/**
 * A {@link GatewayStore} manages Gateway objects.
 * <p>
 * Gateways are identified by their key (i.e. {@link Gateway#id}).
 */
public interface GatewayStore extends KeyValueStore<Gateway, String> {
    /**
     * Duplicates the gateways with the supplied ids.
     */
    void duplicateByIds(List ids);

    /**
    * Creates or merges the supplied gateway according to the following algorithm:
    * <ul>
    * <li>the first gateway matching {@link Gateway#host} and {@link Gateway#port} for which either
    *     neither gateway has current credentials or both current credentials match is modified
    *     and has the supplied gateway's credentials added to its credentials
    * <li>if no gateway matched, a new gateway is created
    * </ul>
    */
    Gateway merge(Gateway gateway);
}
