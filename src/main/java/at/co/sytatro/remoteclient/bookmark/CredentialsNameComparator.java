/*
 * Orders Credentials by username ignoring case, for the sorted list
 * CredentialsStore.getAllCredentials builds; a null username makes the comparison throw.
 */
package at.co.sytatro.remoteclient.bookmark;

import at.co.sytatro.remoteclient.model.Credentials;

import java.util.Comparator;

class CredentialsNameComparator implements Comparator {

	final CredentialsStore store;

	CredentialsNameComparator(CredentialsStore store) {
		this.store = store;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((Credentials)lhs, (Credentials)rhs);
	}

	public int compareByName(Credentials lhs, Credentials rhs) {
		return lhs.username.compareToIgnoreCase(rhs.username);
	}

}
