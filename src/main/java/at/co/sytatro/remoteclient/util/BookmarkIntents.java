/*
 * Builds intents that carry a bookmark's id to a given activity class, and starts them.
 */
package at.co.sytatro.remoteclient.util;

import android.content.Context;
import android.content.Intent;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

public class BookmarkIntents {

    public static Intent createIntent(Context context, Class activityClass, Bookmark bookmark) {
        Intent intent = new Intent(context, activityClass);
        // Only the id is stored, under "bookmark.id", not the bookmark object itself.
        intent.putExtra("bookmark.id", bookmark.getId());
        return intent;
    }

    public static void startActivity(Context context, Class activityClass, Bookmark bookmark) {
        startActivityWithErrors(context, activityClass, bookmark, false);
    }

    /**
     * showErrors travels as the "showErrors" extra; startActivity always passes false.
     */
    public static void startActivityWithErrors(Context context, Class activityClass, Bookmark bookmark, boolean showErrors) {
        // Every launch goes through createIntent, so the id extra is always set.
        Intent intent = createIntent(context, activityClass, bookmark);
        intent.putExtra("showErrors", showErrors);
        context.startActivity(intent);
    }
}
