package at.co.sytatro.remoteclient.connection;

import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.model.ConnectionData;

/**
 * Runs on the scheduler's handler thread. Results that arrive after release, or from a test started
 * before a later acquire, are discarded instead of passed to the bus.
 */
class ConnectionTestResultPoster implements Runnable
{
    final ConnectionTestScheduler scheduler;
    final ConnectionData profile;
    final RdpConnectionTestResult result;
    final int generation;

    ConnectionTestResultPoster(ConnectionTestScheduler scheduler, ConnectionData profile, RdpConnectionTestResult result, int generation) {
        this.scheduler = scheduler;
        this.profile = profile;
        this.result = result;
        this.generation = generation;
    }

    public void run() {
        if( scheduler.isActive() && generation == scheduler.generation ) {
            scheduler.bus.post(
                    new ConnectionTestResultEvent(profile, result));
        }
    }
}
