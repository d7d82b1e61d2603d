/*
 * Serves bookmarks to a list view and filters them through a BookmarkFilter. setBookmarks swaps in
 * the shown list, keeps a copy of the full set, and reruns the filter with its last query, so a
 * new list keeps the current search.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBookmarkAdapter extends BaseAdapter implements Filterable {

  /**
   * Guards the paired assignment of bookmarks and allBookmarks so both change together.
   */
  final Object lock = new Object();
  protected final Context context;
  protected final LayoutInflater inflater;
  /**
   * Null until setBookmarks runs, so getCount and getBookmark need that call first.
   */
  protected List bookmarks;
  protected List allBookmarks;
  protected String usernameLabel;
  private BookmarkFilter bookmarkFilter;

  @Override
  public Object getItem(int position) {
    return getBookmark( position );
  }

  public BaseBookmarkAdapter(final Context context) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    usernameLabel = context.getString( StringResources.bookmark_username );
  }

  @Override
  public int getCount() {
    return bookmarks.size();
  }

  public Bookmark getBookmark( final int position ) {
    return (Bookmark) bookmarks.get( position );
  }

  @Override
  public long getItemId( final int position ) {
    return position;
  }

  public void setBookmarks( final List bookmarks ) {
    synchronized( lock ) {
      this.bookmarks = bookmarks;
      // The copy keeps the full set apart from bookmarks, which holds the caller's list as passed.
      this.allBookmarks = new ArrayList( bookmarks );
    }
    notifyDataSetChanged();
    // getFilter() runs before its argument is read, so bookmarkFilter already exists when
    // lastQuery is taken.
    getFilter().filter( bookmarkFilter.lastQuery );
  }

  @Override
  public Filter getFilter() {
    if( bookmarkFilter == null ) {
      bookmarkFilter = new BookmarkFilter( this );
    }
    return bookmarkFilter;
  }

}
