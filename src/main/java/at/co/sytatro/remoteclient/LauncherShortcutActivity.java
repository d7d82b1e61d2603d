/*
 * Lets the user pick a bookmark, asks for a label in a dialog, and finishes with a result intent
 * describing a home-screen shortcut. The shortcut launches getLaunchClass() with the bookmark id,
 * so BookmarkActivity forwards it to HomeActivity. The selected bookmark and the label typed so
 * far are saved in instance state and read back in onCreate, so the label dialog can be rebuilt
 * after recreation.
 */
package at.co.sytatro.remoteclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import at.co.sytatro.remoteclient.resources.DrawableIds;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;

import com.actionbarsherlock.app.SherlockListActivity;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

public class LauncherShortcutActivity extends SherlockListActivity {

    @Inject
    private BookmarkStore bookmarkRepository;

    private BookmarkAdapter shortcutAdapter;

    Bookmark selectedBookmark;

    private String selectedLabel;

    EditText labelInput;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.register(this);

        ThemeHelper.applyTheme(this);
        setContentView(Layouts.shortcuts);

        getSupportActionBar().setSubtitle(StringResources.launcher_shortcut_subtitle);

        this.shortcutAdapter = new BookmarkAdapter(this);
        // Starts empty; onStart fills the list each time the activity becomes visible, so bookmark
        // changes made elsewhere show up on return.
        this.shortcutAdapter.setBookmarks(Collections.<Bookmark>emptyList());
        setListAdapter(this.shortcutAdapter);

        // Both keys are written together in onSaveInstanceState, so a saved bookmark id always
        // comes with the dialog label.
        if (savedInstanceState != null && savedInstanceState.containsKey("bookmark.id")) {
            this.selectedBookmark = this.bookmarkRepository
                    .read(savedInstanceState.getString("bookmark.id"));
            this.selectedLabel = savedInstanceState.getString("dialog.label");
        }
    }

    @Override
    protected void onStart() {
        // Copies getAll() into a new list before handing it to the adapter.
        this.shortcutAdapter.setBookmarks(new ArrayList<Bookmark>(this.bookmarkRepository.getAll()));

        super.onStart();
    }

    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
        this.selectedBookmark = this.shortcutAdapter.getBookmark(position);
        // The bookmark's display label becomes the default text of the label field.
        this.selectedLabel = this.selectedBookmark.getDisplayLabel();
        showDialog(1);
    }

    @Override
	protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	switch (id) {
    	case 1:
    		// Returns no dialog when nothing is selected, for example after recreation without a
    		// saved bookmark.
    		if (this.selectedBookmark == null) {
                dialog = null;
                break;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            this.labelInput = new EditText(this);
            this.labelInput.setText(this.selectedLabel);
            builder.setTitle(getString(StringResources.query_label_dialog_title))
                    .setMessage(getString(StringResources.query_label_dialog_message)).setView(this.labelInput)
                    .setPositiveButton(getString(StringResources.ok), new ShortcutConfirmListener(this))
                    .setNegativeButton(getString(StringResources.cancel), new ShortcutCancelListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.setOnDismissListener(new ShortcutDismissListener(this));

            dialog = alertDialog;
        	break;
        default:
        	dialog = super.onCreateDialog(id);
    		break;
    	}

        return dialog;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // labelInput is set only once the dialog was built, so state is saved only after a dialog
        // has been shown.
        if (this.selectedBookmark != null && this.labelInput != null) {
            outState.putString("bookmark.id", this.selectedBookmark.getId());
            outState.putString("dialog.label", this.labelInput.getText().toString());
        }
    }

    final void finishWithShortcut(String label) {
        // Uses the bookmark selected last, with the label chosen by the caller.
        final Intent intent = buildShortcutIntent(this.selectedBookmark, label);
        setResult(RESULT_OK, intent);
        finish();
    }

    private Intent buildShortcutIntent(final Bookmark bookmark, final String label) {
        // Example result: EXTRA_SHORTCUT_INTENT holds an ACTION_MAIN intent for BookmarkActivity
        // with extra bookmark.id, EXTRA_SHORTCUT_NAME holds the label, and the icon is the
        // resource DrawableIds.icon.
        final Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClassName(this, getLaunchClass().getName());
        launchIntent.putExtra("bookmark.id", bookmark.getId());

        final Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, DrawableIds.icon));

        return shortcutIntent;
    }

    /**
     * Subclasses can override this to have shortcuts open another activity.
     */
    protected Class getLaunchClass() {
        return BookmarkActivity.class;
    }
}
