package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * One request to the stand-in: its path, the form fields (query string, url-encoded body or
 * multipart text parts; later ones win) and the uploaded files of a multipart body. The helpers
 * at the bottom do the checks every controller shares: the session (state 405), the save_token
 * (state 4) and paging.
 */
public class Request {

    /** One uploaded file of a multipart body. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final Map<String, List<Upload>> files = new LinkedHashMap<String, List<Upload>>();
    public final Store store;

    public Request(Store store, String method, String path, String query, String contentType, byte[] body) {
        this.store = store;
        this.method = method;
        this.path = path == null ? "/" : path;
        parseUrlEncoded(query);
        if (body != null && body.length > 0) {
            String ct = contentType == null ? "" : contentType.toLowerCase();
            if (ct.startsWith("multipart/")) {
                parseMultipart(contentType, body);
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    // ------------------------------------------------------------------ fields

    /** The field's value, or "" when it was not sent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The first field of the names given that was sent (callers spell the same field differently). */
    public String first(String... names) {
        for (String n : names) {
            if (has(n)) {
                return param(n);
            }
        }
        return "";
    }

    /** A field that must be present; otherwise the request is refused with the message given. */
    public String require(String name, String message) {
        if (!has(name)) {
            throw new Halt(Reply.fail(message));
        }
        return param(name).trim();
    }

    /** The uploads sent as field or as field[0], field[1], ... (as the app names several), in arrival order. */
    public List<Upload> files(String field) {
        List<Upload> l = new ArrayList<Upload>();
        for (Map.Entry<String, List<Upload>> e : files.entrySet()) {
            if (e.getKey().equals(field) || e.getKey().matches(java.util.regex.Pattern.quote(field) + "\\[\\d+\\]")) {
                l.addAll(e.getValue());
            }
        }
        return l;
    }

    /** Every upload whatever its field name, in arrival order. */
    public List<Upload> allFiles() {
        List<Upload> all = new ArrayList<Upload>();
        for (List<Upload> l : files.values()) {
            all.addAll(l);
        }
        return all;
    }

    // ------------------------------------------------------------------ shared checks

    /**
     * The logged-in member: user_id (or member_id) must name a member and session_key must be the
     * key issued to that member at login. Anything else ends the request with state 405.
     */
    public JsonObject user() {
        String id = first("user_id", "member_id");
        String key = param("session_key");
        JsonObject u = store.sessionUser(id, key);
        if (u == null) {
            throw new Halt(Reply.state("405", "登录已过期，请重新登录"));
        }
        return u;
    }

    /** The member if the request carries a valid session, else null (for screens open to guests). */
    public JsonObject userOrNull() {
        return store.sessionUser(first("user_id", "member_id"), param("session_key"));
    }

    /**
     * Checks save_token on a write: it must be a token the stand-in issued (user/get_save_token),
     * not expired and, when it was issued to a member, issued to this one. Refused with state 4,
     * which the callers answer by fetching a new token and sending again.
     */
    public void requireSaveToken(JsonObject user) {
        String memberId = user == null ? null : Store.str(user, "member_id");
        if (!store.checkSaveToken(param("save_token"), memberId)) {
            throw new Halt(Reply.state("4", "save_token无效，请重试"));
        }
    }

    public int startNum() {
        return Math.max(0, intParam("start_num", 0));
    }

    public int perPage() {
        int n = intParam("per_pager_nums", 10);
        return n <= 0 ? 10 : n;
    }

    /** The page of the list that start_num / per_pager_nums ask for. */
    public <T> List<T> page(List<T> all) {
        int from = Math.min(startNum(), all.size());
        int to = Math.min(all.size(), from + perPage());
        return new ArrayList<T>(all.subList(from, to));
    }

    // ------------------------------------------------------------------ parsing

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            // skip CRLF after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int h = indexOf(body, sep, start);
        if (h < 0 || h > end) {
            return;
        }
        String headers = new String(body, start, h - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerAttr(line, "name");
                fileName = headerAttr(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        int dataStart = h + sep.length;
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (fileName != null) {
            List<Upload> l = files.get(name);
            if (l == null) {
                l = new ArrayList<Upload>();
                files.put(name, l);
            }
            l.add(new Upload(name, fileName, type, data));
        } else {
            params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String headerAttr(String line, String attr) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(attr + "=")) {
                String v = p.substring(attr.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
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
}
