/*
 * Mutable holder of five String properties for one reply, each null until set.
 */
package item;

/**
 * 评论详情的一条回复。
 */
public class PinglunDetailsItem {
    private String id;
    private String member_name;
    /**
     * photohead is a plain String with no format check. A null value must be handled before it is
     * loaded or shown.
     */
    private String photohead;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getPhotohead() {
        return photohead;
    }

    public void setPhotohead(String photohead) {
        this.photohead = photohead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
