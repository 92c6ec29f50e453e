package backend.controllers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "region": the cities served, and a street for a GPS point. */
public class RegionController extends Controller {

    /** Cities with their first letter (for the letter index), enabled ones only unless all=Y. */
    public Reply city_list(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject c : req.store.table("cities")) {
            if ("Y".equals(req.param("all")) || !"N".equals(Store.str(c, "is_enabled"))) {
                out.add(Store.pick(c, "city_id", "city_name", "first_letter", "is_enabled"));
            }
        }
        return Reply.ok(out);
    }

    /** The address of the community nearest to gps_lng / gps_lat. */
    public Reply gps2add(Request req) {
        double lng = parse(req.param("gps_lng"));
        double lat = parse(req.param("gps_lat"));
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonObject c : req.store.table("communities")) {
            double d = Math.pow(parse(Store.str(c, "lng")) - lng, 2) + Math.pow(parse(Store.str(c, "lat")) - lat, 2);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        if (best == null) {
            return Reply.fail("无法定位");
        }
        JsonObject o = new JsonObject();
        o.addProperty("street", Store.str(best, "street"));
        o.addProperty("street_number", Store.str(best, "street_number"));
        o.addProperty("address", Store.str(best, "address"));
        return Reply.ok(o);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
