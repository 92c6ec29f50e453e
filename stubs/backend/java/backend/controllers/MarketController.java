package backend.controllers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "market": the flea market of a community (table market). Items are "S" (for
 * sale) or "E" (to swap); list type "A" = all. who_see "1" = the community only, else the city.
 * Favourites in table market_favs; only the poster edits or deletes an item.
 */
public class MarketController extends Controller {

    /** Items of subd[type] in subd[community_id], newest first, paged. */
    public Reply market_list(Request req) {
        JsonObject u = req.user();
        String type = req.param("subd[type]", "A");
        String community = req.param("subd[community_id]");
        boolean mine = "Y".equals(req.param("is_me"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : req.store.table("market")) {
            if (!"A".equals(type) && !type.isEmpty() && !type.equals(typeOf(m))) {
                continue;
            }
            if (mine && !Store.str(m, "member_id").equals(Store.str(u, "member_id"))) {
                continue;
            }
            if (!mine && !community.isEmpty() && "1".equals(Store.str(m, "who_see"))
                    && !community.equals(Store.str(m, "community_id"))) {
                continue;
            }
            rows.add(m);
        }
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject m : req.page(rows)) {
            out.add(row(req, u, m));
        }
        return Reply.ok(out);
    }

    /** One item (fmarket_id). */
    public Reply market_info(Request req) {
        JsonObject u = req.user();
        JsonObject m = find(req, req.param("fmarket_id"));
        if (m == null) {
            return Reply.fail("信息不存在或已删除");
        }
        return Reply.ok(row(req, u, m));
    }

    /** Toggles the member's favourite of an item. */
    public Reply market_fav(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject m = find(req, req.param("fmarket_id"));
        if (m == null) {
            return Reply.fail("信息不存在或已删除");
        }
        JsonObject fav = fav(req, u, idOf(m));
        if (fav != null) {
            req.store.table("market_favs").remove(fav);
            return Reply.ok("已取消收藏");
        }
        fav = new JsonObject();
        fav.addProperty("member_id", Store.str(u, "member_id"));
        fav.addProperty("fmarket_id", idOf(m));
        req.store.table("market_favs").add(fav);
        return Reply.ok("收藏成功");
    }

    /** Publishes (subd[fmarket_id] "0") or edits the poster's item; photos under "images". */
    public Reply market_do(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String info = req.param("subd[info]").trim();
        if (info.isEmpty()) {
            return Reply.fail("请填写物品描述");
        }
        String tel = req.param("subd[contact_tel]").trim();
        if (tel.isEmpty()) {
            return Reply.fail("请填写联系电话");
        }
        String id = req.param("subd[fmarket_id]", "0");
        JsonObject m;
        if (id.isEmpty() || "0".equals(id)) {
            m = new JsonObject();
            m.addProperty("market_id", req.store.nextId("market", "market_id"));
            m.addProperty("member_id", Store.str(u, "member_id"));
            m.addProperty("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            req.store.table("market").add(m);
        } else {
            m = find(req, id);
            if (m == null) {
                return Reply.fail("信息不存在或已删除");
            }
            if (!Store.str(m, "member_id").equals(Store.str(u, "member_id"))) {
                return Reply.fail("只能修改自己发布的信息");
            }
        }
        m.addProperty("community_id", req.param("subd[community_id]", Store.str(m, "community_id")));
        m.addProperty("info", info);
        m.addProperty("price", req.param("subd[price]"));
        m.addProperty("contacts", req.param("subd[contacts]"));
        m.addProperty("contact_tel", tel);
        m.addProperty("position", req.param("subd[position]"));
        m.addProperty("who_see", req.param("subd[who_see]", "1"));
        if (req.has("subd[type]")) {
            m.addProperty("type", req.param("subd[type]"));
        } else if (!m.has("type")) {
            m.addProperty("type", "S");
        }
        List<Request.Upload> files = req.files("images");
        if (!files.isEmpty()) {
            JsonArray imgs = new JsonArray();
            for (Request.Upload f : files) {
                String path = "img/market/market_" + req.store.token(8) + ".jpg";
                imgs.add(path);
                UploadController.keep(req, f, path, path);
            }
            m.add("images_json", imgs);
        }
        // the publish and edit screens show the answer as a message
        return Reply.ok(id.isEmpty() || "0".equals(id) ? "发布成功" : "修改成功");
    }

    /** Deletes the poster's item. */
    public Reply market_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject m = find(req, req.param("fmarket_id"));
        if (m == null) {
            return Reply.fail("信息不存在或已删除");
        }
        if (!Store.str(m, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("只能删除自己发布的信息");
        }
        req.store.table("market").remove(m);
        return Reply.ok("删除成功");
    }

    private static String idOf(JsonObject m) {
        String id = Store.str(m, "fmarket_id");
        return id.isEmpty() ? Store.str(m, "market_id") : id;
    }

    private static String typeOf(JsonObject m) {
        String t = Store.str(m, "type");
        return t.isEmpty() ? "S" : t;
    }

    private static JsonObject find(Request req, String id) {
        for (JsonObject m : req.store.table("market")) {
            if (idOf(m).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject fav(Request req, JsonObject u, String id) {
        for (JsonObject f : req.store.filter("market_favs", "member_id", Store.str(u, "member_id"))) {
            if (id.equals(Store.str(f, "fmarket_id"))) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject row(Request req, JsonObject u, JsonObject m) {
        JsonObject r = new JsonObject();
        r.addProperty("fmarket_id", idOf(m));
        r.addProperty("type", typeOf(m));
        String info = Store.str(m, "info");
        if (info.isEmpty()) {
            info = (Store.str(m, "title") + " " + Store.str(m, "content")).trim();
        }
        r.addProperty("info", info);
        r.addProperty("price", Store.str(m, "price"));
        r.addProperty("position", Store.str(m, "position"));
        r.addProperty("who_see", Store.str(m, "who_see").isEmpty() ? "1" : Store.str(m, "who_see"));
        r.addProperty("contact_tel", Store.str(m, "contact_tel"));
        r.addProperty("post_time", Store.str(m, "post_time"));
        r.addProperty("is_fav", fav(req, u, idOf(m)) != null ? "Y" : "N");
        String owner = Store.str(m, "member_id");
        r.addProperty("is_me", owner.equals(Store.str(u, "member_id")) ? "Y" : "N");
        r.addProperty("member_id", owner);
        JsonObject p = req.store.userById(owner);
        r.addProperty("contacts", Store.str(m, "contacts").isEmpty() && p != null
                ? Store.str(p, "nick_name") : Store.str(m, "contacts"));
        r.addProperty("nick_name", p == null ? "" : Store.str(p, "nick_name"));
        r.addProperty("avatar", p == null ? "" : Accounts.imageUrl(Store.str(p, "avatar")));
        r.addProperty("sex", p == null ? "" : Store.str(p, "sex"));
        r.addProperty("chat_account", p == null ? "" : Store.str(p, "chat_account"));
        r.addProperty("chat_pwd", p == null ? "" : Store.str(p, "chat_pwd"));
        String cid = Store.str(m, "community_id");
        r.addProperty("community_id", cid);
        JsonObject c = req.store.find("communities", "community_id", cid);
        r.addProperty("community_name", c == null ? "" : Store.str(c, "community_name"));
        JsonArray imgs = new JsonArray();
        if (m.has("images_json") && m.get("images_json").isJsonArray()) {
            for (JsonElement e : m.getAsJsonArray("images_json")) {
                JsonObject i = new JsonObject();
                i.addProperty("file", Accounts.imageUrl(e.getAsString()));
                i.addProperty("file_ico", Accounts.imageUrl(e.getAsString()));
                imgs.add(i);
            }
        }
        r.add("images_json", imgs);
        return r;
    }
}
