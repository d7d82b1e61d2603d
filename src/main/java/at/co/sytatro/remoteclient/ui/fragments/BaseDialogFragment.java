/*
 * Changes only onDestroyView; everything else is inherited from SherlockDialogFragment unchanged.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * Base of the app's dialog fragments. A dialog fragment that retains its instance (as
 * AlertDialogFragment does with a view factory) keeps its dialog open across a recreation of the
 * activity instead of having it dismissed when the old view goes.
 */
public class BaseDialogFragment extends SherlockDialogFragment {

	@Override
	public void onDestroyView() {
		// Both checks are needed: without a dialog there is nothing to clear, and a fragment that
		// is not retained keeps its dismiss message and is closed as usual.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
}
