package backend.controllers;

import com.google.gson.JsonObject;

import backend.Accounts;
import backend.Controller;
import backend.Reply;
import backend.Request;
import backend.Store;

/**
 * ml_api controller "sms": codes are generated per phone and purpose and "sent" by printing them
 * to the stand-in's log ("[backend] SMS code for PHONE: CODE").
 */
public class SmsController extends Controller {

    /** Registration code; the phone must not be registered yet. */
    public Reply get_reg_pin(Request req) {
        String phone = req.first("mobile_phone", "user[mobile_phone]").trim();
        if (!Accounts.validPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (req.store.userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册，请直接登录");
        }
        req.store.sendSms(phone, "reg");
        return Reply.ok("验证码已发送");
    }

    /** Forgotten / change password code; the phone must be registered. */
    public Reply get_pwd_pin(Request req) {
        String phone = req.first("mobile_phone", "user[mobile_phone]").trim();
        if (!Accounts.validPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (req.store.userByPhone(phone) == null) {
            return Reply.fail("该手机号尚未注册");
        }
        req.store.sendSms(phone, "pwd");
        return Reply.ok("验证码已发送");
    }

    /** Code to a new phone for the logged-in member's phone change; the phone must be free. */
    public Reply get_phone_pin(Request req) {
        req.user();
        String phone = req.first("mobile_phone", "user[mobile_phone]").trim();
        if (!Accounts.validPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (req.store.userByPhone(phone) != null) {
            return Reply.fail("该手机号已被注册");
        }
        req.store.sendSms(phone, "phone");
        return Reply.ok("验证码已发送");
    }

    /** Owner-phone check of a room: sends the code to the room's phone_index-th owner phone. */
    public Reply get_audit_pin(Request req) {
        req.user();
        JsonObject room = req.store.find("rooms", "room_id", req.param("room_id"));
        if (room == null) {
            return Reply.fail("请选择房间号");
        }
        String phone = UserController.ownerPhone(room, req.intParam("phone_index", 0));
        if (phone == null) {
            return Reply.fail("该房间不支持手机号认证");
        }
        req.store.sendSms(phone, "audit");
        return Reply.ok("验证码已发送至" + Accounts.mask(phone));
    }

    /** Withdrawal code (YuETiXianActivity), to the member's own phone. */
    public Reply get_cash_pin(Request req) {
        JsonObject u = req.user();
        String phone = req.param("mobile_phone", Store.str(u, "mobile_phone"));
        if (!Captcha.check(req.store, req.param("img_vercode"))) {
            return Reply.fail("图片验证码错误");
        }
        req.store.sendSms(phone, "cash");
        return Reply.ok("验证码已发送");
    }
}
