/*
 * Runs an AsyncTask on the shared thread pool on API 11 and up, instead of the serial executor
 * that execute uses there; older levels call execute.
 */
package at.co.sytatro.remoteclient.util;

import android.os.AsyncTask;
import android.os.Build;

import org.bravitra.android.commons.CompatUtils;

public class AsyncTaskExecutor {

    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
