/*
 * STAND-IN (stubs/): replaces the native RDP engine and, with it, the remote desktop server,
 * neither of which can be had here. It keeps the engine's Java interface and speaks a plain text
 * protocol over a real TLS connection to the bookmark's host and port:
 *
 *  - connect reports ConnectingNetwork before it returns; its worker thread opens TCP, reports
 *    ConnectingRdp, does the TLS handshake and hands the server's certificate to
 *    RdpConnectionCallback.verifyCertificate, reports NegotiatingCredentials, gives the app a frame
 *    buffer of the configured size in one plain colour, reports Active and sends the remote
 *    program (if any). A refused or unreachable host ends in displayError and Disconnected; the
 *    server closing the connection is a disconnect.
 *  - each input, clipboard, program and window call is sent as one line (UTF-8, fields split by
 *    one space, texts URL-encoded):
 *      VIRTUALKEY code flags | UNICODEKEY code flags | SCANCODE code flags | SYNC flags
 *      MOUSE x y pointerFlags down(0/1) | CLIPBOARD text | PROGRAM program workdir args rail(0/1)
 *      ACTIVATE windowId | LAUNCH exe workdir args | SOUNDPLAYED blockId timestamp
 *  - lines from the server:
 *      CLIPBOARD text                  sets the remote clipboard text
 *      WINDOW id title                 adds or updates a RemoteApp window
 *      CLOSEWINDOW id                  removes it
 *      SOUNDFORMAT tag channels samplesPerSec avgBytesPerSec blockAlign bitsPerSample
 *      SOUND blockId timestamp base64  a block of sound in that format, played by AudioThread
 *                                      when the sound mode is 1 (play on this device)
 *  - testConnection opens TCP to host:port and fills the result.
 * When a proxy host and port are given, connect and testConnection reach host:port through it as an
 * HTTP proxy (CONNECT host:port; any 2xx answer opens the tunnel). Gateway settings are kept but not
 * used: the stand-in never goes through an RD gateway.
 */
package at.co.sytatro.protocols.rdp;

import android.graphics.Bitmap;
import android.util.Log;

import at.co.sytatro.protocols.rdp.internal.AudioThread;
import at.co.sytatro.protocols.rdp.internal.SoundFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * One connection of the RDP engine. Settings are made before connect; the callback hears about
 * the connection on the engine's worker thread.
 */
public class RdpConnection {

    private static final String TAG = "RdpConnection";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int CONNECT_TIMEOUT = 10000;
    /** The plain colour of the stand-in desktop. */
    static final int DESKTOP_COLOR = 0xFF3A6EA5;

    /** Error phases, as reported to displayError. */
    public static final int PHASE_NETWORK = 1;
    public static final int PHASE_TLS = 2;

    /**
     * Hands out the engine's connections.
     */
    public static class Factory {
        private static final Factory INSTANCE = new Factory();

        public static Factory getInstance() {
            return INSTANCE;
        }

        /**
         * callback may be null for a connection that only runs testConnection.
         */
        public RdpConnection newRdpConnection(RdpConnectionCallback callback) {
            return new RdpConnection(callback);
        }
    }

    private final RdpConnectionCallback callback;

    private int soundMode;
    private String remoteProgram = "";
    private String remoteWorkingDir = "";
    private String remoteArgs = "";
    private boolean rail;
    private String keyboardBasePath;
    private int keyboardLocale;
    private String timeZoneName;
    private String timeZoneDstName;
    private int timeZoneOffset;
    private int width = 1024;
    private int height = 768;
    private int colorDepth = 32;
    private int performanceFlags;
    private boolean dynamicColorFidelity;
    private String clientHostname;
    private String username = "";
    private String password = "";
    private String domain = "";
    private int sessionId = -1;
    private String gatewayUsername = "";
    private String gatewayPassword = "";
    private String gatewayDomain = "";
    private String mountpoint;

    private final Object lock = new Object();
    private Thread worker;
    private Socket socket;
    private OutputStream out;
    private volatile boolean active;
    private volatile boolean closing;
    private volatile boolean suppressed;
    private volatile String remoteClipboard = "";
    private Bitmap frameBuffer;
    private AudioThread audioThread;

    RdpConnection(RdpConnectionCallback callback) {
        this.callback = callback;
    }

    // ----- settings

    /** 1 plays the server's sound here, 2 leaves it on the server, 0 mutes it. */
    public void setSoundMode(int soundMode) {
        this.soundMode = soundMode;
    }

    public void setRemoteProgram(String program, String workingDir, String arguments, boolean rail) {
        this.remoteProgram = program != null ? program : "";
        this.remoteWorkingDir = workingDir != null ? workingDir : "";
        this.remoteArgs = arguments != null ? arguments : "";
        this.rail = rail;
    }

    public void setKeyboardBasePath(String path) {
        this.keyboardBasePath = path;
    }

    public void setKeyboardLocale(int locale) {
        this.keyboardLocale = locale;
    }

    public void setTimeZoneInformation(String standardName, String daylightName, int offsetMinutes) {
        this.timeZoneName = standardName;
        this.timeZoneDstName = daylightName;
        this.timeZoneOffset = offsetMinutes;
    }

    public void setScreenConfiguration(short width, short height, short colorDepth, int performanceFlags,
            boolean dynamicColorFidelity) {
        this.width = width;
        this.height = height;
        this.colorDepth = colorDepth;
        this.performanceFlags = performanceFlags;
        this.dynamicColorFidelity = dynamicColorFidelity;
    }

    public void setClientHostname(String hostname) {
        this.clientHostname = hostname;
    }

    /**
     * sessionId -1 asks for a new session; arc holds arcLength bytes of an auto-reconnect cookie.
     */
    public void setCredentials(String username, String password, String domain, int sessionId, byte[] arc,
            int arcLength) {
        this.username = username != null ? username : "";
        this.password = password != null ? password : "";
        this.domain = domain != null ? domain : "";
        this.sessionId = sessionId;
    }

    public void setGatewayCredentials(String username, String password, String domain) {
        this.gatewayUsername = username;
        this.gatewayPassword = password;
        this.gatewayDomain = domain;
    }

    public void setMountpoint(String path) {
        this.mountpoint = path;
    }

    public void removeMountpoint() {
        this.mountpoint = null;
    }

    // ----- connection

    /**
     * Reports ConnectingNetwork before it returns (so the caller sees the connect under way), then
     * connects on a worker thread, through the HTTP proxy when proxyHost is not empty. gatewayHost and
     * loadBalanceInfo are not used by the stand-in.
     */
    public void connect(final String hostname, final int port, final int securityLevel, String gatewayHost,
            int gatewayPort, String loadBalanceInfo, final String proxyHost, final int proxyPort) {
        synchronized (lock) {
            if (worker != null) {
                return;
            }
            closing = false;
            state(RdpConnectionCallback.ProtocolState.ConnectingNetwork);
            worker = new Thread("RdpConnection " + hostname + ":" + port) {
                @Override
                public void run() {
                    runConnection(hostname, port, proxyHost, proxyPort);
                }
            };
            worker.start();
        }
    }

    private void runConnection(String hostname, int port, String proxyHost, int proxyPort) {
        try {
            Socket plain = new Socket();
            synchronized (lock) {
                socket = plain;
            }
            try {
                open(plain, hostname, port, proxyHost, proxyPort);
            } catch (IOException e) {
                if (!closing) {
                    error(PHASE_NETWORK, e, hostname, port);
                }
                return;
            }
            if (closing) {
                return;
            }

            state(RdpConnectionCallback.ProtocolState.ConnectingRdp);
            final X509Certificate[][] chain = new X509Certificate[1][];
            SSLSocket tls;
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // The engine takes any chain here and leaves the decision to the app's check.
                context.init(null, new TrustManager[] { new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certs, String authType) {
                        chain[0] = certs;
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                } }, null);
                tls = (SSLSocket) context.getSocketFactory().createSocket(plain, hostname, port, true);
                synchronized (lock) {
                    socket = tls;
                }
                tls.startHandshake();
            } catch (IOException e) {
                if (!closing) {
                    error(PHASE_TLS, e, hostname, port);
                }
                return;
            } catch (GeneralSecurityException e) {
                error(PHASE_TLS, e, hostname, port);
                return;
            }
            byte[] der = null;
            try {
                Certificate[] certs = tls.getSession().getPeerCertificates();
                der = certs.length > 0 ? certs[0].getEncoded() : null;
            } catch (Exception e) {
                if (chain[0] != null && chain[0].length > 0) {
                    try {
                        der = chain[0][0].getEncoded();
                    } catch (Exception ignored) {
                        // no certificate to show
                    }
                }
            }
            if (closing || callback == null || !callback.verifyCertificate(der, hostname, true) || closing) {
                return;
            }

            state(RdpConnectionCallback.ProtocolState.NegotiatingCredentials);
            BufferedReader in = new BufferedReader(new InputStreamReader(tls.getInputStream(), UTF8));
            synchronized (lock) {
                out = tls.getOutputStream();
            }

            Bitmap bitmap = callback.desktopResized(width, height);
            synchronized (bitmap) {
                bitmap.eraseColor(DESKTOP_COLOR);
            }
            frameBuffer = bitmap;
            callback.frameUpdated(0, 0, width, height);
            callback.pointerChanged(-1, null);
            active = true;
            state(RdpConnectionCallback.ProtocolState.Active);
            if (remoteProgram.length() > 0) {
                send("PROGRAM " + urlEncode(remoteProgram) + " " + urlEncode(remoteWorkingDir) + " " + urlEncode(remoteArgs) + " "
                        + (rail ? 1 : 0));
            }

            String line;
            while (!closing && (line = in.readLine()) != null) {
                handleServerLine(line);
            }
        } catch (IOException e) {
            Log.i(TAG, "connection ended: " + e);
        } finally {
            finish();
        }
    }

    private void finish() {
        boolean wasActive = active;
        active = false;
        synchronized (lock) {
            closeSocket();
            out = null;
            worker = null;
        }
        stopAudio();
        if (closing && wasActive) {
            state(RdpConnectionCallback.ProtocolState.Disconnecting);
        }
        state(RdpConnectionCallback.ProtocolState.Disconnected);
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed anyway
            }
            socket = null;
        }
    }

    /**
     * Ends the connection and returns once the worker reported Disconnected (unless called from
     * the worker itself).
     */
    public void disconnect() {
        Thread running;
        synchronized (lock) {
            running = worker;
            if (running == null) {
                return;
            }
            closing = true;
            closeSocket();
        }
        if (running != Thread.currentThread()) {
            try {
                running.join(CONNECT_TIMEOUT);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Frees the connection: it is disconnected first if needed.
     */
    public void release() {
        disconnect();
        stopAudio();
        frameBuffer = null;
    }

    private void state(RdpConnectionCallback.ProtocolState state) {
        Log.i(TAG, "state " + state);
        if (callback != null) {
            callback.protocolStateChanged(state);
        }
    }

    private void error(int phase, Exception e, String hostname, int port) {
        int reason = e instanceof UnknownHostException ? RdpConnectionTestResult.REASON_UNKNOWN_HOST
                : e instanceof SocketTimeoutException ? RdpConnectionTestResult.REASON_TIMEOUT
                : RdpConnectionTestResult.REASON_CONNECT_FAILED;
        String message = phase == PHASE_NETWORK
                ? (e instanceof ConnectException ? "Connection to " + hostname + ":" + port + " refused"
                        : "Could not connect to " + hostname + ":" + port)
                : "Secure connection to " + hostname + ":" + port + " failed";
        if (callback != null) {
            callback.displayError(message, phase, e instanceof ConnectException ? 1 : 0, reason, 0,
                    String.valueOf(e.getMessage()));
        }
    }

    // ----- lines from the server

    private void handleServerLine(String line) {
        String[] f = line.split(" ", -1);
        try {
            if ("CLIPBOARD".equals(f[0]) && f.length >= 2) {
                remoteClipboard = urlDecode(f[1]);
            } else if ("WINDOW".equals(f[0]) && f.length >= 3) {
                callback.railWindowUpdated(new RailWindowInfo(Integer.parseInt(f[1]), urlDecode(f[2]), null));
            } else if ("CLOSEWINDOW".equals(f[0]) && f.length >= 2) {
                callback.railWindowRemoved(Integer.parseInt(f[1]));
            } else if ("SOUNDFORMAT".equals(f[0]) && f.length >= 7) {
                if (soundMode == 1) {
                    startAudio().setFormat(new SoundFormat(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                            Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]),
                            Integer.parseInt(f[6])));
                }
            } else if ("SOUND".equals(f[0]) && f.length >= 4) {
                AudioThread audio = audioThread;
                if (audio != null) {
                    audio.addPacket(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Base64.getDecoder().decode(f[3]));
                }
            } else {
                Log.w(TAG, "unknown line from server: " + line);
            }
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad line from server: " + line);
        }
    }

    private synchronized AudioThread startAudio() {
        if (audioThread == null) {
            audioThread = new AudioThread(new AudioThread.PlaybackListener() {
                @Override
                public void onPacketPlayed(int blockId, int timestamp) {
                    send("SOUNDPLAYED " + blockId + " " + timestamp);
                }
            });
            audioThread.start();
        }
        return audioThread;
    }

    private synchronized void stopAudio() {
        if (audioThread != null) {
            audioThread.shutdown();
            audioThread = null;
        }
    }

    // ----- calls sent as lines

    private void send(String line) {
        synchronized (lock) {
            if (out == null || !active) {
                return;
            }
            try {
                out.write((line + "\n").getBytes(UTF8));
                out.flush();
            } catch (IOException e) {
                Log.w(TAG, "send failed: " + e);
            }
        }
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text != null ? text : "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void sendVirtualKey(int virtualKey, int flags) {
        send("VIRTUALKEY " + virtualKey + " " + flags);
    }

    public void sendSmartKey(int unicodeChar, int flags) {
        send("UNICODEKEY " + unicodeChar + " " + flags);
    }

    public void sendScanCodeKey(int scanCode, int flags) {
        send("SCANCODE " + scanCode + " " + flags);
    }

    /**
     * x and y in desktop pixels; flags are RDP pointer flags (move, buttons, wheel).
     */
    public void sendMouseAction(int x, int y, int flags, boolean down) {
        send("MOUSE " + x + " " + y + " " + flags + " " + (down ? 1 : 0));
    }

    public void syncKeyboardState(int flags) {
        send("SYNC " + flags);
    }

    /**
     * While suppressed the server sends no frame updates; resuming repaints the whole frame.
     */
    public void suppressOutput(boolean suppress, int left, int top, int right, int bottom) {
        boolean wasSuppressed = suppressed;
        suppressed = suppress;
        Bitmap bitmap = frameBuffer;
        if (wasSuppressed && !suppress && active && bitmap != null && callback != null) {
            callback.frameUpdated(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void activateRailWindow(int windowId) {
        send("ACTIVATE " + windowId);
    }

    public void launchRailApplication(String exePath, String workingDir, String arguments) {
        send("LAUNCH " + urlEncode(exePath) + " " + urlEncode(workingDir) + " " + urlEncode(arguments));
    }

    /**
     * The text the server last put into its clipboard ("" if none); the stand-in has it at once,
     * so timeoutMillis is not waited.
     */
    public String getClipboardContent(int timeoutMillis) {
        return remoteClipboard;
    }

    public void setClipboardContent(String text) {
        send("CLIPBOARD " + urlEncode(text));
    }

    // ----- connection test

    /**
     * Connects socket to host:port, directly or, when proxyHost is not empty, through the HTTP proxy
     * at proxyHost:proxyPort with CONNECT; an answer other than 2xx fails with an IOException.
     */
    private static void open(Socket socket, String host, int port, String proxyHost, int proxyPort)
            throws IOException {
        if (proxyHost == null || proxyHost.length() == 0) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            return;
        }
        socket.connect(new InetSocketAddress(proxyHost, proxyPort), CONNECT_TIMEOUT);
        socket.setSoTimeout(CONNECT_TIMEOUT);
        String target = host + ":" + port;
        OutputStream out = socket.getOutputStream();
        out.write(("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\n\r\n").getBytes(UTF8));
        out.flush();
        // The answer's head is read byte by byte so that nothing of the tunnelled stream is taken.
        InputStream in = socket.getInputStream();
        StringBuilder head = new StringBuilder();
        int c;
        while (!head.toString().endsWith("\r\n\r\n")) {
            if ((c = in.read()) < 0) {
                throw new IOException("proxy " + proxyHost + ":" + proxyPort + " closed the connection");
            }
            head.append((char) c);
        }
        String status = head.substring(0, head.indexOf("\r\n"));
        String[] parts = status.split(" ");
        if (parts.length < 2 || !parts[1].startsWith("2")) {
            throw new ConnectException("proxy " + proxyHost + ":" + proxyPort + " answered " + status);
        }
        socket.setSoTimeout(0);
    }

    /**
     * Opens TCP to host:port (through the HTTP proxy when proxyHost is not empty; the gateway is not
     * used by the stand-in) and fills result: errorType PHASE_DONE with errorReason 0 when the host answered.
     */
    public void testConnection(String hostname, int port, int gatewayEnabled, String gatewayHost, int gatewayPort,
            String proxyHost, int proxyPort, int securityLevel, RdpConnectionTestResult result) {
        result.level = securityLevel;
        Socket probe = new Socket();
        try {
            open(probe, hostname, port, proxyHost, proxyPort);
            result.errorType = RdpConnectionTestResult.PHASE_DONE;
            result.errorReason = RdpConnectionTestResult.REASON_NONE;
        } catch (UnknownHostException e) {
            result.errorType = RdpConnectionTestResult.PHASE_NETWORK;
            result.errorReason = RdpConnectionTestResult.REASON_UNKNOWN_HOST;
        } catch (SocketTimeoutException e) {
            result.errorType = RdpConnectionTestResult.PHASE_NETWORK;
            result.errorReason = RdpConnectionTestResult.REASON_TIMEOUT;
        } catch (IOException e) {
            result.errorType = RdpConnectionTestResult.PHASE_NETWORK;
            result.errorReason = RdpConnectionTestResult.REASON_CONNECT_FAILED;
        } catch (IllegalArgumentException e) {
            result.errorType = RdpConnectionTestResult.PHASE_NETWORK;
            result.errorReason = RdpConnectionTestResult.REASON_UNKNOWN_HOST;
        } finally {
            try {
                probe.close();
            } catch (IOException ignored) {
                // closed anyway
            }
        }
    }
}
