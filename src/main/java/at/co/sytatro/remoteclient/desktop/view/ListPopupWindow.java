/*
 * Wraps a PopupWindow around a ListView inflated from the list_popup layout, with a fixed width
 * and a height that wraps its content. Callers set the adapter and click listener, then anchor the
 * popup below a view.
 */
package at.co.sytatro.remoteclient.desktop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import at.co.sytatro.remoteclient.desktop.LayoutIds;

public class ListPopupWindow extends PopupWindow
{
    private final ListView listView;

    public ListPopupWindow(Context context, int width)
    {
        super(context);
        
        // Focusable, so the list inside the popup can take focus and key input.
        setFocusable(true);
        setTouchable(true);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        
        setContentView(LayoutInflater.from(context).inflate(LayoutIds.list_popup, null));
        // The inflated layout must hold a ListView with id android.R.id.list, since every other
        // method delegates to it.
        listView = (ListView) getContentView().findViewById(android.R.id.list);
    }

    public void setAdapter(ListAdapter adapter)
    {
        listView.setAdapter(adapter);
    }
    
    public void showBelow(View view)
    {
        showAsDropDown(view);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener)
    {
        listView.setOnItemClickListener(listener);
    }
}
