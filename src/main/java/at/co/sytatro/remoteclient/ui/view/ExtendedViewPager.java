/*
 * ViewPager whose paging can be switched off; while it is off, the pager ignores swipes and drops
 * page changes made in code.
 */
package at.co.sytatro.remoteclient.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExtendedViewPager extends ViewPager {

    /**
     * Starts true in both constructors, and setAllowPaging changes it at any time.
     */
    private boolean pagingEnabled;

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = true;
    }

    public ExtendedViewPager(Context context) {
        super(context);
        pagingEnabled = true;
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean flag;
        // Returning false when paging is off leaves the event unhandled, so the pager does not
        // move.
        if (pagingEnabled) {
            flag = super.onTouchEvent(motionevent);
        } else {
            flag = false;
        }
        return flag;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        boolean flag;
        // Not intercepting leaves touches to the page's child views.
        if (pagingEnabled) {
            flag = super.onInterceptTouchEvent(motionevent);
        } else {
            flag = false;
        }
        return flag;
    }

    public void setCurrentItem(int item) {
        // The call is dropped, not deferred: a page requested while paging is off is not shown
        // later.
        if (pagingEnabled) {
            super.setCurrentItem(item);
        }
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (pagingEnabled) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public boolean isPagingAllowed() {
        return pagingEnabled;
    }

    public void setAllowPaging(boolean allowed) {
        pagingEnabled = allowed;
    }
}
