/*
 * Builds the JSON for a feed post as member me sees it. post copies the post's fields and adds the
 * author's nick_name, sex and avatar. It sets nosee, is_like and is_me by comparing member ids
 * with me, and embeds each like (through liker) and each comment (through comment) with their
 * counts. In this code every image gets the same URL for big and small and a fixed size of 300 by
 * 300, and the video a fixed 320 by 240.
 */
package backend.controllers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.Accounts;
import backend.Store;

/**
 * The neighbourhood feed (news/news_list, likes, comment, ...): posts in table feed_posts, likes in
 * feed_likes (news_id, member_id), comments in feed_comments, posts a member hid in feed_nosee.
 * Builds a post the way the feed screens read it.
 */
final class Feed {

    private Feed() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject liker(Store store, JsonObject like) {
        JsonObject u = store.userById(Store.str(like, "member_id"));
        JsonObject o = new JsonObject();
        o.addProperty("member_id", Store.str(like, "member_id"));
        o.addProperty("nick_name", u == null ? "" : Store.str(u, "nick_name"));
        o.addProperty("sex", u == null ? "" : Store.str(u, "sex"));
        o.addProperty("avatar", u == null ? "" : Accounts.imageUrl(Store.str(u, "avatar")));
        return o;
    }

    static JsonObject comment(Store store, JsonObject c, String me) {
        JsonObject u = store.userById(Store.str(c, "member_id"));
        JsonObject o = Store.pick(c, "newscom_id", "news_id", "member_id", "comment", "post_location", "post_time",
                "reply_member_id");
        o.addProperty("nick_name", u == null ? "" : Store.str(u, "nick_name"));
        o.addProperty("sex", u == null ? "" : Store.str(u, "sex"));
        o.addProperty("avatar", u == null ? "" : Accounts.imageUrl(Store.str(u, "avatar")));
        String reply = Store.str(c, "reply_member_id");
        JsonObject r = reply.isEmpty() || "0".equals(reply) ? null : store.userById(reply);
        o.addProperty("is_replay", r == null ? "N" : "Y");
        o.addProperty("re_nick_name", r == null ? "" : Store.str(r, "nick_name"));
        o.addProperty("is_my_reply", me.equals(Store.str(c, "member_id")) ? "Y" : "N");
        o.addProperty("comment_id", Store.str(c, "newscom_id"));
        return o;
    }

    /** A post as the feed lists it, seen by member me. */
    static JsonObject post(Store store, JsonObject p, String me) {
        String id = Store.str(p, "news_id");
        JsonObject u = store.userById(Store.str(p, "member_id"));
        JsonObject o = Store.pick(p, "news_id", "member_id", "community_id", "community_name", "post_location",
                "news_content", "post_time");
        o.addProperty("nick_name", u == null ? "" : Store.str(u, "nick_name"));
        o.addProperty("sex", u == null ? "" : Store.str(u, "sex"));
        o.addProperty("avatar", u == null ? "" : Accounts.imageUrl(Store.str(u, "avatar")));
        boolean hidden = false;
        for (JsonObject n : store.filter("feed_nosee", "news_id", id)) {
            if (me.equals(Store.str(n, "member_id"))) {
                hidden = true;
            }
        }
        o.addProperty("nosee", hidden ? "Y" : "N");
        List<JsonObject> likes = store.filter("feed_likes", "news_id", id);
        boolean liked = false;
        JsonArray likeList = new JsonArray();
        for (JsonObject l : likes) {
            liked |= me.equals(Store.str(l, "member_id"));
            likeList.add(liker(store, l));
        }
        o.addProperty("likes", String.valueOf(likes.size()));
        o.addProperty("is_like", liked ? "Y" : "N");
        o.add("like_list", likeList);
        o.addProperty("is_me", me.equals(Store.str(p, "member_id")) ? "Y" : "N");
        List<JsonObject> comments = store.filter("feed_comments", "news_id", id);
        JsonArray commentList = new JsonArray();
        for (JsonObject c : comments) {
            commentList.add(comment(store, c, me));
        }
        o.addProperty("comments", String.valueOf(comments.size()));
        o.add("comment_list", commentList);
        JsonObject share = new JsonObject();
        share.addProperty("content", Store.str(p, "news_content"));
        share.addProperty("images", Accounts.imageUrl("img/feed/feed_share.png"));
        share.addProperty("title", "邻里动态");
        share.addProperty("url", Accounts.imageUrl("article/feed" + id + ".html"));
        o.add("share", share);
        JsonArray images = new JsonArray();
        JsonArray videos = new JsonArray();
        if (p.has("images") && p.get("images").isJsonArray()) {
            for (int i = 0; i < p.getAsJsonArray("images").size(); i++) {
                String path = p.getAsJsonArray("images").get(i).getAsString();
                JsonObject im = new JsonObject();
                im.addProperty("images_big", Accounts.imageUrl(path));
                im.addProperty("images_small", Accounts.imageUrl(path));
                im.addProperty("ico_width", "300");
                im.addProperty("ico_height", "300");
                images.add(im);
            }
        }
        if (!Store.str(p, "video_file").isEmpty()) {
            JsonObject v = new JsonObject();
            v.addProperty("video_file", Accounts.imageUrl(Store.str(p, "video_file")));
            v.addProperty("video_img", Accounts.imageUrl(Store.str(p, "video_img")));
            v.addProperty("video_time", Store.str(p, "video_time"));
            v.addProperty("ico_width", "320");
            v.addProperty("ico_height", "240");
            videos.add(v);
        }
        o.add("images_json", images);
        o.add("video_json", videos);
        return o;
    }
}
