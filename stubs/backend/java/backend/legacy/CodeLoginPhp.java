package backend.legacy;

import java.security.SecureRandom;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * code_login.php (type=invite): the invitation code a member gives family to join the member's
 * room (the same "invite_codes" table the current invitation screens use), with the URL of its
 * QR picture. A member keeps one code per room; one without a bound room is refused.
 */
public class CodeLoginPhp extends Controller {

    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public Reply invite(Request req) {
        JsonObject u = LegacySession.user(req);
        String memberId = Store.str(u, "member_id");
        JsonObject def = Accounts.defaultCommunity(req.store, memberId);
        String roomId = def == null ? "" : Store.str(def, "room_id");
        if (roomId.isEmpty()) {
            return Reply.fail("请先绑定您的房间");
        }
        JsonObject code = null;
        for (JsonObject c : req.store.filter("invite_codes", "member_id", memberId)) {
            if (roomId.equals(Store.str(c, "room_id"))) {
                code = c;
            }
        }
        if (code == null) {
            StringBuilder sb = new StringBuilder();
            do {
                sb.setLength(0);
                for (int i = 0; i < 6; i++) {
                    sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
                }
            } while (req.store.find("invite_codes", "invite_code", sb.toString()) != null);
            code = new JsonObject();
            code.addProperty("invite_code", sb.toString());
            code.addProperty("room_id", roomId);
            code.addProperty("member_id", memberId);
            code.addProperty("family_role", "");
            req.store.table("invite_codes").add(code);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code_no", Store.str(code, "invite_code"));
        o.addProperty("code_url", Accounts.imageUrl("img/qrcode/qrcode_" + Store.str(code, "invite_code") + ".png"));
        return Reply.ok(o);
    }
}
