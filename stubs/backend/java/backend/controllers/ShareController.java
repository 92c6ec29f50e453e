package backend.controllers;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** ml_api controller "share": what the app shares to invite people (Me tab, services page, points). */
public class ShareController extends Controller {

    /** Invitation to register: title, text, picture and a link carrying the member's code. */
    public Reply share_reg(Request req) {
        JsonObject u = req.user();
        JsonObject d = new JsonObject();
        d.addProperty("title", "邀请您加入智慧社区");
        d.addProperty("content", Store.str(u, "nick_name") + "邀请您一起使用智慧社区，缴费报修、邻里互动更方便");
        d.addProperty("images", Accounts.imageUrl("img/share/reg.png"));
        d.addProperty("url", Accounts.imageUrl("article/9001.html") + "?code=" + Store.str(u, "meilin_code"));
        return Reply.ok(d);
    }
}
