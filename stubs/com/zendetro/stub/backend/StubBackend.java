// Stand-in for the app's backend server: an HttpServer on 127.0.0.1 that routes each path to a module
// answering from the in-memory Store.
package com.zendetro.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubBackend {
    private static StubBackend running;

    private final Store store = new Store();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final List<Module> modules;
    private HttpServer server;

    private StubBackend() {
        modules = new ArrayList<>(Arrays.asList(new LoginApi(), new UserApi(), new OssApi(), new AdApi(),
                new WebPages(), new BusinessApi(), new FeedBackApi(), new MessageApi()));
        for (Module module : modules) {
            module.install(this);
        }
    }

    /** Starts the backend once (port 0 = any free port); later calls return the running one. */
    public static synchronized StubBackend start(int port) {
        if (running == null) {
            StubBackend backend = new StubBackend();
            try {
                backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot bind port " + port, e);
            }
            // One worker thread: requests are handled one at a time, so module state needs no locks.
            backend.server.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            backend.server.createContext("/", backend::serve);
            backend.server.start();
            running = backend;
        }
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** The installed module of that class, for setting admin state from tests and runs. */
    public <T extends Module> T module(Class<T> type) {
        for (Module module : modules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    /** Registers a path (without leading slash). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers a whole subtree: every path starting with pathPrefix. */
    public void prefix(String pathPrefix, Route route) {
        prefixes.put(pathPrefix, route);
    }

    private Route find(String path) {
        Route route = routes.get(path);
        String best = null;
        if (route == null) {
            for (String p : prefixes.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
        }
        return route != null ? route : prefixes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            // OssApi's prefix "" takes every other path (and answers 404 off its bucket domain).
            reply = find(request.path()).handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("500", "服务器错误: " + e);
        }
        byte[] bytes = reply.bytes();
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        for (Map.Entry<String, String> h : reply.headers().entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.httpCode(), head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        // A hand run shows both ads; tests set their own state.
        backend.module(AdApi.class).setAd("0");
        backend.module(AdApi.class).setAd("1");
        System.out.println("stub backend on " + backend.baseUrl());
        Thread.currentThread().join();
    }
}
