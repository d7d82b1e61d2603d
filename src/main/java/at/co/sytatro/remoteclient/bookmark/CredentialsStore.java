/*
 * Stores sets of username, password and domain in one SharedPreferences under
 * "<prefix>.<id>.<field>" keys, with ids in a space-terminated list under "<prefix>.items" and the
 * selected one under "<prefix>.current". Credential writes commit at once and mark the sorted
 * in-memory list dirty. When "credentials.timeout" holds a value in seconds, passwords older than
 * that are blanked on read.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.content.SharedPreferences;

import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.model.CredentialsList;
import at.co.sytatro.remoteclient.model.CredentialsListBuilder;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class CredentialsStore {

	private final SharedPreferences prefs;
	private final String prefix;
	private List cache;
	private boolean cacheDirty;

	public CredentialsStore(SharedPreferences prefs, String prefix) {
		this.prefs = prefs;
		this.prefix = prefix;
		cacheDirty = true;
	}

	/**
	 * The timeout is off when the key is absent, since the default Long.MAX_VALUE means none.
	 */
	private boolean hasTimeout() {
		return getTimeout() != Long.MAX_VALUE;
	}

	private long getTimeout() {
		return prefs.getLong("credentials.timeout", Long.MAX_VALUE);
	}

	public String addCredentials(String username, String password) {
		return addCredentials(username, password, "");
	}

	@Deprecated
	public String addCredentials(String username, String password, String domain) {
		final String id = newCredentialsId();
		saveCredentials(id, username, password, domain);
		return id;
	}

	public void storeCredentials(String id, String username, String password) {
		saveCredentials(id, username, password, "");
	}

	@Deprecated
	public void saveCredentials(String id, String username, String password, String domain) {
		prefs.edit().putString(prefix + "." + id + ".username", username)
				.putString(prefix + "." + id + ".password", password)
				.putString(prefix + "." + id + ".domain", domain)
				.putLong(prefix + "." + id + ".time", System.currentTimeMillis())
				.commit();
		cacheDirty = true;
	}

	private String newCredentialsId() {
		String ids = prefs.getString(prefix + ".items", "");
		String id;
		int i = 0;
		// Picks the lowest unused "idN": with items "id1 id2 " it tries id1 and id2, returns "id3"
		// and saves "id1 id2 id3 ". The trailing space after each id is what the contains checks
		// rely on.
		do {
			++i;
			id = "id" + i;
		} while (ids.contains(id + " "));
		prefs.edit().putString(prefix + ".items", ids + id + " ").commit();
		return id;
	}

	public List getAllCredentials() {
		if (cacheDirty || hasTimeout()) {
			// The cache is rebuilt after a write made through this store, and on every call while a
			// timeout is set, so passwords expire on time. Other changes to the preferences made
			// elsewhere are not seen until then.
			cacheDirty = false;
			ArrayList results = new ArrayList();
			final Scanner s = new Scanner(prefs.getString(prefix + ".items", ""));
			while (s.hasNext()) {
				results.add(getCredentials(s.next().trim()));
			}
			Collections.sort(results, new CredentialsNameComparator(this));
			cache = results;
		}
		return Lists.newArrayList(cache);
	}

	public boolean hasCredentials(String id) {
		// Blank ids are never present; otherwise the id plus its trailing space must appear in the
		// items list.
		return !id.trim().equals("") && prefs.getString(prefix + ".items", "").contains(id + " ");
	}

	public Credentials getCredentials(String id) {
		if (!hasCredentials(id)) return null;
		String username = prefs.getString(prefix + "." + id + ".username", "");
		String password = prefs.getString(prefix + "." + id + ".password", "");
		String domain = prefs.getString(prefix + "." + id + ".domain", "");
		// An expired password is blanked in the result and overwritten in storage, so it stays
		// gone even if the timeout is later removed.
		if (isExpired(id)) {
			password = "";
			prefs.edit().putString(prefix + "." + id + ".password", "").commit();
		}
		return new Credentials(id, username, password, domain);
	}

	public void setCurrent(String id) {
		prefs.edit().putString(prefix + ".current", id).commit();
	}

	public String getCurrentId() {
		return prefs.getString(prefix + ".current", "");
	}

	public Credentials getCurrent() {
		String id = getCurrentId();
		// Returns null when no current id is set or it is no longer in the items list.
		if (id.equals("") || !prefs.getString(prefix + ".items", "").contains(id + " ")) return null;
		return getCredentials(id);
	}

	private boolean isExpired(String id) {
		return hasTimeout()
				&& prefs.getLong(prefix + "." + id + ".time", Long.MAX_VALUE) + getTimeout() * 1000 < System
						.currentTimeMillis();
	}

	public void removeCredentials(Credentials cred) {
		removeCredentialsById(cred.id);
	}

	public void removeCredentialsById(String id) {
		final String list = prefs.getString(prefix + ".items", "");
		// Fields are blanked rather than deleted, then "id " is cut from the items list and a
		// matching current selection is cleared.
		saveCredentials(id, "", "", "");
		prefs.edit().putString(prefix + ".items", list.replace(id + " ", "")).commit();

		if (getCurrentId().equals(id)) {
			setCurrent("");
		}

		cacheDirty = true;
	}

	public CredentialsList toCredentialsList() {
		CredentialsListBuilder builder = new CredentialsListBuilder();
		for (Credentials creds : (List<Credentials>) getAllCredentials()) {
			builder.add(creds);
		}
		return builder.build();
	}

}
