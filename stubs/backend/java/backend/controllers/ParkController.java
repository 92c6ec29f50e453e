package backend.controllers;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "park": the member's cars (list, add, edit, delete, licence photo for
 * verification). Table cars (member_id, plate_number, plate_color, models, color, is_verify).
 */
public class ParkController extends Controller {

    /** A mainland plate: province character, letter, then 5 (6 for new energy) letters/digits. */
    private static final String PLATE = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,5}[A-Z0-9\\u4e00-\\u9fa5]";

    /** The member's cars; state 0 when there are none. */
    public Reply my_car(Request req) {
        JsonObject u = req.user();
        List<JsonObject> cars = req.store.filter("cars", "member_id", Store.str(u, "member_id"));
        if (cars.isEmpty()) {
            return Reply.fail("暂无车辆");
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : cars) {
            out.add(Store.pick(c, "mycar_id", "models", "color", "plate_color", "plate_number",
                    "engine_number", "is_verify"));
        }
        return Reply.ok(Store.array(out));
    }

    /** Adds a car; a plate already registered is refused. */
    public Reply add_car(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        String plate = checked(req);
        if (plate == null) {
            return Reply.fail(error(req));
        }
        if (req.store.find("cars", "plate_number", plate) != null) {
            return Reply.fail("该车牌已登记");
        }
        JsonObject c = new JsonObject();
        c.addProperty("mycar_id", req.store.nextId("cars", "mycar_id"));
        c.addProperty("member_id", Store.str(u, "member_id"));
        c.addProperty("community_id", req.param("subd[community_id]", ""));
        c.addProperty("room_id", req.param("subd[room_id]", ""));
        c.addProperty("engine_number", "");
        c.addProperty("is_verify", "N");
        fill(c, req, plate);
        req.store.table("cars").add(c);
        return Reply.ok("添加成功");
    }

    /** Changes one of the member's cars; a changed plate loses its verification. */
    public Reply edit_car(Request req) {
        JsonObject u = req.user();
        req.requireSaveToken(u);
        JsonObject c = own(req, u);
        if (c == null) {
            return Reply.fail("车辆不存在");
        }
        String plate = checked(req);
        if (plate == null) {
            return Reply.fail(error(req));
        }
        JsonObject other = req.store.find("cars", "plate_number", plate);
        if (other != null && other != c) {
            return Reply.fail("该车牌已登记");
        }
        if (!plate.equals(Store.str(c, "plate_number"))) {
            c.addProperty("is_verify", "N");
        }
        fill(c, req, plate);
        return Reply.ok("修改成功");
    }

    public Reply delete_car(Request req) {
        JsonObject u = req.user();
        JsonObject c = own(req, u);
        if (c == null) {
            return Reply.fail("车辆不存在");
        }
        req.store.table("cars").remove(c);
        return Reply.ok("删除成功");
    }

    /** The driving licence photo of a car: kept, and the car counts as verified. */
    public Reply verify_car(Request req) {
        JsonObject u = req.user();
        JsonObject c = own(req, u);
        if (c == null) {
            return Reply.fail("车辆不存在");
        }
        List<Request.Upload> files = req.files("vehicle_license_img");
        if (files.isEmpty() || files.get(0).data.length == 0) {
            return Reply.fail("请上传行驶证照片");
        }
        c.addProperty("vehicle_license_img", "img/license/license_" + Store.str(c, "mycar_id") + ".png");
        UploadController.keep(req, files.get(0), Store.str(c, "vehicle_license_img"), Store.str(c, "vehicle_license_img"));
        c.addProperty("is_verify", "Y");
        return Reply.ok("认证成功");
    }

    /**
     * The parking home: each of the member's cars with its space (parking_name, used_type, the
     * rent period) and whether it is locked in the car park. A car without a space shows none.
     */
    public Reply park_home(Request req) {
        JsonObject u = req.user();
        List<JsonObject> cars = req.store.filter("cars", "member_id", Store.str(u, "member_id"));
        if (cars.isEmpty()) {
            return Reply.fail("暂无车辆，请先添加车辆");
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : cars) {
            JsonObject o = Store.pick(c, "mycar_id", "plate_number");
            o.addProperty("parking_name", orDefault(Store.str(c, "parking_name"), "未绑定车位"));
            o.addProperty("used_type", orDefault(Store.str(c, "used_type"), "临停"));
            o.addProperty("starttime", Store.str(c, "starttime"));
            o.addProperty("endtime", Store.str(c, "endtime"));
            o.addProperty("is_lock", orDefault(Store.str(c, "is_lock"), "N"));
            out.add(o);
        }
        return Reply.ok(Store.array(out));
    }

    /** Locks (is_lock Y) or unlocks (N) one of the member's cars; a locked car cannot leave. */
    public Reply park_lock(Request req) {
        JsonObject u = req.user();
        JsonObject c = own(req, u);
        if (c == null) {
            return Reply.fail("车辆不存在");
        }
        String lock = req.param("is_lock", "");
        if (!"Y".equals(lock) && !"N".equals(lock)) {
            return Reply.fail("参数错误");
        }
        if (lock.equals(orDefault(Store.str(c, "is_lock"), "N"))) {
            return Reply.fail("Y".equals(lock) ? "车辆已锁定" : "车辆未锁定");
        }
        c.addProperty("is_lock", lock);
        return Reply.ok("Y".equals(lock) ? "锁车成功" : "解锁成功");
    }

    private static String orDefault(String v, String def) {
        return v == null || v.isEmpty() ? def : v;
    }

    private static JsonObject own(Request req, JsonObject u) {
        JsonObject c = req.store.find("cars", "mycar_id", req.param("mycar_id"));
        if (c == null || !Store.str(c, "member_id").equals(Store.str(u, "member_id"))) {
            return null;
        }
        return c;
    }

    /** The plate if the form is complete and the plate well formed, else null. */
    private static String checked(Request req) {
        return error(req) == null ? req.param("subd[plate_number]").trim().toUpperCase() : null;
    }

    private static String error(Request req) {
        String plate = req.param("subd[plate_number]", "").trim().toUpperCase();
        if (!plate.matches(PLATE)) {
            return "车牌输入错误";
        }
        if (req.param("subd[models]", "").trim().isEmpty()) {
            return "请输入车型";
        }
        if (req.param("subd[color]", "").trim().isEmpty()) {
            return "请输入车辆颜色";
        }
        if (req.param("subd[plate_color]", "").trim().isEmpty()) {
            return "请输入车牌颜色";
        }
        return null;
    }

    private static void fill(JsonObject c, Request req, String plate) {
        c.addProperty("plate_number", plate);
        c.addProperty("plate_color", req.param("subd[plate_color]").trim());
        c.addProperty("models", req.param("subd[models]").trim());
        c.addProperty("color", req.param("subd[color]").trim());
    }
}
