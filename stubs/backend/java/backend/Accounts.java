package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Account rules shared by the ml_api and the older PHP handlers: phone format, creating a member,
 * the login data the app stores, and binding a member to a room.
 */
public final class Accounts {

    private Accounts() {
    }

    public static boolean validPhone(String phone) {
        return phone != null && phone.trim().matches("1\\d{10}");
    }

    /** Creates a member for the phone with the password as sent (MD5 or plain). */
    public static JsonObject createUser(Store store, String phone, String password) {
        JsonObject u = new JsonObject();
        String id = store.nextId("users", "member_id");
        u.addProperty("member_id", id);
        u.addProperty("mobile_phone", phone);
        Store.setPassword(u, password);
        u.addProperty("nick_name", "邻居" + phone.substring(phone.length() - 4));
        u.addProperty("true_name", "");
        u.addProperty("avatar", "img/avatar/avatar_" + id + ".png");
        u.addProperty("sex", "0");
        u.addProperty("birthday", "");
        u.addProperty("signature", "");
        u.addProperty("idcard", "");
        u.addProperty("email", "");
        u.addProperty("qq", "");
        u.addProperty("meilin_code", String.valueOf(100000 + Integer.parseInt(id)));
        u.addProperty("chat_account", "ml" + id);
        u.addProperty("chat_pwd", store.token(6));
        u.addProperty("integral", "0");
        u.addProperty("balance", "0.00");
        u.addProperty("coupon_nums", "0");
        u.addProperty("post_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.table("users").add(u);
        return u;
    }

    /** An image path of a record ("img/...") as an absolute URL of this stand-in; URLs stay as they are. */
    public static String imageUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        String base = Backend.baseUrl();
        return (base == null ? "http://127.0.0.1/" : base) + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The URL of the member's QR card (a QR code of the member, see Images.qrText). */
    public static String qrcodeUrl(JsonObject user) {
        return imageUrl("img/qrcode/qrcode_" + Store.str(user, "member_id") + ".png");
    }

    /**
     * What a login or registration answers: the member's profile and a new session key (the keys
     * the app stores: member_id, session_key, chat_account, chat_pwd, nick_name, avatar, ...).
     */
    public static JsonObject loginData(Store store, JsonObject user) {
        String key = store.newSession(user);
        JsonObject d = Store.pick(user, "member_id", "mobile_phone", "nick_name", "true_name", "sex", "birthday",
                "signature", "idcard", "email", "qq", "meilin_code", "chat_account", "chat_pwd", "integral",
                "balance", "coupon_nums");
        d.addProperty("session_key", key);
        d.addProperty("avatar", imageUrl(Store.str(user, "avatar")));
        d.addProperty("avatar_big", imageUrl(Store.str(user, "avatar")));
        d.addProperty("my_qrcode", qrcodeUrl(user));
        d.addProperty("phone_is_verify", "Y");
        d.addProperty("email_is_verify", "N");
        d.addProperty("is_receive_notice", "Y");
        JsonObject def = defaultCommunity(store, Store.str(user, "member_id"));
        d.addProperty("is_true_name", def != null && "Y".equals(Store.str(def, "is_real")) ? "Y" : "N");
        d.addProperty("owner_type", def == null ? "" : Store.str(def, "owner_type"));
        d.addProperty("family_role", def == null ? "" : Store.str(def, "family_role"));
        d.addProperty("community_count", store.filter("my_communities", "member_id", Store.str(user, "member_id")).size());
        d.add("family_roles", familyRoles(store));
        JsonArray reasons = new JsonArray();
        for (JsonObject r : store.table("complain_reasons")) {
            reasons.add(Store.pick(r, "id", "name"));
        }
        d.add("complain_content", reasons);
        // URL prefixes the app puts before relative file names of uploads (avatars, images). The
        // replies give a record's video and voice as whole URLs, which some screens play as they
        // are; the repair screens download them from app_video_url / app_voice_url joined before
        // them, so these two are "url:", the prefix a URL may carry (RFC 1738), which URL drops.
        String base = Backend.baseUrl() == null ? "http://127.0.0.1/" : Backend.baseUrl();
        d.addProperty("app_avatar_url", base);
        d.addProperty("app_image_url", base);
        d.addProperty("app_video_url", "url:");
        d.addProperty("app_voice_url", "url:");
        return d;
    }

    public static JsonArray familyRoles(Store store) {
        JsonArray a = new JsonArray();
        for (JsonObject r : store.table("family_roles")) {
            a.add(Store.pick(r, "id", "name"));
        }
        return a;
    }

    /** The member's current community (is_default Y, else the first bound), or null. */
    public static JsonObject defaultCommunity(Store store, String memberId) {
        JsonObject first = null;
        for (JsonObject mc : store.filter("my_communities", "member_id", memberId)) {
            if ("Y".equals(Store.str(mc, "is_default"))) {
                return mc;
            }
            if (first == null) {
                first = mc;
            }
        }
        return first;
    }

    /**
     * Binds the member to a community (and room, when given): reuses the member's row for that
     * community or adds one, and makes it the current one. Returns the my_communities row.
     */
    public static JsonObject bind(Store store, String memberId, String communityId, String roomId) {
        JsonObject row = null;
        for (JsonObject mc : store.filter("my_communities", "member_id", memberId)) {
            if (Store.str(mc, "community_id").equals(communityId)) {
                row = mc;
            }
            mc.addProperty("is_default", "N");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("mycommunity_id", store.nextId("my_communities", "mycommunity_id"));
            row.addProperty("member_id", memberId);
            row.addProperty("community_id", communityId);
            row.addProperty("room_id", "");
            row.addProperty("is_real", "N");
            row.addProperty("verify_type", "N");
            row.addProperty("owner_type", "");
            row.addProperty("family_role", "");
            store.table("my_communities").add(row);
        }
        if (roomId != null && !roomId.isEmpty() && !roomId.equals(Store.str(row, "room_id"))) {
            row.addProperty("room_id", roomId);
            row.addProperty("is_real", "N");
            row.addProperty("verify_type", "N");
        }
        row.addProperty("is_default", "Y");
        return row;
    }

    /** Marks the member's row for the room's community as verified for that room. */
    public static JsonObject verify(Store store, String memberId, JsonObject room, String ownerType, String familyRole,
            String how) {
        JsonObject row = bind(store, memberId, Store.str(room, "community_id"), Store.str(room, "room_id"));
        row.addProperty("room_id", Store.str(room, "room_id"));
        row.addProperty("is_real", "Y");
        row.addProperty("verify_type", how);
        row.addProperty("owner_type", ownerType == null ? "" : ownerType);
        row.addProperty("family_role", familyRole == null ? "" : familyRole);
        return row;
    }

    /** "3栋2单元1201" */
    public static String roomAddress(Store store, JsonObject room) {
        if (room == null) {
            return "";
        }
        JsonObject b = store.find("buildings", "building_id", Store.str(room, "building_id"));
        return Store.str(b, "building_no") + Store.str(room, "unit_number") + "单元" + Store.str(room, "room_number");
    }

    /** "138****0001" */
    public static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
