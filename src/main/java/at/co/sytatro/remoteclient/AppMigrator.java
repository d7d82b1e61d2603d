/*
 * Upgrades stored app data in numbered steps, recorded as the integer "version" in the private
 * "migration_prefs" preferences file. migrate reads the stored number into the version field and
 * writes 5. runMigrations then uses the old number to choose its steps. For example, a stored 0
 * gets the sample bookmark, default settings and keyboard assets, while a stored 1 gets the
 * defaults flag, assets, gateways and credentials steps. Steps use the injected stores, so
 * injection must finish before migrate is called.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.bookmark.CredentialsStore;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.model.CredentialsListBuilder;
import at.co.sytatro.remoteclient.util.AsyncTaskExecutor;

import com.google.common.io.ByteSource;

import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class AppMigrator {

    @Inject
    @Named("application")
    private Context context;
    @Inject
    private BookmarkStore bookmarkManager;
    @Inject
    private GatewayStore gatewayManager;

    /**
     * Holds the stored version read by migrate before it is overwritten; runMigrations reads only
     * this field, so it must run after migrate sets it.
     */
    int version;

    public void migrate() {
        SharedPreferences prefs = context.getSharedPreferences("migration_prefs", Context.MODE_PRIVATE);
        version = prefs.getInt("version", 0);
        // Any stored value other than 5 starts a pass; a stored 6 is rewritten to 5 and matches no
        // step.
        if (version != 5) {
            // The new number is committed before any step runs, so the next launch reads 5 whether
            // or not the steps finished.
            prefs.edit().putInt("version", 5).commit();
            runMigrations();
        }
    }

    private void runMigrations() {
        // Steps run in the order of the version they introduce; the "version > 0" checks skip a
        // step when the stored number is 0.
        if (version == 0) {
            addTestserverBookmark();
        }
        if (version < 1) {
            applyDefaultSettings();
        }
        if (version > 0 && version < 2) {
            setDefaultsFlag();
        }
        if (version < 3) {
            extractKeyboardAssets();
        }
        if (version > 0 && version < 4) {
            migrateGateways();
        }
        if (version > 0 && version < 5) {
            migrateCredentials();
        }
    }

    /**
     * Runs only when the application reports the tertiary feature enabled; it casts the injected
     * context, so that context must be an RCApplication.
     */
    void addTestserverBookmark() {
        RCApplication app = (RCApplication) context;
        if (app.isTertiaryFeatureEnabled()) {
            Bookmark bookmark = bookmarkManager.createBookmark();
            bookmark.setLabel("iTap RDP Testserver");
            bookmark.setHostname("testserver.example");
            CredentialsStore credentials = bookmark.getCredentialStore();
            String credentialsId = credentials.addCredentials("test", "test", "");
            credentials.setCurrent(credentialsId);
        }
    }

    /**
     * Keyboard type 0 becomes 1, and every bookmark gets locale 0x409, replacing any earlier
     * locale.
     */
    void applyDefaultSettings() {
        List<Bookmark> bookmarks = bookmarkManager.getAll();
        for (Bookmark bookmark : bookmarks) {
            if (bookmark.getKeyboardType() == 0) {
                bookmark.setKeyboardType(1);
            }
            bookmark.setKeyboardLocale(0x409);
        }
    }

    void setDefaultsFlag() {
        SharedPreferences prefs = context.getSharedPreferences("global", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("has_defaults_set", true).commit();
    }

    /**
     * Runs in the background, so migrate returns before the keyboard files exist.
     */
    void extractKeyboardAssets() {
        AsyncTaskExecutor.executeTask(new CopyAssetsTask(context), "keyboards");
    }

    /**
     * Bookmarks with a blank gateway hostname are skipped; otherwise the store's merge result, not
     * the new Gateway, is applied, and only when the bookmark's gateway is enabled.
     */
    void migrateGateways() {
        List<Bookmark> bookmarks = bookmarkManager.getAll();
        for (Bookmark bookmark : bookmarks) {
            if (!TextUtils.isEmpty(bookmark.getGatewayHostname().trim())) {
                Gateway gateway = bookmark.createGateway();
                Gateway existingGateway = gatewayManager.merge(gateway);
                if (bookmark.isGatewayEnabled()) {
                    bookmark.applyGateway(existingGateway);
                }
            }
        }
    }

    void migrateCredentials() {
        List<Bookmark> bookmarks = bookmarkManager.getAll();
        for (Bookmark bookmark : bookmarks) {
            // Store the current value explicitly so it no longer depends on the preference default.
            SharedPreferences preferences = bookmark.getPreferences();
            boolean enabled = preferences.getBoolean("advanced.3g.enabled", true);
            preferences.edit().putBoolean("advanced.3g.enabled", enabled).commit();

            String domain = bookmark.getAnonymousDomain().trim();
            if (!TextUtils.isEmpty(domain)) {
                String username = bookmark.getAnonymousUsername().trim();
                bookmark.setAnonymousDomain("");
                bookmark.setAnonymousUsername(domain + "\\" + username);
            }
            CredentialsStore credentialsManager = bookmark.getCredentialStore();
            // Id and password are kept; only entries with a non-blank trimmed domain are saved
            // again.
            for (Credentials credentials : (List<Credentials>) credentialsManager.getAllCredentials()) {
                String credentialsDomain = credentials.domain.trim();
                if (!TextUtils.isEmpty(credentialsDomain)) {
                    String username = credentials.username.trim();
                    credentialsManager.saveCredentials(credentials.id, credentialsDomain + "\\" + username, credentials.password, "");
                }
            }
        }
        List<Gateway> gateways = gatewayManager.getAll();
        for (Gateway gateway : gateways) {
            // Each gateway is rebuilt with a new list holding only its current credentials,
            // selected; a gateway without current credentials gets an empty list.
            Credentials credentials = gateway.credentials.getCurrent();
            CredentialsListBuilder credsBuilder = new CredentialsListBuilder();
            if (credentials != null) {
                String domain = credentials.domain.trim();
                if (!TextUtils.isEmpty(domain)) {
                    String username = credentials.username.trim();
                    credentials = new Credentials(credentials.id, domain + "\\" + username, credentials.password, "");
                }
                credsBuilder.addAndSelect(credentials);
            }
            gatewayManager.update(gateway.toBuilder().setCredentials(credsBuilder.build()).build());
        }
    }

    /**
     * Used by CopyAssetsTask so an asset stream can be copied with ByteSource.copyTo.
     */
    static ByteSource wrapStream(InputStream is) {
        return new InputStreamFetcher(is);
    }
}
