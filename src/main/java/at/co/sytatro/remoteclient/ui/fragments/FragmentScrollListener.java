package at.co.sytatro.remoteclient.ui.fragments;

import android.widget.AbsListView;

class FragmentScrollListener implements android.widget.AbsListView.OnScrollListener {

    final ExtendedSherlockListFragment fragment;

    FragmentScrollListener(ExtendedSherlockListFragment fragment) {
        this.fragment = fragment;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    /**
     * Reports visible items when scrolling settles to idle (0) from a moving state, then stores
     * the new state in scrollState.
     */
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        if (fragment.scrollState != 0 && i == 0) {
            fragment.reportVisibleItems();
        }
        fragment.scrollState = i;
    }
}
