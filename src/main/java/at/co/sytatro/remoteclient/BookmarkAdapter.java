/*
 * Shows each bookmark as a two-line row: its display label, and the current stored username
 * formatted through usernameLabel.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.model.Credentials;

class BookmarkAdapter extends BaseBookmarkAdapter {

  public BookmarkAdapter( final Context context ) {
    super( context );
  }

  @Override
  public View getView( final int position, final View convertView, final ViewGroup parent ) {
    View view = convertView;
    // Reuses a recycled row when one is given, and inflates the platform two-line item only when
    // none is passed.
    if( view == null ) {
      view = inflater.inflate( android.R.layout.simple_list_item_2, parent, false );
    }
    TextView label = (TextView) view.findViewById( android.R.id.text1 );
    TextView user = (TextView) view.findViewById( android.R.id.text2 );
    Bookmark bookmark = (Bookmark) bookmarks.get( position );
    label.setText( bookmark.getDisplayLabel() );
    Credentials credentials = bookmark.getCredentialStore().getCurrent();
    // With no current credentials the second line is blanked, so a recycled row never keeps a
    // previous bookmark's user.
    user.setText( credentials != null ? String.format( usernameLabel, credentials.username )
                                     : "" );
    return view;
  }

}
