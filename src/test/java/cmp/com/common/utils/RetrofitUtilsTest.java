/*
 * Checks that RetrofitUtils builds each client against the base URL it is given, and adds the
 * access token header exactly once per request. A JDK HttpServer on a free loopback port records,
 * for every request, its path and how many accessToken values it carried. It answers "{}" each
 * time. Three synchronous calls share the CmpInterceptor singleton: one to another base, one
 * through the long-timeout client, and one through the main client. The recorded lists must then
 * match those bases in call order.
 */
package cmp.com.common.utils;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitUtilsTest {

    interface Ping {
        @GET("ping")
        Call<Map<String, Object>> ping();
    }

    @Test
    public void eachClientKeepsItsOwnHostAndSendsTheTokenOnce() throws Exception {
        final List<String> paths = new ArrayList<String>();
        final List<Integer> tokens = new ArrayList<Integer>();
        // Port 0 lets the system pick a free port, which is read back when the host string is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                paths.add(exchange.getRequestURI().getPath());
                // Headers.get lists every value of the header, so an interceptor applied twice to
                // one client would record 2 here instead of 1.
                tokens.add(exchange.getRequestHeaders().get("accessToken").size());
                // An empty JSON object, so the Map return type parses without content.
                byte[] body = "{}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The same singleton is given to all three clients, so token handling is checked across
        // clients that share it.
        CmpInterceptor interceptor = CmpInterceptor.getInstance();
        interceptor.setHeader("token");
        // straight to this server, not through the backend stand-in that other tests point the proxy at
        String proxyHost = System.clearProperty("http.proxyHost");
        try {
            // a call to another host (as HotelActivity), then the long-timeout client, then the main one
            RetrofitUtils.createApi(Ping.class, interceptor, host + "/hotel/").ping().execute();
            RetrofitUtils.createApiTimeOut(Ping.class, interceptor, host + "/main/").ping().execute();
            RetrofitUtils.createApi(Ping.class, interceptor, host + "/main/").ping().execute();
        } finally {
            server.stop(0);
            if (proxyHost != null) {
                System.setProperty("http.proxyHost", proxyHost);
            }
        }
        // Calls run through execute(), so each request finishes before the next starts and the
        // recorded order matches the call order.
        assertEquals(Arrays.asList("/hotel/ping", "/main/ping", "/main/ping"), paths);
        assertEquals(Arrays.asList(1, 1, 1), tokens);
    }
}
