/*
 * Injection provider that hands out one WebfeedList, built lazily. Its fields are filled by
 * injection, so getWebfeeds needs injection done first. The first call builds a WebfeedManager
 * from the context, bus, client factory, bookmark store and file name, and later calls return that
 * same instance. get delegates to getWebfeeds.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.net.ClientFactory;
import at.co.sytatro.remoteclient.webfeed.WebfeedList;
import at.co.sytatro.remoteclient.webfeed.WebfeedManager;

import com.squareup.otto.Bus;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.bravitra.android.commons.module.ProviderModule;

class WebfeedsProvider implements Provider {

    @Inject @Named("webfeedsFilename") private String webfeedsFile;
    @Inject @Named("application") private Context context;
    @Inject private Bus bus;
    @Inject private BookmarkStore bookmarks;
    @Inject private ClientFactory clientFactory;

    private WebfeedList webfeeds;
    final ProviderModule module;

    WebfeedsProvider(ProviderModule module) {
        this.module = module;
    }

    public WebfeedList getWebfeeds() {
        // Built on first use; every later call returns the cached manager.
        if (webfeeds == null){
            webfeeds = new WebfeedManager(context,bus,clientFactory,bookmarks,webfeedsFile);
        }
        return webfeeds;
    }

    @Override
    public Object get() {
        return getWebfeeds();
    }
}
