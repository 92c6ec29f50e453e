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
 * ml_api controller "house": real-estate listings of a community (table houses). Types: "R" for
 * rent, "S" for sale, "B" wanted to buy, "W" wanted to rent (seed rows "1" = R, "2" = S); list
 * type "A" = all. who_see "1" = the community only. Favourites in table house_favs; only the
 * poster edits or deletes a listing.
 */
public class HouseController extends Controller {

    private static final String[] FIELDS = {"info", "price", "contacts", "contact_tel", "position", "who_see",
            "area", "unit_price", "housing_type", "building_type", "floor", "building_age"};

    /** Listings of subd[type] in subd[community_id], newest first, paged. */
    public Reply house_list(Request req) {
        JsonObject u = req.user();
        String type = req.param("subd[type]", "A");
        String community = req.param("subd[community_id]");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject h : req.store.table("houses")) {
            if (!"A".equals(type) && !type.isEmpty() && !type.equals(typeOf(h))) {
                continue;
            }
            if (!community.isEmpty() && "1".equals(Store.str(h, "who_see"))
                    && !community.equals(Store.str(h, "community_id"))) {
                continue;
            }
            rows.add(h);
        }
        Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject h : req.page(rows)) {
            out.add(row(req, u, h));
        }
        return Reply.ok(out);
    }

    /** One listing (house_id). */
    public Reply house_info(Request req) {
        JsonObject u = req.user();
        JsonObject h = req.store.find("houses", "house_id", req.param("house_id"));
        if (h == null) {
            return Reply.fail("房源不存在或已删除");
        }
        return Reply.ok(row(req, u, h));
    }

    /** Toggles the member's favourite of a listing. */
    public Reply house_fav(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject h = req.store.find("houses", "house_id", req.param("house_id"));
        if (h == null) {
            return Reply.fail("房源不存在或已删除");
        }
        JsonObject fav = fav(req, u, Store.str(h, "house_id"));
        if (fav != null) {
            req.store.table("house_favs").remove(fav);
            return Reply.ok("已取消收藏");
        }
        fav = new JsonObject();
        fav.addProperty("member_id", Store.str(u, "member_id"));
        fav.addProperty("house_id", Store.str(h, "house_id"));
        req.store.table("house_favs").add(fav);
        return Reply.ok("收藏成功");
    }

    /** Publishes (subd[house_id] "0") or edits the poster's listing; photos under "images". */
    public Reply house_do(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        if (req.param("subd[info]").trim().isEmpty()) {
            return Reply.fail("请填写房源描述");
        }
        if (req.param("subd[contact_tel]").trim().isEmpty()) {
            return Reply.fail("请填写联系电话");
        }
        String id = req.param("subd[house_id]", "0");
        JsonObject h;
        if (id.isEmpty() || "0".equals(id)) {
            h = new JsonObject();
            h.addProperty("house_id", req.store.nextId("houses", "house_id"));
            h.addProperty("member_id", Store.str(u, "member_id"));
            h.addProperty("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            req.store.table("houses").add(h);
        } else {
            h = req.store.find("houses", "house_id", id);
            if (h == null) {
                return Reply.fail("房源不存在或已删除");
            }
            if (!Store.str(h, "member_id").equals(Store.str(u, "member_id"))) {
                return Reply.fail("只能修改自己发布的房源");
            }
        }
        h.addProperty("community_id", req.param("subd[community_id]", Store.str(h, "community_id")));
        for (String f : FIELDS) {
            if (req.has("subd[" + f + "]")) {
                h.addProperty(f, req.param("subd[" + f + "]").trim());
            }
        }
        if (req.has("subd[type]")) {
            h.addProperty("type", req.param("subd[type]"));
        }
        List<Request.Upload> files = req.files("images");
        if (!files.isEmpty()) {
            JsonArray imgs = new JsonArray();
            for (int i = 0; i < files.size(); i++) {
                imgs.add("img/house/house_" + req.store.token(8) + ".jpg");
                UploadController.keep(req, files.get(i), imgs.get(i).getAsString(), imgs.get(i).getAsString());
            }
            h.add("images_json", imgs);
        }
        // the publish and edit screens show the answer as a message
        return Reply.ok(id.isEmpty() || "0".equals(id) ? "发布成功" : "修改成功");
    }

    /** Deletes the poster's listing. */
    public Reply house_del(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject h = req.store.find("houses", "house_id", req.param("house_id"));
        if (h == null) {
            return Reply.fail("房源不存在或已删除");
        }
        if (!Store.str(h, "member_id").equals(Store.str(u, "member_id"))) {
            return Reply.fail("只能删除自己发布的房源");
        }
        req.store.table("houses").remove(h);
        return Reply.ok("删除成功");
    }

    private static String typeOf(JsonObject h) {
        String t = Store.str(h, "type");
        if ("1".equals(t)) {
            return "R";
        }
        if ("2".equals(t)) {
            return "S";
        }
        return t;
    }

    private static JsonObject fav(Request req, JsonObject u, String id) {
        for (JsonObject f : req.store.filter("house_favs", "member_id", Store.str(u, "member_id"))) {
            if (id.equals(Store.str(f, "house_id"))) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject row(Request req, JsonObject u, JsonObject h) {
        JsonObject r = Store.pick(h, "house_id", "post_time", "community_id");
        for (String f : FIELDS) {
            r.addProperty(f, Store.str(h, f));
        }
        r.addProperty("type", typeOf(h));
        r.addProperty("is_fav", fav(req, u, Store.str(h, "house_id")) != null ? "Y" : "N");
        String owner = Store.str(h, "member_id");
        r.addProperty("member_id", owner);
        JsonObject p = req.store.userById(owner);
        r.addProperty("nick_name", p == null ? "" : Store.str(p, "nick_name"));
        r.addProperty("avatar", p == null ? "" : Accounts.imageUrl(Store.str(p, "avatar")));
        r.addProperty("sex", p == null ? "" : Store.str(p, "sex"));
        r.addProperty("chat_account", p == null ? "" : Store.str(p, "chat_account"));
        r.addProperty("chat_pwd", p == null ? "" : Store.str(p, "chat_pwd"));
        JsonObject c = req.store.find("communities", "community_id", Store.str(h, "community_id"));
        r.addProperty("community_name", c == null ? Store.str(h, "community_name") : Store.str(c, "community_name"));
        JsonArray imgs = new JsonArray();
        if (h.has("images_json") && h.get("images_json").isJsonArray()) {
            for (JsonElement e : h.getAsJsonArray("images_json")) {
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
