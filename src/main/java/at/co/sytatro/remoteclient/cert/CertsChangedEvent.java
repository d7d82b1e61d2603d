/*
 * Carries a certificate list as an event object. toString returns a fixed name, whatever the list
 * holds.
 */
package at.co.sytatro.remoteclient.cert;

import java.util.List;

public class CertsChangedEvent {
    public final List certs;

    public CertsChangedEvent(List certs) {
        this.certs = certs;
    }

    @Override
    public String toString() {
        return "TrustedCertsListChangedEvent";
    }
}
