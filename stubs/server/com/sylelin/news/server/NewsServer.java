// Stand-in for the app's news API server (in memory, data from news-data.json), used by tests and the start.
package com.sylelin.news.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class NewsServer implements HttpHandler {
    private static NewsServer sShared;
    private final HttpServer mServer;
    private final JsonObject mData;
    private final List<Map<String, Object>> mComments = new ArrayList<>();
    private final Set<String> mCollected = new HashSet<>();
    private final Map<String, Map<String, String>> mBindings = new HashMap<>();
    private final List<String> mPaths = new ArrayList<>();

    private NewsServer(int port) throws IOException {
        mData = new JsonParser().parse(new InputStreamReader(
                NewsServer.class.getResourceAsStream("/news-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port);
    }

    public static synchronized NewsServer shared() {
        if (sShared == null) {
            try {
                sShared = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.host", sShared.baseUrl());
        }
        return sShared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized List<Map<String, Object>> comments() {
        return new ArrayList<>(mComments);
    }

    public synchronized boolean isCollected(String userid, String docid, int doctype) {
        return mCollected.contains(userid + "|" + docid + "|" + doctype);
    }

    public synchronized Map<String, String> binding(String userid) {
        return mBindings.get(userid);
    }

    /** Requests so far whose path (relative to the base URL, e.g. "news/list/") starts with the prefix. */
    public synchronized int requests(String pathPrefix) {
        int n = 0;
        for (String p : mPaths) {
            if (p.startsWith(pathPrefix)) n++;
        }
        return n;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String id = path.substring(path.lastIndexOf('/') + 1);
        mPaths.add(path);
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
        String user = q.containsKey("userid") ? q.get("userid") : "";
        int page = Math.max(1, q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1);
        JsonObject b = "POST".equals(ex.getRequestMethod()) ? new JsonParser().parse(
                new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        int code = 200;
        JsonElement data;
        JsonObject a;
        if (b == null && path.startsWith("img/")) {
            // Placeholder art: a solid picture whose colour follows the path.
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(path.hashCode() | 0x606060));
            g.fillRect(0, 0, 160, 120);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            png.writeTo(ex.getResponseBody());
            ex.close();
            return;
        } else if (b == null && path.startsWith("news/list/")) {
            data = page(mData.getAsJsonObject("news").getAsJsonArray(id), page);
        } else if (b == null && path.startsWith("news/detail/") && (a = find("news", "docid", id)) != null) {
            JsonObject d = new JsonObject();
            d.add("docid", a.get("docid"));
            d.add("title", a.get("title"));
            d.addProperty("docurl", "~/doc/" + id + ".html");
            d.add("imgurl", a.get("image"));
            d.addProperty("collection", isCollected(user, id, 0) ? 1 : 0);
            data = d;
        } else if (b == null && path.startsWith("doc/") && (a = find("news", "docid", id.replace(".html", ""))) != null) {
            send(ex, 200, "text/html", "<html><body><h1>" + a.get("title").getAsString() + "</h1><p>"
                    + a.get("source").getAsString() + "</p></body></html>");
            return;
        } else if (b != null && path.equals("news/comment")) {
            String text = str(b, "comment");
            if (text.trim().isEmpty()) {
                data = new JsonPrimitive("评论内容不能为空");
            } else {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("userid", str(b, "userid"));
                c.put("docid", str(b, "docid"));
                c.put("doctype", num(b, "doctype"));
                c.put("parentid", num(b, "parentid"));
                c.put("comment", text);
                c.put("comtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                mComments.add(0, c); // newest first
                data = new JsonPrimitive("评论成功");
            }
        } else if (b == null && path.startsWith("news/comment/list/")) {
            JsonArray l = new JsonArray();
            for (Map<String, Object> c : page == 1 ? mComments : new ArrayList<Map<String, Object>>()) {
                if (c.get("docid").equals(id) && c.get("doctype").toString().equals(q.get("doctype"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("comment", (String) c.get("comment"));
                    o.addProperty("comtime", (String) c.get("comtime"));
                    o.addProperty("parentid", (Integer) c.get("parentid"));
                    l.add(o);
                }
            }
            data = l;
        } else if (b == null && path.startsWith("news/video/detail/") && (a = find("videos", "vid", id)) != null) {
            JsonObject d = new JsonObject();
            d.addProperty("vote_flag", 0);
            d.addProperty("coll_flag", isCollected(user, id, 1) ? 1 : 0);
            d.addProperty("commenturl", "");
            d.add("detail", video(a, user));
            JsonArray more = new JsonArray();
            for (Map.Entry<String, JsonElement> chl : mData.getAsJsonObject("videos").entrySet()) {
                if (chl.getValue().getAsJsonArray().contains(a)) {
                    for (JsonElement v : chl.getValue().getAsJsonArray()) {
                        if (v != a) more.add(video(v.getAsJsonObject(), user));
                    }
                }
            }
            d.add("more", more);
            data = d;
        } else if (b == null && path.startsWith("news/video/") && !path.startsWith("news/video/detail/")) {
            JsonArray l = new JsonArray();
            for (JsonElement v : page(mData.getAsJsonObject("videos").getAsJsonArray(id), page)) {
                l.add(video(v.getAsJsonObject(), user));
            }
            data = l;
        } else if (b != null && path.equals("collection/click")) {
            String key = str(b, "userid") + "|" + str(b, "docid") + "|" + num(b, "doctype");
            boolean on = num(b, "click") == 1;
            if (on) mCollected.add(key);
            else mCollected.remove(key);
            data = new JsonPrimitive(on ? "收藏成功" : "已取消收藏");
        } else if (b != null && path.equals("user/binding") && str(b, "userid").isEmpty()) {
            code = 400;
            data = new JsonPrimitive("缺少用户");
        } else if (b != null && path.equals("user/binding")) {
            Map<String, String> m = new HashMap<>();
            for (String k : new String[]{"socialid", "portrait", "nickname"}) m.put(k, str(b, k));
            mBindings.put(str(b, "userid"), m);
            data = new JsonPrimitive("绑定成功");
        } else {
            code = 404;
            data = new JsonPrimitive(path.startsWith("news/detail/") ? "文章不存在" : "not found");
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        send(ex, code, "application/json", r.toString().replace("\"~/", "\"" + baseUrl()));
    }

    private static JsonArray page(JsonArray all, int page) {
        JsonArray l = new JsonArray();
        for (int i = (page - 1) * 10; all != null && i < Math.min(all.size(), page * 10); i++) l.add(all.get(i));
        return l;
    }

    private JsonObject find(String kind, String key, String id) {
        for (Map.Entry<String, JsonElement> chl : mData.getAsJsonObject(kind).entrySet()) {
            for (JsonElement e : chl.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject video(JsonObject v, String user) {
        JsonObject o = v.deepCopy();
        o.addProperty("collection", isCollected(user, v.get("vid").getAsString(), 1) ? 1 : 0);
        return o;
    }

    private static String str(JsonObject b, String k) {
        return b.has(k) ? b.get(k).getAsString() : "";
    }

    private static int num(JsonObject b, String k) {
        return b.has(k) ? b.get(k).getAsInt() : 0;
    }

    private static void send(HttpExchange ex, int code, String type, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
