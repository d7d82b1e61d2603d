/*
 * Builds a usage text for each gateway off the main thread, naming the bookmarks that point to it,
 * and gives the texts to the fragment's gateway adapter on the main thread. doInBackground groups
 * bookmark display labels by gateway id and writes one text per id into the labels map.
 * onPostExecute then passes that map on. Both steps are skipped when the fragment's activity is
 * gone or finishing.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.resources.StringResources;

import com.google.common.collect.Maps;
import com.google.common.collect.SortedSetMultimap;
import com.google.common.collect.TreeMultimap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;

class GatewayUsageTask extends AsyncTask<Void, String, Void>
{

    final GatewayListFragment fragment;

    /**
     * Written only in doInBackground and read only in onPostExecute; AsyncTask runs them in that
     * order, so the map is complete when it is handed over.
     */
    private final HashMap<String, String> labels = Maps.newHashMap();

    private final String unusedText;
    private final String usedStartText;
    private final String usedLastText;
    private final String usedEndText;

    public GatewayUsageTask(final GatewayListFragment fragment)
    {
        this.fragment = fragment;
        unusedText = fragment.getString(StringResources.unused_gateway);
        usedStartText = fragment.getString(StringResources.used_gateway_start);
        usedLastText = fragment.getString(StringResources.used_gateway_last);
        usedEndText = fragment.getString(StringResources.used_gateway_end);
    }

    /**
     * Covers both a detached fragment, where getActivity returns null, and an activity that is
     * already closing.
     */
    private boolean isActivityGone()
    {
        final Activity activity = fragment.getActivity();
        return activity == null || activity.isFinishing();
    }

    @Override
    protected Void doInBackground(final Void... params)
    {
        if (!isActivityGone() && fragment.bookmarkStore != null)
        {
            // TreeMultimap keeps the keys and each key's labels sorted and drops duplicate labels,
            // so two bookmarks with the same label under one gateway are named once.
            final SortedSetMultimap<String, String> usage = TreeMultimap.create();
            for (final Bookmark entry : fragment.bookmarkStore.getAll())
            {
                String gatewayId = entry.getGatewayId();
                // Bookmarks with a null or empty gateway id are skipped.
                if (!TextUtils.isEmpty(gatewayId))
                {
                    usage.put(gatewayId, entry.getDisplayLabel());
                }
            }

            for (final String key : usage.keySet())
            {
                final SortedSet<String> displayLabels = usage.get(key);
                final int size = displayLabels.size();

                if (size == 0)
                {
                    labels.put(key, unusedText);
                }
                else
                {
                    final StringBuilder builder = new StringBuilder();
                    Iterator<String> iterator = displayLabels.iterator();

                    builder.append(usedStartText);
                    builder.append(' ');
                    builder.append(iterator.next());
                    // With labels A and B the text is start text, A, last text, B. With A, B, C
                    // and D it is start text, A, B, then the end text formatted with 2, the number
                    // of labels not named.
                    if (size == 2)
                    {
                        builder.append(' ').append(usedLastText).append(' ');
                        builder.append(iterator.next());
                    }
                    else if (size > 2)
                    {
                        builder.append(", ");
                        builder.append(iterator.next());
                        builder.append(' ');
                        builder.append(String.format(usedEndText, size - 2));
                    }

                    labels.put(key, builder.toString());
                }
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(final Void ignored)
    {
        // Checked again because the activity may have finished while the background work ran.
        if (!isActivityGone() && fragment.gatewayAdapter != null)
        {
            fragment.gatewayAdapter.setLabels(labels);
        }
    }
}
