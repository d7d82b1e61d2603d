/*
 * Edits a screen configuration through a resolution spinner, a colour-depth spinner and a
 * checkbox; the resolution spinner's last entry is a custom size. The activity must implement
 * MessageDispatcher. A callback registered in the constructor and removed in onDestroy receives
 * the size chosen in ResolutionDialogFragment, matched by a request code. The spinner's selection
 * listener is attached from onResume through a posted task and cleared in onPause. populate must
 * run before readConfiguration, because it installs the adapters and selections that
 * readConfiguration reads.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.bookmark.ScreenConfiguration;
import at.co.sytatro.remoteclient.bookmark.ScreenConfigurationBuilder;
import at.co.sytatro.remoteclient.ui.fragments.ResolutionDialogFragment;
import at.co.sytatro.remoteclient.util.MessageDispatcher;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class ScreenEditor extends SettingsEditor {

  @Override
  public void populate(Object settings, Bundle savedInstanceState) {
    fillFields((ScreenConfiguration) settings, savedInstanceState);
  }

  private final SherlockFragmentActivity activity;
  private final MessageDispatcher messageDispatcher;
  private final String[] colorValues;
  private final String[] resolutionEntries;
  /**
   * Package-private, like the spinner and the two ints at the end, so the resolution listener and
   * callback can reach them.
   */
  final String[] resolutionValues;
  private final String[] colorEntries;
  final Spinner resolutionSpinner;
  private final Spinner colorSpinner;
  private final CheckBox filterCheck;
  private String resolutionLabel;
  private ArrayAdapter resolutionAdapter;
  private ArrayAdapter colorAdapter;
  private int width;
  private int height;
  /**
   * Position to fall back to when the dialog is cancelled; it becomes the custom entry once a size
   * is chosen.
   */
  int resolutionPosition;
  int requestCode;

  public ScreenEditor(SherlockFragmentActivity activity, View settingsPanel,
      Bundle savedInstanceState) {
    super();
    this.activity = activity;
    // The cast throws ClassCastException if the activity does not implement MessageDispatcher.
    messageDispatcher = (MessageDispatcher) activity;
    messageDispatcher.addCallback(callback);
    Resources res = activity.getResources();
    colorValues = res.getStringArray(R.array.screen_colors_values);
    resolutionEntries = res.getStringArray(R.array.screen_resolution_entries);
    resolutionValues = res.getStringArray(R.array.screen_resolution_values);
    colorEntries = res.getStringArray(R.array.screen_colors_entries);
    resolutionSpinner = (Spinner) settingsPanel.findViewById(R.id.resolution);
    colorSpinner = (Spinner) settingsPanel.findViewById(R.id.colors);
    filterCheck = (CheckBox) settingsPanel.findViewById(R.id.filter);
  }

  @Override
  public void onResume() {
    // Posting queues the attachment on the spinner's message queue, so it happens after onResume
    // returns rather than inside it.
    resolutionSpinner.post(new DeferredListenerAttacher(this));
  }

  @Override
  public void onPause() {
    resolutionSpinner.setOnItemSelectedListener(null);
  }

  @Override
  public void onDestroy() {
    messageDispatcher.removeCallback(callback);
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // The four keys written here are the ones fillFields reads back when it receives this bundle.
    savedInstanceState.putInt("requestcode_resolution_dialog", requestCode);
    savedInstanceState.putInt("width", width);
    savedInstanceState.putInt("height", height);
    savedInstanceState.putInt("resolution_position", resolutionPosition);
  }

  public void fillFields(ScreenConfiguration screen, Bundle savedInstanceState) {
    if(savedInstanceState == null) {
      width = screen.getWidth();
      height = screen.getHeight();
      resolutionPosition = screen.indexOfResolution(resolutionValues);
      // A fresh start takes a new request code from the dispatcher; a restore reuses the saved
      // code so that a pending dialog result still matches.
      requestCode = messageDispatcher.nextRequestCode();
    } else {
      width = savedInstanceState.getInt("width");
      height = savedInstanceState.getInt("height");
      resolutionPosition = savedInstanceState.getInt("resolution_position");
      requestCode = savedInstanceState.getInt("requestcode_resolution_dialog");
    }
    // The plain label of the custom entry is captured before setCustomResolution appends the size
    // to it; with label L and size 1280×800, the entry becomes "L (1280x800)".
    resolutionLabel = resolutionEntries[resolutionEntries.length - 1];
    setCustomResolution(width, height);
    colorAdapter = new ArrayAdapter<String>(activity, R.layout.li_edit_spinner, colorEntries);
    colorAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    resolutionAdapter = new ArrayAdapter<String>(activity, R.layout.li_edit_spinner,
        resolutionEntries);
    resolutionAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    resolutionSpinner.setAdapter(resolutionAdapter);
    colorSpinner.setAdapter(colorAdapter);
    // Selections come from the configuration only on a fresh start; restores do not set them here.
    if(savedInstanceState == null) {
      resolutionSpinner.setSelection(screen.indexOfResolution(resolutionValues), false);
      colorSpinner.setSelection(screen.indexOfColorDepth(colorValues));
      filterCheck.setChecked(screen.filtering);
    }
  }

  public ScreenConfiguration readConfiguration() {
    ScreenConfigurationBuilder screenBuilder = new ScreenConfigurationBuilder();
    // Both positions index parallel value arrays, so the resolution value and the parsed colour
    // depth match the entries shown.
    screenBuilder.setResolution(resolutionValues[resolutionSpinner.getSelectedItemPosition()]);
    screenBuilder.setSize(width, height);
    screenBuilder.setColorDepth(Integer.parseInt(colorValues[colorSpinner.getSelectedItemPosition()]));
    screenBuilder.setFullScreen(filterCheck.isChecked());
    return screenBuilder.build();
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  // The last resolution entry is the custom one and shows the chosen size.
  private void setCustomResolution(int width, int height) {
    this.width = width;
    this.height = height;
    resolutionEntries[resolutionEntries.length - 1] = String.format("%s (%dx%d)",
        resolutionLabel, this.width, this.height);
  }

  // A size of -1 means the dialog was cancelled; the previous selection is restored.
  final void onResolutionChosen(int width, int height) {
    if(width == -1 || height == -1) {
      resolutionSpinner.setSelection(resolutionPosition, false);
    } else {
      // A chosen size moves the spinner to the custom entry and rewrites its label, then
      // notifyDataSetChanged redraws the spinner with the new text.
      resolutionPosition = resolutionValues.length - 1;
      resolutionSpinner.setSelection(resolutionPosition, false);
      setCustomResolution(width, height);
      resolutionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The request code lets ResolutionCallback recognise this dialog's reply; the current width and
   * height are passed along too.
   */
  final void showResolutionDialog() {
    ResolutionDialogFragment dialog =
        ResolutionDialogFragment.newInstance(requestCode, width, height);
    dialog.show(activity.getSupportFragmentManager(), null);
  }

  /**
   * This instance field is initialised before the constructor body runs, so it already exists when
   * the constructor registers it.
   */
  private final Handler.Callback callback = new ResolutionCallback(this);
}
