/*
 * Copies each named asset folder into a folder of the same name under the app's files directory,
 * on a background thread, one file at a time.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.os.AsyncTask;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

class CopyAssetsTask extends AsyncTask<String, Void, Void> {

    private final Context context;

    public CopyAssetsTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... folders) {
        for (String folder : folders) {
            copyAssetDirectory(folder);
        }
        return null;
    }

    private void copyAssetDirectory(String folder) {
        File destination = new File(context.getFilesDir(), folder);
        // mkdirs returns false when the folder already exists, so a folder is filled only on the
        // first run and skipped on later runs.
        if (destination.mkdirs()) {
            String[] files;
            try {
                files = context.getAssets().list(folder);
            } catch (IOException e) {
                // If listing the folder fails, the new folder stays empty.
                return;
            }
            for (String file : files) {
                String path = folder + "/" + file;
                try {
                    // When one file fails to copy, the others are still copied.
                    AppMigrator.wrapStream(context.getAssets().open(path)).copyTo(Files.asByteSink(new File(destination, file)));
                } catch (IOException ignored) {
                }
            }
        }
    }
}
