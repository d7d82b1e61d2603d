/*
 * Shows bookmarks as list rows and tracks a multi-selection of bookmark ids. getView fills
 * recycled rows through a ViewHolder. In detail mode it shows the hostname; otherwise it shows the
 * current credentials or auto-reconnect text. Rows whose id is selected are highlighted. Each
 * selection change calls notifyDataSetChanged so rows redraw, and saveState and restoreState carry
 * the ids across a Bundle.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.ui.fragments.BookmarkItemsAdapter;
import at.co.sytatro.remoteclient.util.TooltipHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BookmarkListAdapter extends BaseBookmarkAdapter implements BookmarkItemsAdapter {
    /**
     * TreeSet of bookmark id strings, so ids are unique and kept sorted; getSelectedItems and
     * saveState return them in that sorted order.
     */
    private final Set selectedIds;
    private final View.OnClickListener editClickListener;
    private final boolean showFavorites;
    private final Drawable favoriteIcon;
    private final String noCredentialsText;
    private final String autoReconnectText;
    private boolean showDetails;

    public BookmarkListAdapter(Context context, BookmarkSelectionListener listener, boolean showFavorites) {
        super(context);
        this.selectedIds = new TreeSet();
        this.showFavorites = showFavorites;
        autoReconnectText = context.getString(R.string.auto_reconnect_with);
        noCredentialsText = context.getString(R.string.auto_reconnect_no_stored_credentials);
        editClickListener = new EditClickListener(this, listener);
        if (showFavorites) {
            favoriteIcon = context.getResources().getDrawable(R.drawable.ic_action_favor_light);
            // Bounds are half the intrinsic size, so a 64 by 64 icon draws at 32 by 32;
            // setCompoundDrawables uses these bounds as set.
            favoriteIcon.setBounds(0, 0, favoriteIcon.getIntrinsicWidth() / 2, favoriteIcon.getIntrinsicHeight() / 2);
        } else {
            favoriteIcon = null;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.li_bookmark, parent, false);
            holder = new ViewHolder();
            // Captured at inflation so a recycled row that is no longer selected can get its
            // original background back.
            holder.defaultBackground = view.getBackground();
            holder.icon = (ImageView) view.findViewById(android.R.id.icon1);
            holder.statusIcon = (ImageView) view.findViewById(android.R.id.icon2);
            holder.title = (TextView) view.findViewById(android.R.id.text1);
            holder.subtitle = (TextView) view.findViewById(android.R.id.text2);
            holder.editButton = view.findViewById(android.R.id.edit);
            // The layout may lack an edit button, so every later use checks for null.
            if (holder.editButton != null) {
                holder.editButton.setOnClickListener(editClickListener);
                TooltipHelper.setTooltip(holder.editButton, "Edit");
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Bookmark bookmark = getBookmark(position);
        // getBookmarkId and getItemAt(View) read this id back from the row's tag.
        holder.bookmarkId = bookmark.getId();
        holder.icon.setImageResource(bookmark.getNetworkStatusIcon());
        holder.statusIcon.setImageLevel(bookmark.getSecurity());
        holder.title.setText(bookmark.getDisplayLabel());
        if (showFavorites) {
            // Set on every bind, so a recycled row that showed the star loses it.
            holder.title.setCompoundDrawables(null, null, bookmark.isFavourite() ? favoriteIcon : null, null);
        }
        if (showDetails) {
            holder.subtitle.setText(bookmark.getHostname());
        } else {
            Credentials credentials = bookmark.getCredentialStore().getCurrent();
            if (credentials != null) {
                // When the bookmark's auto-reconnect is valid, the username fills the
                // auto-reconnect text; otherwise it fills the base adapter's usernameLabel.
                holder.subtitle.setText(String.format(bookmark.isArcValid() ? autoReconnectText : usernameLabel, credentials.username));
            } else {
                if (bookmark.isArcValid()) {
                    holder.subtitle.setText(noCredentialsText);
                } else {
                    // Cleared so a recycled row shows no text from its previous bookmark.
                    holder.subtitle.setText("");
                }
            }
        }
        if (holder.editButton != null) {
            holder.editButton.setTag(bookmark);
        }
        // Both branches set the background, because a recycled view keeps the last row's
        // highlight.
        if (selectedIds.contains(bookmark.getId())) {
            view.setBackgroundColor(context.getResources().getColor(R.color.holo_blue_bright));
        } else {
            view.setBackgroundDrawable(holder.defaultBackground);
        }
        return view;
    }

    @Override
    public Object getItemAt(View view) {
        return getBookmarkId(view);
    }

    /**
     * The selection is keyed by this id rather than by position, so it follows the bookmark when
     * filtering moves its row.
     */
    @Override
    public String getItemAt(int position) {
        return getBookmark(position).getId();
    }

    @Override
    public void setFilter(String filter) {
        getFilter().filter(filter);
    }

    @Override
    public void setItemChecked(int position, boolean checked) {
        String id = getItemAt(position);
        // Only an actual change redraws, so checking an already checked row does nothing.
        if (checked && !selectedIds.contains(id)) {
            selectedIds.add(id);
            notifyDataSetChanged();
        } else if (!checked && selectedIds.contains(id)) {
            selectedIds.remove(id);
            notifyDataSetChanged();
        }
    }

    @Override
    public void toggleItemChecked(int position) {
        String id = getItemAt(position);
        // remove returns false when the id was absent, and then the id is added, flipping the
        // state.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public List getSelectedItems() {
        return Lists.newArrayList(selectedIds);
    }

    public void setSelectedIds(List ids) {
        selectedIds.clear();
        selectedIds.addAll(ids);
        notifyDataSetChanged();
    }

    public String getBookmarkId(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        return holder.bookmarkId;
    }

    @Override
    public void saveState(Bundle state) {
        // Writes the sorted ids under "selections". restoreState reads the same key.
        state.putStringArrayList("selections", Lists.newArrayList(selectedIds));
    }

    @Override
    public void restoreState(Bundle state) {
        // Reads the list saveState wrote; setSelectedIds clears the set first, so it replaces any
        // current selection.
        ArrayList selections = state.getStringArrayList("selections");
        setSelectedIds(selections);
    }
}
