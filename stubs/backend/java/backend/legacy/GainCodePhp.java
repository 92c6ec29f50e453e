package backend.legacy;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;

/** gain_code.php of the older screens: SMS codes (type=login for registration, type=reset for passwords). */
public class GainCodePhp extends Controller {

    public Reply login(Request req) {
        String phone = req.param("account").trim();
        if (!Accounts.validPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        req.store.sendSms(phone, "reg");
        return Reply.ok("验证码已发送");
    }

    public Reply reset(Request req) {
        String phone = req.param("account").trim();
        if (req.store.userByPhone(phone) == null) {
            return Reply.fail("该手机号尚未注册");
        }
        req.store.sendSms(phone, "pwd");
        return Reply.ok("验证码已发送");
    }
}
