package at.co.sytatro.remoteclient.util;

import android.os.AsyncTask;

import org.bravitra.android.commons.CompatUtils;

public class AsyncTaskExecutor {

    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> asynctask, P... aobj) {
        // From API 11, execute() runs tasks one at a time, so the pool keeps them parallel.
        if (CompatUtils.isApiLevelAtLeast(11)) {
            asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, aobj);
        } else {
            asynctask.execute(aobj);
        }
    }
}
