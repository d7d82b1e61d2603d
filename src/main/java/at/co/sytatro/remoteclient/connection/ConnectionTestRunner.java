/*
 * Runs one connection test for a profile on an executor thread. The result object is filled either
 * by testing the RDP connection or, for gateway profiles, with fixed error values. The result is
 * handed to the scheduler along with the generation read at construction. Through finally, the
 * scheduler is told the test finished even when the test throws, so its worker slot is freed.
 */
package at.co.sytatro.remoteclient.connection;

import at.co.sytatro.protocols.rdp.RdpConnection;
import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.model.ConnectionData;

class ConnectionTestRunner implements Runnable
{
    final ConnectionTestScheduler scheduler;
    private final ConnectionData profile;
    private final RdpConnectionTestResult result;
    private final int generation;

    public ConnectionTestRunner(ConnectionTestScheduler scheduler, ConnectionData profile) {
        this.scheduler = scheduler;
        this.profile = profile;
        this.result = new RdpConnectionTestResult();
        // Read when the runner is built, so it is the generation at dispatch, not when the test
        // later runs.
        this.generation = scheduler.generation;
    }

    public void run() {
        try {
            // When the profile uses a gateway, no connection is attempted and a fixed failure result
            // is reported.
            if( profile.usesGateway() ) {
                reportFailure();
            }
            else {
                runRdpTest();
            }
            // Reached only when the test returns normally; the generation lets the result poster
            // drop results from before a release.
            scheduler.postResult(profile, result, generation);
        }
        finally {
            // In finally, so a throwing test still frees its slot, although no result is posted
            // then.
            scheduler.onTestFinished();
        }
    }

    private void runRdpTest() {
        RdpConnection rdpConnection = null;
        try {
            rdpConnection = RdpConnection.Factory.getInstance().newRdpConnection(null);
            String proxyHost = "";
            int proxyPort = 0;
            // Without a proxy, an empty proxy host and port 0 are passed.
            if( profile.proxy != null ) {
                proxyHost = profile.proxy.getHost();
                proxyPort = profile.proxy.getPort();
            }
            rdpConnection.testConnection(
                    profile.host,
                    profile.port,
                    0, "",
                    0,
                    proxyHost,
                    proxyPort,
                    profile.securityLevel,
                    result);
        }
        finally {
            if( rdpConnection != null ) {
                // Released even when testConnection throws.
                rdpConnection.release();
            }
        }
    }

    private void reportFailure() {
        result.errorReason = 9;
        result.errorType = 0;
        result.level = profile.securityLevel;
    }
}
