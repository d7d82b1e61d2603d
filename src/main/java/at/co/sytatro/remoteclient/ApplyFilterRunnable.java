/*
 * Debounced filter task: when it runs, it clears the owner's pending slot and then gives the
 * stored query to the bookmark adapter's filter.
 */
package at.co.sytatro.remoteclient;

class ApplyFilterRunnable implements Runnable {
    private final String query;
    final BookmarkManager owner;

    public ApplyFilterRunnable(BookmarkManager owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run() {
        owner.pendingFilter = null;
        ((BaseBookmarkAdapter) owner.activity.getAdapter()).getFilter().filter(query);
    }
}
