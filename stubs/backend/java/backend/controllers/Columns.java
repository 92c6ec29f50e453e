package backend.controllers;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Request;
import backend.Store;

/**
 * The article columns (headlines, health, government affairs): their sorts and their articles,
 * newest first, of the community or of every community. Articles live in the table named, sorts in
 * "column_sorts" (column, sort_id, sort_name, parent_id).
 */
final class Columns {

    private Columns() {
    }

    /** The top-level sorts of a column, each with its sub-sorts under "next". */
    static JsonArray sorts(Request req, String column) {
        JsonArray out = new JsonArray();
        for (JsonObject s : req.store.filter("column_sorts", "column", column)) {
            if (!Store.str(s, "parent_id").isEmpty() && !"0".equals(Store.str(s, "parent_id"))) {
                continue;
            }
            JsonObject o = Store.pick(s, "sort_id", "sort_name", "parent_id");
            JsonArray next = new JsonArray();
            for (JsonObject c : req.store.filter("column_sorts", "parent_id", Store.str(s, "sort_id"))) {
                if (column.equals(Store.str(c, "column"))) {
                    next.add(Store.pick(c, "sort_id", "sort_name", "parent_id"));
                }
            }
            o.add("next", next);
            out.add(o);
        }
        return out;
    }

    /** Articles of table for community_id and sort_id (any sort when none is sent), paged. */
    static JsonArray articles(Request req, String table, String column) {
        String cid = req.param("community_id");
        String sort = req.param("sort_id");
        if ("0".equals(sort)) {
            sort = ""; // the column's top request: every sort
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : req.store.table(table)) {
            String acid = Store.str(a, "community_id");
            if (!column.isEmpty() && !column.equals(Store.str(a, "column"))) {
                continue;
            }
            if ((acid.isEmpty() || acid.equals(cid)) && (sort.isEmpty() || sort.equals(Store.str(a, "sort_id")))) {
                rows.add(a);
            }
        }
        rows.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        JsonArray out = new JsonArray();
        for (JsonObject a : req.page(rows)) {
            out.add(row(a));
        }
        return out;
    }

    static JsonObject row(JsonObject a) {
        JsonObject o = Store.pick(a, "article_id", "article_title", "intro", "post_time", "date");
        o.addProperty("cover_photo", Accounts.imageUrl(Store.str(a, "cover_photo")));
        o.addProperty("big_cover_photo", Accounts.imageUrl(Store.str(a, "cover_photo")));
        o.addProperty("article_url", Accounts.imageUrl("article/" + Store.str(a, "article_id") + ".html"));
        return o;
    }

    /**
     * The same page grouped by day, as the column lists read it: [{"12-14":[article, ...]}, ...]
     * (key "MM-dd" of the article's date, newest day first).
     */
    static JsonArray byDay(JsonArray page) {
        java.util.Map<String, JsonArray> days = new java.util.LinkedHashMap<String, JsonArray>();
        for (com.google.gson.JsonElement e : page) {
            String date = Store.str(e.getAsJsonObject(), "date");
            if (date.isEmpty()) {
                date = Store.str(e.getAsJsonObject(), "post_time");
            }
            String key = date.length() >= 10 ? date.substring(5, 10) : date;
            days.computeIfAbsent(key, k -> new JsonArray()).add(e);
        }
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> d : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.add(d.getKey(), d.getValue());
            out.add(o);
        }
        return out;
    }
}
