package app.core.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The session check's form body: its fields sorted by name, and their HMAC-SHA1 signature. */
public class QueryBuilder {

    public static String buildQuery(Map<String, String> fields) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(field.getKey()).append('=').append(field.getValue());
        }
        return query.toString();
    }

    public static String sign(Map<String, String> fields, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        byte[] secret = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        // HMAC pads a short key with zero bytes, so one zero byte signs as the empty key (which the JDK refuses).
        mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(buildQuery(fields).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
