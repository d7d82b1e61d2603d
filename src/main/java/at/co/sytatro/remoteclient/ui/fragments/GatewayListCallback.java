/*
 * Handles dialog answers for a gateway list fragment. A message whose what equals the fragment's
 * delete request code removes the adapter's selected gateways from the store when arg1 is 1. It
 * then finishes any open action mode, whatever the answer was.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

class GatewayListCallback implements Handler.Callback
{

    final GatewayListFragment fragment;

    GatewayListCallback(final GatewayListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(final Message message)
    {
        boolean result = true;
        if (message.what == fragment.deleteRequestCode)
        {
            if (message.arg1 == 1)
            {
                if (fragment.adapter != null)
                {
                    fragment.gatewayStore.removeAll(fragment.adapter.getSelectedItems());
                }
            }
            if (fragment.actionMode != null)
            {
                fragment.actionMode.finish();
            }
        }
        else
        {
            // Returning false tells the Handler that this callback did not consume the message, so
            // the Handler falls through to its own handleMessage.
            result = false;
        }
        return result;
    }
}
