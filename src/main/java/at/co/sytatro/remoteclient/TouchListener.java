package at.co.sytatro.remoteclient;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final RemoteSession session;

    TouchListener(RemoteSession session){
        this.session = session;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Any touch halts a running scroll before the touch handler sees it. Returning true consumes
    	// every event.
    	session.scroller.stopScroll();
        session.touchHandler.handleEvent(event);
        return true;
    }
}
