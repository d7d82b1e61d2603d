/*
 * Shared base for the settings screens of one bookmark. onCreate loads the bookmark and points the
 * preference manager at the bookmark's file before any subclass adds its preferences. The helpers
 * start sibling screens with the bookmark and the up flag, and finish always returns RESULT_OK
 * with the up marker, so a chain of screens can unwind.
 */
package at.co.sytatro.remoteclient.preferences;

import android.content.Intent;
import android.os.Bundle;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.util.BookmarkIntents;

import javax.inject.Inject;

/**
 * Base of the settings screens of one bookmark. The bookmark is named by the "bookmark.id" extra,
 * and the screen's preferences are that bookmark's own preferences file, so every edit is stored
 * in the bookmark at once.
 */
public abstract class AbstractBookmarkSettingsActivity extends AbstractSettingsActivity {

  /**
   * Request code of the bookmark screens started through startBookmarkActivity. It differs from
   * the codes 0 to 3 that the screen, performance and credentials editors return with.
   */
  static final int REQUEST_BOOKMARK_SETTINGS = 10;

  @Inject
  private BookmarkStore bookmarkStore;

  /**
   * Set in onCreate, so subclasses may use it only after calling super.onCreate.
   */
  protected Bookmark bookmark;

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    AppConfig.register(this);

    // The extra must name a stored bookmark, because its identifier is needed on the next line.
    bookmark = bookmarkStore.read(getIntent().getStringExtra("bookmark.id"));

    // Set before the subclass inflates its XML, so the widgets read and write the bookmark's file
    // (MODE_PRIVATE, the mode Bookmark opens it with).
    getPreferenceManager().setSharedPreferencesName(bookmark.getIdentifier());
    getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
  }

  /**
   * An intent for another settings screen of the given bookmark. The up flag is handed on.
   */
  Intent createBookmarkIntent(Class activityClass, Bookmark bookmark) {
    Intent intent = BookmarkIntents.createIntent(this, activityClass, bookmark);
    // Passes a boolean rather than the caller's class name, so the next screen only learns whether
    // to show up.
    intent.putExtra("up_activity", getIntent().hasExtra("up_activity"));
    return intent;
  }

  /**
   * Started for a result, so an up press in that screen comes back through handleUpPressed.
   */
  void startBookmarkActivity(Class activityClass, Bookmark bookmark) {
    startActivityForResult(createBookmarkIntent(activityClass, bookmark), REQUEST_BOOKMARK_SETTINGS);
  }

  /**
   * Every edit is stored already; the result only tells the caller whether this screen was
   * closed by up (see handleUpPressed).
   */
  @Override
  public void finish() {
    // RESULT_OK is returned even on back, so a caller that checks for RESULT_OK always reaches
    // handleUpPressed with this intent.
    setResult(RESULT_OK, createResultIntent());
    super.finish();
  }
}
