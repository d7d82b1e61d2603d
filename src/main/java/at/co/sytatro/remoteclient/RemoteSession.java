/*
 * Holds one remote desktop session. It wraps an RdpConnection that reports to a SessionCallback,
 * configures that connection from the Bookmark and global preferences when constructed, and in
 * connect sets time zone, proxy, screen size, credentials and mount point before calling
 * connection.connect. A RemoteSessionView may be attached or detached at any time, so each UI call
 * checks it for null. Small Runnable tasks posted on the shared handler read the package-private
 * fields for redraw, clipboard sync, delayed disconnect and the idle dialog. Touch, motion and
 * keyboard callbacks become connection calls, and release frees the connection and frame once
 * releaseIfIdle sees Disconnected with no view.
 */
package at.co.sytatro.remoteclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

import at.co.sytatro.touch.GestureHandler;
import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.protocols.rdp.RdpConnection;
import at.co.sytatro.protocols.rdp.RdpConnectionCallback;
import at.co.sytatro.protocols.rdp.RdpConnectionCallback.ProtocolState;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.ScreenConfiguration;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.desktop.ClipboardHelper;
import at.co.sytatro.remoteclient.desktop.CursorListener;
import at.co.sytatro.remoteclient.desktop.MouseTouchHandler;
import at.co.sytatro.remoteclient.desktop.PointerCursorRenderer;
import at.co.sytatro.remoteclient.desktop.ScopeOverlay;
import at.co.sytatro.remoteclient.desktop.ScreenState;
import at.co.sytatro.remoteclient.desktop.view.KeyboardCallback;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.model.ProxyAddress;
import at.co.sytatro.remoteclient.preferences.GlobalPreferences;
import at.co.sytatro.remoteclient.session.InputHandler;
import at.co.sytatro.remoteclient.util.NetworkUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.nio.IntBuffer;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.bravitra.android.commons.CompatUtils;

public class RemoteSession implements CursorListener, KeyboardCallback {

    final Bookmark bookmark;
    /**
     * Bound to the looper of the thread that constructs the session; every task posted below runs
     * on that thread.
     */
    final Handler handler = new Handler();
    final ScreenState scroller;
    final ScopeOverlay scopeOverlay;
    final RdpConnection connection;
    final PointerCursorRenderer cursorRenderer;
    final MouseTouchHandler touchHandler;
    final MouseInputHandler inputHandler;
    final CertManager certManager;
    final Gateway gateway;
    final GlobalPreferences preferences;
    final ClipboardHelper clipboard;

    /**
     * SessionStateListeners registered through addListener; as a HashSet it stores a listener once
     * and keeps no order.
     */
    final Set listeners = new HashSet();

    /**
     * The attached view, or null; tasks and callbacks read it, so every use checks for null first.
     */
    RemoteSessionView activity;
    /**
     * Set to Disconnected in the constructor; onResume, onPause, disconnect and releaseIfIdle
     * branch on it.
     */
    RdpConnectionCallback.ProtocolState state;

    private InputHandler motionHandler;

    private final SessionCallback eventHandler;
    private final Runnable clipboardPoller = new ClipboardPoller(this);

    /**
     * OR'd into the modifiers of every key sent: 128 for keyboard type 2, otherwise 0.
     */
    private final int modifierMask;
    float scale;
    /**
     * Pointer position in view coordinates; sendMouseAction converts it to content coordinates
     * through the scroller.
     */
    float pointerX;
    float pointerY;

    Bitmap bitmap;
    int width;
    int height;
    private boolean use3gSettings;
    /**
     * Set on the first forced connectOrCancel call, so that a second call disconnects at once
     * instead of waiting.
     */
    boolean disconnecting;
    /**
     * Whether the connection currently has the external storage mount point, so that
     * updateMountpoint sets or removes it only when the state changes.
     */
    private boolean mounted;
    private BroadcastReceiver mountReceiver;
    private SoundPool soundPool;
    private int tapSoundId;
    
    String proxyHost;
    int proxyPort;
    Credentials credentials;
    private Credentials gatewayCredentials;
    /**
     * Counted down and cleared at the start of disconnect, which releases any thread waiting on
     * it.
     */
    CountDownLatch disconnectLatch;
	private boolean ignoreInput;

    CertificatePrompt certificatePrompt;
   
    final boolean smartSizing;
    /**
     * The bookmark's RAIL idle timeout, or the default from the string resource when the bookmark
     * value is 0 or negative.
     */
    final int idleTimeout;
    
    /**
     * Insertion-ordered, so showRailWindows lists windows in the order they were added.
     */
    final LinkedHashMap railWindows;
    X509Certificate certificate;
    
    private boolean utilityBar;
    private int mouseMode;
    private boolean lockScreen;
    IntBuffer pixelBuffer;
	
	Runnable pendingTask;

    public RemoteSession(Context context, Bookmark bookmark, Gateway gateway, CertManager certManager,
            LogCommandHandler logHandler) {
        this.bookmark = bookmark; 
        this.gateway = gateway;
        this.certManager = certManager;

        state = RdpConnectionCallback.ProtocolState.Disconnected;
        eventHandler = new SessionCallback(this);
        // The SessionCallback is created first because the factory takes it as the connection's
        // event sink.
        connection = RdpConnection.Factory.getInstance().newRdpConnection(eventHandler);

        cursorRenderer = new PointerCursorRenderer(context);
        // Cursor changes come back to this session and are forwarded to the view in
        // onCursorChanged.
        cursorRenderer.setListener(this);
        
        clipboard = new ClipboardHelper(context);

        scroller = new ScreenState(new Scroller(context));
        scopeOverlay = new ScopeOverlay();
        inputHandler = new MouseInputHandler(this);
        touchHandler = new MouseTouchHandler(context, inputHandler,new HandlerScheduler(this));
        // The initial scroll lock comes from the bookmark; setScrollLocked changes it later.
        scroller.locked = bookmark.isLockScreen();
        preferences = new GlobalPreferences(context);
        touchHandler.setLongPressTimeout(preferences.getScopeValue());
        touchHandler.setEnabledCorners(bookmark.getCorner());
        touchHandler.setCornerHold(bookmark.isCornerHold());
        touchHandler.setScrollSpeed(preferences.getScrollingSpeed());
        if (preferences.isInvertScrolling()){
            touchHandler.setInvertScroll(true);
        }

        // 3G settings apply only when the bookmark enables them and Wi-Fi is not connected at
        // construction time. connect then uses the 3G screen configuration and asks for
        // performance flags with false.
        if (bookmark.isThreeGEnabled()) {
            use3gSettings = !NetworkUtils.isWifiConnected(context);
        }

        if (bookmark.isSwapButtons()){
            inputHandler.swapButtons();
        }

        if (preferences.isClickSounds()){
            // A single-stream pool for the tap sound. If the raw resource is missing, the pool is
            // released and left null, and playTapSound then does nothing.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            try {
            	tapSoundId = soundPool.load(context, R.raw.tap4, 1);
            } catch (Resources.NotFoundException notFound){
            	Log.w("iTapRdpSession", "Could not find tap4 resource "+notFound);
            	soundPool.release();
            	soundPool = null;
            }
            
        }
        
        if (preferences.isLeftHanded()) {
        	scopeOverlay.setFlipped();
        }
        
        // keyboard type 2 sends keys with the scancode flag (128) set
        int modifierValue = 0;
        if (bookmark.getKeyboardType() == 2) {
            modifierValue |= 128;
        }

        modifierMask = modifierValue;
        
        // Sound mode and the remote program settings are passed to the connection now, before
        // connect.
        connection.setSoundMode(bookmark.getSound());            
        connection.setRemoteProgram(bookmark.getRemoteProgram(), bookmark.getRemoteWorkingDir(), 
        		bookmark.getRemoteArgs(), bookmark.isRail());
        
        int locale = bookmark.getKeyboardLocale();
        // 0 means the bookmark names no layout, so one is derived from the device locale.
        if (locale == 0) {
            locale = getKeyboardLayout(context);
        }
        
        // Keyboard files are looked up in a folder named after the layout id; for example, German
        // gives keyboards/1031 under the app files directory.
        connection.setKeyboardBasePath(new File(context.getFilesDir(), "keyboards/" + locale).getAbsolutePath());
        connection.setKeyboardLocale(locale);
        
        smartSizing = bookmark.isCornerHold();
        if (bookmark.getRailIdleTimeout()<=0){
        	// The resource string must parse as an integer, or construction fails with
        	// NumberFormatException.
        	idleTimeout =  Integer.parseInt(context.getString(R.string.rail_desktop_idle_timeout));
        } else {
        	idleTimeout = bookmark.getRailIdleTimeout();
        }
              
        railWindows = Maps.newLinkedHashMap();
        utilityBar = bookmark.isUtilityBar();
        mouseMode = bookmark.getMouseMode();
        lockScreen = bookmark.isLockScreen();
        
        // Builds one "key value" line per bookmark preference and skips every key that contains
        // "password", then passes the text to the log handler.
        StringBuilder cfg = new StringBuilder();
        for (Map.Entry<String, ?> curr : bookmark.getPreferences().getAll().entrySet()) {
        	if (!curr.getKey().contains("password")){
        		cfg.append(curr.getKey()+" "+curr.getValue().toString());
        		cfg.append('\n');
        	}
        }
        
        logHandler.logRdpConfig(cfg.toString());        
    }

    // Maps the device locale to a Windows keyboard layout id (LCID), defaulting to en-US.
    private int getKeyboardLayout(Context context) {
        // 1033 is kept when the locale is null or its language matches no branch, for example zh
        // with country hk.
        int locale = 1033;
        Locale loc = context.getResources().getConfiguration().locale;
        if (loc != null) {
            // Both parts are lowercased, so a country of GB still matches gb.
            String lang = loc.getLanguage().toLowerCase(Locale.getDefault());
            String country = loc.getCountry().toLowerCase(Locale.getDefault());
            // English changes the id only for gb, to 2057; English with any other country keeps
            // 1033.
            if ("en".equals(lang)) {
                if ("gb".equals(country)) {
                    locale = 2057;
                }
            } else if ("de".equals(lang)) {
                locale = 1031;
            } else if ("fr".equals(lang)) {
                locale = 1036;
            } else if ("ja".equals(lang)) {
                locale = 1041;
            } else if ("nl".equals(lang)) {
                locale = 1043;
            } else if ("it".equals(lang)) {
                locale = 1040;
            } else if ("es".equals(lang)) {
                locale = 1034;
            } else if ("pt".equals(lang)) {
                // pt_PT gives 2070; pt with any other or empty country, such as pt_BR, gives 1046.
                if ("pt".equals(country)) {
                    locale = 2070;
                } else {
                    locale = 1046;
                }
            } else if ("da".equals(lang)) {
                locale = 1030;
            } else if ("fi".equals(lang)) {
                locale = 1035;
            } else if ("nb".equals(lang)) {
                locale = 1044;
            } else if ("sv".equals(lang)) {
                locale = 1053;
            } else if ("ko".equals(lang)) {
                locale = 1042;
            } else if ("zh".equals(lang) && "cn".equals(country)) {
                locale = 2052;
            } else if ("zh".equals(lang) && "tw".equals(country)) {
                locale = 1028;
            } else if ("ru".equals(lang)) {
                locale = 1049;
            } else if ("pl".equals(lang)) {
                locale = 1045;
            } else if ("tr".equals(lang)) {
                locale = 1055;
            } else if ("uk".equals(lang)) {
                locale = 1058;
            } else if ("ar".equals(lang)) {
                locale = 1025;
            } else if ("hr".equals(lang)) {
                locale = 1050;
            } else if ("cs".equals(lang)) {
                locale = 1029;
            } else if ("el".equals(lang)) {
                locale = 1032;
            } else if ("he".equals(lang)) {
                locale = 1037;
            } else if ("ro".equals(lang)) {
                locale = 1048;
            } else if ("sk".equals(lang)) {
                locale = 1051;
            } else if ("th".equals(lang)) {
                locale = 1054;
            } else if ("hu".equals(lang)) {
                locale = 1038;
            } else if ("vi".equals(lang)) {
                locale = 1066;
            }
        }

        return locale;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public ProtocolState getState() {
        return state;
    }

    public ScreenState getScroller() {
        return scroller;
    }

	public ScopeOverlay getScopeOverlay() {
		return scopeOverlay;
	}

    public int getBackgroundColor() {
        return preferences.getBackgroundColor(); 
    }

    public int getKeyRepeatDelay() {
        return preferences.getKeyRepeat();
    }

    public PointerCursorRenderer getCursorRenderer() {
        return cursorRenderer;
    }

	public GestureHandler getTouchHandler() {
		return touchHandler;
	}
	
    public Bitmap getBitmap() {
		return bitmap;
	}

	public IntBuffer getPixelBuffer() {
		return pixelBuffer;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isUtilityBar() {
		return utilityBar;
	}

	/**
	 * Also writes the value into the bookmark. setMouseMode and setLockScreen do the same.
	 */
	public void setUtilityBar(boolean utilityBar) {
		this.utilityBar = utilityBar;
		bookmark.setUtilityBar(utilityBar);
	}

	public int getMouseMode() {
		return mouseMode;
	}

	public void setMouseMode(int mouseMode) {
		this.mouseMode = mouseMode;
		bookmark.setMouseMode(mouseMode);
	}

	public boolean isLockScreen() {
		return lockScreen;
	}

	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
		bookmark.setLockScreen(lockScreen);
	}

    public void addListener(SessionStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SessionStateListener listener) {
        listeners.remove(listener);
    }

    public void setActivity(RemoteSessionView activity) {
        this.activity = activity;
        // Runs before the null check, so detaching the view (null) after a disconnect frees the
        // connection and frame.
        releaseIfIdle();

        if (activity != null){
            touchHandler.setDensity(activity.getDensity());
            activity.showProtocolState(state);
            // The view density is used both by the touch handler and as the session scale.
            scale = activity.getDensity();
        }
    }

    public void attachContext(Context context) {

    }

    public void connect(Context context, CertificatePrompt prompt) {
    	// Clears both error captors first. With no network it records an error and reports
    	// Disconnected through the callback, without touching the connection.
    	ErrorCaptor.currentCaptor = null;
    	ErrorCaptor.lastCaptor = null;
    	
    	this.certificatePrompt = prompt;
    	if (!NetworkUtils.isNetworkAvailable(context)){
    		ErrorCaptor.lastCaptor = new ErrorCaptor(context.getString(R.string.error_no_active_network));
    		eventHandler.protocolStateChanged(ProtocolState.Disconnected);
    	} else {    	
    		TimeZone timeZone = TimeZone.getDefault();
    		if (timeZone != null) {
	    		String standardName = timeZone.getDisplayName();
	    		String dstName = timeZone.getDisplayName(true, TimeZone.LONG);
	    		// The offset is negated and given in minutes, and it includes daylight saving at
	    		// the current time: a device at UTC+1 (3600000 ms) gives -60.
	    		int std_offset = -((timeZone.getOffset(System.currentTimeMillis()) / 1000) / 60);    		
	    		connection.setTimeZoneInformation(standardName, dstName, std_offset);
    		}

    		// Reset on every connect, so a bookmark without a proxy does not reuse an earlier
    		// proxy.
    		proxyHost = "";
    		proxyPort = 0;
    		ProxyAddress proxy = bookmark.createProxy(context, gateway);
    		if (proxy != null){
    			proxyHost = proxy.getHost();
    			proxyPort = proxy.getPort();
    		}

    		ScreenConfiguration cfg; 

    		if (use3gSettings){
    			cfg = bookmark.get3gScreenConfiguration();
    		} else {
    			cfg = bookmark.getScreenConfiguration();
    		}

    		short width = 0;
    		short height = 0;
    		// Fit-to-screen takes the device size, hiding the status bar area when the bookmark
    		// hides it.
    		if (cfg.isFitToScreen()){
    			ScreenDimensions dimensions = new ScreenDimensions(context);
    			Point dim = dimensions.getScreenSize(context, false, !bookmark.isStatusBarVisible());
    			width = (short) dim.x;
    			height = (short) dim.y;
    		}

    		// If either side is 100 or less, including 0 when fit-to-screen is off, the configured
    		// resolution is used instead; for example, a fitted 1280x90 falls back.
    		if ((width <= 100) || (height <= 100)){
    			width = (short) cfg.getResolvedWidth();
    			height = (short) cfg.getResolvedHeight();
    		}

    		connection.setScreenConfiguration(width, height, (short) cfg.colorDepth, 
    				bookmark.getPerformanceFlags(!use3gSettings).toBitmask(),
    				bookmark.isDynamicColorFidelity());

    		connection.setClientHostname(bookmark.getClientHostname());	

    		byte[] binaryArc = {};
    		String hostname = null;
    		int sessionId = -1;
    		// With a valid ARC, the saved session id, ARC bits and ARC hostname are used;
    		// otherwise the bookmark hostname with session id -1 and empty bits.
    		if (bookmark.isArcValid()){
    			sessionId = bookmark.getArcSessionId();
    			binaryArc = bookmark.getArcBits();
    			hostname = bookmark.getArcHostname();
    		} else {
    			hostname = bookmark.getHostname();
    		}	

    		// The ARC hostname is cleared on every connect, after it has been read above.
    		bookmark.setArcHostname("");
    		if (bookmark.isConsole()){
    			sessionId = 0;
    		}			
    		// Stored credentials always go with the session id. Without credentials, only a
    		// non-zero id, including -1, is sent with empty names, so a console connection without
    		// credentials sends none.
    		if (credentials!=null){
    			connection.setCredentials(credentials.username, credentials.password, "", 
    					sessionId, binaryArc, binaryArc.length);
    		} else if (sessionId != 0){
    			connection.setCredentials("", "", "", sessionId, binaryArc, binaryArc.length);
    		}
    		if (gatewayCredentials != null) {
    			connection.setGatewayCredentials(gatewayCredentials.username, gatewayCredentials.password, "");
    		}

    		// Registered before connecting, so a mounted storage is handed to the connection right
    		// away.
    		registerMountReceiver(context);

    		// Without a gateway, an empty host and port 0 are passed.
    		connection.connect(hostname, bookmark.getPort(), bookmark.getSecurityLevel(), gateway != null ? gateway.host : "", 
    				gateway != null ? gateway.port : 0, bookmark.getLoadBalanceInfo(),
    				proxyHost, proxyPort);
    	}
    }

    public void onResume(Context context) {
        // Output resumes first; the clipboard sync is posted with a 1000 ms delay and only while
        // Active.
        suppressOutput(false);
        if (state == ProtocolState.Active) {
            scheduleClipboardSync(1000);
        }
        registerMountReceiver(context);
    }
    
    public void onPause(Context context) {
        unregisterMountReceiver(context);

        // The remote clipboard is fetched on a new thread only while a view that is not finishing
        // is attached and the state is Active; output is suppressed afterwards in every case.
        if (activity != null && !activity.isFinishing()
                && state == ProtocolState.Active) {
                Thread t = new Thread(clipboardPoller);
                t.start();
        }
        suppressOutput(true);
    }

    /**
     * If already disconnecting, this disconnects at once. Without force and with a view, the view is
     * resumed. Otherwise the view is finished, the clipboard fetched, and disconnect runs 1100 ms
     * later.
     */
    public void connectOrCancel(boolean force) {
        if (!disconnecting) {
            if (!force && activity != null) {
                activity.confirmBackPress();
            } else {
            	if (activity != null) activity.showDisconnecting();
                disconnecting = true;
                Thread t = new Thread(clipboardPoller);
                t.start();
                
                // The 1100 ms delay is longer than the 1000 that ClipboardPoller passes to
                // getClipboardContent.
                handler.postDelayed(new DisconnectTask(this), 1100);
            }
        } else {
            disconnect();
        }
    }
    
    private void registerMountReceiver(Context context) {
    	// The application context is used, so the registration does not depend on the lifetime of
    	// the calling view.
    	Context app = context.getApplicationContext();
        // Registers only when the bookmark mounts storage and no receiver exists, so calls from
        // both connect and onResume register once.
        if (bookmark.isMountStorage() && mountReceiver == null) {
            mountReceiver = new MountReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            filter.addDataScheme("file");

            app.registerReceiver(mountReceiver, filter);

            // Checks the current storage state at once, since the receiver only reports later
            // broadcasts.
            updateMountpoint();
        }
    }

    final void updateMountpoint() {
        String state = Environment.getExternalStorageState();
        // Read-only storage counts as mounted; the mounted flag keeps repeated broadcasts from
        // setting the point twice.
        if (Environment.MEDIA_MOUNTED.equals(state) 
        		|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
            if (!mounted){
                connection.setMountpoint(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
                mounted = true;
            }
        } else if (mounted){
            connection.removeMountpoint();
            mounted = false;
        }
    }

    private void unregisterMountReceiver(Context context) {
    	Context app = context.getApplicationContext();
        if (mountReceiver != null) {
            // Removes the mount point and resets mounted, so the next registration sets it again.
            connection.removeMountpoint();
            mounted = false;
            app.unregisterReceiver(mountReceiver);
            mountReceiver = null;
        }
    }

    public void disconnect() {
        // Releases any waiter before the rest of the teardown.
        if (disconnectLatch!=null) {
            disconnectLatch.countDown();
            disconnectLatch = null;
        }
        
        if (activity != null){
        	activity.showDisconnecting();
        }
        // Removes a pending idle dialog; this works because idleDialogTask is the same instance
        // every time.
        handler.removeCallbacks(idleDialogTask);

        // The scroll offset and zoom are saved to the bookmark only from an Active session.
        if (state == ProtocolState.Active) {
            bookmark.saveScreenPosition(scroller.offsetX, scroller.offsetY, scroller.scale);
        }

        connection.disconnect();
        // Reports the current state through the callback again once the connection has been told
        // to disconnect.
        eventHandler.protocolStateChanged(state);
        
        // After this, tap sounds stay silent for the rest of this session.
        if (soundPool != null){
        	soundPool.release();
        	soundPool = null;
        }
    }

    public void release() {
        connection.release();
        // The bitmap is recycled if present; the pixel buffer is dropped only when there is no
        // bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        } else if (pixelBuffer != null) {
            pixelBuffer = null;
        }
    }

    public void setCredentials(Credentials creds, Credentials gwCreds) {
        this.credentials = creds;
        this.gatewayCredentials = gwCreds;
    }

    /**
     * A single instance, so that disconnect can remove it from the handler by identity.
     */
    final Runnable idleDialogTask = new ActiveRefreshTask(this);
    
    public void requestRedraw() {
        handler.post(new FrameRedrawTask(this));
    }

    @Override
    public void sendVirtualKey(int scanCode, int modifiers) {
        // With keyboard type 2 and modifiers 1, the connection receives 129 (128 | 1).
        connection.sendVirtualKey(scanCode, modifierMask | modifiers);
    }

    @Override
    public void sendSmartKey(int virtualKey, int modifiers) {
        connection.sendSmartKey(virtualKey, modifierMask | modifiers);
    }

    @Override
    public void sendScanCodeKey(int virtualKey, int modifiers) {
        connection.sendScanCodeKey(virtualKey, modifierMask | modifiers);
    }

    @Override
    public void showRailWindows() {
    	if (activity != null){
    		// Copies the window values into a new list in insertion order.
    		activity.showRailWindows(Lists.newArrayList(railWindows.values()));
    	}
    }
    
    @Override
    public void showRailPrograms() {
    	if (activity != null){
    		activity.showRailPrograms(bookmark.getCredentials());
    	}
    }

    private void suppressOutput(boolean suppress) {
        // Uses the full frame from 0,0 to width,height; before a frame size is known, both are 0.
        connection.suppressOutput(suppress, 0, 0, width, height);
    }

	public void activateWindow(int windowId) {
		connection.activateRailWindow(windowId);		
	}
	
	public void launchApplication(String exePath, String workDir, String arguments) {
		connection.launchRailApplication(exePath, workDir, arguments);		
	}

	@Override
	public void setScrollLocked(boolean locked) {
		scroller.locked = locked;
	}

	@Override
	public void setInputMode(int mode) {
		// Ignored without a view. Mode 0 is scope with overscroll from the border style, 1 is
		// pointer and 2 is draw, both with no overscroll; any other value throws
		// IllegalStateException before the view is told the mode.
		if (activity != null){
			switch (mode) {
			case 0:
				touchHandler.setMode(GestureMode.SCOPE);
	    		scroller.overscroll = bookmark.getBorderStyle().getSize();
				break;
			case 1:
				touchHandler.setMode(GestureMode.POINTER);
				// Pointer mode aligns the view with the touch handler's current offset.
				activity.setViewOffset(touchHandler.getPivotX(), touchHandler.getPivotY());
	    		scroller.overscroll = 0;				
				break;
			case 2:
				touchHandler.setMode(GestureMode.DRAW);
	    		scroller.overscroll = 0;				
				break;
			default:
				throw new IllegalStateException();
			}
			activity.setMouseMode(mode);
		}
		
	}

	@Override
	public void showPanel() {
		scroller.showPanel();		
	}

	@Override
	public void hidePanel() {
		scroller.hidePanel();		
	}

	@Override
	public void onBackKey() {
		// Not forced, so an attached view is asked to confirm instead of disconnecting.
		connectOrCancel(false);
	}

	@Override
	public void sendMouseAction(boolean down) {
		// Converts the pointer into content coordinates through the scroller's current offset and
		// zoom, and adds the button flags from inputHandler.
		connection.sendMouseAction(scroller.toContentX(pointerX), 
				scroller.toContentY(pointerY), inputHandler.pointerFlags, down);
	}

	@Override
	public void showHelp() {
		if (activity != null){
			activity.showMouseModeHelp();
		}
	}

	private void scheduleClipboardSync(long delay) {
		handler.postDelayed(new ClipboardSyncTask(this), delay);
		
	}
	
	private void applyScreenScaling() {
		// Needs both a content size (a width of 1 means none has been set yet) and a view width.
		// setContentSize and setViewSize both call this, and whichever one arrives second does the
		// work.
		if (scroller.contentWidth == 1 || scroller.viewWidth == 0) {
			return;
		}

		scroller.zoomToFit(true);
        	
		float zoom = bookmark.getScreenZoom();
		if (zoom != 0.0f && bookmark.isRememberZoom()){
			// The saved zoom is turned into a change relative to the fitted scale: a saved 2.0 at
			// scale 0.5 passes 3.0.
			scroller.zoomAt(0, 0, (zoom/scroller.scale) - 1.0f);
			float dx = bookmark.getScreenDx();
			float dy = bookmark.getScreenDy();				
			// Scrolls by the difference between the saved and current offsets, multiplied by the
			// current scale.
			scroller.scrollBy((dx - scroller.offsetX) * scroller.scale, 
					(dy - scroller.offsetY) * scroller.scale);
		} else {
			int width = bookmark.getZoomWidth();
			int height = bookmark.getZoomHeight();				
			// A saved zoom size is applied only when both sides are non-zero.
			if (width != 0 && height != 0){
				scroller.fitToSize(width, height);
			}
		}
	}
	
	final void setContentSize(int w, int h) {	
		// Checked before the fields are overwritten, since the check reads the old content width.
		boolean init = scroller.contentWidth == 1;
		
		scroller.contentWidth = w;
		scroller.contentHeight = h;

		if (init) {
			applyScreenScaling();
		} else if (scroller.viewWidth != 0) {
			scroller.zoomToFit(false);
		}
	}
	
	/**
	 * A width of 0 is ignored. The first view size applies the saved scaling if content exists.
	 * The touch handler mode is then set again and the touch handler resized.
	 */
	public void setViewSize(int width, int height) {
		if (width == 0) {
			return;
		}
		boolean firstTime = scroller.viewWidth == 0;
		
		scroller.viewWidth = width;
		scroller.viewHeight = height;

		scroller.zoomToFit(false);
			
		if (firstTime) {
			applyScreenScaling();
		} else if (scroller.contentWidth != 1){
			scroller.zoomToFit(false);
		}
		
		touchHandler.setMode(touchHandler.getMode());
		touchHandler.setViewSize(width, height);
	}

	public void attachView(View view) {
		view.setOnTouchListener(new TouchListener(this));
		// API level 12 and above uses GenericMotionHandler; older levels use the base
		// InputHandler.
		if (CompatUtils.isApiLevelAtLeast(12)){
			motionHandler = new at.co.sytatro.remoteclient.session.GenericMotionHandler(this.inputHandler);
		} else {
			motionHandler = new InputHandler(this.inputHandler);
		}
		motionHandler.attach(view);
	}

	public void detachView(View view) {
		view.setOnTouchListener(null);
		// The motion handler is detached and cleared only if attachView created one.
		if (motionHandler != null){
			motionHandler.detach(view);
			motionHandler = null;
		}
	}

	public void playTapSound() {
		if (soundPool != null){
			soundPool.play(tapSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
	
	public void showError(String message, int phase, int type,
            int reason, int sysCode, String sysMessage) {
	    eventHandler.displayError(message, phase, type, reason, sysCode, sysMessage);
    }

	
	final void releaseIfIdle() {
        // Frees resources only when Disconnected and no view is attached; setActivity calls this
        // on every attach or detach.
        if (state== ProtocolState.Disconnected && activity == null) {
            release();
        }
    }

	@Override
	public void onCursorChanged(Bitmap bitmap, int x, int y) {
		// Read into a local once, so the null check and the draw use the same view.
		RemoteSessionView current = activity;
		if (current != null){
			current.drawCursor(bitmap, x, y);
		}
	}
	
	public void syncKeyboard() {
		connection.syncKeyboardState(2);
	}

	public void setCertificatePrompt(CertificatePrompt prompt) {
		this.certificatePrompt = prompt;
	}

	public boolean isIgnoreInput() {
		return ignoreInput;
	}

	public void setIgnoreInput(boolean ignoreInput) {
		this.ignoreInput = ignoreInput;
	}
}
