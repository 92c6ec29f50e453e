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
     * carries a valid session. When the app's version_code is below a release of table
     * app_versions, the reply also carries upgrade_info (backend.Upgrades).
     */
    public Reply get_save_token(Request req) {
        JsonObject u = req.userOrNull();
        String t = req.store.issueSaveToken(u == null ? null : Store.str(u, "member_id"));
        JsonObject d = new JsonObject();
        d.addProperty("save_token", t);
        Reply r = Reply.ok(d).put("save_token", t);
        JsonObject upgrade = backend.Upgrades.offer(req.store, req.param("version_code"));
        return upgrade == null ? r : r.put("upgrade_info", upgrade);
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
            JsonObject o = Store.pick(other, "nick_name", "true_name", "sex", "birthday", "signature", "chat_account", "chat_pwd");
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
        // The member's coupons still to use (my_coupons not spent nor expired).
        int coupons = 0;
        for (JsonObject m : req.store.filter("my_coupons", "member_id", Store.str(u, "member_id"))) {
            JsonObject c = req.store.find("coupons", "coupon_id", Store.str(m, "coupon_id"));
            if (c != null && !"Y".equals(Store.str(m, "is_used")) && !CouponController.expired(c)) {
                coupons++;
            }
        }
        d.addProperty("coupon", String.valueOf(coupons));
        d.addProperty("is_true_name", def != null && "Y".equals(Store.str(def, "is_real")) ? "Y" : "N");
        d.addProperty("at_nums", String.valueOf(req.store.filter("follows", "member_id", Store.str(u, "member_id")).size()));
        d.addProperty("fans", String.valueOf(req.store.filter("follows", "at_member_id", Store.str(u, "member_id")).size()));
        d.addProperty("signature", Store.str(u, "signature"));
        // the member's level (rank = a level_id, 1 when none) by its name, as the Me tab and the member card show it;
        // the member card (HuiYuanActivity) also lists the levels to choose and what they bring
        String rank = Store.str(u, "rank").isEmpty() ? "1" : Store.str(u, "rank");
        JsonObject level = req.store.find("member_levels", "level_id", rank);
        d.addProperty("rank", level == null ? rank : Store.str(level, "name"));
        JsonObject home = homeRow(req);
        d.addProperty("member_reward", Store.str(home, "member_reward"));
        d.add("member_level", Store.array(req.store.table("member_levels")));
        return Reply.ok(d);
    }

    /** The seed's home row (weather, help strip, member reward), or an empty one. */
    private static JsonObject homeRow(Request req) {
        return req.store.table("home").isEmpty() ? new JsonObject() : req.store.table("home").get(0);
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
        JsonObject home = homeRow(req);
        JsonObject d = new JsonObject();
        JsonObject hcmenu = new JsonObject();
        hcmenu.addProperty("is_show_service", "Y");
        // the help strip (home notices as cards, opened in HeadlinesActivity3) when the home row asks for it
        hcmenu.addProperty("is_show_help", "Y".equals(Store.str(home, "is_show_help")) ? "Y" : "N");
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
            // the home grid routes the ids below 200 (TiaoZhuanUtils.Go for CommunityHome); the shop's are on the services tab
            if (Store.intOf(Store.str(m, "app_home_id"), 0) >= 200) {
                continue;
            }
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
        for (JsonObject a : req.store.filter("adv_list", "position", "")) { // the home banner; other screens' rows name their position
            JsonObject o = a.deepCopy();
            o.addProperty("img_url", Accounts.imageUrl(Store.str(a, "img_url")));
            adv.add(o);
        }
        d.add("adv_list", adv);
        d.addProperty("is_show_at_freinds", "N");
        d.add("recom_at_freinds", new JsonArray());
        // the home headlines strip (TouTiaoAdapter -> HeadlinesActivity): the community's three newest news items
        List<JsonObject> news = new ArrayList<JsonObject>();
        for (JsonObject n : req.store.table("news")) {
            if (Store.str(n, "community_id").isEmpty() || Store.str(n, "community_id").equals(cid)) {
                news.add(n);
            }
        }
        news.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        JsonArray headlines = new JsonArray();
        for (JsonObject n : news.subList(0, Math.min(3, news.size()))) {
            JsonObject o = Store.pick(n, "article_id", "article_title");
            o.addProperty("cover_photo", Accounts.imageUrl(Store.str(n, "cover_photo")));
            o.addProperty("article_url", Accounts.imageUrl("article/" + Store.str(n, "article_id") + ".html"));
            headlines.add(o);
        }
        d.add("headlines_news", headlines);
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
        d.addProperty("qrcode", Accounts.qrcodeUrl(u));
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
            // ac_type I = in, O = spent, C = cashed out (MingXiActivity shows I as + and the others as -), fee unsigned
            java.math.BigDecimal fee = BillController.money(Store.str(h, "fee"));
            if ("C".equals(Store.str(h, "ac_type"))) {
                cashed = cashed.add(fee);
            } else if ("I".equals(Store.str(h, "ac_type"))) {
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
        h.addProperty("ac_type", "C");
        h.addProperty("fee", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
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
        String[] other = otherFavs(type);
        if (other != null) {
            return Reply.ok(otherFavList(req, u, other));
        }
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

    /**
     * Favourites the house, activity and flea-market screens keep in their own tables, by the
     * fav_type the favourites tabs ask for: {fav_type, table, id field, target table}.
     */
    private static final String[][] OTHER_FAVS = {
            {"4", "house_favs", "house_id", "houses"},
            {"5", "activity_favs", "activity_id", "activities"},
            {"7", "market_favs", "fmarket_id", "market"}};

    private static String[] otherFavs(String type) {
        for (String[] o : OTHER_FAVS) {
            if (o[0].equals(type)) {
                return o;
            }
        }
        return null;
    }

    /** The member's favourites of one of OTHER_FAVS as fav_list rows; fav_id is "type-id". */
    private static JsonArray otherFavList(Request req, JsonObject u, String[] other) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : req.store.filter(other[1], "member_id", Store.str(u, "member_id"))) {
            rows.add(0, m);
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : req.page(rows)) {
            String id = Store.str(m, other[2]);
            JsonObject t = req.store.find(other[3], other[2], id);
            if (t == null && "market".equals(other[3])) {
                t = req.store.find("market", "market_id", id);
            }
            String title;
            if (t == null) {
                title = "已失效";
            } else if ("houses".equals(other[3])) {
                title = Store.str(t, "community_name") + " " + Store.str(t, "housing_type") + " " + Store.str(t, "area") + "㎡";
            } else {
                title = Store.str(t, "activities".equals(other[3]) ? "subject" : "title");
            }
            String logo = "";
            JsonElement images = t == null ? null : t.has("images_json") ? t.get("images_json") : t.get("images");
            if (images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0) {
                logo = images.getAsJsonArray().get(0).getAsString();
            }
            JsonObject o = new JsonObject();
            o.addProperty("fav_id", other[0] + "-" + id);
            o.addProperty("fav_type", other[0]);
            o.addProperty("member_id", Store.str(u, "member_id"));
            o.addProperty("favd_id", id);
            o.addProperty("title", title);
            o.addProperty("post_time", t == null ? "" : Store.str(t, "post_time"));
            o.addProperty("logo", Accounts.imageUrl(logo));
            out.add(o);
        }
        return out;
    }

    /** Removes one of the member's favourites. */
    public Reply fav_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String favId = req.param("fav_id");
        int dash = favId.indexOf('-');
        String[] other = dash > 0 ? otherFavs(favId.substring(0, dash)) : null;
        if (other != null) {
            for (JsonObject m : req.store.filter(other[1], other[2], favId.substring(dash + 1))) {
                if (Store.str(m, "member_id").equals(Store.str(u, "member_id"))) {
                    req.store.table(other[1]).remove(m);
                    return Reply.ok("已取消收藏");
                }
            }
            return Reply.fail("收藏不存在");
        }
        JsonObject f = req.store.find("favs", "fav_id", favId);
        if (f == null || !Store.str(f, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("收藏不存在");
        }
        req.store.table("favs").remove(f);
        return Reply.ok("已取消收藏");
    }

    /**
     * The member's message reminders: notice[type] "view" answers them, "set" stores the three
     * Y/N switches sent (anything but "Y" is "N"). Unset switches are on.
     */
    public Reply notice(Request req) {
        JsonObject u = req.user();
        String[] keys = {"is_receive_notice", "is_nvh", "is_sound"};
        return Reply.ok(switches(req, u, "notice", keys));
    }

    /**
     * The member's privacy switches: privacy[type] "view" answers them, "set" stores the six Y/N
     * switches sent. Unset switches are on.
     */
    public Reply privacy(Request req) {
        JsonObject u = req.user();
        String[] keys = {"friends_verify", "news_view", "bbs_view", "phone_findme", "meilinno_findme", "address_friend"};
        return Reply.ok(switches(req, u, "privacy", keys));
    }

    /** Reads (type view) or writes (type set) the switches group[key] kept on the member's row. */
    private static JsonObject switches(Request req, JsonObject u, String group, String[] keys) {
        String type = req.param(group + "[type]", "view");
        if (!"view".equals(type) && !"set".equals(type)) {
            throw new Halt(Reply.fail("参数错误"));
        }
        JsonObject out = new JsonObject();
        for (String k : keys) {
            String field = group + "_" + k;
            if ("set".equals(type) && req.has(group + "[" + k + "]")) {
                u.addProperty(field, "Y".equals(req.param(group + "[" + k + "]")) ? "Y" : "N");
            }
            String v = Store.str(u, field);
            out.addProperty(k, v.isEmpty() ? "Y" : v);
        }
        return out;
    }

    // ---- neighbours: search, friends, follows (helper "neighbours") ----

    /** Members whose nick name, phone or member code holds key_word (not the searcher). */
    public Reply find_friend(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String key = req.param("key_word").trim();
        if (key.isEmpty()) {
            return Reply.fail("请输入搜索内容");
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : req.store.table("users")) {
            if (Store.str(o, "member_id").equals(Store.str(u, "member_id"))) {
                continue;
            }
            if (Store.str(o, "nick_name").contains(key) || Store.str(o, "mobile_phone").equals(key)
                    || Store.str(o, "meilin_code").equals(key)) {
                out.add(Neighbours.card(req.store, o));
            }
        }
        if (out.size() == 0) {
            return Reply.fail("未搜索到相关数据");
        }
        return Reply.ok(out);
    }

    /** A member's profile as another member sees it (friend_id_type F friend, M oneself, else N). */
    public Reply get_user_info(Request req) {
        JsonObject u = req.user();
        String me = Store.str(u, "member_id");
        JsonObject other = null;
        if (req.has("member_id") && !req.param("member_id").isEmpty()) {
            other = req.store.userById(req.param("member_id"));
        } else if (req.has("chat_account")) {
            other = req.store.find("users", "chat_account", req.param("chat_account"));
        }
        if (other == null) {
            return Reply.fail("该用户不存在");
        }
        String id = Store.str(other, "member_id");
        if (!id.equals(me)) {
            JsonObject v = new JsonObject();
            v.addProperty("member_id", id);
            v.addProperty("viewer_id", me);
            v.addProperty("view_time", Feed.now());
            req.store.table("profile_views").add(v);
        }
        JsonObject o = Neighbours.card(req.store, other);
        String sex = Store.str(other, "sex");
        o.addProperty("sex", "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : sex);
        o.addProperty("avatar_big", o.get("avatar").getAsString());
        o.addProperty("friend_id_type", me.equals(id) ? "M" : Neighbours.friendRow(req.store, me, id) != null ? "F" : "N");
        o.addProperty("is_at", Neighbours.follows(req.store, me, id) ? "Y" : "N");
        JsonArray thumbs = new JsonArray();
        for (JsonObject p : req.store.filter("feed_posts", "member_id", id)) {
            if (p.has("images") && p.get("images").isJsonArray() && p.getAsJsonArray("images").size() > 0) {
                JsonObject t = new JsonObject();
                t.addProperty("ico", Accounts.imageUrl(p.getAsJsonArray("images").get(0).getAsString()));
                thumbs.add(t);
            }
        }
        o.add("news_thumbnail", thumbs);
        JsonArray communities = new JsonArray();
        for (JsonObject mc : req.store.filter("my_communities", "member_id", id)) {
            JsonObject c = req.store.find("communities", "community_id", Store.str(mc, "community_id"));
            if (c != null) {
                communities.add(Store.pick(c, "community_id", "community_name"));
            }
        }
        o.add("my_community", communities);
        return Reply.ok(o);
    }

    /** Asks another member to be friends (a pending request, is_agree N, in friend_requests). */
    public Reply add_friends(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String me = Store.str(u, "member_id");
        String to = req.require("af[my_friend_id]", "缺少好友");
        if (req.store.userById(to) == null) {
            return Reply.fail("该用户不存在");
        }
        if (to.equals(me)) {
            return Reply.fail("不能添加自己为好友");
        }
        if (Neighbours.friendRow(req.store, me, to) != null) {
            return Reply.fail("你们已经是好友了");
        }
        for (JsonObject r : req.store.filter("friend_requests", "member_id", me)) {
            if (to.equals(Store.str(r, "my_friend_id")) && "N".equals(Store.str(r, "is_agree"))) {
                return Reply.fail("已经发送过请求，请等待对方同意");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("friend_id", req.store.nextId("friend_requests", "friend_id"));
        r.addProperty("member_id", me);
        r.addProperty("my_friend_id", to);
        r.addProperty("remarks", req.param("af[remarks]"));
        r.addProperty("post_time", Feed.now());
        r.addProperty("is_agree", "N");
        r.addProperty("refuse_reason", "");
        r.addProperty("agree_time", "");
        req.store.table("friend_requests").add(r);
        return Reply.ok("发送请求成功");
    }

    /** Friend requests sent to the member, newest first, paged. */
    public Reply friends_request_list(Request req) {
        JsonObject u = req.user();
        List<JsonObject> rows = new ArrayList<JsonObject>(req.store.filter("friend_requests", "my_friend_id",
                Store.str(u, "member_id")));
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        JsonArray out = new JsonArray();
        for (JsonObject r : req.page(rows)) {
            JsonObject from = req.store.userById(Store.str(r, "member_id"));
            JsonObject o = Store.pick(r, "friend_id", "remarks", "post_time", "is_agree", "refuse_reason", "agree_time");
            o.addProperty("my_friend_id", Store.str(r, "member_id"));
            o.addProperty("nick_name", from == null ? "" : Store.str(from, "nick_name"));
            o.addProperty("chat_account", from == null ? "" : Store.str(from, "chat_account"));
            o.addProperty("avatar", from == null ? "" : Accounts.imageUrl(Store.str(from, "avatar")));
            out.add(o);
        }
        if (out.size() == 0) {
            return Reply.fail(req.startNum() == 0 ? "没有好友请求" : "没有更多数据了");
        }
        return Reply.ok(out);
    }

    /** Agrees to (Y: both become friends) or refuses (N) a pending request sent to the member. */
    public Reply friend_operate(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String me = Store.str(u, "member_id");
        JsonObject r = req.store.find("friend_requests", "friend_id", req.require("af[friend_id]", "缺少请求"));
        if (r == null || !me.equals(Store.str(r, "my_friend_id"))) {
            return Reply.fail("好友请求不存在");
        }
        if (!"N".equals(Store.str(r, "is_agree")) || !Store.str(r, "refuse_reason").isEmpty()) {
            return Reply.fail("该请求已处理");
        }
        String from = Store.str(r, "member_id");
        if ("Y".equals(req.param("af[is_agree]"))) {
            r.addProperty("is_agree", "Y");
            r.addProperty("agree_time", Feed.now());
            for (String[] pair : new String[][]{{me, from}, {from, me}}) {
                if (Neighbours.friendRow(req.store, pair[0], pair[1]) == null) {
                    JsonObject f = new JsonObject();
                    f.addProperty("friend_id", req.store.nextId("friends", "friend_id"));
                    f.addProperty("member_id", pair[0]);
                    f.addProperty("my_friend_id", pair[1]);
                    f.addProperty("is_at", "N");
                    req.store.table("friends").add(f);
                }
            }
        } else {
            r.addProperty("refuse_reason", "对方拒绝了你的请求");
        }
        return Reply.ok("操作成功");
    }

    /** Follows (is_at Y) or unfollows (N) a member; follows are kept in table follows. */
    public Reply at_friends(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String me = Store.str(u, "member_id");
        String other = req.require("af[at_member_id]", "缺少关注对象");
        if (req.store.userById(other) == null) {
            return Reply.fail("该用户不存在");
        }
        if (other.equals(me)) {
            return Reply.fail("不能关注自己");
        }
        Neighbours.setFollow(req.store, me, other, "Y".equals(req.param("af[is_at]")));
        return Reply.ok("操作成功");
    }

    /** Follows or unfollows several members at once (af[at_member_id] comma separated). */
    public Reply batch_at_friends(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String me = Store.str(u, "member_id");
        int n = 0;
        for (String other : req.param("af[at_member_id]").split(",")) {
            other = other.trim();
            if (!other.isEmpty() && !other.equals(me) && req.store.userById(other) != null) {
                Neighbours.setFollow(req.store, me, other, !"N".equals(req.param("af[is_at]")));
                n++;
            }
        }
        if (n == 0) {
            return Reply.fail("请选择要关注的人");
        }
        return Reply.ok("操作成功");
    }

    /** Whom the member follows (af[is_me] Y) or the member's fans (af[is_fans] Y), paged. */
    public Reply at_friends_list(Request req) {
        JsonObject u = req.user();
        String me = Store.str(u, "member_id");
        boolean fans = "Y".equals(req.param("af[is_fans]"));
        List<JsonObject> rows = req.store.filter("follows", fans ? "at_member_id" : "member_id", me);
        JsonArray out = new JsonArray();
        for (JsonObject f : req.page(rows)) {
            JsonObject other = req.store.userById(Store.str(f, fans ? "member_id" : "at_member_id"));
            if (other == null) {
                continue;
            }
            JsonObject o = Neighbours.card(req.store, other);
            o.addProperty("at_member_id", Store.str(other, "member_id"));
            o.addProperty("is_at", Neighbours.follows(req.store, me, Store.str(other, "member_id")) ? "Y" : "N");
            o.addProperty("news", String.valueOf(req.store.filter("feed_posts", "member_id", Store.str(other, "member_id")).size()));
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("at_friends_list", out);
        if (out.size() == 0) {
            return Reply.fail(req.startNum() == 0 ? (fans ? "暂无粉丝" : "暂无关注") : "没有更多数据了");
        }
        return Reply.ok(d);
    }

    /** Members of the member's current community who are not yet friends, paged. */
    public Reply new_friends(Request req) {
        JsonObject u = req.user();
        String me = Store.str(u, "member_id");
        JsonObject mine = Accounts.defaultCommunity(req.store, me);
        String community = mine == null ? req.param("community_id") : Store.str(mine, "community_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject other : req.store.table("users")) {
            String id = Store.str(other, "member_id");
            JsonObject mc = Accounts.defaultCommunity(req.store, id);
            if (!id.equals(me) && mc != null && community.equals(Store.str(mc, "community_id"))) {
                rows.add(other);
            }
        }
        return neighbourCards(req, me, rows, "暂无新邻居");
    }

    /** Members who opened the member's profile (table profile_views), newest first, paged. */
    public Reply seen_me(Request req) {
        JsonObject u = req.user();
        String me = Store.str(u, "member_id");
        List<JsonObject> views = new ArrayList<JsonObject>(req.store.filter("profile_views", "member_id", me));
        views.sort((a, b) -> Store.str(b, "view_time").compareTo(Store.str(a, "view_time")));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject v : views) {
            JsonObject other = req.store.userById(Store.str(v, "viewer_id"));
            if (other != null && !rows.contains(other)) {
                rows.add(other);
            }
        }
        return neighbourCards(req, me, rows, "暂无人看过你");
    }

    private Reply neighbourCards(Request req, String me, List<JsonObject> rows, String none) {
        JsonArray out = new JsonArray();
        for (JsonObject other : req.page(rows)) {
            String id = Store.str(other, "member_id");
            JsonObject o = Neighbours.card(req.store, other);
            o.addProperty("is_at", Neighbours.follows(req.store, me, id) ? "Y" : "N");
            o.addProperty("is_friend", Neighbours.friendRow(req.store, me, id) != null ? "Y" : "N");
            out.add(o);
        }
        if (out.size() == 0) {
            return Reply.fail(req.startNum() == 0 ? none : "没有更多数据了");
        }
        return Reply.ok(out);
    }

    /** Reports a member (tip[tip_off_id]); kept in table member_tips. */
    public Reply tip_off(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String other = req.require("tip[tip_off_id]", "缺少举报对象");
        if (req.store.userById(other) == null) {
            return Reply.fail("该用户不存在");
        }
        if (req.param("tip[tip_coment]").trim().isEmpty() && req.param("tip[tip_title]").trim().isEmpty()) {
            return Reply.fail("请选择举报原因");
        }
        JsonObject t = new JsonObject();
        t.addProperty("tip_id", req.store.nextId("member_tips", "tip_id"));
        t.addProperty("tip_off_id", other);
        t.addProperty("member_id", Store.str(u, "member_id"));
        t.addProperty("tip_title", req.param("tip[tip_title]"));
        t.addProperty("tip_coment", req.param("tip[tip_coment]"));
        t.addProperty("tip_url", req.param("tip[tip_url]"));
        t.addProperty("post_time", Feed.now());
        req.store.table("member_tips").add(t);
        return Reply.ok("举报成功");
    }

    /**
     * Apply to be the agent of a district (my.setup.Join): province, city and district ids of the
     * regions table nested as such, contact name, an 11-digit phone, an e-mail and the pitch. Kept
     * in table agent_applications as "待审核"; one open application per member and district.
     */
    public Reply agent_application(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject p = req.store.find("regions", "region_id", req.param("agent[province_id]", ""));
        JsonObject c = req.store.find("regions", "region_id", req.param("agent[city_id]", ""));
        JsonObject d = req.store.find("regions", "region_id", req.param("agent[district_id]", ""));
        if (p == null || c == null || d == null || !Store.str(c, "parent_id").equals(Store.str(p, "region_id"))
                || !Store.str(d, "parent_id").equals(Store.str(c, "region_id"))) {
            return Reply.fail("请选择您所在的位置");
        }
        String contacts = req.param("agent[contacts]", "").trim();
        String tel = req.param("agent[agent_tel]", "").trim();
        String email = req.param("agent[agent_email]", "").trim();
        String content = req.param("agent[msg_content]", "").trim();
        if (contacts.isEmpty()) {
            return Reply.fail("请输入您的姓名");
        }
        if (!Accounts.validPhone(tel)) {
            return Reply.fail("联系方式不正确");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.fail("邮箱格式不正确");
        }
        if (content.isEmpty()) {
            return Reply.fail("请输入您的优势所在");
        }
        for (JsonObject a : req.store.filter("agent_applications", "member_id", Store.str(u, "member_id"))) {
            if (Store.str(a, "district_id").equals(Store.str(d, "region_id")) && "待审核".equals(Store.str(a, "status"))) {
                return Reply.fail("您已提交过该地区的申请，请等待审核");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("agent_id", req.store.nextId("agent_applications", "agent_id"));
        a.addProperty("member_id", Store.str(u, "member_id"));
        a.addProperty("province_id", Store.str(p, "region_id"));
        a.addProperty("city_id", Store.str(c, "region_id"));
        a.addProperty("district_id", Store.str(d, "region_id"));
        a.addProperty("region_json", req.param("agent[region_json]", ""));
        a.addProperty("contacts", contacts);
        a.addProperty("agent_tel", tel);
        a.addProperty("agent_email", email);
        a.addProperty("msg_content", content);
        a.addProperty("status", "待审核");
        a.addProperty("post_time", Feed.now());
        req.store.table("agent_applications").add(a);
        return Reply.ok("申请已提交");
    }
}
