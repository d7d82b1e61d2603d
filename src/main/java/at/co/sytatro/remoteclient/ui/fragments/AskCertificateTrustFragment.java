/*
 * An empty dialog fragment that adds no behavior to SherlockDialogFragment.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class AskCertificateTrustFragment extends SherlockDialogFragment {
}
