/*
 * Registers the application's shared objects with the binding builder: fixed file locations and
 * preference file names, a thread pool, the main-thread enforcer for the event bus, and providers
 * for stores and managers. Each provider receives this module, and the providers declare injected
 * fields whose names match these bindings, such as "application", "certsFile" and "iTapLogFile".
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.connection.ConnectionTestQueue;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.net.ClientFactory;
import at.co.sytatro.remoteclient.webfeed.WebfeedList;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.bravitra.android.commons.CompatUtils;
import org.bravitra.android.commons.module.BindingBuilder;
import org.bravitra.android.commons.module.ProviderModule;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AppModule implements ProviderModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Override
    public void register(BindingBuilder binder) {
        File certLocation = new File(context.getFilesDir(), "certs.store");
        // The log file lives on external storage under /Android/data/ followed by the package
        // name.
        File iTapLogFileLocation = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/itap.log");

        final ExecutorService executor;
        {
            ExecutorThreadFactory threadFactory = new ExecutorThreadFactory(this);
            // Keeps 5 core threads and at most 128, and idle threads end after 80 seconds. The
            // queue holds 10 tasks, and threads beyond 5 start only when it is full. Once 128
            // threads are busy and 10 tasks are queued, ThreadPoolExecutor rejects new tasks.
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 80L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), threadFactory);
            // allowCoreThreadTimeOut exists only from Gingerbread on, so older devices keep the 5
            // core threads alive.
            if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
                threadPoolExecutor.allowCoreThreadTimeOut(true);
            }
            executor = threadPoolExecutor;
        }

        binder.bind(Context.class).named("application").toInstance(context);
        binder.bind(String.class).named("bookmarksFilename").toInstance("connection_manager_prefs");
        binder.bind(File.class).named("certsFile").toInstance(certLocation);
        binder.bind(Boolean.class).named("doConnectionTests").toInstance(Boolean.TRUE);
        binder.bind(ThreadEnforcer.class).toInstance(ThreadEnforcer.MAIN);
        binder.bind(File.class).named("iTapLogFile").toInstance(iTapLogFileLocation);
        binder.bind(String.class).named("webfeedsFilename").toInstance("webfeed_manager_prefs");
        binder.bind(String.class).named("gatewaysFilename").toInstance("webfeed_manager_prefs");
        binder.bind(ExecutorService.class).toInstance(executor);
        binder.bind(Bus.class).toProvider(new BusProvider(this));
        binder.bind(BookmarkStore.class).toProvider(new BookmarkManagerProvider(this));
        binder.bind(CertManager.class).toProvider(new CertManagerProvider(this));
        // One SessionManager instance serves both types.
        SessionManagerProvider sessions = new SessionManagerProvider(this);
        binder.bind(SessionManager.class).toProvider(sessions);
        binder.bind(SessionFactory.class).toProvider(sessions);
        binder.bind(LogCommandHandler.class).toProvider(new ITapLogProvider(this));
        binder.bind(ConnectionTestQueue.class).toProvider(new ConnectionTestQueueProvider(this));
        binder.bind(WebfeedList.class).toProvider(new WebfeedsProvider(this));
        binder.bind(GatewayStore.class).toProvider(new GatewayStoreProvider(this));
        binder.bind(ClientFactory.class).toProvider(new ClientFactoryProvider(this));
    }
}
