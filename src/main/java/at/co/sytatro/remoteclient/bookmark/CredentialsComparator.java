/*
 * Orders credentials by username ignoring case; Bookmark.createGateway uses it to sort gateway
 * credentials before building the selection list.
 */
package at.co.sytatro.remoteclient.bookmark;

import at.co.sytatro.remoteclient.model.Credentials;

import java.util.Comparator;

class CredentialsComparator implements Comparator {

    final Bookmark bookmark;

    CredentialsComparator(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Casts both arguments, so a non-Credentials element throws ClassCastException, and a null
        // username throws NullPointerException.
        return compareNames((Credentials) lhs, (Credentials) rhs);
    }

    public int compareNames(Credentials lhs, Credentials rhs) {
        return lhs.username.compareToIgnoreCase(rhs.username);
    }
}
