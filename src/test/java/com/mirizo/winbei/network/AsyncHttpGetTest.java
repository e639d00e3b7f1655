/*
 * Checks AsyncHttpGet against a local HttpServer that records the raw query of each request. The
 * server answers with a fixed JSON body and a status each test can set. The callback stores either
 * the body or the exception in result, which the asserts read.
 */
package com.mirizo.winbei.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page request: its parameters go encoded into the query; only status 200 succeeds. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpGetTest {
    /**
     * Started fresh before each test and stopped after it.
     */
    private HttpServer server;
    /**
     * Each test sets this before sending to choose the reply status.
     */
    private int status = 200;
    private String query;
    private Object result;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address. The URL reads that port
        // back from the server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The raw query keeps the percent-encoding, so the test sees the exact bytes that were
            // sent.
            query = exchange.getRequestURI().getRawQuery();
            byte[] body = "{\"Data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void search(String name) {
        String url = "http://api.example:" + server.getAddress().getPort() + "/api/v1/users/search/name";
        new AsyncHttpGet(null, url, Arrays.asList(new RequestParameter("name", name),
                new RequestParameter("pageflag", "1"), new RequestParameter("pos", "11"),
                new RequestParameter("reqnum", "10")), new RequestCallback() {
                    @Override
                    public void onSuccess(Object r) {
                        result = r;
                    }

                    @Override
                    public void onFailure(Exception e) {
                        result = e;
                    }
                }).run();
    }

    @Test
    public void pageParametersAreEncodedIntoTheQuery() {
        search("张 三");

        // The query is UTF-8 percent-encoded with the space as "+", and the parameters keep their
        // list order.
        assertEquals("name=%E5%BC%A0+%E4%B8%89&pageflag=1&pos=11&reqnum=10", query);
        // On 200 the callback receives the response body as a string.
        assertEquals("{\"Data\":[]}", result);
    }

    @Test
    public void aStatusOtherThan200IsAFailure() {
        status = 503;
        // A 503 reply reaches onFailure as a RequestException.
        search("x");
        assertTrue(result instanceof RequestException);
    }
}
