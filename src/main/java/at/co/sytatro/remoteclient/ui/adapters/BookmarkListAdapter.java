/*
 * Binds bookmarks into rows with network and security icons, a label, an optional favourite star,
 * a subtitle about stored credentials and a collapsible panel of credential buttons. Open and
 * selected rows are tracked as sets of bookmark ids, so the state follows the bookmark through
 * filtering and view recycling, and getView reapplies both on each bind. Shared click listeners
 * read the bookmark or holder back from view tags; saveState and restoreState carry both sets
 * through a Bundle.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.co.sytatro.remoteclient.BaseBookmarkAdapter;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.resources.ColorIds;
import at.co.sytatro.remoteclient.resources.DrawableIds;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.fragments.BookmarkItemsAdapter;
import at.co.sytatro.remoteclient.ui.widget.OverflowLayout;
import at.co.sytatro.remoteclient.util.TooltipHelper;

import com.google.common.collect.Lists;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookmarkListAdapter extends BaseBookmarkAdapter implements BookmarkItemsAdapter {
	private final boolean showFavorite;
	private final Drawable favoriteIcon;
	private final String reconnectText;
	private final String noCredentialsText;
	private final OnClickListener expandClickListener;
	private final OnClickListener editClickListener;
	private final OnClickListener credentialClickListener;
	/**
	 * Ids of bookmarks whose credential panel is open; toggleExpanded writes it and getView reads
	 * it to restore each row without animation.
	 */
	private final Set<String> expandedKeys = new HashSet<String>();
	/**
	 * Ids of checked bookmarks; every change is followed by notifyDataSetChanged so getView
	 * repaints the highlight.
	 */
	private final Set<String> selectedKeys = new HashSet<String>();

	public BookmarkListAdapter(Context context, BookmarkActionListener listener, boolean showFavorite) {
		super(context);
		this.showFavorite = showFavorite;
		reconnectText = context.getString(StringResources.auto_reconnect_with);
		noCredentialsText = context.getString(StringResources.auto_reconnect_no_stored_credentials);
		editClickListener = new EditBookmarkClickListener(this, listener);
		credentialClickListener = new CredentialClickListener(this, listener);
		expandClickListener = new ExpandClickListener(this);
		if (showFavorite) {
			favoriteIcon = context.getResources().getDrawable(DrawableIds.ic_action_favor_light);
			// setCompoundDrawables draws using the drawable's own bounds, so they are fixed once
			// here at half the intrinsic size, e.g. a 48x48 icon is drawn 24x24.
			favoriteIcon.setBounds(0, 0, favoriteIcon.getIntrinsicWidth() / 2, favoriteIcon.getIntrinsicHeight() / 2);
		} else {
			favoriteIcon = null;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View view, ViewGroup parent) {
		BookmarkViewHolder holder;
		// A new row is inflated and its child views looked up once into a holder stored as the
		// view's tag; a recycled row reuses that holder.
		if (view == null) {
			view = inflater.inflate(Layouts.li_bookmark, parent, false);
			holder = createHolder();
			holder.row = (LinearLayout) view;
			holder.background = view.getBackground();
			holder.icon = (ImageView) view.findViewById(android.R.id.icon1);
			holder.statusIcon = (ImageView) view.findViewById(android.R.id.icon2);
			holder.titleView = (TextView) view.findViewById(android.R.id.text1);
			holder.subtitleView = (TextView) view.findViewById(android.R.id.text2);
			holder.editButton = (ImageView) view.findViewById(android.R.id.edit);
			if (holder.editButton != null) {
				holder.editButton.setOnClickListener(editClickListener);
				TooltipHelper.setTooltip(holder.editButton);
			}
			holder.expandButton = (ImageView) view.findViewById(ViewIds.expand);
			holder.expandButton.setOnClickListener(expandClickListener);
			TooltipHelper.setTooltip(holder.expandButton);
			holder.credentialsList = (OverflowLayout) view.findViewById(ViewIds.credentials_list);
			view.setTag(holder);
		} else {
			holder = (BookmarkViewHolder) view.getTag();
		}

		Bookmark bookmark = getBookmark(position);
		holder.bookmark = bookmark;
		holder.icon.setImageResource(bookmark.getNetworkStatusIcon());
		holder.statusIcon.setImageLevel(bookmark.getSecurity());
		holder.titleView.setText(bookmark.getDisplayLabel());
		if (showFavorite) {
			// Passing null for non-favourites clears a star left by the bookmark a recycled row
			// showed before.
			holder.titleView.setCompoundDrawables(null, null, bookmark.isFavourite() ? favoriteIcon : null, null);
		}
		Credentials credentials = bookmark.getCredentialStore().getCurrent();
		// Subtitle cases: stored credentials show the username through the reconnect text when
		// isArcValid holds, otherwise through usernameLabel; no credentials but isArcValid shows a
		// fixed notice; else the text is cleared so a recycled row drops its old subtitle.
		if (credentials != null) {
			holder.subtitleView.setText(String.format(bookmark.isArcValid() ? reconnectText : usernameLabel,
					credentials.username));
		} else if (bookmark.isArcValid()) {
			holder.subtitleView.setText(noCredentialsText);
		} else {
			holder.subtitleView.setText("");
		}
		if (holder.editButton != null) {
			holder.editButton.setTag(bookmark);
		}
		// The expand button carries the holder itself so ExpandClickListener can hand it to
		// toggleExpanded.
		holder.expandButton.setTag(holder);
		// Applied without animation because the row may have just been rebound from another
		// bookmark.
		if (expandedKeys.contains(bookmark.getId())) {
			expand(holder, false);
		} else {
			collapse(holder, false);
		}
		if (selectedKeys.contains(bookmark.getId())) {
			view.setBackgroundColor(context.getResources().getColor(ColorIds.holo_blue_bright));
		} else {
			//noinspection deprecation
			view.setBackgroundDrawable(holder.background);
		}
		// Runs last, after the instant expand or collapse, so a subclass can drop per-row state
		// such as a running animation.
		resetHolder(holder);
		return view;
	}

	protected void resetHolder(BookmarkViewHolder holder) {
	}

	protected BookmarkViewHolder createHolder() {return new BookmarkViewHolder();}

	final void toggleExpanded(BookmarkViewHolder holder) {
		// Chooses by the panel's current visibility, not by expandedKeys, then records the new
		// state by bookmark id.
		if (holder.credentialsList.getVisibility() == View.GONE) {
			expand(holder, true);
			expandedKeys.add(holder.bookmark.getId());
		} else {
			collapse(holder, true);
			expandedKeys.remove(holder.bookmark.getId());
		}
	}

	protected void collapse(BookmarkViewHolder holder, boolean animate) {
		holder.credentialsList.setVisibility(View.GONE);
		setCollapsedIcon(holder);
	}

	protected void expand(BookmarkViewHolder holder, boolean animate) {
		populateCredentials(holder);
		setExpandedIcon(holder);
		holder.credentialsList.setVisibility(View.VISIBLE);
	}

	protected void setCollapsedIcon(BookmarkViewHolder holder) {
		holder.expandButton.setImageLevel(0);
	}

	protected void setExpandedIcon(BookmarkViewHolder holder) {
		holder.expandButton.setImageLevel(1);
	}

	/**
	 * Panel child 1 is the no-credentials button, created when the panel has fewer than two
	 * children; children from index 2 hold one button per stored credential, reused when present,
	 * inflated otherwise, and surplus ones hidden. buttonCount is read once before any adds, e.g.
	 * with 4 children and 3 credentials, children 2 and 3 are reused and a fifth is inflated.
	 */
	protected void populateCredentials(BookmarkViewHolder holder) {
		List<Credentials> allCredentials = holder.bookmark.getCredentialStore().getAllCredentials();
		int credentialsCount = allCredentials.size();
		int buttonCount = holder.credentialsList.getChildCount();
		Button button;
		if (buttonCount < 2) {
			button = (Button) inflater.inflate(Layouts.li_bookmark_credentials, holder.credentialsList, false);
			button.setOnClickListener(credentialClickListener);
			// An empty key marks the button that reports no stored credential to
			// onCredentialClicked.
			button.setTag(new CredentialTag(holder.bookmark, ""));
			holder.credentialsList.addView(button);
		} else {
			// Recycled rows move between bookmarks, so the reused tag is repointed at this row's
			// bookmark.
			button = (Button) holder.credentialsList.getChildAt(1);
			((CredentialTag) button.getTag()).bookmark = holder.bookmark;
		}
		button.setText(StringResources.no_credentials);
		for (int i = 0; i < credentialsCount; i++) {
			CredentialTag tag;
			if (i + 2 < buttonCount) {
				button = (Button) holder.credentialsList.getChildAt(i + 2);
				button.setVisibility(View.VISIBLE);
				tag = (CredentialTag) button.getTag();
			} else {
				button = (Button) inflater.inflate(Layouts.li_bookmark_credentials, holder.credentialsList, false);
				button.setOnClickListener(credentialClickListener);
				holder.credentialsList.addView(button);
				tag = new CredentialTag();
				button.setTag(tag);
			}
			Credentials credentials = allCredentials.get(i);
			button.setText(credentials.username);
			tag.bookmark = holder.bookmark;
			tag.key = credentials.id;
		}
		// Hides leftovers, e.g. 1 credential with 5 children hides children 3 and 4.
		for (int i = credentialsCount + 2; i < buttonCount; i++) {
			holder.credentialsList.getChildAt(i).setVisibility(View.GONE);
		}
	}

	@Override
	public void setItemChecked(int position, boolean checked) {
		String bookmarkKey = getItemAt(position);
		// Notifies only when the set actually changes, so repeated calls with the same value cause
		// no redraw.
		if (checked && !selectedKeys.contains(bookmarkKey)) {
			selectedKeys.add(bookmarkKey);
			notifyDataSetChanged();
		} else if (!checked && selectedKeys.contains(bookmarkKey)) {
			selectedKeys.remove(bookmarkKey);
			notifyDataSetChanged();
		}
	}

	@Override
	public void toggleItemChecked(int position) {
		String bookmarkKey = getItemAt(position);
		// remove returns false when the key was absent, in which case it is added instead.
		if (!selectedKeys.remove(bookmarkKey)) {
			selectedKeys.add(bookmarkKey);
		}
		notifyDataSetChanged();
	}

	@Override
	public void clearSelection() {
		selectedKeys.clear();
		notifyDataSetChanged();
	}

	@Override
	public List getSelectedItems() {
		return Lists.newArrayList(selectedKeys);
	}

	public void setSelectedKeys(List<String> selectedKeys) {
		this.selectedKeys.clear();
		this.selectedKeys.addAll(selectedKeys);
		notifyDataSetChanged();
	}

	public String getBookmarkKey(View view) {
		return ((BookmarkViewHolder) view.getTag()).bookmark.getId();
	}

	@Override
	public void setFilter(String filter) {
		getFilter().filter(filter);
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putStringArrayList("selections", Lists.newArrayList(selectedKeys));
		outState.putStringArrayList("expanded", Lists.newArrayList(expandedKeys));
	}

	/**
	 * Reads the bundle written by saveState. Both keys must be present: Bundle returns null for
	 * a missing key, and addAll(null) throws.
	 */
	@Override
	public void restoreState(Bundle inState) {
		expandedKeys.clear();
		expandedKeys.addAll(inState.getStringArrayList("expanded"));
		setSelectedKeys(inState.getStringArrayList("selections"));
	}

	@Override
	public Object getItemAt(View view) {
		return getBookmarkKey(view);
	}

	@Override
	public String getItemAt(int index) {
		return getBookmark(index).getId();
	}
}
