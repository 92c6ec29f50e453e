/*
 * Mutable holder of seven String properties for one comment. It has two extra fields for the
 * quoted comment, and each field is null until set.
 */
package item;

/**
 * 一条评论及其引用的评论。
 */
public class PinglunItem {
    private String id;
    private String member_name;
    private String photohead;
    private String content;
    private String time;
    /**
     * quote_member_name and quote_content stay null when nothing is quoted. Code that shows them
     * checks for null before showing the quote.
     */
    private String quote_member_name;
    private String quote_content;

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

    public String getQuote_member_name() {
        return quote_member_name;
    }

    public void setQuote_member_name(String quote_member_name) {
        this.quote_member_name = quote_member_name;
    }

    public String getQuote_content() {
        return quote_content;
    }

    public void setQuote_content(String quote_content) {
        this.quote_content = quote_content;
    }
}
