package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "sde": the member's door keys and the door-opening log. Table door_keys
 * (member_id, community_id, door_eq_id, door_eq_name, device_sncode, smd_opwd, expires_time in
 * epoch seconds, is_net ...), door_logs (made as doors open). The door hardware is not here: a
 * network open is refused for an unknown, expired or non-network key or a wrong door password,
 * and every attempt is logged.
 */
public class SdeController extends Controller {

    private static final String[] KEY_FIELDS = {"key_id", "smd_opwd", "door_eq_id", "door_eq_name",
            "device_sncode", "deviceId", "sdkKey", "is_WIFI", "is_Bluetooth", "is_QRC", "is_NFC",
            "sdkKey_time", "last_open_time", "door_type", "is_oneline", "is_used", "bluetooth_mac",
            "chat_account", "chat_pwd", "expires_time", "is_net", "is_pwd"};

    /**
     * The member's door keys in community_id and lift keys (table lift_keys: slc_id, slc_name,
     * device_sncode, expires_time ...), each paged: {key_list: [...], slckey_data: [...]}.
     */
    public Reply get_my_sdkeys(Request req) {
        JsonObject u = req.user();
        List<JsonObject> keys = keys(req, u);
        JsonArray list = new JsonArray();
        for (JsonObject k : req.page(keys)) {
            list.add(Store.pick(k, KEY_FIELDS));
        }
        JsonObject d = new JsonObject();
        d.add("key_list", list);
        JsonArray lifts = new JsonArray();
        for (JsonObject k : req.page(req.store.filter("lift_keys", "member_id", Store.str(u, "member_id")))) {
            lifts.add(k.deepCopy());
        }
        d.add("slckey_data", lifts);
        return Reply.ok(d);
    }

    /** Opens a door over the network with one of the member's keys. */
    public Reply net_open_door(Request req) {
        JsonObject u = req.user();
        JsonObject key = null;
        for (JsonObject k : req.store.filter("door_keys", "member_id", Store.str(u, "member_id"))) {
            if (Store.str(k, "device_sncode").equals(req.param("device_sncode", ""))) {
                key = k;
            }
        }
        if (key == null) {
            return Reply.fail("您没有该门的钥匙");
        }
        String refused = null;
        long expires = 0;
        try {
            expires = Long.parseLong(Store.str(key, "expires_time"));
        } catch (NumberFormatException ignored) {
            // counts as expired
        }
        if (expires < System.currentTimeMillis() / 1000) {
            refused = "钥匙已过期";
        } else if (!"Y".equals(Store.str(key, "is_net"))) {
            refused = "该钥匙不支持远程开门";
        } else if (!Store.str(key, "smd_opwd").equals(req.param("smd_opwd", ""))) {
            refused = "开门密码错误";
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject log = new JsonObject();
        log.addProperty("dp_log_id", req.store.nextId("door_logs", "dp_log_id"));
        log.addProperty("member_id", Store.str(u, "member_id"));
        log.addProperty("community_id", Store.str(key, "community_id"));
        log.addProperty("door_eq_id", Store.str(key, "door_eq_id"));
        log.addProperty("door_eq_name", Store.str(key, "door_eq_name"));
        log.addProperty("open_type", "远程开门");
        log.addProperty("link_type", "网络");
        log.addProperty("post_time", now);
        log.addProperty("is_success", refused == null ? "Y" : "N");
        req.store.table("door_logs").add(log);
        if (refused != null) {
            return Reply.fail(refused);
        }
        key.addProperty("last_open_time", now);
        return Reply.ok("开门成功");
    }

    /** The member's door-opening log in community_id, newest first, paged. */
    public Reply get_open_log(Request req) {
        JsonObject u = req.user();
        String community = req.param("community_id", "");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject l : req.store.filter("door_logs", "member_id", Store.str(u, "member_id"))) {
            if (community.isEmpty() || community.equals(Store.str(l, "community_id"))) {
                rows.add(l);
            }
        }
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject l : req.page(rows)) {
            out.add(Store.pick(l, "dp_log_id", "door_eq_id", "open_type", "link_type", "post_time",
                    "door_eq_name", "is_success"));
        }
        return Reply.ok(out);
    }

    /**
     * A key application for a room of the member (subd[...]; save_token in subd[save_token]):
     * name, an 11-digit phone and the room are required; a public-door key (door type 1) needs
     * the face photo (face_img). Kept in table sdkey_applies as 待审核 until the property checks it.
     */
    public Reply sdkey_submit(Request req) {
        JsonObject u = req.user();
        if (!req.store.checkSaveToken(req.param("subd[save_token]"), Store.str(u, "member_id"))) {
            return Reply.state("4", "save_token无效，请重试");
        }
        String name = req.param("subd[true_name]", "").trim();
        String phone = req.param("subd[phone]", "").trim();
        if (name.isEmpty()) {
            return Reply.fail("请输入姓名");
        }
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("请输入正确手机号");
        }
        JsonObject room = req.store.find("rooms", "room_id", req.param("subd[room_id]"));
        if (room == null) {
            return Reply.fail("请选择房号");
        }
        String keyType = req.param("subd[key_type]", "APP");
        boolean face = !req.files("face_img").isEmpty();
        String id = req.store.nextId("sdkey_applies", "apkey_id");
        JsonObject a = new JsonObject();
        a.addProperty("apkey_id", id);
        a.addProperty("member_id", Store.str(u, "member_id"));
        a.addProperty("community_id", Store.str(room, "community_id"));
        a.addProperty("room_id", Store.str(room, "room_id"));
        a.addProperty("key_type", "ALL".equals(keyType) ? "APP" : keyType);
        a.addProperty("door_type", req.param("subd[door_type]", "全部"));
        a.addProperty("room_add", req.param("subd[room_add]", ""));
        a.addProperty("true_name", name);
        a.addProperty("phone", phone);
        a.addProperty("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        a.addProperty("status", "N");
        a.addProperty("remark", "待审核");
        a.addProperty("check_time", "");
        a.addProperty("face_img", face ? backend.Accounts.imageUrl("img/face/face_" + id + ".png") : "");
        if (face) {
            UploadController.keep(req, req.files("face_img").get(0), "img/face/face_" + id + ".png", "img/face/face_" + id + ".png");
        }
        req.store.table("sdkey_applies").add(a);
        if ("ALL".equals(keyType)) {
            JsonObject sd = a.deepCopy();
            sd.addProperty("apkey_id", req.store.nextId("sdkey_applies", "apkey_id"));
            sd.addProperty("key_type", "SD");
            req.store.table("sdkey_applies").add(sd);
        }
        return Reply.ok("申请已提交，请等待物业审核");
    }

    /** The member's key applications of key_type (APP / SD) in community_id, newest first, paged. */
    public Reply get_sdkey_apply_list(Request req) {
        JsonObject u = req.user();
        String community = req.param("community_id", "");
        String type = req.param("key_type", "APP");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : req.store.filter("sdkey_applies", "member_id", Store.str(u, "member_id"))) {
            if ((community.isEmpty() || community.equals(Store.str(a, "community_id")))
                    && type.equals(Store.str(a, "key_type"))) {
                rows.add(a);
            }
        }
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject a : req.page(rows)) {
            out.add(Store.pick(a, "apkey_id", "door_type", "room_add", "true_name", "phone", "post_time",
                    "status", "remark", "check_time", "face_img"));
        }
        return Reply.ok(out);
    }

    /**
     * The surveillance cameras of community_id (table cameras: equipment_name, is_online Y/N,
     * access_mode P public / L limited), for a verified resident (my_communities.is_real Y).
     */
    public Reply get_camera_list(Request req) {
        JsonObject u = req.user();
        String community = req.param("community_id", "");
        boolean resident = false;
        for (JsonObject c : req.store.filter("my_communities", "member_id", Store.str(u, "member_id"))) {
            resident |= community.equals(Store.str(c, "community_id")) && "Y".equals(Store.str(c, "is_real"));
        }
        if (!resident) {
            return Reply.fail("您在本小区尚未通过业主认证");
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : req.store.filter("cameras", "community_id", community)) {
            out.add(Store.pick(c, "camera_id", "equipment_name", "is_online", "access_mode"));
        }
        return Reply.ok(out);
    }

    private static List<JsonObject> keys(Request req, JsonObject u) {
        String community = req.param("community_id", "");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject k : req.store.filter("door_keys", "member_id", Store.str(u, "member_id"))) {
            if (community.isEmpty() || community.equals(Store.str(k, "community_id"))) {
                out.add(k);
            }
        }
        return out;
    }
}
