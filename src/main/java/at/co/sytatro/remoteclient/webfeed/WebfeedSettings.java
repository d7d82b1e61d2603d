/*
 * Settings of one feed, held in final fields. They can be built from a builder, read from a parcel
 * or read from preferences under a key prefix, and written back to either store. Preference keys
 * are the prefix plus a fixed name, with screen settings under the prefix plus defaults.screen.
 * delete removes the same key names that save writes and hands the screen keys to
 * ScreenConfiguration.
 */
package at.co.sytatro.remoteclient.webfeed;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import at.co.sytatro.remoteclient.bookmark.ScreenConfiguration;

public class WebfeedSettings implements Parcelable {

	public final String id;
	public final String url;
	public final String username;
	public final String password;
	public final boolean reuseCredentials;
	public final ScreenConfiguration screenConfiguration;
	
	public WebfeedSettings( WebfeedSettingsBuilder builder ) {
		id = builder.id;
		url = builder.url;
		username = builder.username;
		password = builder.password;
		reuseCredentials = builder.reuseCredentials;
		screenConfiguration = builder.screenConfiguration;
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them, so changing one order
	 * without the other breaks unparceling.
	 */
	public WebfeedSettings( Parcel source ) {
		id = source.readString();
		url = source.readString();
		username = source.readString();
		password = source.readString();
		// The boolean travels as one byte, 1 for true and 0 for false.
		reuseCredentials = source.readByte() == 1;
		// readParcelable needs a class loader to create the screen configuration, and this class's
		// own loader is used.
		screenConfiguration = source.readParcelable( getClass().getClassLoader() );
	}
	
	public WebfeedSettings( SharedPreferences settings, String prefix ) {
		// Missing keys fall back to empty text, and reuse_credentials defaults to true.
		id = settings.getString( prefix + "id", "" );
		url = settings.getString( prefix + "url", "" );
		username = settings.getString( prefix + "username", "" );
		password = settings.getString( prefix + "password", "" );
		reuseCredentials = settings.getBoolean( prefix + "reuse_credentials", true );
		screenConfiguration = new ScreenConfiguration( settings, prefix + "defaults.screen." , true );
	}
	
	public WebfeedSettingsBuilder toBuilder() {
		return new WebfeedSettingsBuilder( this );
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( id );
		dest.writeString( url );
		dest.writeString( username );
		dest.writeString( password );
		dest.writeByte( ( byte ) ( reuseCredentials ? 1 : 0 ) );
		dest.writeParcelable( screenConfiguration, 0 );
	}
	
	public void save( SharedPreferences preferences, String prefix ) {
		SharedPreferences.Editor editor = preferences.edit();
		// The editor overload lets a caller add these keys to a larger edit, while this one
		// commits at once.
		save( editor, prefix );
		editor.commit();
	}
	
	public void save( SharedPreferences.Editor editor, String prefix ) {
		editor.putString( prefix + "id", id );
		editor.putString( prefix + "url", url );
		editor.putString( prefix + "username", username );
		editor.putString( prefix + "password", password );
		editor.putBoolean( prefix + "reuse_credentials", reuseCredentials );
		screenConfiguration.writeSettings( editor, prefix + "defaults.screen." );
	}
	
	public static void delete( SharedPreferences preferences, String itemPrefix ) {
		SharedPreferences.Editor editor = preferences.edit();
		delete( editor, itemPrefix );
		editor.commit();
	}

	public static void delete( SharedPreferences.Editor edit, String itemPrefix ) {
		edit.remove( itemPrefix + "id" );
		edit.remove( itemPrefix + "url" );
		edit.remove( itemPrefix + "username" );
		edit.remove( itemPrefix + "password" );
		edit.remove( itemPrefix + "reuse_credentials" );
		ScreenConfiguration.remove( edit, itemPrefix + "defaults.screen." );
	}
	
	/**
	 * Parcelable requires this public static CREATOR field for unparceling; WebfeedSettingsCreator
	 * does the work.
	 */
	public static final Parcelable.Creator<WebfeedSettings> CREATOR 
			= new WebfeedSettingsCreator();
	
}
