/*
 * Screen for creating or editing one webfeed's settings, chosen by the action extra: 1 starts from
 * default settings, and 2 loads the stored feed named by model.id. The static helpers build these
 * intents, and the start variants also record the caller's class name as up_activity. onCreate
 * builds the settings object and puts one EditWebfeedFragment in the content frame. When the
 * fragments are applied, each one maps the settings in turn, and the result is added to or updated
 * in the injected webfeed list.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.bookmark.ScreenConfiguration;
import at.co.sytatro.remoteclient.bookmark.ScreenConfigurationBuilder;
import at.co.sytatro.remoteclient.ui.fragments.AbstractEditFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditWebfeedFragment;
import at.co.sytatro.remoteclient.webfeed.WebfeedList;
import at.co.sytatro.remoteclient.webfeed.WebfeedSettings;
import at.co.sytatro.remoteclient.webfeed.WebfeedSettingsBuilder;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import java.lang.ref.WeakReference;
import java.util.Set;

import javax.inject.Inject;

public class EditWebfeedActivity extends AbstractEditActivity {

	@Inject
	private WebfeedList webfeedRepository;

	private WebfeedSettings settings;

	/**
	 * Held weakly so that this activity does not keep the fragment alive; the referenced fragment
	 * may already be gone when onPause reads it.
	 */
	private WeakReference fragmentRef;

	public static Intent intentForEdit(Context ctx, final String webfeedId) {
		final Intent intent = new Intent(ctx, EditWebfeedActivity.class);
		intent.putExtra("action", 2);
		intent.putExtra("model.id", webfeedId);
		return intent;
	}

	public static Intent intentForNew(Context ctx) {
		final Intent intent = new Intent(ctx, EditWebfeedActivity.class);
		intent.putExtra("action", 1);
		return intent;
	}

	public static void startEdit(Activity ctx, final String webfeedId) {
		final Intent intent = intentForEdit(ctx, webfeedId);
		intent.putExtra("up_activity", ctx.getClass().getName());
		ctx.startActivity(intent);
	}

	public static void startNew(Activity ctx) {
		final Intent intent = intentForNew(ctx);
		intent.putExtra("up_activity", ctx.getClass().getName());
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		AppConfig.register(this);

		emptyNotSavedToast = R.string.edit_webfeed_empty_toast;
		cancelledToast = R.string.edit_webfeed_cancelled_toast;
		savedToast = R.string.edit_webfeed_saved_toast;

		// Create the edit object: new will create initial defaults, edit will
		// load the stored webfeed
		if (action == 1) {
			settings = createDefaultSettings();
		} else if (action == 2) {
			final String webfeedId = getIntent().getStringExtra("model.id");
			settings = webfeedRepository.getWebfeed(webfeedId).getSettings();
		} else {
			// Any action value other than 1 or 2 stops creation with an exception.
			throw new IllegalArgumentException("Unsupported action: " + action);
		}

		setContentView(R.layout.act_content_frame);
		// With two panes, home-as-up and the home icon are shown. Otherwise the same four-flag
		// mask clears those two and keeps only the custom view and the title.
		if (getResources().getBoolean(R.bool.two_panes)) {
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
		} else {
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
		}

		// Only a fresh start adds the fragment. After recreation the fragment manager has already
		// restored it, so it is looked up by its container id instead.
		if (savedState == null) {
			final FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			final EditWebfeedFragment frag = new EditWebfeedFragment();
			fragmentRef = new WeakReference(frag);
			tx.replace(R.id.content_frame, frag);
			tx.commit();
		} else {
			fragmentRef = new WeakReference((EditWebfeedFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame));
		}
	}

	@Override
	protected void onPause() {
		// Only new feeds decide readyToSave here. It starts as true and is cleared when the
		// fragment is still reachable and reports no changes, so an untouched new form is not
		// saved. If the weak reference was cleared, the flag stays true. The flag is set before
		// super.onPause runs.
		if (action == 1) {
			readyToSave = true;
			final EditWebfeedFragment fragment = (EditWebfeedFragment) fragmentRef.get();
			if (fragment != null && !fragment.hasChanges()) {
				readyToSave = false;
			}
		}

		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onEditSubmitted(AbstractEditFragment frag) {
	}

	@Override
	public void onEditDeleted(AbstractEditFragment frag) {

	}

	@Override
	public Object getEditData() {
		return settings;
	}

	@Override
	protected void applyToFragments(Set fragments) {
		// The fragments are chained, and each receives the settings returned by the one before it.
		// With two fragments A then B, the result is B.mapValue(A.mapValue(settings)).
		for (Object frag : fragments) {
			settings = (WebfeedSettings) ((AbstractEditFragment) frag).mapValue(settings);
		}

		if (action == 1) {
			webfeedRepository.addWebfeed(settings);
		} else if (action == 2) {
			// The id from the intent is written onto the mapped settings before the update, so the
			// stored feed keeps its id whatever the fragments returned.
			final String webfeedId = getIntent().getStringExtra("model.id");
			settings = settings.toBuilder()
					.setId(webfeedId).build();
			webfeedRepository.updateWebfeed(webfeedId, settings);
		}
	}

	/**
	 * New feeds start with a screen configuration of resolution fittoscreen and colour depth 32;
	 * every other setting is left to the builders.
	 */
	private WebfeedSettings createDefaultSettings() {
		final ScreenConfiguration configuration = new ScreenConfigurationBuilder()
				.setResolution("fittoscreen")
				.setColorDepth(32)
				.build();

		return new WebfeedSettingsBuilder()
				.setScreenConfiguration(configuration)
				.build();
	}
}
