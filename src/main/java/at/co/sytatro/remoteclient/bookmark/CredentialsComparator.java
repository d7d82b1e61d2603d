package at.co.sytatro.remoteclient.bookmark;

import at.co.sytatro.remoteclient.model.Credentials;

import java.util.Comparator;

/**
 * Orders credentials by username, ignoring case. Both arguments must be Credentials with non-null
 * usernames.
 */
class CredentialsComparator implements Comparator {

    final Bookmark bookmark;

    CredentialsComparator(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((Credentials) o1, (Credentials) o2);
    }

    public int compareNames(Credentials a1, Credentials a2) {
        return a1.username.compareToIgnoreCase(a2.username);
    }
}
