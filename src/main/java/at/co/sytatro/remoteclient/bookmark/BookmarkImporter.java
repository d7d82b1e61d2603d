/*
 * Reads a settings file of "key:type:value" lines into a key-to-value map and copies the
 * recognised entries into a bookmark's shared preferences. load parses the stream, adds override
 * entries for keys the file lacks, then calls applyConfig. applyConfigWithPrefix stores the map in
 * the settings field and opens the editor e. Every private get/put helper reads that map and
 * writes through that editor, so the helpers work only after applyConfigWithPrefix has set both.
 * Nothing is persisted until the single commit at the end of applyConfigWithPrefix, and
 * client-specific options are looked up under a prefix plus a space, "itap " by default.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.content.SharedPreferences;
import android.text.TextUtils;

import at.co.sytatro.remoteclient.ScreenDimensions;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayBuilder;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.model.CredentialsListBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class BookmarkImporter {
	
	private final BookmarkStore owner = null;
	/**
	 * Parsed key-to-value map shared by every lookup helper; load sets it, applyConfigWithPrefix
	 * replaces it, and it is null until one of them has run.
	 */
	private Map settings;
	/**
	 * Editor opened on the bookmark's preferences at the start of applyConfigWithPrefix; the
	 * writing helpers assume it is already set.
	 */
	private SharedPreferences.Editor e;

	public void load(InputStream stream, Bookmark b, Map override) throws IOException {
		this.settings = parseSettings(stream);
        if (override != null) {
        	for (Object entry : override.entrySet()) {
        		Map.Entry e = (Map.Entry)entry;
        		// Overrides only fill gaps, so a key in the file keeps the file's value: file
        		// "username" = "a" with override "username" = "b" leaves "a".
        		if (!this.settings.containsKey(e.getKey())) {
        			this.settings.put(e.getKey(), e.getValue());
        		}
        	}
        }
        applyConfig(this.settings, b);
	}
	
	/**
	 * Returns the raw parsed value for a key, or null if it is absent; it throws a
	 * NullPointerException if neither load nor applyConfigWithPrefix has run yet.
	 */
	public String getValue(String key) {
		return (String)this.settings.get(key);
	}
	
	public String getCacheId() {
		// The key is always "itap cacheID", whatever prefix was passed to applyConfigWithPrefix.
		String cacheId = getValue("itap cacheID");
		// The ID is accepted only when it is non-empty and made solely of letters, digits,
		// underscores and hyphens; any other value, such as "a b", gives null.
		if (cacheId != null && cacheId.matches("^[0-9a-zA-Z_-]+$")) {
			return cacheId;
		}
		return null;
	}
	
	/**
	 * Reads the whole stream into memory and closes it before decoding, so the caller's stream is
	 * consumed and closed even when the result is empty.
	 */
	public Map parseSettings(InputStream in) throws IOException {
        Map settings = new HashMap();
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        byte buf[] = new byte[256];
        int n;
        while ((n = in.read(buf)) != -1) {
            bOut.write(buf, 0, n);
        }
        in.close();
        buf = bOut.toByteArray();
        // Input under four bytes gives an empty map; this check also keeps the byte-order-mark
        // tests below, which read up to buf[2], within bounds.
        if (buf.length < 4) {
            return settings;
        }
        ByteArrayInputStream bIn = new ByteArrayInputStream(buf);
        final BufferedReader r;
        // A leading FE FF or FF FE byte-order mark selects big- or little-endian UTF-16, and the
        // mark is skipped so it does not end up in the first key.
        if (buf[0] == (byte)0xFE && buf[1] == (byte)0xFF) {
        	bIn.read(new byte[2]);
        	r = new BufferedReader(new InputStreamReader(bIn, "UTF-16BE"));
        } else if (buf[0] == (byte)0xFF && buf[1] == (byte)0xFE) {
            bIn.read(new byte[2]);
            r = new BufferedReader(new InputStreamReader(bIn, "UTF-16LE"));
        } else {
            // A UTF-8 byte-order mark is skipped; with or without one, these bytes are decoded
            // with the platform default charset.
            if (buf[0] == (byte)0xEF && buf[1] == (byte)0xBB && buf[2] == (byte)0xBF) {
                bIn.read(new byte[3]);
            }
            r = new BufferedReader(new InputStreamReader(bIn));
        }
        // Lines have the form "key:type:value"
        String line;
        while ((line = r.readLine()) != null) {
            if (line.trim().equals("")) {
                continue;
            }
            final int kseparator;
            final int vseparator = line.indexOf(':');
            // Lines with fewer than two colons are dropped.
            if (vseparator == -1 || (kseparator = line.indexOf(':', vseparator + 1)) == -1) {
                continue;
            }
            // The key is the text before the first colon and the value is everything after the
            // second, so the type field is discarded and later colons stay in the value: "full
            // address:s:host:3390" gives key "full address" and value "host:3390". Nothing is
            // trimmed, and a repeated key keeps its last value.
            settings.put(line.substring(0, vseparator), line.substring(kseparator + 1));
        }
        return settings;
	}
    
    /**
     * Writes the imported value only if it exactly equals one of the allowed values; an absent or
     * unlisted value leaves the existing preference untouched.
     */
    private void putChoice(String key, String importKey, String[] values) {
    	String s = (String)settings.get(importKey);
    	if (s != null) {
			for (String value : values) {
				if (value.equals(s)) {
					e.putString(key, value);
					break;
				}
			}
    	}
    }

    /**
     * A present imported value replaces the default before matching, so an unlisted value such as
     * "15" writes nothing instead of falling back to the default.
     */
    private void putChoiceWithDefault(String key, String importKey, String[] values, String defaultValue) {
    	String s = (String)settings.get(importKey);
    	if (s != null) {
    		defaultValue = s;
    	}
    	for (String value : values) {
    		if (value.equals(defaultValue)) {
    			e.putString(key, value);
    			break;
    		}
    	}
    }
    
    private String getStringOrDefault(String key, String defaultValue) {
    	String s = (String)settings.get(key);
    	return (s != null) ? s : defaultValue;
    }
    
    /**
     * Turns a "disable ..." flag into an enabled preference: a trimmed "0" writes true, any other
     * present value writes false, and an absent key writes nothing.
     */
    private void putInvertedFlag(String key, String importKey) {
    	String s = (String)settings.get(importKey);
    	if (s != null) {
    		e.putBoolean(key, "0".equals(s.trim()));
    	}
    }
    
    /**
     * A trimmed "1" writes true and any other present value writes false; an absent key leaves the
     * preference as it was.
     */
    private void putFlag(String key, String importKey) {
    	String s = (String)settings.get(importKey);
    	if (s != null) {
    		e.putBoolean(key, "1".equals(s.trim()));
    	}
    }
    
    /**
     * Unlike putFlag, this always writes: the default applies only when the key is absent, and any
     * present value other than "1" gives false.
     */
    private void putFlagOrDefault(String key, String importKey, boolean defaultValue) {
    	String s = (String)settings.get(importKey);
    	e.putBoolean(key, (s != null) ? "1".equals(s.trim()) : defaultValue);
    }
    
    /**
     * Values are parsed untrimmed, so " 5" and "abc" both fall back to the default instead of
     * throwing.
     */
    private int getIntOrDefault(String key, int defaultValue) {
    	String v = (String)settings.get(key);
    	if (v != null) {
    		try {
    			defaultValue = Integer.parseInt(v);
    		} catch (NumberFormatException ex) { }
    	}
    	return defaultValue;
    }
    
    private void putIntSetting(String key, String importKey, int defaultValue) {
    	int value = getIntOrDefault(importKey, defaultValue);
    	this.e.putInt(key, value);
    }
    
    private long getLongOrDefault(String key, long defaultValue) {
    	String v = (String)settings.get(key);
    	if (v != null) {
    		try {
    			defaultValue = Long.parseLong(v);
    		} catch (NumberFormatException ex) { }
    	}
    	return defaultValue;
    }
    
    private void putLongSetting(String key, String importKey, long defaultValue) {
    	long value = getLongOrDefault(importKey, defaultValue);
    	this.e.putLong(key, value);
    }
    
    /**
     * Splits "first:second" into two string preferences, and here it splits "full address" into
     * hostname and port. The first part is always written trimmed, and the second only when it
     * parses as a positive integer: "host:3390" writes "host" and "3390", while "host:0" writes
     * only "host".
     */
    private void putResolution(String keyWidth, String keyHeight, String setting) {
    	if (setting != null) {
    		String[] res = setting.split(":");
    		if (res.length > 0) {
    			e.putString(keyWidth, res[0].trim());
    			if (res.length > 1) {
    				try {
    					int h = Integer.parseInt(res[1].trim());
    					if (h > 0) {
    						// The stored second part keeps any surrounding whitespace; only the
    						// parse check trims it.
    						e.putString(keyHeight, res[1]);
    					}
    				} catch (NumberFormatException ex) {
    				}
    			}
    		}
    	}
    }
    
    /**
     * The imported width and height each replace their fallback separately, so width "1280" with
     * no height gives 1280 by 600. If either final value fails to parse as an integer, nothing is
     * written, not even the "custom" mode.
     */
    private void putCustomResolution(String key, String width, String height, String fallbackWidth, String fallbackHeight) {
    	if (width != null) {
    		fallbackWidth = width;
    	}
    	if (height != null) {
    		fallbackHeight = height;
    	}
		try {
			Integer.parseInt(fallbackWidth);
			Integer.parseInt(fallbackHeight);
		} catch (NumberFormatException ex) {
			return;
		}
		e.putString(key, "custom");
		e.putString(key + ".width", fallbackWidth);
		e.putString(key + ".height", fallbackHeight);
    }
    
	public void applyConfig(Map settings, Bookmark b) {
		applyConfigWithPrefix(settings, b, "itap");
	}
    
	public void applyConfigWithPrefix(Map settings, Bookmark b, String prefix) {
		
		this.settings = settings;
        
		// Prefix plus a space, so "itap" turns "label" into the key "itap label".
		final String pfx = prefix + " ";
		
		// Every write below goes to this one editor and takes effect only at the commit at the
		// end.
		e = b.getPreferences().edit();
		
		String dw = (String)settings.get("desktopwidth");
		String dh = (String)settings.get("desktopheight");
		
		String screenModeId = (String)settings.get("screen mode id");
		
		// Screen.Resolution
		boolean startLarge = ScreenDimensions.screenWidth > 800 && ScreenDimensions.screenHeight > 600;
		// The custom size is written first and may be replaced below by "fittoscreen".
		putCustomResolution("screen.resolution", dw, dh, "800", "600");
		boolean useCustomSize = (dw != null && dh != null) || screenModeId != null;
		// Fit-to-screen wins when screen mode id is "2". It also wins when the file gives neither
		// a complete desktop size nor a screen mode id and the device screen exceeds 800 by 600,
		// so a 1280x720 device with no size keys gets fittoscreen. Any desktop size given is then
		// kept as the minimum zoom dimensions.
		if ("2".equals(screenModeId) || !useCustomSize && startLarge) {
			e.putString("screen.resolution", "fittoscreen");
			if (dw != null && dh != null) {
				try {
					int minWidth = Integer.parseInt(dw);
					int minHeight = Integer.parseInt(dh);
					e.putInt("screen.resolution.zoomwidth", minWidth);
					e.putInt("screen.resolution.zoomheight", minHeight);
				} catch (NumberFormatException ex) { }
			}
		}

		// Screen.Filtering
		putFlagOrDefault("screen.filtering", pfx + "filter screen", true);
		// Screen.RememberZoom
		putFlagOrDefault("screen.remember_zoom", pfx + "remember zoom", true);
		
		// Screen.AllowDynamicColorFidelity
		String colorFidelity = (String)settings.get(pfx + "high color fidelity");
		// An absent value, or any value except "1", allows dynamic colour fidelity.
		e.putBoolean("screen.allow_dynamic_color_fidelity", !"1".equals(colorFidelity));
		
		// Screen.Colors
		putChoice("screen.colors", "session bpp", new String[]{ "8", "16", "24", "32" });
		
		// Advanced.3G.Screen.Resolution
		putCustomResolution("advanced.3g.screen.resolution", (String)settings.get(pfx + "3g width"), (String)settings.get(pfx + "3g height"), "800", "600");
		
		// Advanced.3G.Screen.Colors
		putChoiceWithDefault("advanced.3g.screen.colors", pfx + "3g bpp", new String[]{ "8", "16", "24", "32" }, "8");
		
		// Port
		e.putString("port", "" + getIntOrDefault("server port", 3389));
		
		// Hostname
		String addr = (String)settings.get("full address");
		// Runs after the port default, so a port embedded in "full address" replaces "server port"
		// or 3389; an address without a port keeps the earlier value.
		putResolution("hostname", "port", addr);
		
		// Audio
		String audiomode = (String)settings.get("audiomode");
		// An absent audiomode counts as not "0": "1" maps to "2", absent or any other value maps
		// to "0", and "0" itself leaves the preference unchanged.
		if (!"0".equals(audiomode)) {
			e.putString("advanced.connection.sound", "1".equals(audiomode) ? "2" : "0");
		}
		
		// Credentials
		if (b.getPreferences().getString("credentials.items", "").trim().equals("")) {
			// Reached only when the bookmark has no stored credentials, so an import never
			// overwrites existing ones.
			String username = getStringOrDefault("username", "").trim();
			String domain = getStringOrDefault("domain", "").trim();
			String password = getStringOrDefault(pfx + "password", "");
			if (!"".equals(username) || !"".equals(domain)) {
				final String commitUsername;
				if (!TextUtils.isEmpty(domain)) {
					commitUsername = domain + "\\" + username;
				} else {
					commitUsername = username;
				}
		    	e.putString("credentials.items", "id0 ");
		    	e.putString("credentials.current", "id0");
		    	e.putString("credentials.id0.username", commitUsername);
		    	e.putString("credentials.id0.domain", "");
		    	e.putString("credentials.id0.password", password);
		    	e.putLong("credentials.id0.time", System.currentTimeMillis());
			}
		}

		// General.Performance
		putInvertedFlag("advanced.performance.wallpaper", "disable wallpaper");
		putInvertedFlag("advanced.performance.windowdrag", "disable full window drag");
		putInvertedFlag("advanced.performance.menuanimation", "disable menu anims");
		putInvertedFlag("advanced.performance.themes", "disable themes");
		putInvertedFlag("advanced.performance.cursoreffects", "disable cursor setting");
		putFlag("advanced.performance.fontsmoothing", "allow font smoothing");
		putFlag("advanced.performance.desktopeffects", "allow desktop composition");
		
		// General.Remote
		String remoteProgram = getStringOrDefault("remoteapplicationprogram", getStringOrDefault("alternate shell", ""));
		// remoteapplicationprogram takes precedence over alternate shell, and the value is an
		// empty string when neither key exists.
		e.putString("advanced.remote.program", remoteProgram);
		e.putString("advanced.remote.workingdir", getStringOrDefault("shell working directory", ""));
		e.putString("advanced.remote.name", getStringOrDefault("remoteapplicationname", ""));
		e.putString("advanced.remote.args", getStringOrDefault("remoteapplicationcmdline", ""));
		putFlagOrDefault("advanced.remote.rail", "remoteapplicationmode", false);
		
		// Advanced.3G.Performance
		putInvertedFlag("advanced.3g.performance.wallpaper", pfx + "3g disable wallpaper");
		putInvertedFlag("advanced.3g.performance.windowdrag", pfx + "3g disable full window drag");
		putInvertedFlag("advanced.3g.performance.menuanimation", pfx + "3g disable menu anims");
		putInvertedFlag("advanced.3g.performance.themes", pfx + "3g disable themes");
		putInvertedFlag("advanced.3g.performance.cursoreffects", pfx + "3g disable cursor setting");
		putFlag("advanced.3g.performance.fontsmoothing", pfx + "3g allow font smoothing");
		putFlag("advanced.3g.performance.desktopeffects", pfx + "3g allow desktop composition");
		
		putFlagOrDefault("advanced.3g.enabled", pfx + "3g mode", false);
		
		// Console
		putFlag("advanced.connection.console", pfx + "console");
				
		// Label
		e.putString("label", getStringOrDefault(pfx + "label", ""));

		
		// Gateway
		Gateway gateway = buildGateway(settings, pfx);
		// buildGateway returns null unless gateway use is enabled and a host is given, and that
		// null is passed on too.
		b.setGateway(gateway);
		
		putFlag("advanced.connection.mountstorage", pfx + "mount sd card");
		
		putChoice("advanced.connection.security", pfx + "max security level", new String[] { "0", "1", "2" });
		
		e.putString("advanced.connection.keyboardlocale", "" + getIntOrDefault(pfx + "keyboard locale", 0));
		
		putChoice("advanced.connection.keyboard", pfx + "keyboard mode", new String[] { "0", "1", "2" });

		// -1 marks an absent or unparsable value, and the preference is then left as it is; a file
		// value of -1 is treated the same way.
		int arcTimeout = getIntOrDefault(pfx + "arc timeout", -1);
		if (arcTimeout != -1) {
			int autoReconnectTimeout = 0;
			// The timeout is rounded down to a fixed choice: at least 1200 gives 1800, at least
			// 330 gives 600, any other positive value gives 60, and zero or a negative value gives
			// 0. For example, 400 gives 600.
			if (arcTimeout >= 1200) {
				autoReconnectTimeout = 1800;
			} else if (arcTimeout >= 330) {
				autoReconnectTimeout = 600;
			} else if (arcTimeout > 0) {
				autoReconnectTimeout = 60;
			}
			e.putString("advanced.connection.autoreconnect", "" + autoReconnectTimeout);
		}
		
		e.putString("advanced.connection.clienthostname", getStringOrDefault(pfx + "client hostname", "localhost"));
        
		putChoice("advanced.ui.mousemode_state", pfx + "mouse mode", new String[] { "-1", "0", "1", "2" });
		
		String borderThickness = (String)settings.get(pfx + "border thickness");
		if (borderThickness != null) {
			try {
				int thickness = Integer.parseInt(borderThickness);
				// A thickness above the large style's size selects large, any other positive
				// thickness selects small, and zero or a negative thickness selects none.
				e.putString("advanced.ui.border", thickness > BorderStyle.LARGE.getSize() ? BorderStyle.LARGE.getCode() :
					thickness > 0 ? BorderStyle.SMALL.getCode() : BorderStyle.NO.getCode());
			} catch (NumberFormatException ex) {
			}
		}
		
		putFlag("advanced.ui.statusbar", pfx + "status bar");
		
		// itap utility bar equivalent
		putChoice("advanced.ui.utilitybar_state", pfx + "utility bar", new String[] { "-1", "0", "1" });
		
		// itap pan lock equivalent
		putChoice("advanced.ui.lockscreen_state", pfx + "pan lock", new String[] { "-1", "0", "1" });
		
		putFlag("advanced.ui.swapbuttons", pfx + "swap mouse buttons");
		putFlag("advanced.ui.connectiontests", pfx + "connection test");
		
		putIntSetting("advanced.ui.drawmode.corner", pfx + "draw mode corner", 0);
		putFlagOrDefault("advanced.ui.drawmode.cornerhold", pfx + "draw mode corner hold", false);
		
		// Welcome screen
		e.putString("advanced.ui.welcome_screen", getStringOrDefault(pfx + "welcome screen", ""));
		
		// Credentials
		long credentialTimeout = Long.MAX_VALUE;
		// Without the key, the timeout is stored as Long.MAX_VALUE.
		putLongSetting("credentials.timeout", pfx + "credential timeout", credentialTimeout);
		
		putFlagOrDefault("credentials.store", pfx + "store credentials", false);
		
		putFlagOrDefault("use_system_proxy", pfx + "use proxy", false);
		
		putIntSetting("advanced.connection.authlevel", "authentication level", 2);
		
		putFlagOrDefault("advanced.connection.use_redirection_server_name", "use redirection server name", false);
		
		putIntSetting("advanced.rail.idle_timeout", pfx + "rail idle timeout", 0);
		
		e.putString("loadbalanceinfo", getStringOrDefault("loadbalanceinfo", ""));
		
		// Reads this.settings, which was just set to the map passed in, and stores an empty string
		// when the cache ID is absent or rejected.
		String cacheId = getCacheId();
		e.putString("internal.cacheid", (cacheId != null) ? cacheId : "");
		
		// itap
		
		putFlag("internal.store_bookmark", "itap store bookmark");
		
		putFlag("internal.update_configuration", "itap update configuration");
		
		// One commit persists every preference written above; an exception earlier in the method
		// means nothing is committed.
		e.commit();
	}


	/**
	 * Builds a gateway only when gatewayusagemethod is 1 or 2 and gatewayhostname exists;
	 * otherwise it returns null.
	 */
	private Gateway buildGateway(Map settings, String pfx) {
		int gatewayUsageMethod = getIntOrDefault("gatewayusagemethod", 0);
		String gwHostname = (String)settings.get("gatewayhostname");
		if ((gatewayUsageMethod == 1 || gatewayUsageMethod == 2) && gwHostname != null) {
			GatewayBuilder builder = new GatewayBuilder();
			CredentialsListBuilder credentialsListBuilder = new CredentialsListBuilder();
			// gatewayhostname may carry a port as "host:port"; the port is set only when it parses
			// as a positive integer, and otherwise no port is set.
			String[] hostport = gwHostname.split(":");
			if (hostport.length > 0) {
				builder.setHost(hostport[0].trim());
				if (hostport.length > 1) {
					try {
						int port = Integer.parseInt(hostport[1].trim());
						if (port > 0) {
							builder.setPort(Integer.parseInt(hostport[1].trim()));
						}
					} catch (NumberFormatException ex) {
					}
				}
			}
			builder.setLabel(getStringOrDefault(pfx + "gateway label", "").trim());
			// Only first credentials
			String username = getStringOrDefault(pfx + "gateway username", "").trim();
			String domain = getStringOrDefault(pfx + "gateway domain", "").trim();
			String password = getStringOrDefault(pfx + "gateway password", "");
			// Unlike the session credentials, a gateway entry needs a non-empty username, so a
			// domain alone is ignored. At most one credential is added and selected.
			if (!"".equals(username)) {
				final String commitUsername;
				if (!TextUtils.isEmpty(domain)) {
					commitUsername = domain + "\\" + username;
				} else {
					commitUsername = username;
				}
				credentialsListBuilder.addAndSelect(new Credentials(null, commitUsername, password));
			}
			builder.setCredentials(credentialsListBuilder.build());
			return builder.build();
		}
		return null;
	}
    
}
