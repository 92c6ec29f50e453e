package backend.legacy;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * push.php (type=list): the messages pushed to the member (the "messages" table the current
 * message screen reads), newest first, paged by dpage. push_url is the message's page: its h5_url,
 * else the page of the notice it names.
 */
public class PushPhp extends Controller {

    public Reply list(Request req) {
        JsonObject u = LegacySession.user(req);
        List<JsonObject> mine = req.store.filter("messages", "member_id", Store.str(u, "member_id"));
        mine.sort((a, b) -> Store.str(b, "post_time").compareTo(Store.str(a, "post_time")));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(m, "plog_id"));
            o.addProperty("push_title", Store.str(m, "title"));
            o.addProperty("push_time", Store.str(m, "post_time"));
            o.addProperty("push_content", Store.str(m, "content"));
            String url = Store.str(m, "h5_url");
            if (url.isEmpty() && !Store.str(m, "id").isEmpty()
                    && req.store.find("notices", "article_id", Store.str(m, "id")) != null) {
                url = Accounts.imageUrl("article/" + Store.str(m, "id") + ".html");
            }
            o.addProperty("push_url", url);
            rows.add(o);
        }
        if (rows.isEmpty()) {
            return Reply.fail("暂无消息");
        }
        return Reply.ok(LegacyPage.page(req, rows));
    }
}
