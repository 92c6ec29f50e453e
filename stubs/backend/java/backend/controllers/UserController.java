package backend.controllers;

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
}
