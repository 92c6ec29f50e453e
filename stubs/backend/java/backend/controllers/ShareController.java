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
        d.addProperty("images", Accounts.imageUrl("img/share/share_reg.png"));
        d.addProperty("url", Accounts.imageUrl("article/9011.html") + "?code=" + Store.str(u, "meilin_code"));
        return Reply.ok(d);
    }

    /**
     * The member's invite code for his verified room (room_id): family members type it in
     * (SendCodeActivity) or scan it (user/qrcode_audit with is_qrcode N) to join the room. One
     * code per member and room, made on first ask.
     */
    public Reply invite_code(Request req) {
        JsonObject u = req.user();
        String memberId = Store.str(u, "member_id");
        String roomId = req.param("room_id").trim();
        JsonObject mine = null;
        for (JsonObject mc : req.store.filter("my_communities", "member_id", memberId)) {
            if (Store.str(mc, "room_id").equals(roomId) && "Y".equals(Store.str(mc, "is_real"))) {
                mine = mc;
            }
        }
        if (roomId.isEmpty() || mine == null) {
            return Reply.fail("请先认证房间后再邀请家人");
        }
        JsonObject invite = null;
        for (JsonObject i : req.store.filter("invite_codes", "room_id", roomId)) {
            if (Store.str(i, "member_id").equals(memberId)) {
                invite = i;
            }
        }
        if (invite == null) {
            invite = new JsonObject();
            String code;
            do {
                code = req.store.token(3).toUpperCase();
            } while (req.store.find("invite_codes", "invite_code", code) != null);
            invite.addProperty("invite_code", code);
            invite.addProperty("room_id", roomId);
            invite.addProperty("member_id", memberId);
            invite.addProperty("family_role", "");
            req.store.table("invite_codes").add(invite);
        }
        String code = Store.str(invite, "invite_code");
        JsonObject share = new JsonObject();
        share.addProperty("title", "邀请您成为家人");
        share.addProperty("content", Store.str(u, "nick_name") + "邀请您加入家庭，注册后输入邀请码" + code + "即可绑定房间");
        share.addProperty("images", Accounts.imageUrl("img/invite/invite_" + code + ".png"));
        share.addProperty("url", inviteUrl(code));
        JsonObject d = new JsonObject();
        d.addProperty("invite_code", code);
        d.add("share_content", share);
        return Reply.ok(d);
    }

    /** The page an invitation shares (and its QR picture img/invite/invite_<code>.png encodes). */
    public static String inviteUrl(String code) {
        return Accounts.imageUrl("article/9012.html") + "?invite_code=" + code;
    }

    /** The app's download page (and what its QR picture img/share/share_download.png encodes). */
    public static String downloadUrl() {
        return Accounts.imageUrl("article/9013.html");
    }

    /** The app's download page to share with family (InvitationFamilyFragment2). */
    public Reply invite_download(Request req) {
        JsonObject u = req.user();
        JsonObject d = new JsonObject();
        d.addProperty("title", "下载智慧社区");
        d.addProperty("content", Store.str(u, "nick_name") + "邀请您下载智慧社区，和家人一起管理房屋");
        d.addProperty("images", Accounts.imageUrl("img/share/share_download.png"));
        d.addProperty("url", downloadUrl());
        d.addProperty("intro", "扫描二维码下载应用，注册后可由家人邀请绑定房间");
        return Reply.ok(d);
    }
}
