/*
 * Shows the label of each bookmark item as a single line of text, reusing the rail-window row
 * layout and caching its text view in a holder on the row tag.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.co.sytatro.remoteclient.bookmark.BookmarkItem;
import at.co.sytatro.remoteclient.resources.Layouts;

import java.util.Collections;
import java.util.List;

public class TextItemAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<BookmarkItem> items;

	public TextItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = Collections.emptyList();
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged.
	 */
	public void setItems(List<BookmarkItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBookmarkItem(position);
	}

	public BookmarkItem getBookmarkItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextItemViewHolder holder;
		if (view == null) {
			// Only text1 of this shared layout is bound; its other child views are left as
			// inflated.
			view = inflater.inflate(Layouts.li_rail_window, parent, false);
			holder = new TextItemViewHolder();
			holder.textView = (TextView) view.findViewById(android.R.id.text1);
			view.setTag(holder);
		} else {
			holder = (TextItemViewHolder) view.getTag();
		}

		BookmarkItem item = items.get(position);
		holder.textView.setText(item.label);

		return view;
	}
}
