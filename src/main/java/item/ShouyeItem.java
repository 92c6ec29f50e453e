/*
 * Carries one row of the home or forum list: id, title, image, time, comment count, member name
 * and board type. All seven are Strings behind plain getters and setters that store and return
 * values unchanged.
 */
package item;

/**
 * 首页/论坛列表的一行。
 */
public class ShouyeItem {
    private String id;
    private String title;
    private String img;
    private String time;
    /**
     * The comment count is text rather than a number; an empty or null value reaches the caller as
     * is and must be parsed before any counting.
     */
    private String comment_num;
    private String member_name;
    private String bbs_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getBbs_type() {
        return bbs_type;
    }

    public void setBbs_type(String bbs_type) {
        this.bbs_type = bbs_type;
    }
}
