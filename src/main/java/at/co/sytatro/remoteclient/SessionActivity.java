/*
 * Hosts a remote desktop session on screen. On each resume, connectFromIntent finds the session
 * from the intent's bookmark id or from the factory's active session, connects it if asked, and
 * wires it to the desktop widget, keyboard controller and welcome dialog. On each pause,
 * disconnectSession saves controller state into the session and unwires everything, so session is
 * null between a pause and the next resume. The session calls back through the RemoteSessionView
 * and CertificatePrompt methods to draw frames, report protocol states and ask for certificate
 * decisions. A resume that finds no session finishes the activity.
 */
package at.co.sytatro.remoteclient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback.ProtocolState;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.cert.CertDecision;
import at.co.sytatro.remoteclient.cert.CertInfoBuilder;
import at.co.sytatro.remoteclient.cert.CertPromptDialog;
import at.co.sytatro.remoteclient.desktop.view.DesktopWidget;
import at.co.sytatro.remoteclient.desktop.view.ForwardEditText;
import at.co.sytatro.remoteclient.desktop.view.KeyboardController;
import at.co.sytatro.remoteclient.desktop.view.LayoutHelperView;
import at.co.sytatro.remoteclient.desktop.view.ListPopupWindow;
import at.co.sytatro.remoteclient.desktop.view.WebDialog;
import at.co.sytatro.remoteclient.preferences.GlobalPreferences;
import at.co.sytatro.remoteclient.resources.DimenIds;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.adapters.RailWindowListAdapter;
import at.co.sytatro.remoteclient.ui.adapters.TextItemAdapter;
import at.co.sytatro.remoteclient.ui.fragments.AlertDialogBuilder;
import at.co.sytatro.remoteclient.ui.fragments.AlertDialogFragment;
import at.co.sytatro.remoteclient.ui.fragments.DisconnectDialogFragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.nio.IntBuffer;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import org.bravitra.android.commons.CompatUtils;

public class SessionActivity extends SherlockFragmentActivity implements RemoteSessionView,
    CertificatePrompt
{

  /**
   * Opens the session for a bookmark without the doConnect extra, so connectFromIntent only
   * attaches and starts no connection. finishOnError is stored under the showErrors key, which
   * showProtocolState reads when the session ends.
   */
  public static void start( final Context context, final String bookmarkId, final boolean finishOnError )
  {
    Intent intent = new Intent( context, SessionActivity.class );
    intent.putExtra( "bookmark.id", bookmarkId );
    intent.putExtra( "showErrors", finishOnError );
    context.startActivity( intent );
  }

  /**
   * Builds an intent with no target component, which startAndConnect sets afterwards. doConnect
   * makes connectFromIntent connect a session that is Disconnected.
   */
  public static Intent createIntent( final String bookmarkId, final boolean finishOnError )
  {
    Intent intent = new Intent();
    intent.putExtra( "bookmark.id", bookmarkId );
    intent.putExtra( "doConnect", true );
    intent.putExtra( "showErrors", finishOnError );
    return intent;
  }

  /**
   * Connects the given bookmark on startup.
   * 
   * @param context
   *          The caller's context.
   * @param bookmarkId
   *          The bookmark to connect.
   * @param finishOnError
   *          Whether errors are shown when the session ends.
   */
  public static void startAndConnect( final Context context, final String bookmarkId,
      final boolean finishOnError )
  {
    Intent intent = createIntent( bookmarkId, finishOnError );
    intent.setClass( context, SessionActivity.class );
    context.startActivity( intent );
  }

  /**
   * Read by connectFromIntent, so injection must have filled both fields before the first
   * onResume.
   */
  @Inject
  private BookmarkStore bookmarkStore;

  @Inject
  private SessionFactory sessionFactory;

  private DesktopWidget desktopWidget;
  private KeyboardView modifierKeyboard;
  private KeyboardView specialKeyboard;
  private ForwardEditText textInput;

  private LayoutHelperView layoutHelper;
  /**
   * Created in connectFromIntent and set to null in disconnectSession, so it is null whenever no
   * session is wired to this activity.
   */
  KeyboardController utilityBar;

  /**
   * Non-null only from a successful connectFromIntent until disconnectSession runs in onPause.
   */
  RemoteSession session;
  /**
   * Set by showCertificatePrompt and consumed once by getTrustDecision.
   */
  CertPromptDialog certificateDialog;
  ProgressDialog progressDialog;
  WebDialog messageDialog;
  ListPopupWindow leftRailPopup;
  ListPopupWindow rightRailPopup;
  RailWindowListAdapter leftRailAdapter;
  TextItemAdapter rightRailAdapter;

  /**
   * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
   */
  Handler handler;
  final Runnable immersiveRunnable = new SetLowProfileRunnable(this);
  private final Runnable resizeRunnable = new ResizeRunnable(this);

  private boolean railEnabled;
  /**
   * Milliseconds allowed between two presses in confirmBackPress.
   */
  private static final int BACK_PRESS_INTERVAL = 3000;

  private GlobalPreferences preferences;

  /**
   * Starts at 0, so the first back press always shows the toast: 0 + 3000 is never later than the
   * current time.
   */
  private long lastBackPressTime;
  /**
   * Taken from the hideProgressDialog extra. When true, showConnectProgress still records the
   * message but shows no dialog.
   */
  private boolean hideProgressDialog;
  /**
   * True between onResume and onPause; dialog and error code checks it so nothing is shown on a
   * paused activity.
   */
  boolean resumed;
  /**
   * Null until the first showProtocolState call, so showMessageDialog waits until the session
   * reports Active.
   */
  private ProtocolState protocolState;

  final void scheduleResize()
  {
    // Removing the pending run before posting debounces calls: calls at 0, 100 and 200 ms give one
    // resize at 450 ms.
    handler.removeCallbacks( resizeRunnable );
    handler.postDelayed( resizeRunnable, 250 );
  }

  @Override
  protected void onCreate( final Bundle state )
  {
    super.onCreate( state );
    AppConfig.register( this );
    handler = new Handler();
    preferences = new GlobalPreferences( this );
    setContentView( Layouts.desktop );
    desktopWidget = (DesktopWidget) findViewById( ViewIds.renderView );

    modifierKeyboard = (KeyboardView) findViewById( ViewIds.modifierKeyboard );
    specialKeyboard = (KeyboardView) findViewById( ViewIds.specialKeyboard );
    textInput = (ForwardEditText) findViewById( ViewIds.textInput );
    // Keeps the IME from opening its full-screen extract editor, so typing stays over the desktop
    // view.
    textInput.setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI );

    layoutHelper = (LayoutHelperView) findViewById( ViewIds.layoutHelper );
    layoutHelper.setOnLayoutChangedListener( new LayoutChangeListener( this ) );

    configureRenderLayer();
  }

  private void configureRenderLayer()
  {
    // setLayerType exists only from Honeycomb, so older devices keep the default. Later devices
    // fall back to a software layer when the preference turns hardware rendering off.
    if( CompatUtils.isApiLevelAtLeast( Build.VERSION_CODES.HONEYCOMB ) )
    {
      if( !preferences.isHardwareRendering() )
      {
        desktopWidget.setLayerType( View.LAYER_TYPE_SOFTWARE, null );
      }
    }
  }

  private void installUiVisibilityListener()
  {
    if( CompatUtils.isApiLevelAtLeast( Build.VERSION_CODES.HONEYCOMB ) )
    {
      // Posted rather than run at once, so it runs after the current resume work. The listener is
      // removed again in onPause.
      handler.post( immersiveRunnable );
      getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
          new SystemUiVisibilityListener( this ) );
    }
  }

  private void removeUiVisibilityListener()
  {
    if( CompatUtils.isApiLevelAtLeast( Build.VERSION_CODES.HONEYCOMB ) )
    {
      getWindow().getDecorView().setOnSystemUiVisibilityChangeListener( null );
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    resumed = true;
    // disconnectSession clears session on each pause, so every resume normally goes through
    // connectFromIntent. If that finds no session, the activity finishes.
    if( session == null )
    {
      connectFromIntent();
    }
    if( session != null )
    {
      session.onResume( this );
      if( session.getState() == ProtocolState.Active )
      {
        session.syncKeyboard();
      }
      // Shows again a progress message that arrived while paused, which showConnectProgress
      // recorded but could not display.
      if( pendingMessageResId != 0 )
      {
        showConnectProgress( pendingMessageResId );
      }
      installUiVisibilityListener();
    }
    else
    {
      finish();
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    resumed = false;
    removeUiVisibilityListener();
    if( session != null )
    {
      // Locked modifiers are released only when the activity pauses without finishing and the
      // session is Active.
      if( !isFinishing() && session.getState() == ProtocolState.Active && utilityBar != null )
      {
        utilityBar.releaseLockedModifiers();
      }
      // Must run before disconnectSession, which sets session to null.
      session.onPause( this );
      disconnectSession();
    }
    if( utilityBar != null )
    {
      utilityBar.hidePanels();
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Closes the idle and welcome dialogs so that neither outlives the activity.
    setIdleDialogVisible( false );
    dismissMessageDialog();
  }

  @Override
  protected void onSaveInstanceState( final Bundle outState )
  {
    super.onSaveInstanceState( outState );
    // Saves the bookmark id under the same key that the intent extra uses.
    outState.putString( "bookmark.id", getIntent().getStringExtra( "bookmark.id" ) );
  }

  @Override
  public void onConfigurationChanged( final Configuration newConfig )
  {
    super.onConfigurationChanged( newConfig );
    scheduleResize();
    if( utilityBar != null )
    {
      utilityBar.reloadPreservingState();
    }
  }

  @Override
  public boolean onKeyDown( final int keyCode, final KeyEvent event )
  {
    // While a session exists, key events go to the text input field instead of the activity's
    // default handling. Without a session, Back can close the activity as usual.
    return session != null ? textInput.onKeyDown( keyCode, event ) : super.onKeyDown( keyCode, event );
  }

  @Override
  public boolean onKeyUp( final int keyCode, final KeyEvent event )
  {
    return session != null ? textInput.onKeyUp( keyCode, event ) : super.onKeyUp( keyCode, event );
  }

  /**
   * With extras, the session comes from the bookmark id; without them, the factory's active
   * session is used. If either ErrorCaptor field is set, the session is kept but no view, keyboard
   * controller or welcome dialog is wired, unless the session was connected here: connect clears
   * both captors, so an error set since then is this connect's own, which the engine may report
   * before this check, and the wired view shows it.
   */
  private void connectFromIntent()
  {
    boolean connecting = false;
    Bundle extras = getIntent().getExtras();
    if( extras != null )
    {
      String bookmarkId = extras.getString( "bookmark.id" );
      boolean autoConnect = extras.getBoolean( "doConnect" );
      // Defaults to false, so the progress dialog is shown unless the extra asks otherwise.
      hideProgressDialog = extras.getBoolean( "hideProgressDialog", false );
      Bookmark bookmark = bookmarkStore.read( bookmarkId );
      // An unknown id leaves session null, and onResume then finishes the activity.
      if( bookmark != null )
      {
        railEnabled = bookmark.isRail();
        session = sessionFactory.getSession( bookmark );
        if( session != null )
        {
          // Only a Disconnected session is connected here. A session that is already running just
          // routes its certificate prompts to this activity.
          if( autoConnect && session.getState() == ProtocolState.Disconnected )
          {
            session.connect( this, this );
            connecting = true;
          }
          else
          {
            session.setCertificatePrompt( this );
          }
        }
      }
    }
    else
    {
      // Without extras, the factory's active session is reused and never connected here.
      session = sessionFactory.getActiveSession();
      if( session != null )
      {
        session.setCertificatePrompt( this );
      }
    }
    if( ( connecting || ErrorCaptor.currentCaptor == null && ErrorCaptor.lastCaptor == null ) && session != null )
    {
      session.attachContext( this );
      session.setActivity( this );
      // The mask limits the change to the fullscreen bit: flags of 0 clear it so the status bar
      // shows, and FLAG_FULLSCREEN sets it.
      getWindow().setFlags( session.getBookmark().isStatusBarVisible()
                                                                       ? 0
                                                                       : WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN );
      desktopWidget.setFiltering( session.getBookmark().isFiltering() );
      desktopWidget.setBackgroundColor( session.getBackgroundColor() );
      desktopWidget.setScreenState( session.getScroller() );
      desktopWidget.setScopeState( session.getScopeOverlay() );
      desktopWidget.setOnSizeChangedListener( new DesktopSizeListener( this ) );
      // The session's bitmap takes precedence over its pixel buffer. With neither, the widget
      // waits for drawBitmap or drawPixelBuffer.
      if( session.getBitmap() != null )
      {
        desktopWidget.setBitmap( session.getBitmap(), session.getWidth(), session.getHeight() );
      }
      else if( session.getPixelBuffer() != null )
      {
        desktopWidget.setBitmap( session.getPixelBuffer(), session.getWidth(), session.getHeight() );
      }
      // Before the first layout pass, the widget reports a size of 0 by 0.
      session.setViewSize( desktopWidget.getWidth(), desktopWidget.getHeight() );
      session.attachView( desktopWidget );

      utilityBar = new KeyboardController( this,
                                           modifierKeyboard,
                                           specialKeyboard,
                                           textInput,
                                           session,
                                           railEnabled );
      utilityBar.setRepeatDelay( session.getKeyRepeatDelay() );
      utilityBar.setInputMode( preferences.getViewMode() );
      // Restores the panel and utility bar visibility, key level and Fn state that
      // saveSessionState stored in the session on the last pause.
      utilityBar.hidePanel();
      if( session.isUtilityBar() )
      {
        Log.i( "iTapSessionActivity", "showUtilityBar" );
        utilityBar.showKeyboardView();
      }
      else
      {
        Log.i( "iTapSessionActivity", "hideUtilityBar" );
        utilityBar.hideKeyboardView();
      }
      utilityBar.setKeyLevel( session.getMouseMode() );
      utilityBar.setFnState( session.isLockScreen() );
      session.getCursorRenderer().redraw();
      session.requestRedraw();
      // Welcome text that is blank after trimming gives no dialog, and none is built while the
      // session already ignores input. Otherwise showMessageDialog holds the dialog back until the
      // session is Active.
      String welcomeScreenText = session.getBookmark().getWelcomeScreen().trim();
      if( !"".equals( welcomeScreenText ) && !session.isIgnoreInput() )
      {
        messageDialog = new WebDialog( this, welcomeScreenText );
        messageDialog.setOnDismissListener( new MessageDialogDismissListener( this ) );
        showMessageDialog();
      }
    }
  }

  private void disconnectSession()
  {
    // Runs first, while utilityBar and session are still set, since saveSessionState needs both.
    saveSessionState();
    textInput.setKeyInputListener( null );
    textInput.removeTextChangedListener( utilityBar );
    utilityBar = null;
    desktopWidget.clearBitmaps();
    desktopWidget.setOnSizeChangedListener( null );
    // Only unwires this activity. The session object itself is not disconnected here, and
    // connectFromIntent can attach to it again.
    session.detachView( desktopWidget );
    session.setActivity( null );
    session.attachContext( null );
    session = null;
  }

  final void showMessageDialog()
  {
    // Called from connectFromIntent and from the Active protocol state, so a dialog created before
    // the session is Active appears once it is.
    if( messageDialog != null && protocolState == ProtocolState.Active && session != null )
    {
      messageDialog.showAnchored( this, desktopWidget );
      // Input to the session is blocked while the dialog is up.
      session.setIgnoreInput( true );
    }
  }

  private void dismissMessageDialog()
  {
    if( messageDialog != null )
    {
      messageDialog.dismiss();
      // Cleared so later showMessageDialog calls do nothing until a new dialog is created.
      messageDialog = null;
    }
  }

  @Override
  public void drawBitmap( final Bitmap bitmap, final int fullWidth, final int fullHeight )
  {
    desktopWidget.setBitmap( bitmap, fullWidth, fullHeight );
  }

  @Override
  public void drawPixelBuffer( final IntBuffer pixelBuffer, final int fullWidth, final int fullHeight )
  {
    desktopWidget.setBitmap( pixelBuffer, fullWidth, fullHeight );
  }

  @Override
  public View getView()
  {
    return desktopWidget;
  }

  /**
   * 0 means no progress message is pending. showConnectProgress sets it, hideConnectProgress
   * clears it, and onResume shows it again.
   */
  int pendingMessageResId;

  @Override
  public void showProtocolState( final ProtocolState state )
  {
    // Stored first so that showMessageDialog, called below, sees the new state.
    protocolState = state;
    switch( state )
    {
      case Active:
        hideConnectProgress();
        showMessageDialog();
        break;
      case ConnectingNetwork:
        showConnectProgress( StringResources.protocol_connecting_network );
        break;
      case ConnectingRdp:
        showConnectProgress( StringResources.protocol_starting_rdp );
        break;
      case NegotiatingCredentials:
        showConnectProgress( StringResources.protocol_negotiating_credentials );
        break;
      case Disconnected:
      case Disconnecting:
        // Both states tear down the view; only Disconnecting also saves controller state into the
        // session.
        if( state == ProtocolState.Disconnecting )
        {
          saveSessionState();
        }
        if( utilityBar != null )
        {
          utilityBar.hidePanels();
        }
        desktopWidget.clearBitmaps();
        dismissMessageDialog();
        hideConnectProgress();
        Bundle extras = getIntent().getExtras();
        // Errors are reported only when the intent asked for them, and the current captor takes
        // precedence over the last one.
        if( extras != null && extras.getBoolean( "showErrors", false ) )
        {
          if( resumed )
          {
            // A shown error dialog keeps the activity open
            if( ErrorCaptor.currentCaptor != null )
            {
              ErrorCaptor.showErrorDialog( this, ErrorCaptor.currentCaptor, true );
              break;
            }
            else if( ErrorCaptor.lastCaptor != null )
            {
              ErrorCaptor.showSimpleErrorDialog( this, ErrorCaptor.lastCaptor, true );
              break;
            }
          }
          else
          {
            // While paused no dialog can be shown, so both captors are cleared and the activity
            // finishes without reporting.
            ErrorCaptor.currentCaptor = null;
            ErrorCaptor.lastCaptor = null;
          }
        }
        // Avoids calling finish again when the activity is already finishing.
        if( !isFinishing() )
        {
          finish();
        }
        break;
      case CredentialError:
        // A credential error finishes at once, with no error dialog and no teardown of the view.
        finish();
        break;
    }
  }

  @Override
  public void setMouseMode( final int mode )
  {
    // Mode values other than 0 to 2 leave the pointer flag unchanged; the widget is still
    // invalidated.
    switch( mode )
    {
      case 0:
        desktopWidget.setDrawPointer( false );
        break;
      case 1:
        desktopWidget.setDrawPointer( true );
        break;
      case 2:
        desktopWidget.setDrawPointer( false );
        break;
    }
    desktopWidget.invalidate();
  }

  @Override
  public void setViewOffset( final float x, final float y )
  {
    desktopWidget.setPointerPosition( x, y );
  }

  @Override
  public void toggleKeyboardPanel()
  {
    utilityBar.togglePanel();
  }

  @Override
  public void toggleUtilityBar()
  {
    utilityBar.toggleKeyboardView();
  }

  @Override
  public void toggleUtilityBarAndKeyboard()
  {
    utilityBar.togglePanels();
  }

  @Override
  public void clearTextInput()
  {
    utilityBar.clearEditText();
  }

  @Override
  public float getDensity()
  {
    // Divides the larger physical dpi by the 160 dpi baseline: xdpi 320 and ydpi 318 give 2.0.
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics( metrics );
    return (float) Math.max( metrics.xdpi, metrics.ydpi ) / DisplayMetrics.DENSITY_DEFAULT;
  }

  @Override
  public void drawCursor( final Bitmap cursor, final int hotX, final int hotY )
  {
    desktopWidget.onCursorChanged( cursor, hotX, hotY );
  }

  @Override
  public void showScope( final float x, final float y )
  {
    desktopWidget.showScopeAt( x, y );
  }

  @Override
  public void hideScope()
  {
    desktopWidget.hideScope();
  }

  @Override
  public void showMouseModeHelp()
  {
    Intent intent = new Intent( this, HelpActivity.class );
    // A touch handler mode printing as "Touch" gives manual_desktop_touch.html.
    intent.putExtra( "url", "file:///android_asset/manual/manual_desktop_"
                            + session.getTouchHandler().getMode().toString()
                                .toLowerCase( Locale.getDefault() ) + ".html" );
    intent.putExtra( "dialogMode", true );
    startActivity( intent );
  }

  private void showConnectProgress( final int messageResId )
  {
    // The idle dialog is closed first so the two dialogs never show together.
    setIdleDialogVisible( false );
    String title = "";
    String message = getString( messageResId );
    if( session != null )
    {
      title = session.getBookmark().getDisplayLabel();
    }
    // Recorded even when no dialog is shown, so onResume can show it later.
    pendingMessageResId = messageResId;
    if( !hideProgressDialog && resumed )
    {
      // An existing dialog only gets the new message; its title stays the one it was first shown
      // with.
      if( progressDialog == null )
      {
        progressDialog = ProgressDialog.show( this,
                                              title,
                                              message,
                                              true,
                                              true,
                                              new ProgressCancelListener( this ) );
        progressDialog.setOnDismissListener( new ProgressDismissListener( this ) );
        progressDialog.setOnCancelListener( new ConnectProgressCancelListener( this ) );
        // Touches outside the dialog do not cancel it, so cancelling is left to the Back key.
        progressDialog.setCanceledOnTouchOutside( false );
      }
      else
      {
        progressDialog.setMessage( message );
      }
    }
  }

  private void hideConnectProgress()
  {
    // Cleared so that onResume does not show progress again for a connect that has ended.
    pendingMessageResId = 0;
    if( progressDialog != null )
    {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override
  public void showCornerHotspot( final int corner, final int x, final int y, final boolean visible )
  {
    desktopWidget.setHotspot( corner, x, y, visible );
  }

  @Override
  public void setIdleDialogVisible( final boolean visible )
  {
    // Looked up by tag, so a dialog restored by the fragment manager is found again. Hiding when
    // none exists and showing when one exists both do nothing.
    AlertDialogFragment dialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag( "dialog_idle" );
    if( !visible && dialog != null )
    {
      dialog.dismiss();
      dialog = null;
    }
    if( visible && dialog == null )
    {
      AlertDialogBuilder builder = new AlertDialogBuilder( 1 );
      builder.setTitleId( StringResources.idle_dialog_title );
      builder.setCancelable( false );
      builder.setCanceledOnTouchOutside( false );
      dialog = builder.build();
      dialog.setViewFactory( new IdleDialogViewFactory( this, dialog ) );
      dialog.show( getSupportFragmentManager(), "dialog_idle" );
    }
  }

  @Override
  public void showRailWindows( final List entries )
  {
    // The popup and its adapter are built once on first use and reused. Later calls only replace
    // the entries and show the popup again below the modifier keyboard.
    if( leftRailPopup == null )
    {
      leftRailAdapter = new RailWindowListAdapter( this );
      int width = getResources().getDimensionPixelSize( DimenIds.rail_popup_width );
      leftRailPopup = new ListPopupWindow( this, width );
      leftRailPopup.setAdapter( leftRailAdapter );
      leftRailPopup.setItemClickListener( new LeftRailListener( this ) );
    }
    leftRailAdapter.setRailWindows( entries );
    leftRailPopup.showBelow( modifierKeyboard );
  }

  @Override
  public void showRailPrograms( final List entries )
  {
    if( rightRailPopup == null )
    {
      rightRailAdapter = new TextItemAdapter( this );
      int width = getResources().getDimensionPixelSize( DimenIds.rail_popup_width );
      rightRailPopup = new ListPopupWindow( this, width );
      rightRailPopup.setAdapter( rightRailAdapter );
      rightRailPopup.setItemClickListener( new RightRailListener( this ) );
    }
    rightRailAdapter.setItems( entries );
    rightRailPopup.showBelow( modifierKeyboard );
  }

  @Override
  public void showCertificatePrompt( final CountDownLatch latch,
                                     final X509Certificate cert,
                                     final CertInfoBuilder certInfo,
                                     final boolean acceptAlways )
  {
    // Built on the calling thread and shown through the handler on the UI thread; the latch is
    // handed to the dialog.
    certificateDialog = new CertPromptDialog( this, latch, cert, certInfo, acceptAlways );
    handler.post( new CertificateDialogRunnable( this ) );
  }

  @Override
  public CertDecision getTrustDecision()
  {
    // Works once: the dialog is cleared after reading, so a second call without a new prompt
    // returns DO_NOT_CONNECT.
    CertDecision decision = certificateDialog != null ? certificateDialog.getDecision()
                                                     : CertDecision.DO_NOT_CONNECT;
    certificateDialog = null;
    return decision;
  }

  @Override
  public void confirmBackPress()
  {
    long now = System.currentTimeMillis();
    // A press within the interval cancels. For example, a press recorded at 10000 ms makes one at
    // 12000 ms cancel, since 13000 > 12000, while one at 14000 ms shows the toast and becomes the
    // new start. The time is not updated on cancel, so a third press inside the same interval also
    // cancels.
    if( lastBackPressTime + BACK_PRESS_INTERVAL > now )
    {
      session.connectOrCancel( true );
    }
    else
    {
      lastBackPressTime = now;
      Toast.makeText( this, StringResources.toast_press_back_again, Toast.LENGTH_SHORT ).show();
    }
  }

  @Override
  public void showDisconnecting()
  {
    // Shown only while resumed, since committing a fragment after state is saved throws. The tag
    // check keeps a second dialog from stacking.
    if( resumed && getSupportFragmentManager().findFragmentByTag( "disconnecting" ) == null )
    {
      new DisconnectDialogFragment().show( getSupportFragmentManager(), "disconnecting" );
    }
  }

  /**
   * Copies controller state into the session, which connectFromIntent reads back on the next
   * attach. The mouse mode is stored as the touch handler mode's ordinal, so reordering that enum changes
   * what stored values mean.
   */
  private void saveSessionState()
  {
    // Skipped unless both are set, so a pause with no wired session leaves the session's stored
    // state unchanged.
    if( utilityBar != null && session != null )
    {
      session.setLockScreen( utilityBar.isFnState() );
      session.setUtilityBar( utilityBar.isKeyboardViewVisible() );
      session.setMouseMode( session.getTouchHandler().getMode().ordinal() );
    }
  }

}
