/*
 * Collects changes to one bookmark's settings in a single SharedPreferences editor and writes them
 * out in one step. Each setter puts one value and returns this, so calls can be chained. Screen
 * and performance settings are handed to the passed object with a key prefix. Nothing reaches the
 * stored preferences until save() is called, and the plain and 3G screen and performance settings
 * use separate prefixes, so they never overwrite each other.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

import org.bravitra.android.commons.CompatUtils;

public class BookmarkEditor {

	/**
	 * One editor per BookmarkEditor, taken from the bookmark's preferences when constructed; every
	 * setter writes into it, so all changes made before save() are stored together.
	 */
	private final SharedPreferences.Editor editor;

	public BookmarkEditor(Bookmark bookmark) {
		editor = bookmark.preferences.edit();
	}

	public BookmarkEditor setLabel(String label) {
		editor.putString("label", label);
		return this;
	}

	public BookmarkEditor setHostname(String hostname) {
		// Trimmed before storing, so " host " is saved as "host"; a null hostname throws here.
		editor.putString("hostname", hostname.trim());
		return this;
	}
	
	public BookmarkEditor setPort(int port) {
		// The port is kept as a string, so 3389 is stored as "3389".
		editor.putString("port", port + "");
		return this;
	}
	
	public BookmarkEditor setGatewayTsgId(String gatewayTsgId) {
		editor.putString("gateway.tsg.id", gatewayTsgId);
		return this;
	}

	public BookmarkEditor setUseSystemProxy(boolean useSystemProxy) {
		editor.putBoolean("use_system_proxy", useSystemProxy);
		return this;
	}

	public BookmarkEditor setConnectionTests(boolean connectionTests) {
		editor.putBoolean("advanced.ui.connectiontests", connectionTests);
		return this;
	}

	public BookmarkEditor setScreen(ScreenConfiguration configuration) {
		// ScreenConfiguration writes its own keys under "screen."; set3gScreen uses
		// "advanced.3g.screen.", so both configurations are kept side by side.
		configuration.writeSettings(editor, "screen.");
		return this;
	}

	public BookmarkEditor setBorder(String border) {
		editor.putString("advanced.ui.border", border);
		return this;
	}

	public BookmarkEditor setUtilityBarState(String utilityBarState) {
		editor.putString("advanced.ui.utilitybar_state", utilityBarState);
		return this;
	}

	public BookmarkEditor setMouseModeState(String mouseModeState) {
		editor.putString("advanced.ui.mousemode_state", mouseModeState);
		return this;
	}

	public BookmarkEditor setLockScreenState(String lockScreenState) {
		editor.putString("advanced.ui.lockscreen_state", lockScreenState);
		return this;
	}

	public BookmarkEditor setStatusBar(boolean statusBar) {
		editor.putBoolean("advanced.ui.statusbar", statusBar);
		return this;
	}

	public BookmarkEditor setSwapButtons(boolean swapButtons) {
		editor.putBoolean("advanced.ui.swapbuttons", swapButtons);
		return this;
	}

	public BookmarkEditor setConsole(boolean console) {
		editor.putBoolean("advanced.connection.console", console);
		return this;
	}

	public BookmarkEditor setMountStorage(boolean mountStorage) {
		editor.putBoolean("advanced.connection.mountstorage", mountStorage);
		return this;
	}

	public BookmarkEditor setSound(String sound) {
		editor.putString("advanced.connection.sound", sound);
		return this;
	}

	public BookmarkEditor setAutoReconnect(String autoReconnect) {
		editor.putString("advanced.connection.autoreconnect", autoReconnect);
		return this;
	}

	public BookmarkEditor setSecurity(String security) {
		editor.putString("advanced.connection.security", security);
		return this;
	}

	public BookmarkEditor setClientHostname(String clientHostname) {
		// Trimmed like the hostname, so null input throws.
		editor.putString("advanced.connection.clienthostname", clientHostname.trim());
		return this;
	}
	
	public BookmarkEditor setLoadBalanceInfo(String loadBalanceInfo) {
		// Also trimmed, so surrounding whitespace is never stored.
		editor.putString("loadbalanceinfo", loadBalanceInfo.trim());
		return this;
	}

	public BookmarkEditor setKeyboardLocale(String keyboardLocale) {
		editor.putString("advanced.connection.keyboardlocale", keyboardLocale);
		return this;
	}

	public BookmarkEditor setKeyboard(String keyboard) {
		editor.putString("advanced.connection.keyboard", keyboard);
		return this;
	}

	public BookmarkEditor setPerformance(PerformanceFlags flags) {
		// Same delegation as setScreen, under "advanced.performance."; set3gPerformance writes a
		// separate set.
		flags.writeSettings(editor, "advanced.performance.");
		return this;
	}

	public BookmarkEditor setRemoteProgram(String remoteProgram) {
		editor.putString("advanced.remote.program", remoteProgram);
		return this;
	}

	public BookmarkEditor setRemoteArgs(String remoteArgs) {
		editor.putString("advanced.remote.args", remoteArgs);
		return this;
	}

	public BookmarkEditor setRemoteWorkingDir(String remoteWorkingDir) {
		editor.putString("advanced.remote.workingdir", remoteWorkingDir);
		return this;
	}

	public BookmarkEditor setRail(boolean rail) {
		editor.putBoolean("advanced.remote.rail", rail);
		return this;
	}

	public BookmarkEditor setThreeGEnabled(boolean threeGEnabled) {
		// A flag only; the 3G screen and performance values written by the next two setters are
		// stored whatever its value.
		editor.putBoolean("advanced.3g.enabled", threeGEnabled);
		return this;
	}

	public BookmarkEditor set3gScreen(ScreenConfiguration configuration) {
		configuration.writeSettings(editor, "advanced.3g.screen.");
		return this;
	}

	public BookmarkEditor set3gPerformance(PerformanceFlags flags) {
		flags.writeSettings(editor, "advanced.3g.performance.");
		return this;
	}

	@SuppressLint("CommitPrefEdits")
	public void save() {
		// On API 9 and later apply() updates the in-memory preferences at once and writes to disk
		// in the background; older devices use commit(), which blocks until the write is done.
		if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
			applyAsync();
		} else {
			editor.commit();
		}
	}

	// Editor.apply() needs API level 9 (gingerbread)
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void applyAsync() {
		editor.apply();
	}

}
