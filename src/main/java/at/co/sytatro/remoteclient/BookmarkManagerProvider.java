package at.co.sytatro.remoteclient;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import at.co.sytatro.remoteclient.bookmark.BookmarkManager;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.gateway.GatewayStore;

import b.a.c;

class BookmarkManagerProvider implements c {
    @b.a.a_2
    @b.a.b_2(a = "application")
    private Context context;
    @b.a.a_2
    private com.b.a.b_2 factory;
    @b.a.a_2
    private GatewayStore gatewayManager;
    @b.a.a_2
    @b.a.b_2(a = "bookmarksFilename")
    private String bookmarksFilename;
    final AppModule module;
    private BookmarkStore instance;

    BookmarkManagerProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object b() {
        return getBookmarkManager();
    }

    /**
     * Built once. Debuggable builds get debug bookmarks added at creation only. The cast holds
     * because the instance is always a BookmarkManager.
     */
    public BookmarkStore getBookmarkManager() {
        if (instance == null) {
            instance = new BookmarkManager(context, factory, gatewayManager, bookmarksFilename);
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                ((BookmarkManager)instance).addDebugBookmarks();
            }
        }
        return instance;
    }
}
