/*
 * Shows an indeterminate progress dialog with the disconnect message that the user cannot cancel;
 * it closes only when code dismisses it.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import at.co.sytatro.remoteclient.resources.StringResources;

public class DisconnectDialogFragment extends DialogFragment {
	
	@Override
  public void onCreate( Bundle savedState ) {
		super.onCreate( savedState );
		// The fragment's flag controls the dialog it shows, and the dialog's own flags below set
		// the same behavior.
		setCancelable( false );
	}
	
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
	  ProgressDialog dialog = new ProgressDialog( getActivity() );
    dialog.setMessage( getString( StringResources.dialog_disconnect_message ) );
    dialog.setIndeterminate( true );
    dialog.setCancelable( false );
    dialog.setCanceledOnTouchOutside( false );
		return dialog;
	}
}
