/*
 * Shows a dialog that can't be cancelled, with a linkified message, an OK button that dismisses it
 * and a button handled by NagMarketListener. When quiescentTime is positive, OK starts disabled
 * and labelled with the seconds left, and a CountdownRunnable re-enables it.
 */
package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import at.co.sytatro.remoteclient.resources.StringResources;

public class NagDialog {
	
	public static AlertDialog showNagDialog(Activity activity, int quiescentTime, int msgResId) 
	{				
		AlertDialog.Builder builder;
		AlertDialog dialog;
		SpannableString s = new SpannableString(activity.getString(msgResId));
		View msgView;
		
		Linkify.addLinks(s, Linkify.ALL);
		
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(StringResources.nag_dialog_title);
		builder.setMessage(s);
		builder.setPositiveButton(StringResources.ok, new NagDismissListener());	
		builder.setNeutralButton(StringResources.nag_dialog_android_market, new NagMarketListener(activity));
		builder.setCancelable(false);
		
		dialog = builder.show();
		
		// Linkify only adds spans; the message view needs LinkMovementMethod before taps on links
		// open them. The view exists only after show().
		msgView = dialog.findViewById(android.R.id.message);
		
		if (msgView instanceof TextView)
			((TextView)msgView).setMovementMethod(LinkMovementMethod.getInstance());
		
		if (quiescentTime > 0)
		{
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(quiescentTime + "");
			
			// The Handler binds to the calling thread's Looper, so this must run on a thread that
			// has one.
			Handler countdownHandler = new Handler();					
			// The first tick comes after one second with elapsed 1, so a time of 3 shows 3, 2, 1
			// and then OK.
			countdownHandler.postDelayed(new CountdownRunnable(dialog, countdownHandler, quiescentTime, 1), 1000);
		}
		
		return dialog;
	}

}
