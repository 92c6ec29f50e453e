package backend.legacy;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** feedback.php (type=feedback): a suggestion of the member, kept in the "feedbacks" table. */
public class FeedbackPhp extends Controller {

    public Reply feedback(Request req) {
        JsonObject u = LegacySession.user(req);
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            return Reply.fail("请输入反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("feedback_id", req.store.nextId("feedbacks", "feedback_id"));
        f.addProperty("channel", "feedback");
        f.addProperty("type", "");
        f.addProperty("member_id", Store.str(u, "member_id"));
        f.addProperty("community_id", LegacyPage.communityOf(req, u));
        f.addProperty("content", content);
        f.addProperty("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        f.addProperty("state", "待回复");
        f.add("images", new JsonArray());
        req.store.table("feedbacks").add(f);
        return Reply.ok("感谢您的反馈");
    }
}
