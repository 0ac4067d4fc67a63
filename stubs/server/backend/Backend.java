// Stand-in for the app's PHP backend: a small HTTP server that answers index.php's actions and serves
// uploads/, from ads, favourites and replies held in memory and loaded from stubs/seed.json at its start.
// Both hosts that the app names reach it through the JVM's http.proxyHost and http.proxyPort.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

    private static final String APP = "/apps/Borrowapp/";

    public final Map<Integer, JSONObject> ads = new ConcurrentSkipListMap<>();
    /** Each favourite as {adId, vandorId}. */
    public final List<String[]> favourites = new CopyOnWriteArrayList<>();
    /** Each reply as the query that sent it. */
    public final List<Map<String, String>> replies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private Backend() throws IOException, JSONException {
        JSONArray seed = new JSONArray(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()), "UTF-8"));
        for (int i = 0; i < seed.length(); i++) {
            ads.put(seed.getJSONObject(i).getInt("adId"), seed.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of this machine and points the JVM's HTTP proxy at it. */
    public static Backend start() throws IOException, JSONException {
        Backend backend = new Backend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        File upload = new File("stubs/uploads", path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith(APP + "uploads/") && upload.isFile()) {
            body = Files.readAllBytes(upload.toPath());
        } else if (path.equals(APP + "index.php")) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            try {
                body = answer(query).toString().getBytes("UTF-8");
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else {
            status = 404;
            body = "Not found".getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, String> query) throws JSONException {
        String action = String.valueOf(query.get("action"));
        JSONObject ad = null;
        try {
            ad = ads.get(Integer.parseInt(query.get("adId")));
        } catch (NumberFormatException e) {
            // no ad named, or not a number: no such ad
        }
        JSONArray data = new JSONArray();
        switch (action) {
            case "categoryAd":
                for (JSONObject each : ads.values()) {
                    if (each.getString("categoryId").equals(query.get("categoryId"))) {
                        data.put(new JSONObject().put("adId", each.get("adId")).put("adTitle", each.get("adTitle"))
                                .put("adDesc", each.get("adDesc")).put("adPrize", each.get("adPrize")));
                    }
                }
                return new JSONObject().put("data", data);
            case "adDetail":
                return new JSONObject().put("data", ad == null ? data : data.put(ad));
        }
        if (!action.equals("addFav") && !action.equals("sendReply") && !action.equals("deleteAdd")) {
            return new JSONObject().put("status", "0").put("msg", "Unknown action: " + action);
        }
        if (ad == null) {
            return new JSONObject().put("status", "0").put("msg", "No such ad");
        }
        if (action.equals("addFav")) {
            favourites.add(new String[] {query.get("adId"), query.get("vandorId")});
            return new JSONObject().put("status", "1").put("msg", "Added to favourite");
        }
        if (action.equals("sendReply")) {
            replies.add(query);
            return new JSONObject().put("status", "1").put("msg", "Reply sent");
        }
        ads.remove(ad.getInt("adId"));
        return new JSONObject().put("status", "1").put("msg", "Ad deleted");
    }
}
