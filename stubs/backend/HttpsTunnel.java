// Stand-in for the app's backend, its https side: the app's https calls (app.example,
// app.ridehail.example, app.carpool.example, web.example, files.example) reach backend.BackendServer through the JVM's https
// proxy setting. A small proxy listener answers the client's CONNECT with 200 and pipes the bytes to an
// in-process HttpsServer that shares the BackendServer's handler. Its key and certificate are made on
// this machine by the build (keytool, into target/backend-tls; see pom.xml), which names them in the
// test JVM's system properties: backend.tls.keyStore here, javax.net.ssl.trustStore for the client side.
package backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class HttpsTunnel {

    private final ExecutorService executor;
    private HttpsServer https;
    private ServerSocket proxy;

    HttpsTunnel(ExecutorService executor) {
        this.executor = executor;
    }

    /** Starts both listeners; returns the proxy port. */
    int start(HttpHandler handler) {
        String keys = System.getProperty("backend.tls.keyStore");
        if (keys == null) {
            throw new IllegalStateException("backend.tls.keyStore is not set: the build makes the stand-in's https key (pom.xml)");
        }
        char[] password = System.getProperty("backend.tls.password", "").toCharArray();
        try (InputStream in = new FileInputStream(keys)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);

            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.setExecutor(executor);
            https.createContext("/", handler);
            https.start();
            proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            executor.execute(this::accept);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return proxy.getLocalPort();
    }

    void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        https.stop(0);
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client: its CONNECT host:port is answered 200, then the bytes go both ways to the HttpsServer. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            String head = readHead(c.getInputStream());
            OutputStream toClient = c.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                toClient.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
                toClient.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                toClient.flush();
                executor.execute(() -> pipe(c, server));
                pipe(server, c);
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side closed
        }
    }

    /** The request line and headers, up to the blank line, read byte by byte so that no TLS byte is taken. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            String s = head.toString(StandardCharsets.ISO_8859_1);
            if (s.endsWith("\r\n\r\n")) {
                return s;
            }
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }
}
