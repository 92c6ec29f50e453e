/*
 * Mutable holder of five String properties for one pushed message, each null until set, with plain
 * getters and setters.
 */
package item;

/**
 * 我的消息（推送）。
 */
public class MyMessageItem {
    private String id;
    private String push_title;
    private String push_content;
    private String push_time;
    /**
     * The link stays null when nothing sets it, so code that opens it must check for null and for
     * an empty value first.
     */
    private String push_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPush_title() {
        return push_title;
    }

    public void setPush_title(String push_title) {
        this.push_title = push_title;
    }

    public String getPush_content() {
        return push_content;
    }

    public void setPush_content(String push_content) {
        this.push_content = push_content;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }
}
