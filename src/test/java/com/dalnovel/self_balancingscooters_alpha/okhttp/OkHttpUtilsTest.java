/*
 * Tests OkHttpUtils' request builders and callback delivery against a JDK HttpServer on loopback.
 * Tests start requests, then await sleeps and idles Robolectric's main looper until enough
 * callbacks ran; record and add store each result, prefixed when it ran off the main thread, so
 * exact-text asserts also check the thread. The handler writes the last request into seen and
 * replies with answer, which a test may replace; holding and hold let a test keep a reply pending.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.FileCallBack;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** OkHttpUtils against a loopback server: requests as sent, results on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String base;
    private volatile String seen;            // method, path?query, content type, body of the last request
    private volatile byte[] answer = "{\"code\":8001}".getBytes(StandardCharsets.UTF_8);
    private final CountDownLatch hold = new CountDownLatch(1);
    private volatile boolean holding;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base uses the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // seen is set before the handler may wait, so a test sees the request arrive while
                // its reply is still held.
                seen = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (holding) {
                // The 5-second cap keeps a held exchange from blocking forever if a test never
                // counts down.
                try { hold.await(5, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            }
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Cleared so one test's redirect does not reach the next.
        System.clearProperty("app.server");
        // Releases a handler still held before the server stops.
        hold.countDown();
        server.stop(0);
    }

    /** Keeps a result, marked when it did not arrive on the main thread. */
    private synchronized void add(String result) {
        results.add(Looper.myLooper() == Looper.getMainLooper() ? result : "off main: " + result);
    }

    private StringCallback record() {
        return new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) { add("error " + e); }
            @Override public void onResponse(String response, int id) { add(response); }
        };
    }

    /** Idles the main looper until n results arrived. */
    private void await(int n) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; each round idles the main looper so callbacks
        // posted to it run.
        for (int i = 0; i < 500 && results.size() < n; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Exactly n: an extra or duplicate callback fails too.
        assertEquals(n, results.size());
    }

    @Test
    public void postsJsonAndGetsWithParams() throws Exception {
        OkHttpUtils.postString().url(base + "/login").tag(this)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("{\"a\":1}").build().execute(record());
        await(1);
        assertEquals("{\"code\":8001}", results.get(0));
        assertEquals("POST /login application/json; charset=utf-8 {\"a\":1}", seen);

        OkHttpUtils.get().url(base + "/me").tag(this).addParams("language", "en")
                .addParams("token", "a b&c").build().execute(record());
        await(2);
        // A GET has no Content-Type, so getFirst gives null, and its empty body leaves a trailing
        // space; the space and & in the token are percent-encoded as a%20b%26c.
        assertEquals("GET /me?language=en&token=a%20b%26c null ", seen);
    }

    @Test
    public void postsMultipartFileAndDownloadsWithProgress() throws Exception {
        File dir = Files.createTempDirectory("net").toFile();
        File photo = new File(dir, "head.png");
        Files.write(photo.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        OkHttpUtils.post().addFile("file", photo.getName(), photo).url(base + "/upload").tag(this)
                .build().execute(record());
        await(1);
        assertTrue(seen, seen.startsWith("POST /upload multipart/form-data; boundary="));
        assertTrue(seen, seen.contains("name=\"file\"; filename=\"head.png\""));
        assertTrue(seen, seen.contains("Content-Type: image/png"));
        assertTrue(seen, seen.contains("PNGDATA"));

        // 10000 bytes ending in a non-zero byte, so a download cut short or left as zeros fails
        // the byte comparison.
        answer = new byte[10000];
        answer[9999] = 7;
        final List<Float> progress = new ArrayList<>();
        OkHttpUtils.get().url(base + "/chic.apk").build().execute(new FileCallBack(dir.getPath(), "chic.apk") {
            @Override public void inProgress(float p, long total, int id) { progress.add(p); }
            @Override public void onError(Call call, Exception e, int id) { add("error " + e); }
            @Override public void onResponse(File file, int id) { add(file.getName()); }
        });
        await(2);
        assertEquals("chic.apk", results.get(1));
        // More than one progress call shows reporting in steps; the last must be exactly 1.
        assertTrue(progress.size() > 1);
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        assertTrue(java.util.Arrays.equals(answer, Files.readAllBytes(new File(dir, "chic.apk").toPath())));
    }

    @Test
    public void cancelTagGivesNoCallback() throws Exception {
        holding = true;
        OkHttpUtils.get().url(base + "/slow").tag(this).build().execute(record());
        // Waits until the request reaches the server, so the cancel hits a call in flight.
        for (int i = 0; i < 500 && seen == null; i++) {
            Thread.sleep(10);
        }
        OkHttpUtils.getInstance().cancelTag(this);
        hold.countDown();
        // Time for a late response or error to be posted before idling; none may arrive.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, results.size());
    }

    @Test
    public void appServerPropertyRedirectsEveryRequest() throws Exception {
        System.setProperty("app.server", base);
        // The host is replaced by base while the path is kept.
        OkHttpUtils.get().url("https://app.vendor.example/app/me").tag(this).build().execute(record());
        await(1);
        assertEquals("{\"code\":8001}", results.get(0));
        assertEquals("GET /app/me null ", seen);
    }
}
