/*
 * Inflates the webfeed edit layout and builds a WebfeedEditor over it, storing the same object
 * both in a typed field of its own and in the inherited editor field.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.ui.bookmarkeditor.WebfeedEditor;

public class EditWebfeedFragment extends AbstractEditFragment {
    /**
     * Same object as the inherited editor field, kept here with its concrete WebfeedEditor type;
     * it stays null until onCreateView runs.
     */
    private WebfeedEditor webfeedView;

    public EditWebfeedFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle icicle) {
        final View view = inflater.inflate(R.layout.frag_edit_webfeed, container, false);
        // The saved-state bundle is passed straight through, so restoring edited values is the
        // editor's job.
        webfeedView = new WebfeedEditor(getSherlockActivity(), view, icicle);
        editor = webfeedView;
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle icicle) {
        super.onActivityCreated(icicle);
    }
}
