/*
 * Hosts the about screen: it shows the content-frame layout, sets up up-navigation from the
 * launching intent, and adds an AboutFragment only on first creation. The home button navigates up
 * through NavigationHelper with that same intent.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.fragments.AboutFragment;
import at.co.sytatro.remoteclient.util.NavigationHelper;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class AboutFragmentActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( Layouts.act_content_frame );
		NavigationHelper.setupUpNavigation( this, getIntent() );

		// A restored activity gets the fragment back from the fragment manager, so adding it again
		// would stack a second copy.
		if( savedInstanceState == null ) {
			// First start, show Fragment
			FragmentTransaction ta = getSupportFragmentManager().beginTransaction();
			ta.add( ViewIds.content_frame, AboutFragment.newInstance() );
			ta.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		if( item.getItemId() == android.R.id.home ) {
			NavigationHelper.navigateUp( this, getIntent() );
			return true;
		}
		else
			return super.onOptionsItemSelected( item );
	}
}
