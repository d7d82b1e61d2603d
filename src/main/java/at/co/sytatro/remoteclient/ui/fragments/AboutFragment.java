package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.Strings;
import at.co.sytatro.remoteclient.resources.ViewIds;

public class AboutFragment extends SherlockFragment {

	public static AboutFragment newInstance(){
		AboutFragment fragment = new AboutFragment();
		return fragment;
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
	}

	@Override
	public View onCreateView( LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState ) {

		View view=inflater.inflate( Layouts.frag_about, container, false);

		TextView copyrightLabel = (TextView) view.findViewById( ViewIds.copyright_label );
		String appOwner = getActivity().getString( StringResources.app_owner );
		copyrightLabel.setText( getActivity().getString( StringResources.copyright_year_app, appOwner ) );

		TextView versionLabel = (TextView) view.findViewById( ViewIds.version_label );
		versionLabel.setText( getVersionName() );

		View rateAppLabel = view.findViewById( ViewIds.rate_app_label );
		// The rate entry is kept only for Amazon or Android builds. For any other build it is set
		// to GONE, so it is removed from the layout and does not leave an empty gap.
		if ( AppConfig.isAmazonBuild() || AppConfig.isAndroidBuild() ) {
			rateAppLabel.setOnClickListener( new RateAppClickListener( this ) );
		} else {
			rateAppLabel.setVisibility( View.GONE );
		}

		view.findViewById( ViewIds.oss_licenses_label )
		.setOnClickListener( new AboutLicensesClickListener( this ) );

		TextView ossCopyrightLabel = (TextView) view.findViewById( ViewIds.oss_copyright_label );
		ossCopyrightLabel.setText( readRawResource( Strings.oss_about ) );

		return view;
	}
	
	/**
	 * Reads the versionName of this app's own package through the package manager; if the lookup
	 * throws, the empty string set above is returned.
	 */
	private String getVersionName() {
		String result = "";
		try {
			// throws NameNotFoundException
			result = getActivity().getPackageManager().getPackageInfo( getActivity().getPackageName(), 0 ).versionName;
		} catch ( PackageManager.NameNotFoundException shouldNotHappen ) {
		}
		return result;
	}

	/**
	 * Reads the raw resource line by line and adds a newline after each line, so a file without a
	 * trailing newline gains one. An IOException stops the reading and returns whatever was read
	 * up to that point. The reader is closed in finally in both cases.
	 */
	private String readRawResource( int resourceId ) {
		StringBuilder text=new StringBuilder();
		BufferedReader reader=null;
		try {
			reader=new BufferedReader( new InputStreamReader( getActivity().getResources().openRawResource(resourceId) ) );
			String line=null;
			while( (line=reader.readLine()) != null ) {
				text.append( line ).append( '\n' );
			}
		}
		catch( IOException e ) {
		}
		finally {
			try { 
				if( reader != null ) {
					reader.close();
				} 
			} catch( IOException ignore ) { 
			}
		}
		return text.toString();
	}
}
