package at.co.sytatro.remoteclient.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * An HTTP or HTTPS server on 127.0.0.1 for the tests. HTTPS uses a self-signed certificate for
 * 127.0.0.1 that keytool makes once per run. Pages not put are answered with 404; with
 * requireAuth, requests with neither an Authorization header nor a cookie get 401 (Basic). Every request is logged
 * as "path|Authorization|Cookie".
 */
public final class LoopbackServer implements Closeable {

	/**
	 * The password for both the PKCS12 store and its key; it matches the storepass and keypass
	 * given to keytool.
	 */
	private static final char[] SECRET = "secret".toCharArray();
	/**
	 * Written and read only inside the synchronized keyStore().
	 */
	private static KeyStore keyStore;

	/**
	 * Public so that tests can read the log. Iterating it needs a lock on the list itself.
	 */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, byte[]> pages = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final boolean https;
	/**
	 * Volatile because it is set from the test thread and read on the executor's threads.
	 */
	private volatile boolean requireAuth;

	private LoopbackServer(boolean https) throws Exception {
		this.https = https;
		// Port 0 lets the system choose a free port; url() reads the port actually bound.
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
		if (https) {
			HttpsServer secure = HttpsServer.create(address, 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			server = secure;
		} else {
			server = HttpServer.create(address, 0);
		}
		// The "/" context matches every path, so all requests reach answer().
		server.createContext("/", this::answer);
		// The server runs on this pool, which close() shuts down.
		server.setExecutor(executor);
		server.start();
	}

	public static LoopbackServer http() throws Exception {
		return new LoopbackServer(false);
	}

	public static LoopbackServer https() throws Exception {
		return new LoopbackServer(true);
	}

	public LoopbackServer page(String path, String body) {
		return page(path, body.getBytes(StandardCharsets.UTF_8));
	}

	public LoopbackServer page(String path, byte[] body) {
		pages.put(path, body);
		return this;
	}

	public LoopbackServer requireAuth() {
		requireAuth = true;
		return this;
	}

	public String url(String path) {
		return (https ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** A server-side TLS context with the certificate for 127.0.0.1 (also the session tests' listener). */
	public static SSLContext sslContext() throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore(), SECRET);
		SSLContext context = SSLContext.getInstance("TLS");
		// Only key managers are given. The null trust managers and random source select the
		// defaults, and client certificates are never checked.
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public static X509Certificate certificate() throws Exception {
		// "server" is the alias given to keytool.
		return (X509Certificate) keyStore().getCertificate("server");
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		// A missing header is logged as "null", so a bare request to /feed gives
		// "/feed|null|null".
		requests.add(path + "|" + auth + "|" + cookie);
		byte[] body = pages.get(path);
		int status = 200;
		// The auth check runs before the page lookup, so an unknown path on a protected server
		// gets 401, not 404. Any Authorization or Cookie value passes, because neither is checked.
		if (requireAuth && auth == null && cookie == null) {
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"feed\"");
			status = 401;
			body = new byte[0];
		} else if (body == null) {
			status = 404;
			body = new byte[0];
		}
		// In HttpExchange a length of -1 means no body, whereas 0 would mean a chunked body of any
		// length. Empty bodies, including those of 401 and 404, are sent as -1.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
		// Closing the exchange ends the response; the body stream is closed with it.
		exchange.close();
	}

	@Override
	public void close() {
		// stop(0) does not wait for open exchanges; the pool's threads are then interrupted.
		server.stop(0);
		executor.shutdownNow();
	}

	private static synchronized KeyStore keyStore() throws Exception {
		if (keyStore == null) {
			File dir = Files.createTempDirectory("loopback").toFile();
			File file = new File(dir, "server.p12");
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
					"-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
					"-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", file.getPath(),
					"-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret")
					.redirectErrorStream(true).start();
			// On a timeout after 60 s or a non-zero exit, the process is killed and an exception
			// is thrown. keyStore stays null, so the next call tries again.
			if (!keytool.waitFor(60, TimeUnit.SECONDS) || keytool.exitValue() != 0) {
				keytool.destroyForcibly();
				throw new IllegalStateException("keytool failed");
			}
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				store.load(in, SECRET);
			}
			// Once loaded, the store lives only in memory, and the temporary file and directory
			// are deleted.
			file.delete();
			dir.delete();
			keyStore = store;
		}
		return keyStore;
	}
}
