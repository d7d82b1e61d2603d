/*
 * Forwards its launch to HomeActivity, copying the incoming data URI and extras when present, then
 * finishes at once; a shortcut's bookmark.id extra therefore reaches HomeActivity.
 */
package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import at.co.sytatro.remoteclient.ui.activities.HomeActivity;

public class BookmarkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent(this, HomeActivity.class);
		Intent thisIntent = getIntent();
		if (thisIntent.getData() != null) {
			intent.setData(thisIntent.getData());
		}
		if (thisIntent.getExtras() != null) {
			intent.putExtras(thisIntent.getExtras());
		}
		startActivity(intent);
		finish();
	}
	
}
