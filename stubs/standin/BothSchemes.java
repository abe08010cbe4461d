/*
 * Stand-in for the app's servers: the one public port of the HTTP stand-in, answering in both schemes. A connection
 * that begins with a TLS handshake is relayed to an https listener, any other to the http one; both hand their
 * requests to the same handler. The https listener's key and certificate (for 127.0.0.1) are made anew at each start
 * with the JDK's keytool; trustStore() holds the certificate for a host to trust.
 */
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class BothSchemes {
    /** The first byte of a TLS handshake record. */
    private static final int HANDSHAKE = 0x16;
    static final String PASSWORD = "standin";

    private final InetAddress loopback;
    private final ServerSocket front;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService threads;
    private final File trustStore;

    BothSchemes(InetAddress loopback, HttpHandler handler, ExecutorService threads) throws IOException {
        this.loopback = loopback;
        this.threads = threads;
        front = new ServerSocket(0, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        File keys = File.createTempFile("standin-keys", ".p12");
        trustStore = File.createTempFile("standin-trust", ".p12");
        keys.deleteOnExit();
        trustStore.deleteOnExit();
        try {
            https.setHttpsConfigurator(new HttpsConfigurator(tls(keys)));
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException("no key for the https listener", e);
        }
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", handler);
            server.setExecutor(threads);
        }
    }

    /** Makes the key and certificate with keytool, and the trust store that holds the certificate alone. */
    private SSLContext tls(File keys) throws IOException, GeneralSecurityException, InterruptedException {
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "EC", "-validity", "3650", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        String said = new String(ServerStandIn.readAll(keytool.getInputStream()));
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + said);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", store.getCertificate("standin"));
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    int port() {
        return front.getLocalPort();
    }

    /** A PKCS12 file (password PASSWORD) that holds the https listener's certificate. */
    File trustStore() {
        return trustStore;
    }

    void start() {
        http.start();
        https.start();
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    threads.execute(() -> relay(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "standin-front");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        https.stop(0);
    }

    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first < 0) {
                return;
            }
            HttpServer to = first == HANDSHAKE ? https : http;
            try (Socket back = new Socket(loopback, to.getAddress().getPort())) {
                back.getOutputStream().write(first);
                threads.execute(() -> pump(in, back));
                pump(back.getInputStream(), c);
            }
        } catch (IOException e) {
            // the connection ended
        }
    }

    /** Copies until the end of the stream, then ends the other side's output. */
    private static void pump(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the connection ended
        }
    }
}
