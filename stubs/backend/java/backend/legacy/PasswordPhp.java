/*
 * Sets a new password once the two new ones match, plus a "pwd" SMS code for a registered phone
 * (reset) or the old password (alter).
 */
package backend.legacy;

import com.google.gson.JsonObject;

import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/** password.php of the older screens: reset with an SMS code, or change with the old password. */
public class PasswordPhp extends Controller {

    public Reply reset(Request req) {
        String phone = req.param("phone").trim();
        JsonObject u = req.store.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号尚未注册");
        }
        String p1 = req.param("new_password1");
        if (p1.isEmpty() || !p1.equals(req.param("new_password2"))) {
            return Reply.fail("两次输入的密码不一致");
        }
        if (!req.store.checkSms(phone, "pwd", req.param("code"))) {
            return Reply.fail("验证码错误或已过期");
        }
        Store.setPassword(u, p1);
        return Reply.ok("密码重置成功");
    }

    public Reply alter(Request req) {
        JsonObject u = LegacySession.user(req);
        if (!Store.passwordMatches(u, req.param("old_password"))) {
            return Reply.fail("原密码错误");
        }
        String p1 = req.param("new_password1");
        if (p1.isEmpty() || !p1.equals(req.param("new_password2"))) {
            return Reply.fail("两次输入的密码不一致");
        }
        Store.setPassword(u, p1);
        return Reply.ok("密码修改成功");
    }
}
