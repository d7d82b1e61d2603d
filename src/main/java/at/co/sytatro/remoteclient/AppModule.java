package at.co.sytatro.remoteclient;

import android.content.Context;
import android.os.Environment;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.connection.ConnectionTestQueue;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.net.ClientFactory;
import at.co.sytatro.remoteclient.webfeed.WebfeedList;

import org.bravitra.android.commons.c;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Binds application-wide values and providers. Binding names such as "application" must match the
 * names on injected fields.
 */
class AppModule implements org.bravitra.android.commons.a.f {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Override
    public void a(org.bravitra.android.commons.a.b_2 binder) {
        File certLocation = new File(context.getFilesDir(), "certs.store");
        // The log lives on external storage under the package's data directory, not in private
        // files like certs.store.
        File iTapLogFileLocation = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/itap.log");

        final ExecutorService executor;
        {
            ExecutorThreadFactory threadFactory = new ExecutorThreadFactory(this);
            // 5 core and up to 128 threads, with a queue of 10. With 5 busy threads, tasks 6 to 15
            // wait and task 16 starts a sixth thread. Beyond 128 threads with a full queue,
            // execute() throws RejectedExecutionException. Extra threads stop after 80 s idle.
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 80L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), threadFactory);
            if (c.a(9)) {
                // Core threads may also time out, so an idle pool can shrink to zero.
                threadPoolExecutor.allowCoreThreadTimeOut(true);
            }
            executor = threadPoolExecutor;
        }

        binder.a(Context.class).a("application").a(context);
        binder.a(String.class).a("bookmarksFilename").a("connection_manager_prefs");
        binder.a(File.class).a("certsFile").a(certLocation);
        binder.a(Boolean.class).a("doConnectionTests").a(Boolean.TRUE);
        binder.a(com.b.a.m.class).a(com.b.a.m.b);
        binder.a(File.class).a("iTapLogFile").a(iTapLogFileLocation);
        binder.a(String.class).a("webfeedsFilename").a("webfeed_manager_prefs");
        binder.a(String.class).a("gatewaysFilename").a("webfeed_manager_prefs");
        // One executor instance is shared by every injection point.
        binder.a(ExecutorService.class).a(executor);
        // Each provider builds its object on the first request and returns that same object
        // afterwards.
        binder.a(com.b.a.b_2.class).a(new TunnelFactoryProvider(this));
        binder.a(BookmarkStore.class).a(new BookmarkManagerProvider(this));
        binder.a(CertManager.class).a(new CertManagerProvider(this));
        binder.a(SessionManager.class).a(new ConnectionManagerProvider(this));
        binder.a(LogCommandHandler.class).a(new ITapLogProvider(this));
        binder.a(ConnectionTestQueue.class).a(new ConnectionHelperProvider(this));
        binder.a(WebfeedList.class).a(new WebfeedsProvider(this));
        binder.a(GatewayStore.class).a(new GatewayProvider(this));
        binder.a(ClientFactory.class).a(new ProtocolRegistryProvider(this));
    }
}
