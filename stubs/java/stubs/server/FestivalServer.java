/*
 * Serves HTTP from static state that start() fills once, namely the parsed data set, the RSA
 * private key and the server, so start() must run before any request, and a repeat call returns at
 * once until stop() clears the server. handle() routes on the last path segment only: a name
 * ending in .png gets a drawn image, "admanage" gets the encrypted ad answer, and any other name
 * goes through answer(), whose result is wrapped as status and data, with 404 when it is null. Any
 * exception while building a body becomes status 400, for example a missing id query, where
 * Integer.parseInt(null) throws. Poster ids pack category and index as categoryId * 100 + n, and
 * template() splits them back with / 100 and % 100. For example, category 3's second poster is
 * 302, and its stickers and then texts are numbered on from 3021.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's content server and its ad-manage server: a JDK HttpServer on
 * 127.0.0.1:<FESTIVAL_PORT or 8765> (the keys stand-in points the app here). It answers
 * FestivalRepository's six GET calls from the data set in stubs/server/festival.json, serves any
 * *.png path as a placeholder (one solid shape, its colour from the file name), and answers
 * SplashActivity's ad-manage POST with the stand-in's own key pair (stubs/keys). Files are read
 * relative to the working directory, the project root.
 */
public class FestivalServer {

    private static HttpServer server;
    private static JsonObject data;
    private static PrivateKey privateKey;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        data = JsonParser.parseReader(new FileReader("stubs/server/festival.json")).getAsJsonObject();
        String pem = new String(Files.readAllBytes(Paths.get("stubs/keys/private.pem")), StandardCharsets.US_ASCII);
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getDecoder().decode(pem.replaceAll("-----[^-]*-----|\\s", ""))));
        String port = System.getenv("FESTIVAL_PORT");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port == null || port.isEmpty() ? 8765 : Integer.parseInt(port)), 0);
        server.createContext("/", FestivalServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String type = "application/json";
        int code = 200;
        byte[] body;
        try {
            if (name.endsWith(".png")) {
                type = "image/png";
                body = png(name);
            } else if (name.equals("admanage")) {
                body = adManage(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } else {
                JsonElement answer = answer(name, query(exchange.getRequestURI().getRawQuery()));
                code = answer == null ? 404 : 200;
                JsonObject json = new JsonObject();
                json.addProperty("status", code);
                json.add("data", answer);
                body = json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 400;
            body = "{\"status\":400}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    /** The data of one content call, or null for an unknown call or template id. */
    private static JsonElement answer(String call, Map<String, String> query) {
        boolean ownPackage = data.get("package").getAsString().equals(query.get("package"));
        JsonArray list = new JsonArray();
        switch (call) {
            case "days":
                for (JsonElement day : data.getAsJsonArray("days")) {
                    JsonArray categories = new JsonArray();
                    for (JsonElement id : day.getAsJsonObject().getAsJsonArray("category")) {
                        JsonObject category = entry(category(id.getAsInt()));
                        category.addProperty("image", "c" + id + ".png");
                        categories.add(category);
                    }
                    JsonObject item = new JsonObject();
                    item.add("name", day.getAsJsonObject().get("name"));
                    item.add("category", categories);
                    list.add(item);
                }
                return list;
            case "category":
                JsonObject category = category(Integer.parseInt(query.get("id")));
                return category == null ? list : posters(category);
            case "categories":
                for (JsonElement e : data.getAsJsonArray("categories")) {
                    if (ownPackage && e.getAsJsonObject().get("type").getAsString().equals(query.get("type"))) {
                        JsonObject item = entry(e.getAsJsonObject());
                        item.add("poster", posters(e.getAsJsonObject()));
                        list.add(item);
                    }
                }
                return list;
            case "daily":
                return ownPackage ? groups("daily", "background", "d", "image", "medium") : list;
            case "stickers":
                return ownPackage ? groups("stickers", "sticker", "s", "st_thumb", "st_image") : list;
            case "template":
                return template(Integer.parseInt(query.get("id")));
        }
        return null;
    }

    private static JsonObject category(int id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** id and cat_name of a data set entry */
    private static JsonObject entry(JsonObject source) {
        JsonObject item = new JsonObject();
        item.add("id", source.get("id"));
        item.add("cat_name", source.get("cat_name"));
        return item;
    }

    /** A category's posters: ids categoryId * 100 + 1.., paid 1 where the data set lists n as paid. */
    private static JsonArray posters(JsonObject category) {
        JsonArray posters = new JsonArray();
        int catId = category.get("id").getAsInt();
        for (int n = 1; n <= category.get("posters").getAsInt(); n++) {
            JsonObject poster = new JsonObject();
            poster.addProperty("id", catId * 100 + n);
            poster.addProperty("cat_id", catId);
            poster.addProperty("post_thumb", "p" + (catId * 100 + n) + ".png");
            poster.addProperty("paid", category.getAsJsonArray("paid").contains(new JsonPrimitive(n)) ? 1 : 0);
            posters.add(poster);
        }
        return posters;
    }

    /** Daily-post or sticker categories, each with count items named prefix + id + ".png". */
    private static JsonArray groups(String key, String itemsKey, String prefix, String thumbKey, String imageKey) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject group = entry(e.getAsJsonObject());
            JsonArray items = new JsonArray();
            for (int n = 1; n <= e.getAsJsonObject().get(itemsKey).getAsInt(); n++) {
                JsonObject item = new JsonObject();
                int id = e.getAsJsonObject().get("id").getAsInt() * 100 + n;
                item.addProperty("id", id);
                item.addProperty(thumbKey, prefix + id + ".png");
                item.addProperty(imageKey, prefix + id + ".png");
                items.add(item);
            }
            group.add(itemsKey, items);
            groups.add(group);
        }
        return groups;
    }

    /** The data set's template filled in for one poster, or null for an unknown poster id. */
    private static JsonObject template(int posterId) {
        JsonObject category = category(posterId / 100);
        if (category == null || posterId % 100 < 1 || posterId % 100 > category.get("posters").getAsInt()) {
            return null;
        }
        JsonObject template = data.getAsJsonObject("template").deepCopy();
        template.addProperty("id", posterId);
        template.add("cat_id", category.get("id"));
        template.addProperty("post_thumb", "p" + posterId + ".png");
        template.addProperty("back_image", "bg" + posterId + ".png");
        int n = 0;
        for (JsonElement e : template.getAsJsonArray("sticker_info")) {
            e.getAsJsonObject().addProperty("id", posterId * 10 + ++n);
            e.getAsJsonObject().addProperty("poster_id", posterId);
            e.getAsJsonObject().addProperty("st_image", "st" + posterId + "_" + n + ".png");
        }
        for (JsonElement e : template.getAsJsonArray("text_info")) {
            e.getAsJsonObject().addProperty("id", posterId * 10 + ++n);
            e.getAsJsonObject().addProperty("poster_id", posterId);
            e.getAsJsonObject().add("text", category.get("cat_name"));
        }
        return template;
    }

    /**
     * Decrypts the request token (RSA with the private key) to the caller's package; for the data
     * set's package it answers token = a 32-char AES key encrypted with the private key and data =
     * the ad settings JSON encrypted with that key (IV its first 16 chars), both Base64. Another
     * package gets empty token and data.
     */
    private static String adManage(String token) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        JsonObject call = JsonParser.parseString(new String(rsa.doFinal(Base64.getMimeDecoder().decode(token.trim())), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("token", "");
        answer.addProperty("data", "");
        if (data.get("package").equals(call.get("package"))) {
            String key = UUID.randomUUID().toString().replace("-", "");
            rsa.init(Cipher.ENCRYPT_MODE, privateKey);
            answer.addProperty("token", Base64.getEncoder().encodeToString(rsa.doFinal(key.getBytes(StandardCharsets.UTF_8))));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
            JsonArray main = new JsonArray();
            main.add(data.get("admanage"));
            JsonObject allData = new JsonObject();
            allData.add("main", main);
            JsonObject mainAdmanage = new JsonObject();
            mainAdmanage.add("data", allData);
            answer.addProperty("data", Base64.getEncoder().encodeToString(aes.doFinal(mainAdmanage.toString().getBytes(StandardCharsets.UTF_8))));
        }
        return answer.toString();
    }

    /** A placeholder image: one solid shape in a light colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        int hash = name.hashCode();
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.95f));
        if (name.startsWith("bg") || name.startsWith("d")) {
            g.fillRect(0, 0, 200, 200);
        } else if ((hash & 0x100) == 0) {
            g.fillOval(20, 20, 160, 160);
        } else {
            g.fillRect(20, 20, 160, 160);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
