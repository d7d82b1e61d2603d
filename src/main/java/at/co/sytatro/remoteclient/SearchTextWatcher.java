/*
 * Hands the search text to the activity's bookmark manager as a scheduled filter after every edit;
 * the other two TextWatcher callbacks do nothing.
 */
package at.co.sytatro.remoteclient;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final OldBookmarkActivity activity;

    SearchTextWatcher(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.bookmarkManager.scheduleFilter(s.toString());
    }
}
