/*
 * Carries a bookmark id, a credentials id and an error-display flag between Android components as
 * a Parcelable, and ConnectInformationCreator rebuilds instances through the parcel constructor.
 * toBundle stores the object under the key "this" and fromBundle reads that same key, so the two
 * are meant to be used as a pair.
 */
package at.co.sytatro.remoteclient.ui.events;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ConnectInformation implements Parcelable {
	
	/**
	 * Android finds this static field by name when unparcelling; it hands each parcel to the
	 * parcel constructor below.
	 */
	public static final Parcelable.Creator CREATOR=new ConnectInformationCreator();
	
	public final String bookmarkId;
	public final String credentialsId;
	public final boolean showErrors;
	
	/**
	 * Reads fields in the same order writeToParcel writes them; changing one order without the
	 * other swaps bookmarkId and credentialsId.
	 */
	public ConnectInformation( Parcel parcel ) {
		bookmarkId=parcel.readString();
		credentialsId=parcel.readString();
		showErrors=parcel.readByte()!=0;
	}
	
	public ConnectInformation( String bookmarkId, String credentialsId, boolean showErrors ) {
		this.bookmarkId=bookmarkId;
		this.credentialsId=credentialsId;
		this.showErrors=showErrors;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel parcel, int flags ) {
		parcel.writeString(bookmarkId);
		parcel.writeString(credentialsId);
		// The boolean is written as a single byte, 1 or 0, and the parcel constructor reads any
		// non-zero byte back as true.
		parcel.writeByte((byte)(showErrors ? 1 : 0) );
	}
	
	@Override
	public String toString() {
		return new StringBuilder("ConnectInformation(") 
		.append( bookmarkId ) 
		.append( ',' )
		.append( credentialsId )
		.append( ',' )
		.append( showErrors )
		.append( ')' )
		.toString();
	}
	
	public Bundle toBundle() {
		Bundle bundle=new Bundle();
		bundle.putParcelable("this", this);
		return bundle;
	}
	
	public static ConnectInformation fromBundle(Bundle bundle) {
		// Returns null when the bundle has no entry under "this"; if that entry holds some other
		// Parcelable type, the cast throws ClassCastException.
		return (ConnectInformation) bundle.getParcelable("this");
	}
}
