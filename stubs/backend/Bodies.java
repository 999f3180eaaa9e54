// Stand-in for the app's backend: reads the request bodies the app sends to backend.BackendServer
// (Retrofit and xUtils JSON bodies, xUtils multipart forms, a page's query) into JSON objects.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Bodies {

    /** JSON bodies (Retrofit, xUtils string entities) whatever their content type; multipart text parts as fields. */
    static JsonObject parse(String type, byte[] bytes) {
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            return multipart(type, bytes);
        }
        try {
            JsonElement e = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON: an empty body
        }
        return new JsonObject();
    }

    /** Adds the fields of a URL's query (a page's GET) that the body does not hold. */
    static JsonObject withQuery(String rawQuery, JsonObject body) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            if (!key.isEmpty() && !body.has(key)) {
                body.addProperty(key, kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return body;
    }

    /** Parts become fields: a text part its text, a file part its file name; a repeated name an array. */
    private static JsonObject multipart(String type, byte[] bytes) {
        JsonObject body = new JsonObject();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return body;
        }
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = param(head, "name");
            if (name == null) {
                continue;
            }
            String file = param(head, "filename");
            String value = file != null ? file : new String(content.getBytes(StandardCharsets.ISO_8859_1), charset(head));
            JsonElement old = body.get(name);
            if (old == null) {
                body.addProperty(name, value);
            } else {
                JsonArray arr = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
                if (!old.isJsonArray()) {
                    arr.add(old);
                }
                arr.add(value);
                body.add(name, arr);
            }
        }
        return body;
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static Charset charset(String head) {
        Matcher m = Pattern.compile("(?i)charset=([\\w-]+)").matcher(head);
        return m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
    }
}
