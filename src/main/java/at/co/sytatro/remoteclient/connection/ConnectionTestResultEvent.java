/*
 * Carries one connection profile together with its RDP test result as final references; toString
 * lists both on their own lines inside a bracketed header.
 */
package at.co.sytatro.remoteclient.connection;

import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.model.ConnectionData;

public class ConnectionTestResultEvent
{
    public final ConnectionData profile;
    public final RdpConnectionTestResult result;

    public ConnectionTestResultEvent(ConnectionData profile, RdpConnectionTestResult result ) {
        this.profile = profile;
        this.result = result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ConnectionTestResultEvent[\n");
        builder.append(profile.toString()).append(",\n");
        builder.append(result.toString()).append("\n");
        builder.append("]");
        return builder.toString();
    }
}
