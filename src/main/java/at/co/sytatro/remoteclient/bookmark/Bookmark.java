/*
 * Stores one saved remote connection in its own SharedPreferences file and exposes typed getters
 * and setters over string, boolean, int, long and float keys. Many numeric settings are kept as
 * strings and parsed on every read. Three UI options pair a "_state" override with a fallback
 * value. Setters commit at once, so the next getter and the change listener registered in the
 * constructor both see the new value. Auto-reconnect data (session id, time and cookie bytes) is
 * written in one edit and judged valid against the auto-reconnect window. createGateway and
 * createProxy build connection helpers from the stored gateway keys and credentials.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayBuilder;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.model.CredentialsListBuilder;
import at.co.sytatro.remoteclient.model.ProxyAddress;
import at.co.sytatro.remoteclient.util.NetworkUtils;

import org.bravitra.android.commons.CompatUtils;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A saved connection backed by its own SharedPreferences file, named by id. Preference getters
 * read the file on every call. The security fields, test time, tag, gateway and credentials
 * live only in memory.
 */
public class Bookmark {
    /**
     * Also the name of the preferences file; getId and getIdentifier both return it.
     */
    private final String id;
    /**
     * Package-private so copyFrom can read another instance's file directly.
     */
    final SharedPreferences preferences;
    /**
     * Both credential stores are built on this bookmark's preferences, told apart only by the name
     * passed in.
     */
    private final CredentialsStore credentialStore;
    private final CredentialsStore gatewayCredentialStore;

    /**
     * Seeded from the stored security level in the constructor; setSecurity changes only this
     * in-memory copy, not the preference.
     */
    private int security;
    /**
     * Last test result, reported by getNetworkStatus only while connection tests are enabled.
     */
    private NetworkStatus networkStatus;
    private long testTime;
    private String tag;
    private Gateway gateway;
    private List credentials;

    /**
     * Registers the listener on this bookmark's file, so every commit made by the setters below
     * notifies it.
     */
    public Bookmark(Context context, String id, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.id = id;
        // Every id gets a separate file.
        preferences = context.getSharedPreferences(id, Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(listener);
        credentialStore = new CredentialsStore(preferences, "credentials");
        gatewayCredentialStore = new CredentialsStore(preferences, "gateway.credentials");
        networkStatus = NetworkStatus.DISABLED;
        // Read once here: later edits of advanced.connection.security do not reach getSecurity
        // until setSecurity is called.
        security = getSecurityLevel();
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("Bookmark [\n");
        buf.append("  id ").append(id).append('\n');
        buf.append("  host ").append(getHostname()).append('\n');
        return buf.toString();
    }


    public String getId() {
        return id;
    }

    public boolean isFavourite() {
        return preferences.getBoolean("favourite", false);
    }

    void setFavourite(boolean favourite) {
        preferences.edit().putBoolean("favourite", favourite).commit();
    }

    public String getLabel() {
        return preferences.getString("label", "");
    }

    /**
     * Falls back to the hostname only when the trimmed label is blank and always-show-label is
     * off; for example, label "  " with the flag set returns "" rather than the host.
     */
    public String getDisplayLabel() {
        String label = getLabel().trim();
        if (label.equals("") && !isAlwaysShowLabel()) {
            return getHostname();
        }
        return label;
    }

    public void setLabel(String label) {
        preferences.edit().putString("label", label).commit();
    }

    public void setAlwaysShowLabel(boolean state) {
        preferences.edit().putBoolean("internal.always_show_label", state).commit();
    }

    public boolean isAlwaysShowLabel() {
        return preferences.getBoolean("internal.always_show_label", false);
    }

    /**
     * Trimmed both here and in setHostname, so surrounding spaces never reach callers.
     */
    public String getHostname() {
        return preferences.getString("hostname", "").trim();
    }

    public void setHostname(String hostname) {
        preferences.edit().putString("hostname", hostname.trim()).commit();
    }

    /**
     * The port is kept as a decimal string, defaults to 3389, and throws NumberFormatException if
     * the stored text is not an integer.
     */
    public int getPort() {
        String port = preferences.getString("port", "3389");
        return Integer.parseInt(port);
    }

    public String getLoadBalanceInfo() {
        return preferences.getString("loadbalanceinfo", "");
    }

    /**
     * Reads the "advanced.3g.screen." keys; setResolution, setResolutionWidth and
     * setResolutionHeight with main false write these same keys.
     */
    public ScreenConfiguration get3gScreenConfiguration() {
        return new ScreenConfiguration(preferences, "advanced.3g.screen.", false);
    }

    public ScreenConfiguration getScreenConfiguration() {
        return new ScreenConfiguration(preferences, "screen.", true);
    }

    /**
     * main picks between the main key and the 3G key, matching the prefixes read by
     * getScreenConfiguration and get3gScreenConfiguration.
     */
    public void setResolution(boolean main, String resolution) {
        preferences.edit().putString(main ? "screen.resolution" :
                "advanced.3g.screen.resolution", resolution).commit();
    }

    /**
     * Stored as a string because ScreenConfiguration parses it back with Integer.parseInt.
     */
    public void setResolutionWidth(boolean main, int width) {
        preferences.edit().putString(main ? "screen.resolution.width" :
                "advanced." + "3g." + "screen.resolution.width", "" + width).commit();
    }

    public void setResolutionHeight(boolean main, int height) {
        preferences.edit().putString(main ? "screen.resolution.height" :
                "advanced." + "3g." + "screen.resolution.height", "" + height).commit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Returns DISABLED whenever connection tests are off, whatever status was last set.
     */
    public NetworkStatus getNetworkStatus() {
        return isConnectionTests() ? networkStatus : NetworkStatus.DISABLED;
    }

    public int getNetworkStatusIcon() {
        return isConnectionTests() ? networkStatus.getIconRes() : NetworkStatus.DISABLED.getIconRes();
    }

    public void setNetworkStatus(NetworkStatus networkStatus) {
        this.networkStatus = networkStatus;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getSecurity() {
        return security;
    }

    public String getIdentifier() {
        return id;
    }

    /**
     * Each int getter with a ...Setting twin parses that twin's string with Integer.parseInt, so a
     * non-numeric stored value throws NumberFormatException.
     */
    public int getKeyboardType() {
        return Integer.parseInt(getKeyboardTypeSetting());
    }

    public String getKeyboardTypeSetting() {
        return preferences.getString("advanced.connection.keyboard", "1");
    }

    /**
     * Written as a decimal string so getKeyboardType can parse it back.
     */
    public void setKeyboardType(int keyboardType) {
        preferences.edit().putString("advanced.connection.keyboard", "" + keyboardType).commit();
    }

    public int getKeyboardLocale() {
        return Integer.parseInt(getKeyboardLocaleSetting());
    }

    public String getKeyboardLocaleSetting() {
        return preferences.getString("advanced.connection.keyboardlocale", "0");
    }

    public void setKeyboardLocale(int keyboardLocale) {
        preferences.edit().putString("advanced.connection.keyboardlocale", "" + keyboardLocale).commit();
    }

    public boolean isStatusBarVisible() {
        return preferences.getBoolean("advanced.ui.statusbar", false);
    }

    public CredentialsStore getCredentialStore() {
        return credentialStore;
    }

    public CredentialsStore getGatewayCredentialStore() {
        return gatewayCredentialStore;
    }

    /**
     * Maps code "2" to SMALL, "3" to LARGE, and any other number, including the default "1", to
     * NO; these codes match BorderStyle.getCode.
     */
    public BorderStyle getBorderStyle() {
        switch (Integer.parseInt(getBorderSetting())) {
            case 2:
                return BorderStyle.SMALL;
            case 3:
                return BorderStyle.LARGE;
            default:
                return BorderStyle.NO;
        }
    }

    public String getBorderSetting() {
        return preferences.getString("advanced.ui.border", "1");
    }

    public boolean isSwapButtons() {
        return preferences.getBoolean("advanced.ui.swapbuttons", false);
    }

    public String getRemoteProgram() {
        return preferences.getString("advanced.remote.program", "");
    }

    public String getRemoteWorkingDir() {
        return preferences.getString("advanced.remote.workingdir", "");
    }

    public String getRemoteArgs() {
        return preferences.getString("advanced.remote.args", "");
    }

    public boolean isRail() {
        return preferences.getBoolean("advanced.remote.rail", false);
    }

    public int getSound() {
        return Integer.parseInt(getSoundSetting());
    }

    public String getSoundSetting() {
        return preferences.getString("advanced.connection.sound", "0");
    }

    /**
     * The state string overrides the boolean: -1 (the default) falls back to
     * advanced.ui.utilitybar, 1 means on, and any other value means off.
     */
    public boolean isUtilityBar() {
        int state = getUtilityBarState();
        return state == -1 ? preferences.getBoolean("advanced.ui.utilitybar", false) : state == 1;
    }

    /**
     * Writes only the fallback boolean, so it has no effect while the utility bar state is not -1.
     */
    public void setUtilityBar(boolean enabled) {
        preferences.edit().putBoolean("advanced.ui.utilitybar", enabled).commit();
    }

    public int getUtilityBarState() {
        return Integer.parseInt(getUtilityBarStateSetting());
    }

    public String getUtilityBarStateSetting() {
        return preferences.getString("advanced.ui.utilitybar_state", "-1");
    }

    /**
     * State -1 falls back to the stored mode string (default "0"); any other state is returned as
     * the mode itself, so state 2 yields 2 even if the mode key holds 1.
     */
    public int getMouseMode() {
        int state = getMouseModeState();
        return state == -1 ? Integer.parseInt(preferences.getString("advanced.ui.mousemode", "0")) : state;
    }

    /**
     * Writes only the fallback mode, which is used only while the mode state is -1.
     */
    public void setMouseMode(int code) {
        preferences.edit().putString("advanced.ui.mousemode", "" + code).commit();
    }

    public int getMouseModeState() {
        return Integer.parseInt(getMouseModeStateSetting());
    }

    public String getMouseModeStateSetting() {
        return preferences.getString("advanced.ui.mousemode_state", "-1");
    }

    /**
     * Same override rule as isUtilityBar: state -1 uses the stored boolean, 1 means on, anything
     * else off.
     */
    public boolean isLockScreen() {
        int state = getLockScreenState();
        return state == -1 ? preferences.getBoolean("advanced.ui.lockscreen", false) : state == 1;
    }

    public void setLockScreen(boolean enabled) {
        preferences.edit().putBoolean("advanced.ui.lockscreen", enabled).commit();
    }

    public int getLockScreenState() {
        return Integer.parseInt(getLockScreenStateSetting());
    }

    public String getLockScreenStateSetting() {
        return preferences.getString("advanced.ui.lockscreen_state", "-1");
    }

    /**
     * With main, reads the "advanced.performance." keys, where wallpaper, cursor effects and
     * themes default to true; otherwise reads the 3G keys, where all seven default to false.
     */
    public PerformanceFlags getPerformanceFlags(boolean main) {
        return new PerformanceFlags(preferences, main ? "advanced.performance." :
                "advanced." + "3g." + "performance.", main);
    }

    /**
     * The default "2" is also what the constructor copies into the security field.
     */
    public int getSecurityLevel() {
        return Integer.parseInt(getSecurityLevelSetting());
    }

    public String getSecurityLevelSetting() {
        return preferences.getString("advanced.connection.security", "2");
    }

    public void setGateway(Gateway gateway) {
        this.gateway = gateway;
    }

    public Gateway getGateway() {
        return gateway;
    }

    /**
     * Persists only the gateway's id; the in-memory gateway set by setGateway is left as it was.
     */
    public void applyGateway(Gateway gateway) {
        setGatewayId(gateway.id);
    }

    public void setGatewayId(String id) {
        preferences.edit().putString("gateway.tsg.id", id).commit();
    }

    public String getGatewayId() {
        return preferences.getString("gateway.tsg.id", "");
    }

    /**
     * Inline gateway keys; createGateway still builds a gateway from these and the gateway
     * credential store.
     */
    @Deprecated
    public String getGatewayHostname() {
        return preferences.getString("gateway.tsg.hostname", "").trim();
    }

    @Deprecated
    public int getGatewayPort() {
        return Integer.parseInt(preferences.getString("gateway.tsg.port", "443"));
    }

    @Deprecated
    public boolean isGatewayEnabled() {
        return preferences.getBoolean("gateway.tsg.enabled", false);
    }

    public boolean isThreeGEnabled() {
        return preferences.getBoolean("advanced.3g.enabled", false);
    }

    /**
     * Removes every key in this file, after which each getter returns its default.
     */
    public void clearPreferences() {
        preferences.edit().clear().commit();
    }

    public boolean isFiltering() {
        return preferences.getBoolean("screen.filtering", true);
    }

    public boolean isConsole() {
        return preferences.getBoolean("advanced.connection.console", false);
    }

    public boolean isMountStorage() {
        return preferences.getBoolean("advanced.connection.mountstorage", false);
    }

    /**
     * Seconds, as isArcValid multiplies it by 1000; default 1800, and 0 stops setArcSession from
     * saving anything.
     */
    public int getAutoReconnect() {
        return Integer.parseInt(getAutoReconnectSetting());
    }

    public String getAutoReconnectSetting() {
        return preferences.getString("advanced.connection.autoreconnect", "1800");
    }

    /**
     * Session id, current time and the space-separated byte list go into one commit, so isArcValid
     * never sees a new time with old bits.
     */
    public void setArcSession(int id, byte[] bits) {
        if (getAutoReconnect() == 0) return;
        preferences.edit().putInt("arc.sessionid", id).
                putLong("arc.time", new Date().getTime()).putString("arc.bits", formatBits(bits)).commit();
    }

    public int getArcSessionId() {
        return preferences.getInt("arc.sessionid", 0);
    }

    public long getArcTime() {
        return preferences.getLong("arc.time", 0L);
    }

    /**
     * A time of 0, or any time older than the auto-reconnect window, makes isArcValid return
     * false.
     */
    public void setArcTime(long time) {
        preferences.edit().putLong("arc.time", time).commit();
    }

    public void setArcHostname(String hostname) {
        preferences.edit().putString("arc.hostname", hostname).commit();
    }

    /**
     * A blank stored host falls back to the bookmark's own hostname.
     */
    public String getArcHostname() {
        String arc = preferences.getString("arc.hostname", "").trim();
        return "".equals(arc) ? getHostname() : arc;
    }

    public byte[] getArcBits() {
        String bits = preferences.getString("arc.bits", "");
        return parseBits(bits);
    }

    /**
     * Valid while the stored time plus the window is still in the future and bits exist; with the
     * default 1800, bits saved at time T stay valid until T + 1,800,000 ms.
     */
    public boolean isArcValid() {
        return getArcTime() + getAutoReconnect() * 1000 > System.currentTimeMillis() &&
                preferences.getString("arc.bits", "").trim().length() != 0;
    }

    /**
     * Inverse of formatBits: splits on single spaces and parses each signed byte, so "-12 0 127"
     * becomes {-12, 0, 127}; blank input yields an empty array.
     */
    private byte[] parseBits(String s) {
        if (s.trim().length() == 0) {
            return new byte[0];
        }
        String[] values = s.split(" ");
        byte[] bits = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bits[i] = Byte.parseByte(values[i]);
        }
        return bits;
    }

    /**
     * Writes each byte as a signed decimal joined by single spaces; an empty array gives "", which
     * isArcValid treats as having no bits.
     */
    private String formatBits(byte[] bits) {
        StringBuilder buf = new StringBuilder();
        boolean first = true;
        for (byte b : bits) {
            if (!first) {
                buf.append(' ');
            }
            buf.append(b);
            first = false;
        }
        return buf.toString();
    }

    public boolean isConnectionTests() {
        return preferences.getBoolean("advanced.ui.connectiontests", true);
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    public long getTestTime() {
        return testTime;
    }

    /**
     * One commit changes dx, dy and zoom together; clearScreenPosition removes the same three
     * keys, after which the getters return 0.
     */
    public void saveScreenPosition(float dx, float dy, float zoom) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("internal.screen.dx", dx);
        editor.putFloat("internal.screen.dy", dy);
        editor.putFloat("internal.screen.zoom", zoom);
        editor.commit();
    }

    public void clearScreenPosition() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("internal.screen.dx");
        editor.remove("internal.screen.dy");
        editor.remove("internal.screen.zoom");
        editor.commit();
    }

    public boolean isRememberZoom() {
        return preferences.getBoolean("screen.remember_zoom", true);
    }

    public float getScreenDx() {
        return preferences.getFloat("internal.screen.dx", 0);
    }

    public float getScreenDy() {
        return preferences.getFloat("internal.screen.dy", 0);
    }

    public float getScreenZoom() {
        return preferences.getFloat("internal.screen.zoom", 0);
    }

    public void copyFrom(Bookmark copy, String label) {
        copyFrom(copy, label, false);
    }

    /**
     * Copies every entry of the other bookmark's file, keeping each value's type; with erase, the
     * clear is applied before the puts in the same commit, so keys missing from the source
     * disappear. Values of any other type, such as string sets, are skipped. The label is written
     * afterwards in its own commit, so a null label keeps the copied one.
     */
    public void copyFrom(Bookmark copy, String label, boolean erase) {
        SharedPreferences.Editor edit = preferences.edit();
        if (erase) {
            edit.clear();
        }
        for (Map.Entry<String, ?> e : copy.preferences.getAll().entrySet()) {
            if (e.getValue() instanceof Boolean) {
                edit.putBoolean(e.getKey(), (Boolean) e.getValue());
            } else if (e.getValue() instanceof String) {
                edit.putString(e.getKey(), (String) e.getValue());
            } else if (e.getValue() instanceof Integer) {
                edit.putInt(e.getKey(), (Integer) e.getValue());
            } else if (e.getValue() instanceof Long) {
                edit.putLong(e.getKey(), (Long) e.getValue());
            } else if (e.getValue() instanceof Float) {
                edit.putFloat(e.getKey(), (Float) e.getValue());
            }
        }
        edit.commit();
        if (label != null) {
            setLabel(label);
        }
    }

    public String getClientHostname() {
        return preferences.getString("advanced.connection.clienthostname", "localhost").trim();
    }

    public String getAnonymousUsername() {
        return preferences.getString("internal.anonymous.username", "");
    }

    public void setAnonymousUsername(String username) {
        preferences.edit().putString("internal.anonymous.username", username).commit();
    }

    public String getAnonymousDomain() {
        return preferences.getString("internal.anonymous.domain", "");
    }

    public void setAnonymousDomain(String domain) {
        preferences.edit().putString("internal.anonymous.domain", domain).commit();
    }

    public boolean isCornerHold() {
        return preferences.getBoolean("advanced.ui.drawmode.cornerhold", false);
    }

    public int getCorner() {
        return preferences.getInt("advanced.ui.drawmode.corner", 0);
    }

    public boolean isCredentialsStore() {
        return preferences.getBoolean("credentials.store", false);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Always false below API level HONEYCOMB_MR1; otherwise the stored flag, default false.
     */
    public boolean isUseSystemProxy() {
        return CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB_MR1) ? preferences.getBoolean("use_system_proxy", false) : false;
    }

    /**
     * Builds an https URI for the gateway's host and port when a gateway is given, else for this
     * bookmark's host and port, and asks NetworkUtils for a proxy. Returns null when the system
     * proxy is off or any step throws, for example on a non-numeric port.
     */
    public ProxyAddress createProxy(Context context, Gateway gateway) {
        ProxyAddress proxy = null;
        if (isUseSystemProxy()) {
            try {
                URI uri = gateway != null ?
                        new URI("https", "", gateway.host, gateway.port, "", "", "") :
                        new URI("https", "", getHostname(), getPort(), "", "", "");
                proxy = NetworkUtils.selectProxy(context, uri);
            } catch (Exception e) {
            }
        }
        return proxy;
    }

    public int getAuthLevel() {
        return preferences.getInt("advanced.connection.authlevel", 2);
    }

    public boolean isUseRedirectionServerName() {
        return preferences.getBoolean("advanced.connection.use_redirection_server_name", false);
    }

    public String getWelcomeScreen() {
        return preferences.getString("advanced.ui.welcome_screen", "");
    }

    public int getZoomWidth() {
        return preferences.getInt("screen.resolution.zoomwidth", 0);
    }

    public int getZoomHeight() {
        return preferences.getInt("screen.resolution.zoomheight", 0);
    }

    public boolean isDynamicColorFidelity() {
        return preferences.getBoolean("screen.allow_dynamic_color_fidelity", true);
    }

    public String getCacheId() {
        return preferences.getString("internal.cacheid", "");
    }

    public boolean hasCacheId() {
        return !"".equals(getCacheId());
    }

    public boolean isStoreBookmark() {
        return preferences.getBoolean("internal.store_bookmark", false);
    }

    public boolean isUpdateConfiguration() {
        return preferences.getBoolean("internal.update_configuration", false);
    }

    public void setCredentials(List credentials) {
        this.credentials = credentials;
    }

    /**
     * Never returns null: an unset list reads as an empty list.
     */
    public List getCredentials() {
        return credentials != null ? credentials : Collections.emptyList();
    }

    public int getRailIdleTimeout() {
        return preferences.getInt("advanced.rail.idle_timeout", 0);
    }

    /**
     * Returns null when no gateway hostname is stored; otherwise the hostname serves as both label
     * and host. Gateway credentials are sorted case-insensitively by username, and the one whose
     * id equals the store's current id is added as the selected entry.
     */
    public Gateway createGateway() {
        GatewayBuilder builder = new GatewayBuilder();
        if (TextUtils.isEmpty(getGatewayHostname())) {
            return null;
        }
        builder.setLabel(getGatewayHostname());
        builder.setHost(getGatewayHostname());
        builder.setPort(getGatewayPort());
        CredentialsStore gatewayCredentialStore = getGatewayCredentialStore();
        CredentialsListBuilder listBuilder = new CredentialsListBuilder();
        List c = gatewayCredentialStore.getAllCredentials();
        Collections.sort(c, new CredentialsComparator(this));
        for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
            Credentials credentials = (Credentials) iterator.next();
            if (credentials.id.equals(gatewayCredentialStore.getCurrentId())) {
                listBuilder.addAndSelect(credentials);
            } else {
                listBuilder.add(credentials);
            }
        }
        builder.setCredentials(listBuilder.build());
        return builder.build();
    }
}
