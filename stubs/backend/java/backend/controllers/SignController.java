package backend.controllers;

import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "sign": the member's points as the confirm-order screens read them
 * (total_integral; 1000 points take one yuan off an order).
 */
public class SignController extends Controller {

    /** The member's points. */
    public Reply info(Request req) {
        JsonObject u = req.user();
        JsonObject d = new JsonObject();
        String points = Store.str(u, "integral");
        d.addProperty("total_integral", points.isEmpty() ? "0" : points);
        return Reply.ok(d);
    }
}
