/*
 * Data-free signal posted on the bus when the gateway list changes.
 */
package at.co.sytatro.remoteclient.gateway;

public class GatewayListChangedEvent {
    @Override
    public String toString() {
        return "GatewayListChangedEvent";
    }
}
