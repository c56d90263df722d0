package stubs;

import com.camera.libs.ads.RemoteConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the servers the app talks to: the resource catalog (home, posters, stickers), the ad
 * settings, the catalog's image host, the address lookup and the weather service. It is reached
 * through the JVM's http.proxyHost/http.proxyPort (127.0.0.1 and the port start returns), so each
 * request arrives with its absolute URL; it routes on what the request carries, never on the host
 * name. Its data lives in stubs/data (read from the working directory, the project root):
 * catalog.json, ads.json, weather.json, images/.
 */
public class StubServer {

    static final File DATA = new File("stubs/data");
    /** Host of the catalog's image fields; those requests come back here through the proxy. */
    private static final String IMAGE_HOST = "images.stub/img/";
    private static final String[] IMAGE_FIELDS = {"srcThumUrlHome", "srcThumUrlShop", "bigSrcThumUrl", "smallSrcThumUrl", "useImage"};
    private static final int PAGE_SIZE = 20;
    private static final Pattern CITY = Pattern.compile("text\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'");

    private static int port;

    /**
     * Binds 127.0.0.1 on a free port once per class loader (each Robolectric sandbox has its own) and
     * returns the port; serves until the JVM ends.
     */
    public static synchronized int start() throws IOException {
        if (port == 0) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            port = server.getAddress().getPort();
        }
        return port;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("StubServer on 127.0.0.1:" + start());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        String contentType = "application/json; charset=utf-8";
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                reply = post(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } else if (path != null && path.startsWith("/img/")) {
                File file = new File(new File(DATA, "images"), new File(path).getName());
                if (!file.isFile()) {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply = Files.readAllBytes(file.toPath());
                contentType = "image/png";
            } else {
                String q = param(query, "q");
                reply = (q != null && q.contains("weather.forecast") ? weather(q) : address()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, HttpURLConnection.HTTP_OK, contentType, reply);
    }

    /** A body with only "pkg" asks for the ad settings; any other body asks for a catalog page. */
    private static String post(String body) throws Exception {
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            request = new JSONObject();
        }
        String payload = request.length() == 1 && request.has("pkg") ? adSettings() : page(request.optString("type"), request.optString("currentPage"));
        return new JSONObject().put("data", Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8))).toString();
    }

    /**
     * One page of the catalog items of a type ("0": posters and stickers), countnum being the
     * total of that type; an unknown type or a page out of range gives an empty info.
     */
    private static String page(String type, String currentPage) throws Exception {
        JSONArray catalog = new JSONArray(read("catalog.json"));
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < catalog.length(); i++) {
            JSONObject item = catalog.getJSONObject(i);
            String itemType = item.getString("type");
            if (type.equals(itemType) || "0".equals(type) && ("1".equals(itemType) || "2".equals(itemType))) {
                items.add(item);
            }
        }
        int from;
        try {
            from = (Integer.parseInt(currentPage) - 1) * PAGE_SIZE;
        } catch (NumberFormatException e) {
            from = -1;
        }
        JSONArray info = new JSONArray();
        for (int i = from; from >= 0 && i < Math.min(items.size(), from + PAGE_SIZE); i++) {
            JSONObject item = items.get(i);
            for (String field : IMAGE_FIELDS) {
                item.put(field, IMAGE_HOST + item.getString(field));
            }
            info.put(item);
        }
        return new JSONObject().put("countnum", items.size()).put("info", info).toString();
    }

    /**
     * ads.json is keyed by the names of RemoteConfig's key fields; each value goes out under the
     * key that field holds, read here so that no key is written out anywhere.
     */
    private static String adSettings() throws Exception {
        JSONObject settings = new JSONObject(read("ads.json"));
        JSONObject reply = new JSONObject();
        for (Iterator<String> names = settings.keys(); names.hasNext(); ) {
            String name = names.next();
            Field field = RemoteConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            reply.put((String) field.get(null), settings.getString(name));
        }
        return reply.toString();
    }

    /** The city configured in weather.json, as the address lookup answers. */
    private static String address() throws Exception {
        return new JSONObject().put("city", new JSONObject(read("weather.json")).getString("city")).toString();
    }

    /**
     * The forecast of the city named in the query's text='...', dated from today on; count 0 for a
     * city the table lacks.
     */
    private static String weather(String q) throws Exception {
        JSONObject cities = new JSONObject(read("weather.json")).getJSONObject("cities");
        Matcher m = CITY.matcher(q);
        String city = m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
        JSONObject found = null;
        for (Iterator<String> names = cities.keys(); names.hasNext(); ) {
            String name = names.next();
            if (name.equalsIgnoreCase(city)) {
                found = cities.getJSONObject(name);
            }
        }
        JSONObject query = new JSONObject().put("count", found == null ? 0 : 1);
        if (found == null) {
            return new JSONObject().put("query", query.put("results", JSONObject.NULL)).toString();
        }
        JSONArray forecast = found.getJSONArray("forecast");
        SimpleDateFormat date = new SimpleDateFormat("d MMM yyyy", Locale.US);
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.US);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < forecast.length(); i++) {
            forecast.getJSONObject(i).put("date", date.format(day.getTime())).put("day", weekday.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JSONObject item = new JSONObject().put("condition", found.getJSONObject("condition")).put("forecast", forecast);
        JSONObject channel = new JSONObject().put("item", item);
        return new JSONObject().put("query", query.put("results", new JSONObject().put("channel", channel))).toString();
    }

    /** The decoded value of a parameter of a raw query string, or null. */
    private static String param(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
