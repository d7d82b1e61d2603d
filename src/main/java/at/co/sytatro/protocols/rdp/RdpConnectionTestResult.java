/*
 * Mutable result object that is passed into a connection test and filled by the engine. Its public
 * int fields are read afterwards, and toString prints them for logs.
 */
package at.co.sytatro.protocols.rdp;

/**
 * The outcome of RdpConnection.testConnection, filled in place by the engine. errorType is the
 * last phase reached (PHASE_DONE, 11, when the host answered), errorReason is 0 when the test
 * passed, and level is the security level the test ran with.
 */
public class RdpConnectionTestResult {

    /** errorType of a test that got through to the host. */
    public static final int PHASE_DONE = 11;
    /** errorType of a test that failed while opening the network connection. */
    public static final int PHASE_NETWORK = 1;

    /** errorReason of a passed test. */
    public static final int REASON_NONE = 0;
    /** errorReason when the host name could not be resolved. */
    public static final int REASON_UNKNOWN_HOST = 1;
    /** errorReason when the host refused the connection or could not be reached. */
    public static final int REASON_CONNECT_FAILED = 2;
    /** errorReason when the host did not answer in time. */
    public static final int REASON_TIMEOUT = 3;
    /** errorReason of a test that was not run (the connection is disabled). */
    public static final int REASON_DISABLED = 9;

    /**
     * Compare with the REASON_ constants; for example, an unresolvable host gives errorReason 1
     * together with errorType 1, PHASE_NETWORK.
     */
    public int errorReason;
    public int errorType;
    /**
     * Stays at Java's default of 0 until the engine sets it, like the other fields.
     */
    public int level;

    @Override
    public String toString() {
        return "RdpConnectionTestResult[errorReason=" + errorReason + ", errorType=" + errorType
                + ", level=" + level + "]";
    }
}
