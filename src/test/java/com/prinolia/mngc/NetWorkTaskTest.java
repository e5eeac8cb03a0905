/*
 * Tests NetWorkTask's GET, POST, upload and status calls, and the game's downImg, against a real
 * HTTP server on the loopback that is started before and stopped after each test. The server's
 * handler records each request in received and answers according to the path. closedPort gives a
 * URL where nothing listens, for the failure cases. TemporaryFolder holds the files and removes
 * them after each test.
 */
package com.prinolia.mngc;

import static com.prinolia.mngc.GameSide.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTaskTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /** each request the server got: method, path, body */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** A server on this machine: /ok answers "line1\nline2" with 200, any other path 404, /fail 500. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            received.add(exchange.getRequestMethod() + " " + path + " " + new String(body, StandardCharsets.UTF_8));
            byte[] reply = "line1\nline2".getBytes(StandardCharsets.UTF_8);
            int status = path.equals("/ok") ? 200 : path.equals("/fail") ? 500 : 404;
            boolean head = exchange.getRequestMethod().equals("HEAD");
            // A length of -1 tells HttpServer to send no body, since a HEAD reply must have none;
            // closing the stream ends the exchange.
            exchange.sendResponseHeaders(status, head ? -1 : reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (!head) {
                    os.write(reply);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String closedPort() throws IOException {
        // The port is bound and released at once; with nothing listening afterwards, a connection
        // to it fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/ok";
        }
    }

    @Test
    public void downImgSavesServedFileOrReportsFailure() throws Exception {
        MainActivity activity = GameSide.start();
        File saved = dir.newFile("a.png");
        File missing = new File(dir.getRoot(), "b.png");
        File refused = new File(dir.getRoot(), "c.png");
        // Only the first file is made beforehand; the other two must still be absent afterwards,
        // so nothing is written on a 404 or a refused connection.
        call(activity, "downImg", "{\"url\":\"" + base + "/ok\",\"savePath\":\"" + saved + "\"}");
        call(activity, "downImg", "{\"url\":\"" + base + "/none\",\"savePath\":\"" + missing + "\"}");
        call(activity, "downImg", "{\"url\":\"" + closedPort() + "\",\"savePath\":\"" + refused + "\"}");
        // 0 means saved and 1 means failed, for both the 404 and the refused connection.
        assertEquals(Arrays.asList("downImg {\"result\":0}", "downImg {\"result\":1}", "downImg {\"result\":1}"), activity.nativeAndroid.sentToGame);
        assertEquals("line1\nline2", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertFalse(missing.exists());
        assertFalse(refused.exists());
    }

    @Test
    public void getReturnsBodyOnlyOn200() {
        assertEquals("line1\nline2", NetWorkTask.sendGetHttpRequest(base + "/ok"));
        // A 500 gives null, not the body the server still sent.
        assertNull(NetWorkTask.sendGetHttpRequest(base + "/fail"));
    }

    @Test
    public void postSendsFormFieldsAndEntity() throws Exception {
        List<NameValuePair> form = Collections.singletonList(new BasicNameValuePair("name", "天 1"));
        assertEquals("line1\nline2", NetWorkTask.sendPostHttpRequest(base + "/ok", form));
        assertEquals("line1\nline2", NetWorkTask.sendPostHttpRequest(base + "/ok", new StringEntity("{\"a\":1}")));
        // Form fields are URL-encoded as UTF-8: 天 becomes %E5%A4%A9 and the space becomes +, while
        // the entity goes out unchanged.
        assertEquals(Arrays.asList("POST /ok name=%E5%A4%A9+1", "POST /ok {\"a\":1}"), received);
    }

    @Test
    public void uploadSendsFileAndJoinsReplyWhenAsked() throws Exception {
        File file = dir.newFile("up.txt");
        Files.write(file.toPath(), "payload".getBytes(StandardCharsets.UTF_8));
        // With true, the reply lines are joined without their newline, so line1 and line2 give
        // line1line2; with false, nothing is returned.
        assertEquals("line1line2", NetWorkTask.uploadFile(file.getPath(), base + "/ok", true));
        assertNull(NetWorkTask.uploadFile(file.getPath(), base + "/ok", false));
        // Waits up to 50 × 100 ms for both uploads to be recorded, because the handler runs on the
        // server's own thread.
        for (int i = 0; i < 50 && received.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("POST /ok payload", "POST /ok payload"), received);
    }

    @Test
    public void respStatusIsTheStatusOrMinusOne() throws Exception {
        // A refused connection gives -1, while a 404 still gives its status.
        assertArrayEquals(new int[]{200, 404, -1}, new int[]{NetWorkTask.getRespStatus(base + "/ok"),
                NetWorkTask.getRespStatus(base + "/none"), NetWorkTask.getRespStatus(closedPort())});
    }
}
