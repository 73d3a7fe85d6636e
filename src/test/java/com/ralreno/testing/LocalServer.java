package com.ralreno.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.ralreno.onloc.net.NetConnectMan;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import unnamed.CryptoUtils;
import unnamed.OnconServiceClient;

/** A small HTTP server on 127.0.0.1 that the tests point the app's server addresses at. */
public final class LocalServer {

    /** The reply to a request (path with query, body); null answers 404. */
    public interface Answer {
        String answer(String path, byte[] body) throws Exception;
    }

    /** The business API: the reply's fields for a request, null for an unknown request. */
    public interface BusinessAnswer {
        JSONObject answer(JSONObject request) throws Exception;
    }

    /** The field-work interface: the "response" object for an action and its request, null for code "1". */
    public interface FieldWorkAnswer {
        JSONObject answer(String action, JSONObject request) throws Exception;
    }

    /** What the server received, as each protocol records it. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public LocalServer(Answer answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            byte[] out = null;
            try {
                String reply = answer.answer(exchange.getRequestURI().toString(), body.toByteArray());
                out = reply == null ? null : reply.getBytes("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The JSON business server ({"type":…} → {"status":…}); OnconServiceClient is pointed at it. */
    public static LocalServer business(BusinessAnswer answer) throws Exception {
        final LocalServer[] made = new LocalServer[1];
        made[0] = new LocalServer((path, body) -> {
            JSONObject req = new JSONObject(new String(body, "UTF-8"));
            made[0].received.add(req.toString());
            JSONObject res = answer.answer(req);
            if (res == null) {
                res = new JSONObject().put("status", "1").put("desc", "unknown");
            }
            return res.put("id", req.optString("id")).put("action", "response").toString();
        });
        OnconServiceClient.appCredentialUrl = made[0].url() + "/service";
        return made[0];
    }

    /** The field-work server (action=…, requestJson encrypted, GBK); NetConnectMan is pointed at it. */
    public static LocalServer fieldWork(FieldWorkAnswer answer) throws Exception {
        final LocalServer[] made = new LocalServer[1];
        made[0] = new LocalServer((path, body) -> {
            String action = path.replaceAll(".*action=([^&]*).*", "$1");
            String sent = CryptoUtils.decrypt(new String(body, "GBK").replaceFirst("^requestJson=", ""),
                    OnconServiceClient.appSecret);
            made[0].received.add(action + sent);
            JSONObject res = answer.answer(action, new JSONObject(sent).optJSONObject("request"));
            if (res == null) {
                res = new JSONObject().put("code", "1").put("msg", "");
            }
            return CryptoUtils.encrypt(new JSONObject().put("response", res).toString(), OnconServiceClient.appSecret);
        });
        NetConnectMan.HTTP_ADDRESS = made[0].url();
        return made[0];
    }

    /** Runs the main looper until done holds (at most about ten seconds); returns done. */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits (at most ten seconds) until the AsyncTasks queued so far have run: they run one after another. */
    public static boolean waitForAsyncTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        return done.await(10, TimeUnit.SECONDS);
    }
}
