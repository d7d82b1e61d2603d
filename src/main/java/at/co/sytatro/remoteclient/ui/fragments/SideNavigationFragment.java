/*
 * Lists the items of the hosting activity's TabSource in a themed side list and reports the chosen
 * position back to that source. Views are inflated through a clone of the inflater that uses the
 * side-navigation theme, and that inflater is kept in a field. When the user clicks a different
 * row, the indicators of the visible rows are cleared and only the clicked row's indicator is
 * shown.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StyleIds;

import com.actionbarsherlock.app.SherlockListFragment;

import org.bravitra.android.commons.ActivityProvider;

public class SideNavigationFragment extends SherlockListFragment
{

    /**
     * Set in onAttach; the activity must provide a TabSource.
     */
    TabSource tabSource;
    private SideNavigationAdapter adapter;
    LayoutInflater inflater;
    private Context themedContext;
    private final ActivityProvider activityProvider = new ActivityProvider(this);

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        tabSource = activityProvider.unwrapActivity(activity, TabSource.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Applies the side-navigation theme over the inflater's context; the same context is later
        // given to the adapter.
        themedContext = new ContextThemeWrapper(inflater.getContext(), StyleIds.Theme_Remoteclient_SideNavigation);
        this.inflater = inflater.cloneInContext(themedContext);
        return this.inflater.inflate(Layouts.frag_side_navigation, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Built with the themed context so its rows match the inflated layout.
        adapter = new SideNavigationAdapter(this, themedContext);
        for (String item : tabSource.getItems())
        {
            adapter.add(item);
        }
        setListAdapter(adapter);

        // Re-applies the current position through the setter, but only on first creation; after a
        // restore it is skipped.
        if (savedInstanceState == null)
        {
            tabSource.setSelectedPosition(tabSource.getSelectedPosition());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // Clicking the row that is already selected changes nothing.
        if (position != tabSource.getSelectedPosition())
        {
            int len = getListView().getChildCount();
            for (int i = 0; i < len; i++)
            {
                // hide the indicator on all visible rows
                ViewHolder holder = (ViewHolder) getListView().getChildAt(i).getTag();
                holder.indicator.setVisibility(View.INVISIBLE);
            }
            // The clicked row's indicator is shown only after all visible ones are hidden, and
            // then the source gets the new position.
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.indicator.setVisibility(View.VISIBLE);
            tabSource.setSelectedPosition(position);
        }
    }
}
