/*
 * Declares acquiring and releasing a test queue, enqueueing profiles and draining pending ones.
 */
package at.co.sytatro.remoteclient.connection;

import at.co.sytatro.remoteclient.model.ConnectionData;

import java.util.List;

public interface ConnectionTestQueue {

    void acquire();
    void release();

    void enqueue(ConnectionData profile);

    List drainPending();
}
