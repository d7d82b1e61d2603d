/*
 * Delayed start of bookmark connection tests; it does nothing if the owner is not resumed by the
 * time it runs.
 */
package at.co.sytatro.remoteclient;

class RunConnectionTestsRunnable implements Runnable {
    final BookmarkManager owner;

    RunConnectionTestsRunnable(BookmarkManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.resumed) {
            owner.runConnectionTests();
        }
    }
}
