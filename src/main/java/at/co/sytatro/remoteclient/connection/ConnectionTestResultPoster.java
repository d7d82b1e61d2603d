package at.co.sytatro.remoteclient.connection;

import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.model.ConnectionData;

/**
 * Runs on the scheduler's handler thread. Results that arrive after release are discarded instead
 * of passed to the bus.
 */
class ConnectionTestResultPoster implements Runnable
{
    final ConnectionTestScheduler scheduler;
    final ConnectionData profile;
    final RdpConnectionTestResult result;

    ConnectionTestResultPoster(ConnectionTestScheduler scheduler, ConnectionData profile, RdpConnectionTestResult result) {
        this.scheduler = scheduler;
        this.profile = profile;
        this.result = result;
    }

    public void run() {
        if( scheduler.isActive() ) {
            scheduler.bus.post(
                    new ConnectionTestResultEvent(profile, result));
        }
    }
}
