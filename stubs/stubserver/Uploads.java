// Stand-in for UpYun's form upload and the image hosts behind ApiUrls.subdomainUrl (part of the
// stub backend, see StubServer): app/upyunSignatures hands out a policy and signature per file, the
// UpYun stand-in POSTs the file to "<szr.upyun.url>/<bucket>", and the bytes are served back at
// http://images.service.example<save-key> (or avatars.).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class Uploads {

    static final String BUCKET_IMAGES = "szr-images";
    static final String BUCKET_AVATARS = "szr-avatars";
    /** The form API secret the server signs policies with (UpYun: md5(policy + "&" + secret)). */
    static final String FORM_SECRET = "stub-form-secret";

    static class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Backend backend;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();

    Uploads(Backend backend) {
        this.backend = backend;
    }

    boolean isBucketPath(String path) {
        return path.equals("/" + BUCKET_IMAGES) || path.equals("/" + BUCKET_AVATARS);
    }

    /** The subdomain whose host serves a bucket's files. */
    static String subdomainOf(String bucket) {
        return BUCKET_AVATARS.equals(bucket) ? "avatars" : "images";
    }

    static String policy(String bucket, String saveKey, long expiration) {
        JsonObject p = new JsonObject();
        p.addProperty("bucket", bucket);
        p.addProperty("save-key", saveKey);
        p.addProperty("expiration", expiration);
        return Base64.getEncoder().encodeToString(p.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String sign(String policy) {
        return md5(policy + "&" + FORM_SECRET);
    }

    /**
     * A form upload: a policy (base64 JSON with bucket, save-key, expiration) must carry a valid
     * signature and be unexpired, and the save-key (a field or the policy's) must be one that
     * app/upyunSignatures handed out for this bucket. Not synchronized as a whole: the backend's
     * lock is always taken before this one.
     */
    Reply upload(Request request) {
        String bucket = request.path.substring(1);
        String saveKey = request.get("save-key");
        String policy = request.get("policy");
        if (policy != null && !policy.isEmpty()) {
            if (request.has("signature") && !sign(policy).equals(request.str("signature"))) {
                return error(401, "signature not correct");
            }
            JsonObject p;
            try {
                p = new JsonParser().parse(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return error(400, "policy not correct");
            }
            if (p.has("bucket") && !bucket.equals(p.get("bucket").getAsString())) {
                return error(403, "bucket not match");
            }
            if (p.has("expiration") && p.get("expiration").getAsLong() < System.currentTimeMillis() / 1000) {
                return error(403, "policy expired");
            }
            if (saveKey == null && p.has("save-key")) {
                saveKey = p.get("save-key").getAsString();
            }
        }
        if (saveKey == null || saveKey.isEmpty()) {
            return error(400, "save-key required");
        }
        if (!saveKey.startsWith("/")) {
            saveKey = "/" + saveKey;
        }
        if (!bucket.equals(backend.issuedBucket(saveKey))) {
            return error(403, "save-key not allowed");
        }
        Request.FilePart file = request.files.get("file");
        if (file == null) {
            return error(400, "file required");
        }
        store(saveKey, file);
        StubServer.log("stored " + file.bytes.length + " bytes at " + saveKey);
        JsonObject ok = new JsonObject();
        ok.addProperty("code", 200);
        ok.addProperty("message", "ok");
        ok.addProperty("url", saveKey);
        ok.addProperty("time", System.currentTimeMillis() / 1000);
        ok.addProperty("mimetype", file.contentType);
        int[] size = imageSize(file.bytes);
        if (size != null) {
            ok.addProperty("image-width", size[0]);
            ok.addProperty("image-height", size[1]);
        }
        return new Reply(200, ok.toString());
    }

    /** Keeps a file the app sent to the API itself (the fallback when UpYun fails). */
    synchronized void store(String key, Request.FilePart file) {
        files.put(key, file.bytes);
        types.put(key, file.contentType);
    }

    /**
     * The stored bytes of a key; keys under /seed/ are the seed's pictures, drawn on first use
     * (160x120, the size a ".._160_120.jpg" key names, as the app's uploads name theirs).
     */
    synchronized byte[] get(String key) {
        byte[] bytes = files.get(key);
        if (bytes == null && key.startsWith("/seed/")) {
            String format = key.endsWith(".jpg") ? "jpeg" : "png";
            bytes = drawSeedImage(key, format);
            files.put(key, bytes);
            types.put(key, "image/" + format);
        }
        return bytes;
    }

    synchronized String contentType(String key) {
        String type = types.get(key);
        return type == null ? "application/octet-stream" : type;
    }

    private static Reply error(int status, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", status);
        e.addProperty("message", message);
        return new Reply(status, e.toString());
    }

    private static int[] imageSize(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            return image == null ? null : new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException e) {
            return null;
        }
    }

    /** A small picture in a colour taken from the key, so each seed picture looks different. */
    private static byte[] drawSeedImage(String key, String format) {
        int hash = key.hashCode();
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x60 + (hash & 0x7f), 0x60 + ((hash >> 8) & 0x7f), 0x60 + ((hash >> 16) & 0x7f)));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillOval(50, 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
