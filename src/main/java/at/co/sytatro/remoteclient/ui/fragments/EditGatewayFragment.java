/*
 * Inflates the gateway edit layout and builds a GatewayEditor over the inflated view, storing it
 * in the inherited editor field before returning the view.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.ui.bookmarkeditor.GatewayEditor;

public class EditGatewayFragment extends AbstractEditFragment {
    public EditGatewayFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle icicle) {
        final View view = inflater.inflate(R.layout.frag_edit_gateway, container, false);
        // The saved-state bundle is handed to the editor unchanged; it is null on first creation,
        // so any restore of field values is left to GatewayEditor.
        editor = new GatewayEditor(getSherlockActivity(), view, icicle);
        return view;
    }
}
