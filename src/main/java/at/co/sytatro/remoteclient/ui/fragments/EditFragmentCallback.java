/*
 * Receives the lifecycle events of an AbstractEditFragment (created, changed, submitted, deleted)
 * and supplies the data it edits.
 */
package at.co.sytatro.remoteclient.ui.fragments;

public interface EditFragmentCallback {

    void onEditSubmitted(AbstractEditFragment editFragment);

    void onEditChanged(AbstractEditFragment editFragment);

    Object getEditData();

    void onEditDeleted(AbstractEditFragment editFragment);

    void onEditCreated(AbstractEditFragment editFragment);

}
