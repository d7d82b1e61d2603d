package at.co.sytatro.remoteclient.ui.fragments;

import android.widget.AbsListView;

class FragmentScrollListener implements android.widget.AbsListView.OnScrollListener {

    final ExtendedSherlockListFragment fragment;

    FragmentScrollListener(ExtendedSherlockListFragment fragment) {
        this.fragment = fragment;
    }

    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Reports visible items when scrolling settles to idle (0) from a moving state, then stores
     * the new state in scrollState.
     */
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        if (fragment.scrollState != SCROLL_STATE_IDLE && scrollState == SCROLL_STATE_IDLE) {
            fragment.reportVisibleItems();
        }
        fragment.scrollState = scrollState;
    }
}
