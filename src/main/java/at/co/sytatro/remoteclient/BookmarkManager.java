/*
 * Runs the bookmark list screen's logic for its activity. On create it injects dependencies and
 * seeds a demo bookmark once; it then routes launch intents, URIs and imported files to
 * connections or logs. Connection tests start 4 seconds after a network check and only while the
 * screen is resumed. A TestScheduler reports each test back through onTestStarted and
 * onTestResult, which set the bookmark's status and redraw its icon. setActivity must come before
 * onCreate, and setContext before checkNetworkAndTest, because both read those fields.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.bookmark.NetworkStatus;
import at.co.sytatro.remoteclient.ota.OtaService;
import at.co.sytatro.remoteclient.preferences.GlobalPreferences;

import com.google.common.io.Closeables;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class BookmarkManager implements TestListener {

    @Inject
    @Named("doConnectionTests")
    private Boolean doConnectionTests;

    @Inject
    private LogCommandHandler logger;

    @Inject
    private BookmarkStore bookmarks;

    OldBookmarkActivity activity;
    private Context context;
    private GlobalPreferences preferences;
    private TestScheduler connectionTester;
    /**
     * Captured at each network check; onTestResult uses it later to choose between the Wi-Fi and
     * mobile success status.
     */
    private boolean wifiConnected;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so this object must be
     * created on such a thread, and every delayed task here runs there.
     */
    private final Handler handler = new Handler();
    /**
     * The filter task still waiting to run, or null; ApplyFilterRunnable clears it when it fires.
     */
    ApplyFilterRunnable pendingFilter;
    boolean resumed;

    public void onCreate(Bundle savedInstanceState) {
        // Injection must run first, because bookmarks and logger are read below and
        // doConnectionTests is read later.
        AppConfig.getInstance().inject(this);
        preferences = activity.getBookmarkStore();

        // The flag is set before the demo bookmark is created, so the bookmark is seeded at most
        // once per stored preferences.
        if (!preferences.isTestBookmark()) {
            preferences.setTestBookmark(true);
            Bookmark serverBookmark = bookmarks.createBookmarkFirst();
            serverBookmark.setLabel("Demo RDP Testserver");
            serverBookmark.setHostname("testserver.demo.example");
            String id = serverBookmark.getCredentialStore().addCredentials("test", "test", "");
            serverBookmark.getCredentialStore().setCurrent(id);
        }

        OtaService.checkForUpdates(activity, false);
    }

    public void handleIntent(Intent intent) {
        // A bookmark.id extra takes priority over any data URI; a known id connects and finishes
        // this screen, while an unknown one only shows a toast.
        if (intent.hasExtra("bookmark.id")) {
            String id = intent.getStringExtra("bookmark.id");
            if (bookmarks.contains(id)) {
                activity.connect(id, true);
                activity.finish();
            } else {
                Toast.makeText(activity, R.string.error_shortcut_bookmark_not_exist, Toast.LENGTH_LONG).show();
            }
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                handleUri(intent, uri);
            }
        }
    }

    private void handleUri(Intent intent, Uri uri) {
        logger.logUrischemeEvent(uri.toString());
        // Order matters: both custom-scheme prefixes are tested before the file scheme, and
        // anything else is offered as a download.
        if (uri.toString().startsWith("itaprdp:send-logs:")) { // logs senden
            logger.handleUri(activity, uri.toString());
        } else if (uri.toString().startsWith("itaprdp:start-dev-logs")) { // dev-logs starten
            logger.startDevLogs();
        } else if ("file".equals(uri.getScheme())) { // versuche file zu importieren
            InputStream input = null;
            try {
                input = activity.getContentResolver().openInputStream(uri);
                Bookmark imported = bookmarks.importFromStream(input);
                activity.connect(imported.getId(), false);
            } catch (final IOException ioex) {
                Toast.makeText(activity, R.string.error_importing_rdpfile_failed, Toast.LENGTH_LONG).show();
            } finally {
                // Runs whether the import or connect succeeded or failed; input is still null if
                // opening the stream threw.
                Closeables.closeQuietly(input);
            }
        } else {
            activity.showDownloadDialog(uri.toString());
        }
        // Clearing the data means a later handleIntent call with this same intent finds no URI and
        // does not handle it twice.
        intent.setData(null);
    }

    /**
     * Check for network and kick off tests.
     */
    public void checkNetworkAndTest() {
        if (at.co.sytatro.remoteclient.util.NetworkUtils.isNetworkAvailable(context)) {
            wifiConnected = at.co.sytatro.remoteclient.util.NetworkUtils.isWifiConnected(context);

            // With tests turned off globally or by preference, every bookmark resets to DISABLED
            // with test time 0.
            if (!doConnectionTests || !preferences.isConnectionTests()) {
                for (Bookmark bookmark : (List<Bookmark>) bookmarks.getAll()) {
                    bookmark.setNetworkStatus(NetworkStatus.DISABLED);
                    bookmark.setTestTime(0);
                }
                activity.refreshIcons();
            } else {
                // Tests are deferred 4000 ms; RunConnectionTestsRunnable then starts them only if
                // onResume has run and onPause has not run since.
                handler.postDelayed(new RunConnectionTestsRunnable(this), 4000);
            }
        } else {
            for (Bookmark bookmark : (List<Bookmark>) bookmarks.getAll()) {
                bookmark.setNetworkStatus(NetworkStatus.DISABLED);
                bookmark.setTestTime(0);
            }
            activity.refreshIcons();
            Toast.makeText(activity, R.string.error_no_active_network, Toast.LENGTH_SHORT).show();
        }

        // The stored version is updated before the changelog is shown, so it appears once per new
        // nonzero versionCode; a versionCode of 0 never shows it.
        if (activity.versionCode != 0 && activity.versionCode != preferences.getChangeLogVersion()) {
            preferences.setChangeLogVersion(activity.versionCode);
            activity.showChangelog();
        }
    }

    final void runConnectionTests() {
        connectionTester = new TestScheduler(activity.getApplicationContext(), this);
        connectionTester.schedule((List<Bookmark>) bookmarks.getAll());

        // Display "DISABLED" bookmarks immediately
        for (Bookmark bookmark : (List<Bookmark>) bookmarks.getAll()) {
            // && binds tighter than ||, so a bookmark is skipped when it has tests on and no
            // gateway, or when it is already DISABLED; every other bookmark is set to DISABLED and
            // redrawn.
            if (bookmark.isConnectionTests() && !bookmark.isGatewayEnabled() || bookmark.getNetworkStatus() == NetworkStatus.DISABLED) {
                continue; // test pending
            }

            bookmark.setNetworkStatus(NetworkStatus.DISABLED);
            activity.updateBookmarkIcon(bookmark);
        }
    }

    public void onResume() {
        // RunConnectionTestsRunnable reads resumed.
        resumed = true;
        if (ErrorCaptor.currentCaptor != null) {
            ErrorCaptor.showErrorDialog(activity, ErrorCaptor.currentCaptor, false);
        } else if (ErrorCaptor.lastCaptor != null) {
            ErrorCaptor.showSimpleErrorDialog(activity, ErrorCaptor.lastCaptor, false);
        }
    }

    public void onPause() {
        resumed = false;
    }

    public void stopTests() {
        if (connectionTester != null) {
            connectionTester.cancelAll();
            connectionTester = null;
        }
    }

    public void onDestroy() {

    }

    public void setActivity(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onTestStarted(Bookmark bookmark) {
        bookmark.setNetworkStatus(NetworkStatus.RUNNING);
        activity.updateBookmarkIcon(bookmark);
    }

    @Override
    public void onTestResult(Bookmark bookmark, RdpConnectionTestResult result) {
        bookmark.setTestTime(System.currentTimeMillis());
        // Any nonzero errorReason, or an errorType other than 0x0B, marks the bookmark ERROR and
        // keeps its own security level; otherwise the result's level is stored.
        if (result.errorReason != 0 || result.errorType != 0x0B) {
            bookmark.setNetworkStatus(NetworkStatus.ERROR);
            bookmark.setSecurity(bookmark.getSecurityLevel());
        } else {
            bookmark.setNetworkStatus(wifiConnected ? NetworkStatus.SUCCESS_WIFI : NetworkStatus.SUCCESS_3G);
            bookmark.setSecurity(result.level);
        }

        activity.updateBookmarkIcon(bookmark);
    }

    public BookmarkStore getBookmarks() {
        return bookmarks;
    }

    public void deleteBookmarkById(String id) {
        try {
            // If read or remove throws IllegalArgumentException, the exception is swallowed and
            // the list is not refreshed.
            Bookmark bookmark = bookmarks.read(id);
            bookmarks.remove(bookmark.getId());
            activity.refreshBookmarks();
        } catch (IllegalArgumentException ex) {
            // ignore
        }
    }

    /**
     * Debounces typing: each call cancels the waiting task and posts a new one 500 ms out, so
     * typing a and then ab within 500 ms filters only for ab.
     */
    public void scheduleFilter(String query) {
        if (pendingFilter != null) {
            handler.removeCallbacks(pendingFilter);
        }

        pendingFilter = new ApplyFilterRunnable(this, query);
        handler.postDelayed(pendingFilter, 500);
    }

    public void cloneBookmark(Bookmark bookmark) {
        bookmarks.duplicateBookmarks(Arrays.asList(bookmark.getId()));
        activity.refreshBookmarks();
    }
}
