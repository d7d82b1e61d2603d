package at.co.sytatro.remoteclient.ui.events;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection target passed between UI parts, either parcelled directly or wrapped in a Bundle
 * under the key "this".
 */
public class ConnectInformation implements Parcelable {
	
	public static final Parcelable.Creator CREATOR=new ConnectInformationCreator();
	
	public final String hostName;
	public final String userName;
	public final boolean secure;
	
	/**
	 * Reads fields in the same order writeToParcel writes them; changing one order without the
	 * other swaps hostName and userName.
	 */
	public ConnectInformation( Parcel parcel ) {
		hostName=parcel.readString();
		userName=parcel.readString();
		// The boolean travels as a byte, and any non-zero byte reads back as true.
		secure=parcel.readByte()!=0;
	}
	
	public ConnectInformation( String hostName, String userName, boolean secure ) {
		this.hostName=hostName;
		this.userName=userName;
		this.secure=secure;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel parcel, int arg1 ) {
		parcel.writeString(hostName);
		parcel.writeString(userName);
		parcel.writeByte((byte)(secure ? 1 : 0) );
	}
	
	@Override
	public String toString() {
		return new StringBuilder("ConnectInformation(") 
		.append( hostName ) 
		.append( ',' )
		.append( userName )
		.append( ',' )
		.append( secure )
		.append( ')' )
		.toString();
	}
	
	public Bundle toBundle() {
		Bundle bundle=new Bundle();
		bundle.putParcelable("this", this);
		return bundle;
	}
	
	public static ConnectInformation fromBundle(Bundle bundle) {
		return (ConnectInformation) bundle.getParcelable("this");
	}
}
