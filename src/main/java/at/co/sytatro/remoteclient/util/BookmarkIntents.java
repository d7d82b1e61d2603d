package at.co.sytatro.remoteclient.util;

import android.content.Context;
import android.content.Intent;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

public class BookmarkIntents {

    /**
     * Only the bookmark id goes into the intent, under "bookmark.id"; bookmark must not be null.
     */
    public static Intent createIntent(Context context, Class class1, Bookmark bookmark) {
        Intent intent = new Intent(context, class1);
        intent.putExtra("bookmark.id", bookmark.getId());
        return intent;
    }

    public static void startActivity(Context context, Class class1, Bookmark bookmark) {
        startActivityWithErrors(context, class1, bookmark, false);
    }

    /**
     * flag travels as the "showErrors" extra; startActivity always passes false.
     */
    public static void startActivityWithErrors(Context context, Class class1, Bookmark bookmark, boolean flag) {
        Intent intent = createIntent(context, class1, bookmark);
        intent.putExtra("showErrors", flag);
        context.startActivity(intent);
    }
}
