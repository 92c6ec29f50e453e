package backend.controllers;

import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "account": closing the account (SetupMain's 注销账号). */
public class AccountController extends Controller {

    /**
     * Deletes the logged-in member: his row, communities, addresses and friendships go, his
     * sessions end, and his phone can register again.
     */
    public Reply destroy(Request req) {
        JsonObject u = req.user();
        String id = Store.str(u, "member_id");
        req.store.endSessions(id);
        req.store.table("users").remove(u);
        req.store.table("my_communities").removeAll(req.store.filter("my_communities", "member_id", id));
        req.store.table("addresses").removeAll(req.store.filter("addresses", "member_id", id));
        req.store.table("friends").removeAll(req.store.filter("friends", "member_id", id));
        req.store.table("friends").removeAll(req.store.filter("friends", "my_friend_id", id));
        return Reply.ok("账号已注销");
    }
}
