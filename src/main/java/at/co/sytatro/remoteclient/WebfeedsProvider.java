package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.net.ClientFactory;
import at.co.sytatro.remoteclient.webfeed.WebfeedList;
import at.co.sytatro.remoteclient.webfeed.WebfeedManager;

import b.a.c;

class WebfeedsProvider implements c {

    @b.a.a_2 @b.a.b_2(a = "webfeedsFilename") private String webfeedsFile;
    @b.a.a_2 @b.a.b_2(a = "application") private Context context;
    @b.a.a_2 private com.b.a.b_2 config;
    @b.a.a_2 private BookmarkStore bookmarks;
    @b.a.a_2 private ClientFactory settings;

    private WebfeedList webfeeds;
    final ProviderModule module;

    WebfeedsProvider(ProviderModule module) {
        this.module = module;
    }

    /**
     * Builds the WebfeedManager on the first call and caches it, so every later call shares one
     * list; all five injected fields must already be set.
     */
    public WebfeedList getWebfeeds() {
        if (webfeeds == null){
            webfeeds = new WebfeedManager(context,config,settings,bookmarks,webfeedsFile);
        }
        return webfeeds;
    }

    @Override
    public Object b() {
        return getWebfeeds();
    }
}
