/*
 * Builds one BookmarkManager on the first call, from the injected context, bus, gateway store and
 * bookmarks file name, and returns that same instance on every later call. If the application info
 * carries FLAG_DEBUGGABLE, debug bookmarks are added once, right after creation.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import at.co.sytatro.remoteclient.bookmark.BookmarkManager;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.gateway.GatewayStore;

import com.squareup.otto.Bus;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

class BookmarkManagerProvider implements Provider {
    @Inject
    @Named("application")
    private Context context;
    @Inject
    private Bus bus;
    @Inject
    private GatewayStore gatewayManager;
    @Inject
    @Named("bookmarksFilename")
    private String bookmarksFilename;
    final AppModule module;
    private BookmarkStore instance;

    BookmarkManagerProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return getBookmarkManager();
    }

    public BookmarkStore getBookmarkManager() {
        if (instance == null) {
            instance = new BookmarkManager(context, bus, gatewayManager, bookmarksFilename);
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                ((BookmarkManager)instance).addDebugBookmarks();
            }
        }
        return instance;
    }
}
