/*
 * A general-purpose alert dialog configured entirely from its arguments bundle: optional title and
 * message, up to three buttons, cancel flags, extras, and an optional custom view from a
 * ViewFactory. Button clicks and cancels both end in sendResult. onAttach chooses where results
 * go: the host's MessageDispatcher when a "response_code" argument is present, otherwise a
 * ResultCallback. sendResult prefers a target fragment over the activity, and onDetach drops both
 * routes.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import at.co.sytatro.remoteclient.ui.view.MessageDispatcherProvider;
import at.co.sytatro.remoteclient.ui.view.ResultCallback;
import at.co.sytatro.remoteclient.ui.view.ViewFactory;
import at.co.sytatro.remoteclient.util.MessageDispatcher;

public class AlertDialogFragment extends BaseDialogFragment {
	
	/**
	 * This field is not part of the arguments, so it survives recreation only because onCreate
	 * retains the instance whenever it is set.
	 */
	private ViewFactory viewFactory;
	private MessageDispatcher dispatcher;
	private ResultCallback activityListener;
	private Bundle extras;
	
	public static AlertDialogFragment newInstance( Bundle arguments ) {
		AlertDialogFragment fragment=new AlertDialogFragment();
		fragment.setArguments( arguments );
		return fragment;
	}
	
	public void setViewFactory( ViewFactory viewFactory ) {
		this.viewFactory = viewFactory;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps viewFactory, which exists only in this field, across
		// configuration changes.
		if ( viewFactory!= null ) {
			setRetainInstance( true );
		}
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		// When a response code is present, the activity must implement MessageDispatcherProvider
		// or the cast throws. Without one, the activity is used only if it implements
		// ResultCallback.
		if( getArguments().containsKey( "response_code" ) ) {
			MessageDispatcherProvider parent = ((MessageDispatcherProvider)activity);
			dispatcher=parent.getDispatcher();
		} else if( activity instanceof ResultCallback ){
			activityListener=(ResultCallback)activity;
		}
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( getActivity() );
		Bundle arguments=getArguments();
		if( arguments.containsKey( "cancelable" ) ) {
			setCancelable( arguments.getBoolean( "cancelable") );
			dialogBuilder.setCancelable( arguments.getBoolean( "cancelable") );
		}
		// When both keys are present, the resource id wins over the plain string; the message
		// follows the same rule.
		if( arguments.containsKey( "title_id" ) ) {
			dialogBuilder.setTitle( arguments.getInt( "title_id" ) );
		} else if( arguments.containsKey( "title_string" ) ) {
			dialogBuilder.setTitle( arguments.getString( "title_string" ) );
		}
		if( arguments.containsKey( "message_id" ) ) {
			dialogBuilder.setMessage( arguments.getInt( "message_id" ) );
		} else if( arguments.containsKey( "message_string" ) ) {
			dialogBuilder.setMessage( arguments.getString( "message_string" ) );
		}
		// All three buttons share one listener, which tells them apart by the button index it
		// receives.
		if( arguments.containsKey( "positive_text_id" ) ) {
			dialogBuilder.setPositiveButton( arguments.getInt( "positive_text_id" ), clickListener  );
		}
		if( arguments.containsKey( "neutral_text_id" ) ) {
			dialogBuilder.setNeutralButton( arguments.getInt( "neutral_text_id" ), clickListener );
		}
		if( arguments.containsKey( "negative_text_id" ) ) {
			dialogBuilder.setNegativeButton( arguments.getInt( "negative_text_id" ), clickListener );
		}
		// Any extras are handed back unchanged with every result sent through a ResultCallback.
		if( arguments.containsKey( "extras" ) ) {
			extras=arguments.getBundle( "extras" );
		}
		if( viewFactory != null ) {
			View view=viewFactory.createView( getActivity() );
			dialogBuilder.setView( view );
		}
		AlertDialog dialog = dialogBuilder.create();
		// This flag is applied to the built dialog, because the platform AlertDialog.Builder has
		// no setter for it.
		if( arguments.containsKey( "canceled_on_touch_outside" ) ) {
			dialog.setCanceledOnTouchOutside( arguments.getBoolean( "canceled_on_touch_outside" ) );
		}
		return dialog;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Once detached, no route is left, so a result that arrives after this point is dropped.
		activityListener=null;
		dispatcher=null;
	}
	
	@Override
	public void onCancel( DialogInterface dialog ) {
		super.onCancel( dialog );
		// Cancel is reported as 4, next to the button results 1, 2 and 3.
		sendResult( 4 );
	}

	// Maps the buttons to the results 1 (positive), 2 (neutral) and 3 (negative) that callers test.
	DialogInterface.OnClickListener clickListener = new AlertDialogButtonListener( this );
	
	/**
	 * With a dispatcher, the call sends the response code, the result, the dialog id and the "tag"
	 * argument. Otherwise a target fragment that implements ResultCallback takes priority over the
	 * activity listener, and the fragment's own tag is passed instead. If neither exists, the
	 * result is dropped.
	 */
	void sendResult( int which ) {
		if( dispatcher != null ) {
			dispatcher.dispatch( 
					getArguments().getInt( "response_code" ), 
					which, 
					getArguments().getInt( "dialog_id" ), 
					getArguments().getString( "tag" ) );
		} else {
			ResultCallback callback = activityListener;
			if ( getTargetFragment() != null && getTargetFragment() instanceof ResultCallback ) {
				callback = (ResultCallback)getTargetFragment();
			}
			if( callback != null ) {
				callback.onResult( getArguments().getInt( "dialog_id" ), getTag(), which, extras );
			}
		}
	}
}
