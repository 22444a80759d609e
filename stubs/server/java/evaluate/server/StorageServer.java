/*
 * Stand-in for the Qiniu storage service that ModelEstimateUploadImpl uploads to through the real
 * qiniu-android-sdk. The service can't be had here, so this small one does its part on the JDK
 * alone, on 127.0.0.1:443; stubs/server/hosts (-Djdk.net.hosts.file in the pom) maps the service's
 * host names to this machine, and stubs/server/server.p12 names them in its certificate.
 *
 *   GET  uc.qbox.me/v2/query?ak=..&bucket=..  -> the bucket's zone: its upload host is upload.qiniup.com
 *   POST upload.qiniup.com/  multipart file, key, token, crc32 -> {"key":..,"hash":..}, the file kept under its key
 *   GET  res.upload-cdn.example/<key>  -> the kept file
 *
 * An upload token is AK:base64url(HMAC-SHA1(secret, policy)):policy, the policy being
 * base64url({"scope":"<bucket>","deadline":<seconds>}); token() makes one, as the evaluation
 * server's getUploadTokenAjax hands it out. A missing, malformed, badly signed or expired token,
 * and a file whose crc32 doesn't match, are refused.
 */
package evaluate.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A policy whose scope is bucket:key is read here like any other, so any key is taken, whereas the
 * real service refuses an upload whose key differs from the one in the scope.
 */
public class StorageServer {
    static final String ACCESS_KEY = "estimate-access-key";
    private static final byte[] SECRET = "estimate-secret-key".getBytes(StandardCharsets.UTF_8);
    private static final Base64.Encoder B64 = Base64.getUrlEncoder();

    /** Uploaded files by key. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpsServer server;

    /** An upload token for the bucket, good for the given seconds (negative: already expired). */
    public static String token(String bucket, long seconds) {
        String policy = B64.encodeToString(("{\"scope\":\"" + bucket + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + seconds) + "}").getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    private static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return B64.encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Why the token can't be used, or null when it can. */
    static String refusal(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY)) return "invalid token";
        if (!sign(parts[2]).equals(parts[1])) return "bad token signature";
        String policy;
        try {
            policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "invalid token";
        }
        Matcher deadline = Pattern.compile("\"deadline\":(\\d+)").matcher(policy);
        if (!deadline.find()) return "invalid token";
        return Long.parseLong(deadline.group(1)) < System.currentTimeMillis() / 1000 ? "token out of date" : null;
    }

    public static void main(String[] args) throws Exception {
        new StorageServer().start(443, Path.of("stubs/server/server.p12"));
        System.out.println("storage stand-in on https://127.0.0.1:443 (uc.qbox.me, upload.qiniup.com, res.upload-cdn.example)");
    }

    public void start(int port, Path keyStore) throws Exception {
        server = EvaluateServer.https("127.0.0.1", port, keyStore);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The file kept under the key, or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    /** How long it waits before it answers an upload, as a slow network would. */
    public volatile long answerMillis = 0;

    public int count() {
        return files.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] request = exchange.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json";
        byte[] body;
        if (exchange.getRequestMethod().equals("GET") && path.equals("/v2/query")) {
            String hosts = "{\"main\":[\"upload.qiniup.com\"]}";
            body = ("{\"ttl\":86400,\"up\":{\"acc\":" + hosts + ",\"src\":" + hosts + ",\"old_acc\":" + hosts
                    + ",\"old_src\":" + hosts + "}}").getBytes(StandardCharsets.UTF_8);
        } else if (exchange.getRequestMethod().equals("POST") && path.equals("/")) {
            Map<String, byte[]> form = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), request);
            String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
            String error = refusal(token);
            byte[] file = form.get("file");
            if (error == null && (file == null || !form.containsKey("key"))) error = "file or key missing";
            if (error == null && form.containsKey("crc32")) {
                CRC32 crc = new CRC32();
                crc.update(file);
                if (!String.valueOf(crc.getValue()).equals(new String(form.get("crc32"), StandardCharsets.UTF_8))) error = "crc32 not match";
            }
            try {
                Thread.sleep(answerMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (error != null) {
                status = error.startsWith("file") || error.startsWith("crc32") ? 400 : 401;
                body = ("{\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                String key = new String(form.get("key"), StandardCharsets.UTF_8);
                // A key already kept is overwritten here, whereas the real service, under a plain
                // bucket scope, refuses a different file under an existing key with status 614.
                files.put(key, file);
                String hash;
                try {
                    // This hash is the URL-safe Base64 of the file's bare SHA-1. The real
                    // service's hash is its etag: for a file of up to 4 MB, that is the SHA-1 with
                    // the byte 0x16 put before it, so the two values never match.
                    hash = B64.encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
                } catch (Exception e) {
                    throw new IOException(e);
                }
                body = ("{\"key\":" + EvaluateServer.json(key) + ",\"hash\":\"" + hash + "\"}").getBytes(StandardCharsets.UTF_8);
            }
        } else if (exchange.getRequestMethod().equals("GET") && host.equals("res.upload-cdn.example") && files.containsKey(path.substring(1))) {
            type = "application/octet-stream";
            body = files.get(path.substring(1));
        } else {
            status = 404;
            body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("storage: " + exchange.getRequestMethod() + " " + host + path + " " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
