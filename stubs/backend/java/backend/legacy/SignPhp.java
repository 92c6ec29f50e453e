package backend.legacy;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** sign.php (type=sign): the daily sign-in, worth 5 points, once a day. */
public class SignPhp extends Controller {

    static final int POINTS = 5;

    public Reply sign(Request req) {
        JsonObject u = LegacySession.user(req);
        String memberId = Store.str(u, "member_id");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String today = now.substring(0, 10);
        for (JsonObject h : req.store.filter("integral_history", "member_id", memberId)) {
            if ("每日签到".equals(Store.str(h, "integral_info")) && Store.str(h, "post_time").startsWith(today)) {
                return Reply.fail("今天已经签到过了");
            }
        }
        IntegralPhp.addPoints(req, u, POINTS, "每日签到", now);
        return Reply.ok(String.valueOf(POINTS));
    }
}
