package backend.controllers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "integral": the member's points history (newest first, paged), the points
 * ranking among the members of a community, and the points rules and grades (tables
 * integral_rules, integral_grades).
 */
public class IntegralController extends Controller {

    /** The member's points records: integral_info, integral_points, post_time. */
    public Reply integral_history(Request req) {
        JsonObject u = req.user();
        List<JsonObject> rows = req.store.filter("integral_history", "member_id", Store.str(u, "member_id"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject h : req.page(rows)) {
            out.add(Store.pick(h, "integral_info", "integral_points", "post_time"));
        }
        return Reply.ok(Store.array(out));
    }

    /**
     * The ranking: the members of the community (community_id, or the community of the room the
     * screen sends in its place; all members without either), most points first, and the
     * member's own line.
     */
    public Reply integral_ranking(Request req) {
        JsonObject u = req.user();
        String communityId = req.param("community_id");
        if (req.store.find("communities", "community_id", communityId) == null) {
            JsonObject room = req.store.find("rooms", "room_id", communityId);
            communityId = room == null ? "" : Store.str(room, "community_id");
        }
        List<JsonObject> members = new ArrayList<JsonObject>();
        if (communityId.isEmpty()) {
            members.addAll(req.store.table("users"));
        } else {
            Set<String> ids = new LinkedHashSet<String>();
            for (JsonObject m : req.store.filter("my_communities", "community_id", communityId)) {
                ids.add(Store.str(m, "member_id"));
            }
            ids.add(Store.str(u, "member_id"));
            for (String id : ids) {
                JsonObject o = req.store.userById(id);
                if (o != null) {
                    members.add(o);
                }
            }
        }
        Collections.sort(members, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SignController.points(b) - SignController.points(a);
            }
        });
        JsonArray ranking = new JsonArray();
        int mine = 0;
        for (int i = 0; i < members.size(); i++) {
            JsonObject o = members.get(i);
            if (Store.str(o, "member_id").equals(Store.str(u, "member_id"))) {
                mine = i + 1;
            }
            JsonObject r = Store.pick(o, "member_id", "nick_name", "sex");
            r.addProperty("avatar", Accounts.imageUrl(Store.str(o, "avatar")));
            r.addProperty("integral", String.valueOf(SignController.points(o)));
            ranking.add(r);
        }
        JsonObject info = SignController.overview(req, u);
        JsonObject my = Store.pick(info, "tody_integral", "consecutive_days", "tomorrow_integral",
                "total_integral", "next_level");
        my.addProperty("integral_ranking", String.valueOf(mine));
        JsonObject d = new JsonObject();
        d.add("my_integral", my);
        d.add("integral_ranking", ranking);
        return Reply.ok(d);
    }

    /** The points rules: rule_id, option (what earns points), point. */
    public Reply integral_rule(Request req) {
        req.user();
        return Reply.ok(Store.array(req.store.table("integral_rules")));
    }

    /** The grades: grade_id, grade_name and the band start_integral - end_integral. */
    public Reply integral_grade(Request req) {
        req.user();
        return Reply.ok(Store.array(req.store.table("integral_grades")));
    }
}
