/*
 * Holds one credential row's views and key; AnimationEndListener hands it back to the panel for
 * removal.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

class RowHolder {
  View row;
  EditText usernameInput;
  EditText passwordInput;
  ImageButton deleteButton;
  String key;
}
