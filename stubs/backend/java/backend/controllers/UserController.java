package backend.controllers;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Halt;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "user": accounts, passwords, save tokens, identity checks, home data. */
public class UserController extends Controller {

    /**
     * A save_token for the next write (Encrypt.GetSaveToken). Tied to the member when the request
     * carries a valid session. No upgrade_info: this build is the newest.
     */
    public Reply get_save_token(Request req) {
        JsonObject u = req.userOrNull();
        String t = req.store.issueSaveToken(u == null ? null : Store.str(u, "member_id"));
        JsonObject d = new JsonObject();
        d.addProperty("save_token", t);
        return Reply.ok(d).put("save_token", t);
    }

    /** Log in with phone and password (the app sends Encrypt.MD5 of it; plain text is accepted too). */
    public Reply login(Request req) {
        String phone = req.first("user[mobile_phone]", "mobile_phone", "user_name").trim();
        String pwd = req.first("user[user_password]", "user_password", "password");
        if (phone.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        if (pwd.isEmpty()) {
            return Reply.fail("请输入密码");
        }
        JsonObject u = req.store.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号尚未注册");
        }
        if (!Store.passwordMatches(u, pwd)) {
            return Reply.fail("密码错误");
        }
        return Reply.ok(Accounts.loginData(req.store, u));
    }

    /** Register: phone, the SMS code sent by sms/get_reg_pin, password twice. Logs the new member in. */
    public Reply register(Request req) {
        String phone = req.first("user[mobile_phone]", "mobile_phone").trim();
        String pin = req.first("user[phone_pin]", "phone_pin");
        String p1 = req.first("user[user_password]", "user_password");
        String p2 = req.first("user[user_password_confirm]", "user_password_confirm");
        if (!Accounts.validPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (req.store.userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册，请直接登录");
        }
        if (p1.isEmpty() || !p1.equals(p2)) {
            return Reply.fail("两次输入的密码不一致");
        }
        if (!req.store.checkSms(phone, "reg", pin)) {
            return Reply.fail("验证码错误或已过期");
        }
        JsonObject u = Accounts.createUser(req.store, phone, p1);
        return Reply.ok(Accounts.loginData(req.store, u));
    }

    /**
     * Forgotten password, step 1: checks the code sent by sms/get_pwd_pin. The phone may then set a
     * new password with user/get_userpwd (once, within 10 minutes).
     */
    public Reply check_pwd_pin(Request req) {
        String phone = req.first("user[mobile_phone]", "mobile_phone").trim();
        String pin = req.first("user[phone_pin]", "phone_pin");
        if (!Accounts.validPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (req.store.userByPhone(phone) == null) {
            return Reply.fail("该手机号尚未注册");
        }
        if (!req.store.checkSms(phone, "pwd", pin)) {
            return Reply.fail("验证码错误或已过期");
        }
        req.store.markVerified(phone, "pwd");
        JsonObject d = new JsonObject();
        d.addProperty("mobile_phone", phone);
        d.addProperty("save_token", req.store.issueSaveToken(null));
        return Reply.ok(d);
    }

    /**
     * Forgotten password, step 2 (ForgetPassword2Activity): new password twice (MD5) and a
     * save_token; the phone must have passed user/check_pwd_pin. Ends the member's sessions.
     */
    public Reply get_userpwd(Request req) {
        req.requireSaveToken(null);
        String phone = req.param("user[mobile_phone]").trim();
        String p1 = req.param("user[user_password]");
        String p2 = req.param("user[user_password_confirm]");
        JsonObject u = req.store.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号尚未注册");
        }
        if (p1.isEmpty() || !p1.equals(p2)) {
            return Reply.fail("两次输入的密码不一致");
        }
        if (!req.store.takeVerified(phone, "pwd")) {
            return Reply.fail("请先获取并填写短信验证码");
        }
        Store.setPassword(u, p1);
        req.store.endSessions(Store.str(u, "member_id"));
        return Reply.ok("密码重置成功");
    }

    /** Owner check by QR code (is_qrcode Y: the room's code) or by a family invite code (is_qrcode N). */
    public Reply qrcode_audit(Request req) {
        JsonObject u = req.user();
        String code = req.param("qrcode_pwd").trim();
        if (code.isEmpty()) {
            return Reply.fail("请输入邀请码");
        }
        JsonObject room = null;
        String ownerType = req.param("owner_type", "1");
        String role = "";
        if ("Y".equals(req.param("is_qrcode"))) {
            room = req.store.find("rooms", "qrcode_pwd", code);
        } else {
            JsonObject invite = req.store.find("invite_codes", "invite_code", code);
            if (invite != null) {
                room = req.store.find("rooms", "room_id", Store.str(invite, "room_id"));
                ownerType = "2";
                role = Store.str(invite, "family_role");
            }
        }
        if (room == null) {
            return Reply.fail("二维码或邀请码无效");
        }
        Accounts.verify(req.store, Store.str(u, "member_id"), room, ownerType, role, "Q");
        return Reply.ok("认证成功");
    }

    /**
     * Owner check by the owner's phone (IdYanZhengActivity): the code sms/get_audit_pin sent to
     * the phone_index-th owner phone of the room. Binds and verifies the room.
     */
    public Reply phone_audit(Request req) {
        JsonObject u = req.user();
        JsonObject room = req.store.find("rooms", "room_id", req.param("room_id"));
        if (room == null) {
            return Reply.fail("请选择房间号");
        }
        String phone = ownerPhone(room, req.intParam("phone_index", 0));
        if (phone == null) {
            return Reply.fail("该房间不支持手机号认证");
        }
        if (!req.store.checkSms(phone, "audit", req.param("phone_pin"))) {
            return Reply.fail("验证码错误或已过期");
        }
        JsonObject row = Accounts.verify(req.store, Store.str(u, "member_id"), room, req.param("owner_type", "1"),
                req.param("family_role_id"), "P");
        JsonObject d = new JsonObject();
        d.addProperty("mycommunity_id", Store.str(row, "mycommunity_id"));
        d.addProperty("msg", "认证成功");
        return Reply.ok(d);
    }

    /**
     * Manual check (YezhuAuditActivity3): name, id card and room go to the property for review;
     * the community row shows verify_type "A" (under review) until then.
     */
    public Reply real_name_audit(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String name = req.first("audit[true_name]", "true_name").trim();
        String idcard = req.first("audit[idcard]", "idcard").trim();
        JsonObject room = req.store.find("rooms", "room_id", req.first("audit[room_id]", "room_id"));
        if (name.isEmpty()) {
            return Reply.fail("请输入真实姓名");
        }
        if (!idcard.matches("\\d{17}[0-9Xx]")) {
            return Reply.fail("请输入正确的身份证号");
        }
        if (room == null) {
            return Reply.fail("请选择房间号");
        }
        JsonObject row = Accounts.bind(req.store, Store.str(u, "member_id"), Store.str(room, "community_id"),
                Store.str(room, "room_id"));
        row.addProperty("verify_type", "A");
        row.addProperty("owner_type", req.first("audit[owner_type]", "owner_type"));
        row.addProperty("family_role", req.first("audit[family_role_id]", "family_role_id"));
        JsonObject audit = new JsonObject();
        audit.addProperty("audit_id", req.store.nextId("audits", "audit_id"));
        audit.addProperty("member_id", Store.str(u, "member_id"));
        audit.addProperty("room_id", Store.str(room, "room_id"));
        audit.addProperty("true_name", name);
        audit.addProperty("idcard", idcard);
        audit.addProperty("owner_type", Store.str(row, "owner_type"));
        audit.addProperty("status", "A");
        req.store.table("audits").add(audit);
        u.addProperty("true_name", name);
        u.addProperty("idcard", idcard);
        return Reply.ok("资料已提交，请等待物业审核");
    }

    /** A room's owner and address (invite family, bills, repairs read it). */
    public Reply get_room_info(Request req) {
        JsonObject u = req.user();
        JsonObject room = req.store.find("rooms", "room_id", req.param("room_id"));
        if (room == null) {
            return Reply.fail("房间不存在");
        }
        JsonObject c = req.store.find("communities", "community_id", Store.str(room, "community_id"));
        JsonObject rd = new JsonObject();
        rd.addProperty("room_id", Store.str(room, "room_id"));
        rd.addProperty("owner_name", Store.str(room, "owner_name"));
        rd.addProperty("community_id", Store.str(room, "community_id"));
        rd.addProperty("community_name", Store.str(c, "community_name"));
        rd.addProperty("room_address", Accounts.roomAddress(req.store, room));
        rd.addProperty("building_area", Store.str(room, "building_area"));
        JsonObject d = new JsonObject();
        d.add("room_data", rd);
        d.addProperty("save_token", req.store.issueSaveToken(Store.str(u, "member_id")));
        return Reply.ok(d);
    }

    /** The member's friends (IM contacts), paged. */
    public Reply friends_list(Request req) {
        JsonObject u = req.user();
        JsonArray out = new JsonArray();
        for (JsonObject f : req.page(req.store.filter("friends", "member_id", Store.str(u, "member_id")))) {
            JsonObject other = req.store.userById(Store.str(f, "my_friend_id"));
            if (other == null) {
                continue;
            }
            JsonObject o = Store.pick(other, "nick_name", "sex", "birthday", "signature", "chat_account", "chat_pwd");
            o.addProperty("friend_id", Store.str(f, "friend_id"));
            o.addProperty("my_friend_id", Store.str(other, "member_id"));
            o.addProperty("avatar", Accounts.imageUrl(Store.str(other, "avatar")));
            o.addProperty("is_at", Store.str(f, "is_at").isEmpty() ? "N" : Store.str(f, "is_at"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Me tab (Fragment4): balance, points, coupons, verification. */
    public Reply home(Request req) {
        JsonObject u = req.user();
        JsonObject def = Accounts.defaultCommunity(req.store, Store.str(u, "member_id"));
        JsonObject d = new JsonObject();
        d.addProperty("share_txt", "邀请邻居一起来用");
        d.addProperty("balance", Store.str(u, "balance").isEmpty() ? "0.00" : Store.str(u, "balance"));
        d.addProperty("integral", Store.str(u, "integral").isEmpty() ? "0" : Store.str(u, "integral"));
        d.addProperty("coupon", Store.str(u, "coupon_nums").isEmpty() ? "0" : Store.str(u, "coupon_nums"));
        d.addProperty("is_true_name", def != null && "Y".equals(Store.str(def, "is_real")) ? "Y" : "N");
        d.addProperty("at_nums", String.valueOf(req.store.filter("friends", "member_id", Store.str(u, "member_id")).size()));
        d.addProperty("fans", String.valueOf(req.store.filter("friends", "my_friend_id", Store.str(u, "member_id")).size()));
        d.addProperty("signature", Store.str(u, "signature"));
        d.addProperty("rank", Store.str(u, "rank").isEmpty() ? "1" : Store.str(u, "rank"));
        return Reply.ok(d);
    }

    /**
     * Home page data (Fragment1) for community_id: weather, banners (adv_list), the community's
     * app grid (community.app_home_menu), notices, hot goods, red-packet flag.
     */
    public Reply meilin(Request req) {
        JsonObject u = req.user();
        JsonObject c = req.store.find("communities", "community_id", req.param("community_id"));
        if (c == null) {
            JsonObject def = Accounts.defaultCommunity(req.store, Store.str(u, "member_id"));
            c = def == null ? null : req.store.find("communities", "community_id", Store.str(def, "community_id"));
        }
        if (c == null) {
            return Reply.fail("请先选择小区");
        }
        String cid = Store.str(c, "community_id");
        JsonObject home = req.store.table("home").isEmpty() ? new JsonObject() : req.store.table("home").get(0);
        JsonObject d = new JsonObject();
        JsonObject hcmenu = new JsonObject();
        hcmenu.addProperty("is_show_service", "Y");
        hcmenu.addProperty("is_show_help", "N");
        d.add("hcmenu", hcmenu);
        d.add("boot_adv", new JsonArray());
        JsonObject wea = home.has("weadata") ? home.getAsJsonObject("weadata").deepCopy() : new JsonObject();
        wea.addProperty("img1", Accounts.imageUrl(Store.str(wea, "img1")));
        d.add("weadata", wea);
        d.addProperty("week_data", Store.str(home, "week_data"));
        d.addProperty("car_limit", Store.str(home, "car_limit"));
        d.addProperty("lunar_data", Store.str(home, "lunar_data"));
        JsonArray anyNotice = new JsonArray();
        for (JsonObject n : req.store.filter("notices", "community_id", cid)) {
            JsonObject o = Store.pick(n, "article_id", "article_title", "remarks", "post_time");
            o.addProperty("article_url", Accounts.imageUrl("article/" + Store.str(n, "article_id") + ".html"));
            o.addProperty("address", Store.str(c, "community_name"));
            o.addProperty("cover_photo", Accounts.imageUrl(Store.str(n, "cover_photo")));
            anyNotice.add(o);
            if (anyNotice.size() >= 3) {
                break;
            }
        }
        d.add("any_notice", anyNotice);
        JsonObject hongbao = new JsonObject();
        hongbao.addProperty("is_show_hongbao", "N");
        hongbao.addProperty("is_open", "N");
        hongbao.addProperty("start_time", 0);
        hongbao.addProperty("last_time", 0);
        d.add("hongbao", hongbao);
        JsonObject community = Store.pick(c, "community_id", "community_name", "property_id", "property_full_name",
                "property_telephone");
        JsonArray menu = new JsonArray();
        for (JsonObject m : req.store.table("app_home_menu")) {
            JsonObject o = Store.pick(m, "app_home_id", "app_home_menu", "is_show", "need_real_name");
            o.addProperty("img", Accounts.imageUrl(Store.str(m, "img")));
            menu.add(o);
        }
        community.add("app_home_menu", menu);
        d.add("community", community);
        JsonArray goods = new JsonArray();
        for (JsonObject p : req.store.table("products")) {
            if ("Y".equals(Store.str(p, "is_hot"))) {
                JsonObject o = p.deepCopy();
                o.addProperty("min_ico", Accounts.imageUrl(Store.str(p, "min_ico")));
                o.addProperty("goods_thumb", Accounts.imageUrl(Store.str(p, "min_ico")));
                o.addProperty("vip_price", Store.str(p, "shop_price"));
                goods.add(o);
            }
        }
        d.add("hot_goods", goods);
        JsonArray bbs = new JsonArray();
        for (JsonObject n : req.store.filter("notices", "community_id", cid)) {
            JsonObject o = new JsonObject();
            o.addProperty("notice_content", Store.str(n, "article_title"));
            o.addProperty("notice_timne", Store.str(n, "post_time"));
            o.addProperty("type", "1");
            o.addProperty("show_url", Accounts.imageUrl("article/" + Store.str(n, "article_id") + ".html"));
            bbs.add(o);
        }
        d.add("notice_bbs", bbs);
        JsonArray adv = new JsonArray();
        for (JsonObject a : req.store.table("adv_list")) {
            JsonObject o = a.deepCopy();
            o.addProperty("img_url", Accounts.imageUrl(Store.str(a, "img_url")));
            adv.add(o);
        }
        d.add("adv_list", adv);
        d.addProperty("is_show_at_freinds", "N");
        d.add("recom_at_freinds", new JsonArray());
        d.add("headlines_news", new JsonArray());
        return Reply.ok(d);
    }

    /** The profile PersonalInformation shows (user_info) and the URL of the member's QR card. */
    public Reply myqrcode(Request req) {
        JsonObject u = req.user();
        JsonObject info = Store.pick(u, "member_id", "mobile_phone", "meilin_code", "true_name", "nick_name",
                "idcard", "birthday", "signature");
        info.addProperty("sex", sexName(Store.str(u, "sex")));
        info.addProperty("avatar", Accounts.imageUrl(Store.str(u, "avatar")));
        info.addProperty("avatar_big", Accounts.imageUrl(Store.str(u, "avatar_big").isEmpty()
                ? Store.str(u, "avatar") : Store.str(u, "avatar_big")));
        JsonObject d = new JsonObject();
        d.add("user_info", info);
        d.addProperty("qrcode", Accounts.imageUrl("img/qrcode/" + Store.str(u, "member_id") + ".png"));
        return Reply.ok(d);
    }

    /** "1"/"2" of the seed as the app shows and sends them. */
    static String sexName(String sex) {
        if ("1".equals(sex) || "男".equals(sex)) {
            return "男";
        }
        if ("2".equals(sex) || "女".equals(sex)) {
            return "女";
        }
        return "";
    }

    /**
     * Saves the profile fields PersonalInformation sends (each user[...] field present replaces the
     * stored one); the nickname may not be emptied, a birthday must be yyyy-MM-dd.
     */
    public Reply edit_userinfo(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        if (req.params.containsKey("user[nick_name]") && req.param("user[nick_name]").trim().isEmpty()) {
            return Reply.fail("昵称不能为空");
        }
        String birthday = req.param("user[birthday]").trim();
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.fail("生日格式不正确");
        }
        for (String k : new String[] {"nick_name", "true_name", "birthday", "signature", "city_id", "community_id",
                "avatar", "avatar_big"}) {
            String key = "user[" + k + "]";
            if (req.params.containsKey(key)) {
                String v = req.param(key).trim();
                if ((k.startsWith("avatar")) && v.startsWith("/")) {
                    v = v.substring(1);
                }
                u.addProperty(k, v);
            }
        }
        if (req.params.containsKey("user[sex]")) {
            u.addProperty("sex", sexName(req.param("user[sex]")));
        }
        return Reply.ok("保存成功");
    }

    /** Moves the member to a new phone: the code sms/get_phone_pin sent to it, and a save_token. */
    public Reply change_phone(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String phone = req.first("user[mobile_phone]", "mobile_phone").trim();
        if (!Accounts.validPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        JsonObject other = req.store.userByPhone(phone);
        if (other != null) {
            return Reply.fail(other == u ? "新手机号与当前手机号相同" : "该手机号已被注册");
        }
        if (!req.store.checkSms(phone, "phone", req.first("user[phone_pin]", "phone_pin"))) {
            return Reply.fail("验证码错误或已过期");
        }
        u.addProperty("mobile_phone", phone);
        return Reply.ok("手机号更换成功");
    }

    /** The member's receiving addresses, default first, in the shape NewReceivingAddress stores. */
    static JsonArray addresses(Store store, String memberId) {
        List<JsonObject> rows = new ArrayList<JsonObject>(store.filter("addresses", "member_id", memberId));
        rows.sort((a, b) -> Store.str(b, "is_default").compareTo(Store.str(a, "is_default")));
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) {
            out.add(Store.pick(a, "address_id", "consignee", "contact", "province", "city", "area", "detailed",
                    "is_default"));
        }
        return out;
    }

    /**
     * Adds (no address[address_id]) or edits one of the member's addresses; is_default Y makes it
     * the only default. Answers the whole list.
     */
    public Reply perfect_myaddress(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String memberId = Store.str(u, "member_id");
        String consignee = req.param("address[consignee]").trim();
        String contact = req.param("address[contact]").trim();
        String detailed = req.param("address[detailed]").trim();
        if (consignee.isEmpty()) {
            return Reply.fail("请输入收货人");
        }
        if (!contact.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
            return Reply.fail("请输入正确的联系电话");
        }
        if (req.param("address[province]").trim().isEmpty() || detailed.isEmpty()) {
            return Reply.fail("请填写完整的地址");
        }
        // A new address comes with address_id "0" (or none).
        String id = req.param("address[address_id]").trim();
        JsonObject a = null;
        if (!id.isEmpty() && !"0".equals(id)) {
            a = req.store.find("addresses", "address_id", id);
            if (a == null || !Store.str(a, "member_id").equals(memberId)) {
                return Reply.fail("地址不存在");
            }
        } else {
            a = new JsonObject();
            a.addProperty("address_id", req.store.nextId("addresses", "address_id"));
            a.addProperty("member_id", memberId);
            req.store.table("addresses").add(a);
        }
        List<JsonObject> mine = req.store.filter("addresses", "member_id", memberId);
        boolean makeDefault = "Y".equals(req.param("address[is_default]")) || mine.size() == 1;
        if (makeDefault) {
            for (JsonObject o : mine) {
                o.addProperty("is_default", "N");
            }
        }
        a.addProperty("consignee", consignee);
        a.addProperty("contact", contact);
        a.addProperty("province", req.param("address[province]").trim());
        a.addProperty("city", req.param("address[city]").trim());
        a.addProperty("area", req.param("address[area]").trim());
        a.addProperty("detailed", detailed);
        a.addProperty("is_default", makeDefault ? "Y" : "N");
        return Reply.ok(addresses(req.store, memberId));
    }

    /** Deletes one of the member's addresses; if it was the default the next one becomes default. */
    public Reply del_myaddress(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String memberId = Store.str(u, "member_id");
        JsonObject a = req.store.find("addresses", "address_id", req.param("address_id"));
        if (a == null || !Store.str(a, "member_id").equals(memberId)) {
            return Reply.fail("地址不存在");
        }
        req.store.table("addresses").remove(a);
        List<JsonObject> rest = req.store.filter("addresses", "member_id", memberId);
        if ("Y".equals(Store.str(a, "is_default")) && !rest.isEmpty()) {
            rest.get(0).addProperty("is_default", "Y");
        }
        return Reply.ok("删除成功");
    }

    static String ownerPhone(JsonObject room, int index) {
        JsonElement e = room.get("owner_phone");
        if (e == null || !e.isJsonArray() || index < 0 || index >= e.getAsJsonArray().size()) {
            return null;
        }
        return e.getAsJsonArray().get(index).getAsString();
    }

    static void halt(String msg) {
        throw new Halt(Reply.fail(msg));
    }

    // ---------------------------------------------------------------- messages, wallet, feedback
    // (added for the property / bills / repairs jobs)

    /** The member's messages, newest first, paged. */
    public Reply my_msg(Request req) {
        JsonObject u = req.user();
        java.util.List<JsonObject> rows = req.store.filter("messages", "member_id", Store.str(u, "member_id"));
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        java.util.List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail(req.startNum() == 0 ? "暂无消息" : "没有更多数据了");
        }
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonObject m : page) {
            out.add(Store.pick(m, "plog_id", "push_type", "pusher_name", "title", "content", "id", "type", "is_read",
                    "post_time", "is_me", "h5_url"));
        }
        return Reply.ok(out);
    }

    /** Deletes one of the member's messages. */
    public Reply del_my_msg(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject m = ownMessage(req, u);
        if (m == null) {
            return Reply.fail("消息不存在");
        }
        req.store.table("messages").remove(m);
        return Reply.ok("删除成功");
    }

    /** Marks one of the member's messages read. */
    public Reply read_my_msg(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject m = ownMessage(req, u);
        if (m == null) {
            return Reply.fail("消息不存在");
        }
        m.addProperty("is_read", "Y");
        return Reply.ok("Y");
    }

    private static JsonObject ownMessage(Request req, JsonObject u) {
        JsonObject m = req.store.find("messages", "plog_id", req.param("plog_id"));
        return m != null && Store.str(m, "member_id").equals(Store.str(u, "member_id")) ? m : null;
    }

    /** Balance, income and withdrawal figures of the member's wallet. */
    public Reply balance(Request req) {
        JsonObject u = req.user();
        java.math.BigDecimal balance = BillController.money(Store.str(u, "balance"));
        java.math.BigDecimal income = java.math.BigDecimal.ZERO;
        java.math.BigDecimal today = java.math.BigDecimal.ZERO;
        java.math.BigDecimal cashed = java.math.BigDecimal.ZERO;
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (JsonObject h : req.store.filter("account_history", "member_id", Store.str(u, "member_id"))) {
            java.math.BigDecimal fee = BillController.money(Store.str(h, "fee"));
            if ("3".equals(Store.str(h, "ac_type"))) {
                cashed = cashed.add(fee.negate());
            } else if (fee.signum() > 0) {
                income = income.add(fee);
                if (Store.str(h, "post_time").startsWith(day)) {
                    today = today.add(fee);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("account_balance", balance.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        d.addProperty("total_income", income.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        d.addProperty("today_income", today.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        d.addProperty("can_cash", balance.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        d.addProperty("frozen_cash", "0.00");
        d.addProperty("total_cash", cashed.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        d.addProperty("remarks", "提现1-3个工作日到账");
        return Reply.ok(d);
    }

    /** The member's wallet entries, newest first, paged. */
    public Reply account_history(Request req) {
        JsonObject u = req.user();
        java.util.List<JsonObject> rows = req.store.filter("account_history", "member_id", Store.str(u, "member_id"));
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        java.util.List<JsonObject> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.fail(req.startNum() == 0 ? "暂无明细" : "没有更多数据了");
        }
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonObject h : page) {
            out.add(Store.pick(h, "post_time", "account_name", "ac_type", "fee", "remarks"));
        }
        return Reply.ok(out);
    }

    /** The member's bank cards. */
    public Reply bank_list(Request req) {
        JsonObject u = req.user();
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonObject b : req.store.filter("bank_cards", "member_id", Store.str(u, "member_id"))) {
            out.add(Store.pick(b, "bank_id", "bank_name", "bank_no", "bank_address", "true_name", "phone", "remarks"));
        }
        if (out.size() == 0) {
            return Reply.fail("您还没有添加银行卡");
        }
        return Reply.ok(out);
    }

    /** Removes one of the member's bank cards. */
    public Reply bank_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject b = ownCard(req, u, req.param("bank_id"));
        if (b == null) {
            return Reply.fail("银行卡不存在");
        }
        req.store.table("bank_cards").remove(b);
        return Reply.ok("删除成功");
    }

    /** Adds a bank card. */
    public Reply bank_sumbit(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String err = checkCard(req);
        if (err != null) {
            return Reply.fail(err);
        }
        JsonObject b = new JsonObject();
        b.addProperty("bank_id", req.store.nextId("bank_cards", "bank_id"));
        b.addProperty("member_id", Store.str(u, "member_id"));
        fillCard(req, b);
        req.store.table("bank_cards").add(b);
        return Reply.ok("添加成功");
    }

    /** Changes one of the member's bank cards (bank_id). */
    public Reply bank_edit(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject b = ownCard(req, u, req.param("bank_id"));
        if (b == null) {
            return Reply.fail("银行卡不存在");
        }
        String err = checkCard(req);
        if (err != null) {
            return Reply.fail(err);
        }
        fillCard(req, b);
        return Reply.ok("修改成功");
    }

    private static String checkCard(Request req) {
        if (req.param("subd[true_name]").trim().isEmpty()) {
            return "请输入持卡人姓名";
        }
        if (req.param("subd[bank_name]").trim().isEmpty()) {
            return "请输入开户银行";
        }
        if (!req.param("subd[bank_no]").replace(" ", "").matches("\\d{12,19}")) {
            return "请输入正确的银行卡号";
        }
        return null;
    }

    private static void fillCard(Request req, JsonObject b) {
        for (String f : new String[]{"bank_name", "bank_no", "bank_address", "true_name", "phone", "remarks"}) {
            b.addProperty(f, req.param("subd[" + f + "]").trim());
        }
    }

    private static JsonObject ownCard(Request req, JsonObject u, String id) {
        JsonObject b = req.store.find("bank_cards", "bank_id", id);
        return b != null && Store.str(b, "member_id").equals(Store.str(u, "member_id")) ? b : null;
    }

    /** Withdraws cash_fee + counter_fee from the balance to a bank card; needs the SMS code (sms/get_cash_pin). */
    public Reply to_cash(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject card = ownCard(req, u, req.param("subd[bank_id]"));
        if (card == null) {
            return Reply.fail("请选择银行卡");
        }
        java.math.BigDecimal cash = BillController.money(req.param("subd[cash_fee]"));
        java.math.BigDecimal fee = BillController.money(req.param("subd[counter_fee]"));
        if (cash.signum() <= 0) {
            return Reply.fail("请输入提现金额");
        }
        String phone = req.param("subd[phone]", Store.str(u, "mobile_phone"));
        if (!req.store.checkSms(phone, "cash", req.param("subd[phone_pin]"))) {
            return Reply.fail("验证码错误");
        }
        java.math.BigDecimal balance = BillController.money(Store.str(u, "balance"));
        java.math.BigDecimal total = cash.add(fee);
        if (total.compareTo(balance) > 0) {
            return Reply.fail("余额不足");
        }
        u.addProperty("balance", balance.subtract(total).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        JsonObject h = new JsonObject();
        h.addProperty("member_id", Store.str(u, "member_id"));
        h.addProperty("account_name", "余额提现");
        h.addProperty("ac_type", "3");
        h.addProperty("fee", total.negate().setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        h.addProperty("remarks", Store.str(card, "bank_name") + " " + req.param("subd[remarks]"));
        h.addProperty("post_time", RepairController.now());
        req.store.table("account_history").add(h);
        return Reply.ok("提现申请已提交");
    }

    /** A suggestion about the app (my.setup.Feedback). */
    public Reply feedback(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        return FeedbackController.addSuggestion(req, u);
    }

    /** The member's receiving addresses, the default one first (confirm-order screens). */
    public Reply myaddress(Request req) {
        JsonObject u = req.user();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : req.store.filter("addresses", "member_id", Store.str(u, "member_id"))) {
            if ("Y".equals(Store.str(a, "is_default"))) {
                rows.add(0, a);
            } else {
                rows.add(a);
            }
        }
        return Reply.ok(Store.array(rows));
    }

    /** The member's favourites of fav_type (1 store, 2 goods, ...), newest first, paged. */
    public Reply fav_list(Request req) {
        JsonObject u = req.user();
        String type = req.param("fav_type");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : req.store.filter("favs", "member_id", Store.str(u, "member_id"))) {
            if (type.isEmpty() || type.equals(Store.str(f, "fav_type"))) {
                rows.add(0, f);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : req.page(rows)) {
            JsonObject o = f.deepCopy();
            String id = Store.str(f, "favd_id");
            JsonObject target = "1".equals(Store.str(f, "fav_type")) ? req.store.find("stores", "seller_id", id)
                    : req.store.find("products", "goods_id", id);
            o.addProperty("title", target == null ? "已失效" : Store.str(target, "1".equals(Store.str(f, "fav_type")) ? "seller_name" : "goods_name"));
            o.addProperty("logo", Accounts.imageUrl(target == null ? "" : Store.str(target, "min_ico")));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Removes one of the member's favourites. */
    public Reply fav_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject f = req.store.find("favs", "fav_id", req.param("fav_id"));
        if (f == null || !Store.str(f, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("收藏不存在");
        }
        req.store.table("favs").remove(f);
        return Reply.ok("已取消收藏");
    }
}
