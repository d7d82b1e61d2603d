/*
 * Rebuilds a WebfeedSettings through its Parcel constructor; newArray only allocates, leaving
 * every slot null.
 */
package at.co.sytatro.remoteclient.webfeed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for WebfeedSettings; newArray returns a WebfeedSettings[].
 */
final class WebfeedSettingsCreator implements Parcelable.Creator<WebfeedSettings> {

	@Override
	public WebfeedSettings createFromParcel( Parcel parcel ) {
		return new WebfeedSettings( parcel );
	}

	@Override
	public WebfeedSettings[] newArray( int size ) {
		return new WebfeedSettings[size];
	}

}
