package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The stand-in's state, in memory: tables of JSON records seeded from seed.json (users, cities,
 * communities, buildings, rooms, my_communities, notices, news, bills, products, stores, ...),
 * plus what the server keeps between requests: login sessions, save tokens, SMS codes and the
 * bytes of uploaded files.
 * A table is a list of JsonObject records; controllers read and change them directly, under the
 * store's lock (every request runs under it, see {@link Backend}).
 */
public class Store {

    private static final long SAVE_TOKEN_TTL_MS = 60L * 60 * 1000;
    private static final long SMS_TTL_MS = 10L * 60 * 1000;

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    /** session_key -> member_id */
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** save_token -> {member_id or "", expiry} */
    private final Map<String, String[]> saveTokens = new HashMap<String, String[]>();
    /** purpose|phone -> {code, expiry} */
    private final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
    /** purpose|phone -> expiry of a check already passed (e.g. reset password after the code) */
    private final Map<String, Long> verified = new HashMap<String, Long>();
    /** phone -> last code sent, whatever the purpose */
    private final Map<String, String> lastCode = new HashMap<String, String>();
    /** path of an uploaded file (img/...) -> its bytes, which /img/path answers */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();

    // ------------------------------------------------------------------ seed

    /** Loads seed.json: from the class path (/seed.json), else the file backend.seed or stubs/backend/data/seed.json. */
    public static Store fromSeed() {
        Store s = new Store();
        JsonObject seed = readSeed();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = s.table(e.getKey());
            if (e.getValue().isJsonArray()) {
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    if (r.isJsonObject()) {
                        rows.add(r.getAsJsonObject());
                    }
                }
            }
        }
        return s;
    }

    private static JsonObject readSeed() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        try {
            if (in == null) {
                String p = System.getProperty("backend.seed", "stubs/backend/data/seed.json");
                File f = new File(p);
                if (!f.exists()) {
                    f = new File("/work/main/stubs/backend/data/seed.json");
                }
                if (!f.exists()) {
                    Backend.log("no seed.json found; starting empty");
                    return new JsonObject();
                }
                in = new FileInputStream(f);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    // ------------------------------------------------------------------ tables

    /** The table's rows (created empty when the seed has none). */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    /** The first row whose field equals value (compared as strings), or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject o : table(table)) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Every row whose field equals value (compared as strings). */
    public List<JsonObject> filter(String table, String field, String value) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : table(table)) {
            if (str(o, field).equals(value)) {
                l.add(o);
            }
        }
        return l;
    }

    /** Next free numeric id of a table: 1 + the largest value of idField. */
    public String nextId(String table, String idField) {
        long max = 0;
        for (JsonObject o : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(o, idField)));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** A field as a string: "" when absent or null; arrays and objects as JSON text. */
    public static String str(JsonObject o, String field) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A whole number written as text, or def when the text is not one. */
    public static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A shallow copy holding only the fields named (absent ones as ""). */
    public static JsonObject pick(JsonObject o, String... fields) {
        JsonObject c = new JsonObject();
        for (String f : fields) {
            JsonElement e = o.get(f);
            c.add(f, e == null || e.isJsonNull() ? new com.google.gson.JsonPrimitive("") : e.deepCopy());
        }
        return c;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    // ------------------------------------------------------------------ users and passwords

    public JsonObject userById(String memberId) {
        return memberId == null || memberId.isEmpty() ? null : find("users", "member_id", memberId);
    }

    public JsonObject userByPhone(String phone) {
        return phone == null || phone.isEmpty() ? null : find("users", "mobile_phone", phone.trim());
    }

    public static String md5(String s) {
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            byte[] b = d.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MD5 of the member's password (seed rows hold it plain as "password" or hashed as "password_md5"). */
    public static String passwordMd5(JsonObject user) {
        String h = str(user, "password_md5");
        if (!h.isEmpty()) {
            return h.toLowerCase();
        }
        String p = str(user, "password");
        return p.isEmpty() ? "" : md5(p);
    }

    /**
     * Checks a password as sent: the current app sends its MD5 (Encrypt.MD5), the older screens
     * send it plain; both are accepted. A member without a password never matches.
     */
    public static boolean passwordMatches(JsonObject user, String sent) {
        String stored = passwordMd5(user);
        if (stored.isEmpty() || sent == null || sent.isEmpty()) {
            return false;
        }
        return stored.equalsIgnoreCase(sent.trim()) || stored.equals(md5(sent));
    }

    /** Stores a new password given as sent (MD5 from the current app, plain from the older one). */
    public static void setPassword(JsonObject user, String sent) {
        String s = sent.trim();
        String h = s.matches("[0-9a-fA-F]{32}") ? s.toLowerCase() : md5(s);
        user.remove("password");
        user.addProperty("password_md5", h);
    }

    // ------------------------------------------------------------------ sessions

    public synchronized String newSession(JsonObject user) {
        String key = token(16);
        sessions.put(key, str(user, "member_id"));
        user.addProperty("session_key", key);
        return key;
    }

    /** The member the session key was issued to, if it was issued to memberId; else null. */
    public synchronized JsonObject sessionUser(String memberId, String sessionKey) {
        if (sessionKey == null || sessionKey.isEmpty()) {
            return null;
        }
        String owner = sessions.get(sessionKey);
        if (owner == null || (memberId != null && !memberId.isEmpty() && !owner.equals(memberId))) {
            return null;
        }
        return userById(owner);
    }

    public synchronized void endSessions(String memberId) {
        sessions.values().removeIf(v -> v.equals(memberId));
    }

    // ------------------------------------------------------------------ save tokens

    /** A new save_token, tied to the member when one is given (null for a guest). */
    public synchronized String issueSaveToken(String memberId) {
        String t = token(12);
        saveTokens.put(t, new String[] {memberId == null ? "" : memberId,
                String.valueOf(System.currentTimeMillis() + SAVE_TOKEN_TTL_MS)});
        return t;
    }

    /** True when the token was issued, has not expired and (if tied to a member) belongs to memberId. */
    public synchronized boolean checkSaveToken(String token, String memberId) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        String[] t = saveTokens.get(token);
        if (t == null || Long.parseLong(t[1]) < System.currentTimeMillis()) {
            return false;
        }
        return t[0].isEmpty() || memberId == null || t[0].equals(memberId);
    }

    // ------------------------------------------------------------------ SMS codes

    /** Generates a 6-digit code for the phone and purpose, and "sends" it: it is printed to the log. */
    public synchronized String sendSms(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + "|" + phone, new String[] {code,
                String.valueOf(System.currentTimeMillis() + SMS_TTL_MS)});
        lastCode.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        System.out.flush();
        return code;
    }

    /** The code last sent to the phone for the purpose (for tests), or null. */
    public synchronized String lastSms(String phone, String purpose) {
        String[] c = smsCodes.get(purpose + "|" + phone);
        return c == null ? null : c[0];
    }

    /** The code last sent to the phone for any purpose (for tests), or null. */
    public synchronized String lastSms(String phone) {
        return lastCode.get(phone);
    }

    /** Checks and uses up the code sent to the phone for the purpose. */
    public synchronized boolean checkSms(String phone, String purpose, String code) {
        String[] c = smsCodes.get(purpose + "|" + phone);
        if (c == null || code == null || !c[0].equals(code.trim())
                || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(purpose + "|" + phone);
        return true;
    }

    /** Remembers for a while that the phone passed a check for the purpose (e.g. the reset code). */
    public synchronized void markVerified(String phone, String purpose) {
        verified.put(purpose + "|" + phone, System.currentTimeMillis() + SMS_TTL_MS);
    }

    /** Uses up a check passed earlier by markVerified. */
    public synchronized boolean takeVerified(String phone, String purpose) {
        Long until = verified.remove(purpose + "|" + phone);
        return until != null && until >= System.currentTimeMillis();
    }

    // ------------------------------------------------------------------ uploaded files

    /** Keeps the bytes of a file uploaded under path (img/...). */
    public synchronized void keepFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** The bytes uploaded under path (img/...), or null for a path no upload made. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    public String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
