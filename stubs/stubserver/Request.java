// Stand-in for the app's backend (see StubServer): one parsed HTTP request - the host it was meant
// for, its path, and its query, form (urlencoded or multipart) fields and uploaded files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Parses the whole exchange in the constructor. The host comes from the absolute URI or the Host
 * header, lowercased and without its port, and the path is percent-decoded. Query fields are read
 * first and body fields after them, so a repeated field keeps its last value. The whole body is
 * read into memory before it is parsed as multipart or urlencoded. Multipart parts that carry a
 * filename go into files, keyed by their trimmed name, and the other parts go into params.
 */
class Request {

    /** An uploaded file part of a multipart body. */
    static class FilePart {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String host;
    final String path;
    /** Query and body fields; keys are trimmed (the app sends some keys with trailing spaces). */
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, FilePart> files = new LinkedHashMap<>();

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = exchange.getRequestURI();
        // Through an HTTP proxy the request line carries the absolute URI; otherwise the Host
        // header names the site.
        String h = uri.getHost();
        if (h == null) {
            h = exchange.getRequestHeaders().getFirst("Host");
        }
        if (h == null) {
            h = "";
        }
        int colon = h.indexOf(':');
        host = (colon >= 0 ? h.substring(0, colon) : h).toLowerCase(Locale.ROOT);
        path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath());
        if (uri.getRawQuery() != null) {
            parseUrlEncoded(uri.getRawQuery());
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null) {
            contentType = "";
        }
        String lower = contentType.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            String boundary = headerParam(contentType, "boundary");
            if (boundary != null) {
                parseMultipart(body, boundary);
            }
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    String get(String key) {
        return params.get(key);
    }

    /** The field, or "" when it is missing. */
    String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    boolean has(String key) {
        String v = params.get(key);
        return v != null && !v.isEmpty();
    }

    long num(String key, long def) {
        try {
            return Long.parseLong(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double dbl(String key, double def) {
        try {
            return Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void put(String key, String value) {
        params.put(key.trim(), value);
    }

    private void parseUrlEncoded(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            put(decodeForm(k), decodeForm(v));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart = skipCrlf(body, partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd >= 0 && headerEnd <= partEnd) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                byte[] data = new byte[Math.max(0, partEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                addPart(headers, data);
            }
            pos = next;
        }
    }

    private void addPart(String headers, byte[] data) {
        String disposition = null;
        String type = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-disposition")) {
                disposition = value;
            } else if (name.equals("content-type")) {
                type = value;
            }
        }
        if (disposition == null) {
            return;
        }
        String name = headerParam(disposition, "name");
        if (name == null) {
            return;
        }
        String fileName = headerParam(disposition, "filename");
        if (fileName != null) {
            files.put(name.trim(), new FilePart(fileName, type, data));
        } else {
            put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** A parameter of a header value, e.g. boundary of Content-Type or name of Content-Disposition. */
    static String headerParam(String header, String param) {
        String lower = header.toLowerCase(Locale.ROOT);
        String key = param.toLowerCase(Locale.ROOT) + "=";
        int i = 0;
        while ((i = lower.indexOf(key, i)) >= 0) {
            // the key must start a parameter, not end another one ("filename=" holds "name=")
            char before = i == 0 ? ';' : lower.charAt(i - 1);
            if (before == ';' || before == ' ' || before == '\t') {
                String rest = header.substring(i + key.length());
                if (rest.startsWith("\"")) {
                    int end = rest.indexOf('"', 1);
                    return end < 0 ? rest.substring(1) : rest.substring(1, end);
                }
                int end = rest.indexOf(';');
                return (end < 0 ? rest : rest.substring(0, end)).trim();
            }
            i += key.length();
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String decode(String s) {
        // paths keep '+' as it is; only %xx escapes are decoded
        return decodeForm(s.replace("+", "%2B"));
    }
}
