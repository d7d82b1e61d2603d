/*
 * Shows one web page in a WebViewFragment, taking the title as a string resource id and the URL
 * from the intent extras. Up navigation goes through NavigationHelper, and Back first steps back
 * inside the web view before leaving the activity.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.ui.fragments.WebViewFragment;
import at.co.sytatro.remoteclient.util.NavigationHelper;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * An Activity to show a WebViewFragment in the content_frame and
 * do navigation if required
 */
public class WebViewFragmentActivity extends SherlockFragmentActivity {

	public static Intent createIntent(Context ctx, int title, String url) {
		final Intent intent = new Intent(ctx, WebViewFragmentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		return intent;
	}

	public static void start(Context ctx, int title, String url) {
		ctx.startActivity(createIntent(ctx, title, url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is read as the string resource id that createIntent stored.
		setTitle(getIntent().getExtras().getInt("title"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.act_content_frame);
		// The fragment is added only on a fresh start; on recreation the fragment manager restores
		// it.
		if (savedInstanceState == null) {
			final FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.add(R.id.content_frame,
					WebViewFragment.newInstance(getIntent().getStringExtra("url"), true, false));
			tx.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavigationHelper.navigateUp(this, getIntent());
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Back goes to the previous page when the fragment can go back. Only when goBackIfPossible
		// returns false does the default back handling close the screen.
		if (!getWebFragment().goBackIfPossible()) {
			super.onBackPressed();
		}
	}

	protected WebViewFragment getWebFragment() {
		return (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

}
