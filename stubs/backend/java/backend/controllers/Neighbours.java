package backend.controllers;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Store;

/** How a neighbour is shown to other members (search, new neighbours, follows, profiles). */
final class Neighbours {

    private Neighbours() {
    }

    /** The member's public card: names, sex, city of the current community, avatar, chat account. */
    static JsonObject card(Store store, JsonObject u) {
        JsonObject o = Store.pick(u, "member_id", "nick_name", "sex", "birthday", "signature", "chat_account",
                "chat_pwd");
        o.addProperty("avatar", Accounts.imageUrl(Store.str(u, "avatar")));
        JsonObject mc = Accounts.defaultCommunity(store, Store.str(u, "member_id"));
        boolean real = mc != null && "Y".equals(Store.str(mc, "is_real"));
        o.addProperty("is_true_name", real ? "Y" : "N");
        o.addProperty("true_name", real ? Store.str(u, "true_name") : "");
        JsonObject community = mc == null ? null : store.find("communities", "community_id", Store.str(mc, "community_id"));
        String cityId = community == null ? "" : Store.str(community, "city_id");
        JsonObject city = cityId.isEmpty() ? null : store.find("cities", "city_id", cityId);
        o.addProperty("city_id", cityId);
        o.addProperty("city_name", city == null ? "" : Store.str(city, "city_name"));
        o.addProperty("community_id", community == null ? "" : Store.str(community, "community_id"));
        o.addProperty("community_name", community == null ? "" : Store.str(community, "community_name"));
        return o;
    }

    /** The friends row of member -> other, or null. */
    static JsonObject friendRow(Store store, String member, String other) {
        for (JsonObject f : store.filter("friends", "member_id", member)) {
            if (other.equals(Store.str(f, "my_friend_id"))) {
                return f;
            }
        }
        return null;
    }

    /** Whether member follows other (table follows: member_id, at_member_id). */
    static boolean follows(Store store, String member, String other) {
        for (JsonObject f : store.filter("follows", "member_id", member)) {
            if (other.equals(Store.str(f, "at_member_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes the follow member -> other. */
    static void setFollow(Store store, String member, String other, boolean on) {
        java.util.List<JsonObject> table = store.table("follows");
        synchronized (store) {
            JsonObject found = null;
            for (JsonObject f : table) {
                if (member.equals(Store.str(f, "member_id")) && other.equals(Store.str(f, "at_member_id"))) {
                    found = f;
                }
            }
            if (on && found == null) {
                JsonObject f = new JsonObject();
                f.addProperty("member_id", member);
                f.addProperty("at_member_id", other);
                table.add(f);
            } else if (!on && found != null) {
                table.remove(found);
            }
        }
    }
}
